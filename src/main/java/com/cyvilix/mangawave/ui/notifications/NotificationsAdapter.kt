/*
 * Shows a list of notifications in one of two row layouts, picked by each item's type. Clicking a
 * row opens its target, marks it seen through opeartion, then calls onNotificationClick. The
 * delete button runs opeartion and then onNotificationDelete. opeartion changes the local list and
 * the user's unseen counter first, then posts the notification id and op to the server, ignoring
 * the reply. The list passed in is changed in place by addNotifications and by deletes.
 */
package com.cyvilix.mangawave.ui.notifications

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyvilix.mangawave.FragmentHostActivity
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.auth.User
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.databinding.ItemNotifyChapterBinding
import com.cyvilix.mangawave.databinding.ItemNotifyCommentBinding
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.functions.http.Res
import com.cyvilix.mangawave.functions.http.timeAgo

class NotificationsAdapter(
    private val notificationList: MutableList<Notification>,
    private val context: Context,
    private val onNotificationClick: (Notification) -> Unit,
    private val onNotificationDelete: (Notification, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * These values must match Notification.type. Any other type makes onCreateViewHolder
         * throw.
         */
        private const val TYPE_COMMENT = 1
        private const val TYPE_CHAPTER = 2
        /**
         * This is the card background while a notification is unseen. Seen cards use the theme
         * color.
         */
        val NOT_SEEN_COLOR = Color.parseColor("#332196F3")
        /**
         * This is a getter, so each access reads UserManager.user again instead of keeping the
         * user from first use.
         */
        private val user: User? get() = UserManager.user

    }

    override fun getItemViewType(position: Int): Int {
        // The raw type is used as the view type, so 1 picks the comment layout and 2 the chapter
        // layout.
        return notificationList[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_COMMENT -> {
                val binding = ItemNotifyCommentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CommentViewHolder(binding)
            }

            TYPE_CHAPTER -> {
                val binding = ItemNotifyChapterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ChapterViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val notification = notificationList[position]
        when (holder) {
            is CommentViewHolder -> holder.bind(notification, position)
            is ChapterViewHolder -> holder.bind(notification, position)
        }
    }

    override fun getItemCount(): Int = notificationList.size

    fun addNotifications(notifications: List<Notification>) {
        // The old size is where the new rows start. For example, 5 rows plus 3 new ones reports an
        // insert of 3 at position 5.
        val startPos = notificationList.size
        notificationList.addAll(notifications)
        notifyItemRangeInserted(startPos, notifications.size)
    }

    /**
     * The op "SEE" marks a row seen and "DELETE" removes it. Any other string skips the local
     * changes but is still posted. The counter is only lowered for unseen rows. A SEE followed by
     * a DELETE therefore lowers it once in total. If stats or notificationsSize is null, the
     * counter stays null.
     */
    fun opeartion(not: Notification, op: String, position: Int) {
        if (op == "SEE") {
            not.seen = true
            notifyItemChanged(position)
            user?.stats?.notificationsSize = user?.stats?.notificationsSize?.minus(1)
        } else if (op == "DELETE") {
            if (!not.seen) {
                user?.stats?.notificationsSize = user?.stats?.notificationsSize?.minus(1)
            }
            notificationList.removeAt(position)
            notifyItemRemoved(position)
            // Rows after the removed one are rebound, so their click handlers pick up their new
            // positions. For example, deleting position 3 from 10 rows leaves 9 and rebinds 6 rows
            // starting at 3.
            notifyItemRangeChanged(position, notificationList.size - position)
        }


        // Both callbacks are empty. A failed request does not undo the local change.
        Post.postToEndpoint(
            "wapi/hanout/v1/series/notifications/notify",
            mapOf("notifyId" to not.id, "op" to op),
            Res::class.java, object : Post.PostCallback<Res> {
                override fun onSuccess(response: Res) {
                }

                override fun onError(error: String) {
                }
            }
        )
    }

    inner class CommentViewHolder(private val binding: ItemNotifyCommentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The position is captured in the click handlers. It only stays correct because deletes
         * rebind the rows that follow.
         */
        fun bind(notification: Notification, position: Int) {
            binding.notifyMessage.text = notification.message
            binding.notifyDate.text = notification.time?.let { timeAgo(it) }

            notification.img?.let {
                Glide.with(context)
                    .load(FunctionsFirst.handleImages(it))
                    .placeholder(R.drawable.gojo_avatar)
                    .error(R.drawable.gojo_avatar)
                    .into(binding.userAvatar)
            }

            // Set background color based on 'seen' status
            binding.notifyCardView.setCardBackgroundColor(
                if (notification.seen) ContextCompat.getColor(
                    context,
                    R.color.color_white_black
                ) else NOT_SEEN_COLOR
            )

            // Handle notification click
            binding.notifyCardView.setOnClickListener {
                // The ref is passed as a comment id string, with "replies" telling the host
                // activity what to show.
                val intent = Intent(context, FragmentHostActivity::class.java)
                intent.putExtra("commentId", notification.ref.toString())
                intent.putExtra("typeIntent", "replies")
                context.startActivity(intent)
                // The seen check means the counter and the request happen only on the first click.
                if (!notification.seen) {
                    opeartion(notification, "SEE", position)
                }
                onNotificationClick(notification)
            }

            // Handle delete action
            binding.deleteNotify.setOnClickListener {
                opeartion(notification, "DELETE", position)
                // opeartion has already removed the item here, so the position given to the
                // callback now holds the next item or lies past the end.
                onNotificationDelete(notification, position)
            }
        }
    }

    inner class ChapterViewHolder(private val binding: ItemNotifyChapterBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(notification: Notification, position: Int) {
            binding.notifyMessage.text = notification.message
            binding.notifyDate.text = notification.time?.let { timeAgo(it) }

            notification.img?.let {
                Glide.with(context)
                    .load(FunctionsFirst.handleImages(it))
                    .placeholder(R.drawable.skelton)
                    .error(R.drawable.skelton) // Fallback for errors
                    .into(binding.mangaCover)
            }


            // Set background color based on 'seen' status
            binding.notifyCardView.setCardBackgroundColor(
                if (notification.seen) ContextCompat.getColor(
                    context,
                    R.color.color_white_black
                ) else NOT_SEEN_COLOR
            )

            // Handle notification click
            binding.notifyCardView.setOnClickListener {
                // A chapter notification opens its target through intentToWork, using the ref and
                // an empty string.
                FunctionsFirst.intentToWork(context, notification.ref, "")
                if (!notification.seen) {
                    opeartion(notification, "SEE", position)
                }
                onNotificationClick(notification)
            }

            // Handle delete action
            binding.deleteNotify.setOnClickListener {
                // The delete runs the same way as in comment rows: local removal and the server
                // request first, then the callback.
                opeartion(notification, "DELETE", position)
                onNotificationDelete(notification, position)
            }
        }
    }


}
