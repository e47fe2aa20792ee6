/*
 * Shows replies in a RecyclerView, filling each reply_item row with the reply's avatar, name,
 * level, text, date and role badge. Tapping the avatar opens FragmentHostActivity on that user's
 * page. Tapping the delete icon opens one shared bottom sheet, whose edit and delete entries
 * depend on ownership or the admin role. A delete posts a DELETE request and, on success, removes
 * the reply from the backing list and notifies the adapter. One indefinite snackbar is reused for
 * both the progress and the result message.
 */
package com.cyvilix.mangawave.ui.comments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.cyvilix.mangawave.FragmentHostActivity
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.auth.User
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.functions.http.Res
import com.cyvilix.mangawave.functions.http.toLink
import com.cyvilix.mangawave.functions.ui.DynamicUi
import com.cyvilix.mangawave.ui.main.Reply

class RepliesAdapter(
    private var list: MutableList<Reply>,
    private val context: Context,
    private val fragment: RepliesFragment? = null
) : RecyclerView.Adapter<RepliesAdapter.CommentsViewHolder>() {

    /**
     * Read once at construction, so a later change to UserManager.user does not affect the admin
     * check for this adapter.
     */
    private val user: User? = UserManager.user
    /**
     * Created on the first showSheetActions call and reused afterwards; bottomSheetView is
     * inflated at the same moment.
     */
    private var bottomDialog: BottomSheetDialog? = null
    var feedbackBottomSheet: BottomSheetDialog? = null

    lateinit var snackbar: Snackbar
    /**
     * Only read inside showSheetActions, after the null check on bottomDialog has guaranteed it is
     * inflated.
     */
    lateinit var bottomSheetView: View

    init {
        // Stable ids come from reply ids, so each reply in the list needs a distinct id.
        setHasStableIds(true)
        // The context must be an Activity, or this cast throws ClassCastException when the adapter
        // is constructed.
        snackbar = Snackbar.make(
            (context as Activity).findViewById<View>(android.R.id.content),
            "جاري حذف الرد...",
            Snackbar.LENGTH_INDEFINITE
        )
    }

    override fun getItemId(position: Int): Long {
        // stable id from the reply id, or NO_ID when out of range
        return if (position < list.size) list[position].id.toLong() else RecyclerView.NO_ID
    }

    class CommentsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val userNameTextView: TextView = itemView.findViewById(R.id.userNameComment)
        val commentTextView: TextView = itemView.findViewById(R.id.valueTv)
        val commentDateTextView: TextView =
            itemView.findViewById(R.id.commentDateTextView)
        val commentAvatar: ImageView =
            itemView.findViewById(R.id.teamAvatar)
        val deleteCommentsImg: ImageView? =
            itemView.findViewById(R.id.deleteCommentsImg)
        val roleTv: TextView = itemView.findViewById(R.id.roleTv)
        val levelTv: TextView = itemView.findViewById(R.id.levelTv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.reply_item, parent, false)
        return CommentsViewHolder(view)
    }

    override fun onBindViewHolder(holder: CommentsViewHolder, position: Int) {
        val reply = list[position]
        // Always clear listeners to avoid stale callbacks when views are recycled
        holder.itemView.setOnClickListener(null)
        holder.commentTextView.setOnClickListener(null)
        holder.commentAvatar.setOnClickListener(null)
        holder.deleteCommentsImg?.setOnClickListener(null)
        // Reset on every bind because a recycled row may still show the badge from an earlier
        // reply; INVISIBLE keeps the badge's space in the layout.
        holder.roleTv.visibility = View.INVISIBLE
        // Bind UI

        Glide.with(context).load(toLink(reply.avatar))
            .override(100, 100)
            .into(holder.commentAvatar)
        holder.userNameTextView.text = reply.name
        holder.levelTv.text = "Lv${reply.level}"
        displayValue(holder,reply)

        if (reply.roleType == 1) {
            holder.roleTv.visibility = View.VISIBLE
        }
        // Of the callback's values, only the formatted date string is shown.
        FunctionsFirst.getDateFormated(reply.postDate) { day, month, year, dateFormat ->
            holder.commentDateTextView.text = dateFormat

        }
        // Bottom sheet actions
        holder.deleteCommentsImg?.setOnClickListener {
            // The lambda captures this row's reply, so the sheet acts on the reply bound at that
            // moment.
            showSheetActions(reply)
        }
        holder.commentAvatar.setOnClickListener {
            intentToUserPage(reply.userName)
        }
    }


    /**
     * A null value shows as empty text, and any click listener is cleared before
     * DynamicUi.textViewExpand is applied.
     */
    fun displayValue(holder: CommentsViewHolder, model: Reply) {
        val commentTextView: TextView = holder.commentTextView
        commentTextView.text = model.value ?: ""
        commentTextView.setOnClickListener(null)
        DynamicUi.textViewExpand(commentTextView)
    }


    fun showSheetActions(model: Reply) {
        // lazy inflate
        if (bottomDialog == null) {
            bottomSheetView = LayoutInflater.from(context).inflate(R.layout.comment_actions_layout, null)
            bottomDialog = BottomSheetDialog(context).apply { setContentView(bottomSheetView) }
        }

        // prepare feedback bottom sheet for this comment
        feedbackBottomSheet = com.cyvilix.mangawave.functions.ui.feedbackBottomSheet(context, model.id.toString(), "COMMENT")

        val editLayout = bottomSheetView.findViewById<LinearLayout>(R.id.editLay)
        val reportLayout = bottomSheetView.findViewById<LinearLayout>(R.id.reportLay)
        val deleteLayout = bottomSheetView.findViewById<LinearLayout>(R.id.deleteLay)

        // permission logic: mine -> show edit+delete; admin -> show edit+delete; else hide both
        when {
            model.isMine -> {
                editLayout.visibility = View.VISIBLE
                deleteLayout.visibility = View.VISIBLE
            }
            user?.roles?.contains("admin") == true -> {
                editLayout.visibility = View.VISIBLE
                deleteLayout.visibility = View.VISIBLE
            }
            else -> {
                editLayout.visibility = View.GONE
                deleteLayout.visibility = View.GONE
            }
        }

        // click listeners
        editLayout.setOnClickListener {
            // fragment is nullable; only call if available
            fragment?.enterEditMode(model)
            bottomDialog?.dismiss()
        }

        reportLayout.setOnClickListener {
            bottomDialog?.dismiss()
            // show the prepared feedback bottom sheet
            feedbackBottomSheet?.show()
        }

        deleteLayout.setOnClickListener {
            bottomDialog?.dismiss()
            deleteComment(model)
        }

        bottomDialog?.show()
    }

    fun deleteComment(model: Reply) {
        val reqData = mapOf(
            "replieId" to model.id,
            "op" to "DELETE"
        )
        val url = "wapi/hanout/v1/series/replies/reply"
        // Stays on screen until the request callback replaces its text and gives it a short
        // duration.
        snackbar.setText("جاري حذف الرد...").setDuration(Snackbar.LENGTH_INDEFINITE).show()
        Post.postToEndpoint(
            url,
            reqData,
            Res::class.java,
            object : Post.PostCallback<Res> {
                override fun onSuccess(response: Res) {
                    if (response.success) {
                        // The position is looked up again when the response arrives because it may
                        // have shifted while the request was running. For example, a reply at
                        // index 3 moves to index 4 after addFirst, and indexOf finds it at 4. A
                        // result of -1 means the reply is already gone, and the list is left
                        // unchanged.
                        val pos = list.indexOf(model)
                        if (pos >= 0) {
                            list.removeAt(pos)
                            notifyItemRemoved(pos)
                            // Rebinds the rows from the removed position onward so that the later
                            // rows refresh.
                            notifyItemRangeChanged(pos, list.size)
                        }
                    }
                    bottomDialog?.dismiss()
                    snackbar.setText(response.message).setDuration(Snackbar.LENGTH_SHORT).show()
                }

                // On failure the list is not modified, and the error text only goes to the log.
                override fun onError(error: String) {
                    snackbar.setText("فشل حذف الرد").setDuration(Snackbar.LENGTH_SHORT).show()
                    Log.d("deleteReply", error)
                }
            }
        )
    }

    private fun intentToUserPage(username: String) {
        val intent = Intent(context, FragmentHostActivity::class.java)
        intent.putExtra("username", username)
        intent.putExtra("typeIntent", "userInfo")
        context.startActivity(intent)
    }

    fun addComments(models: List<Reply>) {
        list.addAll(models)
        // Rebinds every row, with no per-item animation.
        notifyDataSetChanged()
    }

    fun addFirst(model: Reply) {
        // Inserts the new reply at the top and shifts all existing positions down by one.
        list.add(0, model)
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size
}
