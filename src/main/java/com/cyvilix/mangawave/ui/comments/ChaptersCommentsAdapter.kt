/*
 * Feeds a RecyclerView with one ad row at position 0, followed by one row per comment. Every
 * adapter position is therefore the list index plus one, and each notify call shifts by one.
 * Binding first resets a recycled comment row's listeners and visibilities, then applies the
 * comment's pin, spoiler, like, role and reply state. Likes and deletes post to server endpoints:
 * a like changes the shared list and row at once, while a delete removes the row only after a
 * successful response. One action bottom sheet and one snackbar are reused for every comment, and
 * the ad view is built once and moved between ad holders.
 */
package com.cyvilix.mangawave.ui.comments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.cyvilix.mangawave.FragmentHostActivity
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.ads.NativeFunctions
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.functions.http.Res
import com.cyvilix.mangawave.functions.ui.DynamicUi
import com.cyvilix.mangawave.ui.main.Comment
import com.cyvilix.mangawave.ui.main.Wh

/**
 * The context must be an Activity, because the snackbar init block and loadNativeAd both cast it.
 * The list is mutated in place by addAll, clear, deleteComment and toggleLike, so anyone holding
 * the same list sees those changes.
 */
class ChaptersCommentsAdapter(
    private val context: Context,
    private val list: MutableList<Comment>,
    private val bottomSheetFragment: ChaptersCommentsBottomSheet? = null

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View types returned by getItemViewType and checked in onCreateViewHolder to choose the
     * layout and holder.
     */
    companion object {
        private const val TYPE_AD = 0
        private const val TYPE_COMMENT = 1
    }

    init {
        setHasStableIds(true)
    }

    /**
     * Position 0 is the ad row and gets NO_ID, and position p maps to comment p-1. For example,
     * position 3 returns the id of list[2]. Positions past the end of the list also get NO_ID.
     */
    override fun getItemId(position: Int): Long {
        if (position == 0) return RecyclerView.NO_ID
        val commentIndex = position - 1
        return if (commentIndex < list.size) list[commentIndex].id.toLong() else RecyclerView.NO_ID
    }


    fun refreshComments() {
        notifyDataSetChanged()
    }

    /**
     * New rows are appended after the existing ones. With 4 comments already present, the new ones
     * start at adapter position 5, because the ad occupies position 0.
     */
    fun addAll(newComments: List<Comment>) {
        val startPosition = list.size
        list.addAll(newComments)
        notifyItemRangeInserted(startPosition + 1, newComments.size)
    }


    private val w = Wh

    /**
     * Read once when the adapter is built, so the admin check in showSheetActions uses the user
     * present at construction time.
     */
    val user = UserManager.user

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_AD) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ad_native_lay, parent, false)
            AdViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.comments_list, parent, false)
            CommentsViewHolder(view)
        }
    }

    /**
     * The ad row survives, because getItemCount still returns 1 for an empty list.
     */
    fun clear() {
        list.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AdViewHolder -> setupNativeAds(holder)
            is CommentsViewHolder -> {
                // Shifts back past the ad row. The bounds check skips binding if the list no
                // longer has an entry for this position.
                val commentIndex = position - 1
                if (commentIndex < list.size && commentIndex >= 0) {
                    val model = list[commentIndex]
                    bindCommentViewHolder(holder, model, commentIndex)
                }
            }
        }
    }

    private fun bindCommentViewHolder(
        holder: CommentsViewHolder,
        model: Comment,
        position: Int
    ) {
        // Recycled holders still carry the previous comment's listeners and visibilities. Clearing
        // and restoring the defaults here keeps one comment's pin, role label or actions from
        // leaking onto another.
        holder.itemView.setOnClickListener(null)

        holder.commentTextView.setOnClickListener(null)
        holder.addReplyTv.setOnClickListener(null)
        holder.repliesNumberLayout.setOnClickListener(null)
        holder.deleteCommentsImg.setOnClickListener(null)
        holder.commentAvatar.setOnClickListener(null)
        holder.likeCommentImg.setOnClickListener(null)

        holder.pinImg.visibility = View.GONE
        holder.addReplyTv.visibility = View.VISIBLE
        holder.viewLine.visibility = View.GONE
        holder.repliesNumberLayout.visibility = View.GONE
        holder.roleTv.visibility = View.INVISIBLE

        Glide.with(context)
            .load(FunctionsFirst.handleImages(model.avatar))
            .override(100, 100)
            .into(holder.commentAvatar)
        holder.userNameTextView.text = model.name ?: ""
        holder.levelTv.text = "Lv${model.level}"
        holder.likesValue.text = model.reactsSize.toString()

        if (model.pinned) {
            holder.pinImg.visibility = View.VISIBLE
        }

        // A spoiler comment shows a red warning in place of its text. Tapping it calls
        // displayValue, which restores the normal color, shows the real text and removes this
        // click listener.
        if (model.spoiler) {
            holder.commentTextView.setTextColor(Color.RED)
            holder.commentTextView.text = "يحتوي هذا التعليق حرق لأحداث القصة!"
            holder.commentTextView.setOnClickListener {
                displayValue(holder, model)
            }
        } else {
            displayValue(holder, model)
        }

        // With replies, the reply link becomes INVISIBLE (it keeps its space) and the count layout
        // is shown; for example, 3 replies display "(3)".
        if (model.repliesSize > 0) {
            holder.addReplyTv.visibility = View.INVISIBLE
            holder.viewLine.visibility = View.VISIBLE
            holder.repliesNumberLayout.visibility = View.VISIBLE
            holder.repliesNumber.text = "(${model.repliesSize})"
        }

        // The CheckBox flips its own checked state when clicked, before the listener runs, so
        // toggleLike reads the new state from it.
        holder.likeCommentImg.isChecked = model.isReacted
        holder.likeCommentImg.setOnClickListener {
            toggleLike(model, holder)
        }

        holder.deleteCommentsImg.setOnClickListener {
            showSheetActions(model)
        }
        if (model.roleType == 1) {
            holder.roleTv.visibility = View.VISIBLE
        }

        // The reply listeners are attached inside the date callback, so they exist only once it
        // has delivered a date. formatedDate is asserted non-null when they are tapped.
        FunctionsFirst.getDateFormated(model.postDate) { _, _, _, formatedDate ->
            holder.commentDateTextView.text = formatedDate
            holder.addReplyTv.setOnClickListener {
                intentToReplies(model, formatedDate!!)
            }
            holder.repliesNumberLayout.setOnClickListener {
                intentToReplies(model, formatedDate!!)
            }
        }
        holder.commentAvatar.setOnClickListener {
            intentToUserPage(model.userName)
        }
    }

    /**
     * Updates the model and the count immediately from the CheckBox: 5 likes becomes 6 on checking
     * and goes back to 5 on unchecking. The server response does not change what is shown.
     */
    private fun toggleLike(model: Comment, holder: CommentsViewHolder) {
        model.isReacted = holder.likeCommentImg.isChecked
        if (model.isReacted) {
            model.reactsSize += 1
        } else {
            model.reactsSize -= 1
        }
        holder.likesValue.text = model.reactsSize.toString()
        val map = mapOf("commentId" to model.id, "isReacted" to model.isReacted)
        Post.postToEndpoint(
            "wapi/hanout/v1/series/comments/toggleLike",
            map,
            Res::class.java,
            object : Post.PostCallback<Res> {
                override fun onSuccess(response: Res) {
                }

                override fun onError(error: String) {
                }
            })
    }

    /**
     * Returns the backing list itself, so edits through it affect the adapter without any notify
     * call.
     */
    val comments: MutableList<Comment> get() = list


    /**
     * Also called from the spoiler click. Clearing the listener stops a tap on the revealed text
     * from running this again.
     */
    fun displayValue(holder: CommentsViewHolder, model: Comment) {
        holder.commentTextView.setTextColor(
            ContextCompat.getColor(
                holder.commentTextView.context,
                R.color.color_bw
            )
        )
        holder.commentTextView.text = model.value ?: ""
        holder.commentTextView.setOnClickListener(null)
        DynamicUi.textViewExpand(holder.commentTextView)
    }

    /**
     * Shared by all ad holders. isAdLoaded is set as soon as loading starts, not when an ad
     * arrives, so the container is created only once.
     */
    private var nativeAdView: View? = null
    private var isAdLoaded = false
    private var pendingAdViewHolder: AdViewHolder? = null

    private fun setupNativeAds(holder: AdViewHolder) {
        holder.adContainer.removeAllViews()

        // A View can have only one parent, so the ad is detached from the holder that last showed
        // it before it is added here.
        if (nativeAdView != null && isAdLoaded) {
            val oldParent = nativeAdView?.parent
            if (oldParent is ViewGroup) {
                oldParent.removeView(nativeAdView)
            }
            holder.adContainer.addView(nativeAdView)
        } else if (!isAdLoaded) {
            val adContainer = createAdContainer()
            holder.adContainer.addView(adContainer)

            loadNativeAd(adContainer)

            nativeAdView = adContainer
            isAdLoaded = true
        }
    }

    /**
     * bottomDialog and bottomSheetView are created on first use and then reused. Each call rebinds
     * their listeners to the current comment.
     */
    private var bottomDialog: BottomSheetDialog? = null
    var feedbackBottomSheet: BottomSheetDialog? = null
    lateinit var bottomSheetView: View

    fun showSheetActions(model: Comment) {
        if (bottomDialog == null) {
            bottomSheetView = LayoutInflater.from(context)
                .inflate(R.layout.comment_actions_layout, null)

            bottomDialog = BottomSheetDialog(context).apply {
                setContentView(bottomSheetView)
            }
        }

        // A new feedback sheet is built on every call, tied to this comment's id with the type
        // "COMMENT".
        feedbackBottomSheet = com.cyvilix.mangawave.functions.ui.feedbackBottomSheet(
            context,
            model.id.toString(), "COMMENT"
        )

        val editLay = bottomSheetView.findViewById<LinearLayout>(R.id.editLay)
        val reportLay = bottomSheetView.findViewById<LinearLayout>(R.id.reportLay)
        val deleteLay = bottomSheetView.findViewById<LinearLayout>(R.id.deleteLay)

        // Edit and delete are shown to the comment's author or to a user whose roles include
        // "admin". Report stays visible for everyone.
        if (model.isMine || user?.roles?.contains("admin") == true) {
            editLay.visibility = View.VISIBLE
            deleteLay.visibility = View.VISIBLE

        } else {
            editLay.visibility = View.GONE
            deleteLay.visibility = View.GONE
        }

        editLay.setOnClickListener {
            // Edit mode is entered only when a bottomSheetFragment was passed in; otherwise the
            // sheet just closes.
            bottomSheetFragment?.enterEditMode(model)
            bottomDialog?.dismiss()
        }

        reportLay.setOnClickListener {
            bottomDialog?.dismiss()
            feedbackBottomSheet?.show()
        }

        deleteLay.setOnClickListener {
            bottomDialog?.dismiss()
            deleteComment(model)
        }

        bottomDialog?.show()
    }

    lateinit var snackbar: Snackbar

    /**
     * Init blocks and property initializers run in declaration order, so this runs after the
     * fields above. The snackbar is anchored to the activity's content view and reused by every
     * delete.
     */
    init {
        snackbar =
            Snackbar.make(
                (context as Activity).findViewById(android.R.id.content),
                "جاري حذف التعليق...",
                Snackbar.LENGTH_INDEFINITE
            )
    }

    /**
     * Shows an indefinite progress snackbar, then replaces it with a short message once the
     * request answers.
     */
    fun deleteComment(model: Comment) {
        val map = mapOf("commentId" to model.id, "op" to "DELETE")
        snackbar.setText("جاري حذف التعليق...").setDuration(Snackbar.LENGTH_INDEFINITE).show()
        Post.postToEndpoint(
            "wapi/hanout/v1/series/comments/comment",
            map,
            Res::class.java,
            object : Post.PostCallback<Res> {
                override fun onSuccess(response: Res) {
                    if (response.success) {
                        // Finds the comment by its model rather than the bound position, since
                        // rows may have moved during the request. The ad offset applies here too:
                        // list index 2 is removed at adapter position 3.
                        val position = list.indexOf(model)
                        if (position >= 0) {
                            list.removeAt(position)
                            notifyItemRemoved(position + 1)
                            notifyItemRangeChanged(position + 1, list.size)
                        }
                    }
                    // The sheet is dismissed and the server's message is shown whether or not
                    // success is true.
                    bottomDialog?.dismiss()
                    snackbar.setText(response.message)
                        .setDuration(Snackbar.LENGTH_SHORT).show()
                }

                override fun onError(error: String) {
                    snackbar.setText("فشل حذف التعليق")
                        .setDuration(Snackbar.LENGTH_SHORT).show()
                    Log.d("deleteComment", error)
                }
            })
    }

    private fun createAdContainer(): com.facebook.ads.NativeAdLayout {
        val adContainer = com.facebook.ads.NativeAdLayout(context)
        val containerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        adContainer.layoutParams = containerParams
        return adContainer
    }

    private fun loadNativeAd(adContainer: com.facebook.ads.NativeAdLayout) {
        val functions = NativeFunctions()

        // Hands the container to NativeFunctions, which fills it with the ad, as a FrameLayout.
        functions.loadAndShowAdMobNativeBannerAd(context as Activity, adContainer as FrameLayout)
    }


    /**
     * Both navigation helpers open FragmentHostActivity, and the "typeIntent" extra tells it which
     * screen to show.
     */
    private fun intentToUserPage(userName: String?) {
        val intent = Intent(context, FragmentHostActivity::class.java)
        intent.putExtra("username", userName)
        intent.putExtra("typeIntent", "userInfo")
        context.startActivity(intent)
    }


    /**
     * Sends only the comment id, as a string, under "commentId".
     */
    private fun intentToReplies(model: Comment, dateIn: String) {
        val intent = Intent(context, FragmentHostActivity::class.java)
        intent.putExtra("commentId", model.id.toString())
        intent.putExtra("typeIntent", "replies")
        context.startActivity(intent)
    }


    class CommentsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val userNameTextView: TextView = itemView.findViewById(R.id.userNameComment)
        val commentTextView: TextView = itemView.findViewById(R.id.valueTv)
        val commentDateTextView: TextView = itemView.findViewById(R.id.commentDateTextView)
        val levelTv: TextView = itemView.findViewById(R.id.levelTv)
        val commentAvatar: ImageView = itemView.findViewById(R.id.teamAvatar)
        val deleteCommentsImg: ImageView = itemView.findViewById(R.id.deleteCommentsImg)
        val likeCommentImg: CheckBox = itemView.findViewById(R.id.likeComment)
        val repliesNumberLayout: LinearLayout = itemView.findViewById(R.id.repliesNumberLayout)
        val pinImg: ImageView = itemView.findViewById(R.id.pinImg)
        val likesValue: TextView = itemView.findViewById(R.id.likesValue)
        val addReplyTv: TextView = itemView.findViewById(R.id.addReplyTv)
        val repliesNumber: TextView = itemView.findViewById(R.id.repliesNumber)
        val roleTv: TextView = itemView.findViewById(R.id.roleTv)
        val viewLine: View = itemView.findViewById(R.id.viewLine)
    }

    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adContainer: ViewGroup = itemView.findViewById(R.id.ad_container)
    }

    /**
     * Adds one row for the ad, so an empty list still yields a count of 1.
     */
    override fun getItemCount(): Int {
        return list.size + 1
    }

    // The first row is reserved for the native ad; comments follow it
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_AD else TYPE_COMMENT
    }
}
