/*
 * Feeds a RecyclerView whose row 0 is always a native ad slot and whose other rows are comments,
 * so adapter position p shows list[p - 1] and every list change is notified one position higher.
 * Binding first resets a recycled comment row, then fills in text, avatar, likes, spoiler gate,
 * pin, role and replies state. Like toggles and deletes are sent to the backend through
 * Post.postToEndpoint, and a delete removes the comment locally only when the response reports
 * success. The ad is loaded at most once, waits until setFragmentVisible(true), and the same view
 * is reattached on later binds.
 */
package com.cyvilix.mangawave.ui.comments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.ads.NativeAdLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.cyvilix.mangawave.FragmentHostActivity
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.auth.User
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.ads.NativeFunctions
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.functions.http.Res
import com.cyvilix.mangawave.functions.ui.DynamicUi
import com.cyvilix.mangawave.functions.ui.feedbackBottomSheet
import com.cyvilix.mangawave.ui.chapterreader.CommentsFragment
import com.cyvilix.mangawave.ui.main.Comment
import com.cyvilix.mangawave.ui.main.Wh

/**
 * The context must be an Activity, because init and loadNativeAd cast it and a non-Activity
 * context throws ClassCastException there. The list is mutated in place by addAll and
 * deleteComment. The fragment is only used to start edit mode and may be null.
 */
class CommentsAdapter(
    private val context: Context,
    private val list: MutableList<Comment>,
    private val fragment: CommentsFragment? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val wh = Wh
    /**
     * Set to true as soon as a load is started, not when the ad arrives, so a second bind never
     * starts another load.
     */
    private var isAdLoaded = false
    /**
     * Starts false, so no ad is requested until setFragmentVisible(true) is called.
     */
    private var isFragmentVisible = false
    /**
     * One shared ad view. A later ad holder takes it over by detaching it from its old parent.
     */
    private var nativeAdView: View? = null
    /**
     * Only the most recent ad holder bound while hidden is kept, and it is filled once the
     * fragment becomes visible.
     */
    private var pendingAdViewHolder: AdViewHolder? = null // To store pending AdViewHolder
    /**
     * Built once in init and reused for every delete, with only its text and duration changed.
     */
    lateinit var snackbar: Snackbar
    private var bottomDialog: BottomSheetDialog? = null
    /**
     * Assigned the first time showSheetActions runs. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bottomSheetView: View
    var feedbackBottomSheet: BottomSheetDialog? = null
    /**
     * Read once when the adapter is built, so a later login or role change is not reflected in the
     * admin check.
     */
    val user: User? = UserManager.getUser()

    companion object {
        // View types: the ad row at position 0 and comment rows everywhere else.
        private const val TYPE_AD = 0
        private const val TYPE_COMMENT = 1
    }

    /**
     * Stable ids let RecyclerView match rows by comment id across notifyDataSetChanged, and
     * getItemId below supplies them.
     */
    init {
        setHasStableIds(true)

        snackbar = Snackbar.make(
            (context as Activity).findViewById(android.R.id.content),
            "جاري حذف التعليق...",
            Snackbar.LENGTH_INDEFINITE
        )
    }

    /**
     * Shifts by one for the ad row. For example, position 3 returns the id of list[2]. Any
     * position past the list returns NO_ID.
     */
    override fun getItemId(position: Int): Long {
        return if (position == 0) {
            RecyclerView.NO_ID  // Ad item has no ID
        } else {
            val commentIndex = position - 1
            if (commentIndex < list.size) list[commentIndex].id.toLong() else RecyclerView.NO_ID
        }
    }

    /**
     * When the fragment becomes visible, a holder that was shown a placeholder gets the real ad
     * now, instead of waiting for a rebind.
     */
    fun setFragmentVisible(isVisible: Boolean) {
        isFragmentVisible = isVisible
        if (isVisible) {
            pendingAdViewHolder?.let {
                if (!isAdLoaded) {
                    setupNativeAds(it)
                    pendingAdViewHolder = null // Clear the pending ViewHolder
                }
            }
        }
    }

    fun refreshComments() {
        notifyDataSetChanged()
    }

    /**
     * The first new comment lands at adapter position list.size + 1 because of the ad row. With 3
     * comments (positions 1 to 3), the insert is announced from position 4.
     */
    fun addAll(new: MutableList<Comment>) {
        val position = list.size + 1
        list.addAll(new)
        notifyItemRangeInserted(position, new.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_AD -> AdViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ad_native_lay, parent, false)
            )
            else -> CommentsViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.comments_list, parent, false)
            )
        }
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Dispatches on the holder class that onCreateViewHolder created for getItemViewType.
        if (holder is AdViewHolder) {
            setupNativeAds(holder)
        } else if (holder is CommentsViewHolder) {
            // Maps adapter position to list index. The bounds check skips binding if the list
            // shrank under a pending bind.
            val commentIndex = position - 1
            if (commentIndex < list.size && commentIndex >= 0) {
                val model = list[commentIndex]

                bindCommentViewHolder(holder, model, commentIndex)
            }
        }



    }

    /**
     * Rows are recycled, so listeners and visibility from the previous comment are cleared first.
     * Otherwise a non-spoiler comment could keep a spoiler's click listener, or a pin icon could
     * carry over.
     */
    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    private fun bindCommentViewHolder(holder: CommentsViewHolder, model: Comment, position: Int) {
        // Remove any existing click listeners from holder views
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
        // INVISIBLE rather than GONE keeps the role label's space, so the row layout does not
        // shift between staff and other users.
        holder.roleTv.visibility = View.INVISIBLE


        // Binding image
        Glide.with(context)
            .load(FunctionsFirst.handleImages(model.avatar))
            .override(100, 100)
            .into(holder.commentAvatar)

        holder.userNameTextView.text = model.name ?: ""
        // The level is appended to a fixed prefix, so level 5 shows "Lv5".
        holder.levelTv.text = "Lv" + model.level
        holder.likesValue.text = model.reactsSize.toString()


        if (model.pinned) {
            holder.pinImg.visibility = View.VISIBLE

        }

        // A spoiler shows a red warning instead of its text. The first tap calls displayValue,
        // which restores the color and text and removes this listener.
        if (model.spoiler) {
            holder.commentTextView.apply {
                setTextColor(Color.RED)
                text = "يحتوي هذا التعليق حرق لأحداث القصة!"
                setOnClickListener {
                    displayValue(
                        holder,
                        model
                    )
                }
            }
        } else {
            displayValue(holder, model)
        }



        // With replies, the add-reply link goes INVISIBLE and the count row opens the replies
        // instead. For example, 3 replies shows "(3)".
        if (model.repliesSize > 0) {
            holder.addReplyTv.visibility = View.INVISIBLE
            holder.viewLine.visibility = View.VISIBLE
            holder.repliesNumberLayout.visibility = View.VISIBLE
            holder.repliesNumber.text = "(${model.repliesSize})"
        }


        // Sets the checkbox before attaching the listener, so this programmatic change does not
        // trigger toggleLike.
        holder.likeCommentImg.isChecked = model.isReacted

        holder.likeCommentImg.setOnClickListener {
            toggleLike(model, holder)
        }

        holder.deleteCommentsImg.setOnClickListener {
            showSheetActions(model)
        }


        // Only roleType 1 shows the role label. Every other value keeps the INVISIBLE set above.
        if (model.roleType == 1)
            holder.roleTv.visibility = View.VISIBLE

        // The reply listeners are attached inside the date callback, so they exist only once the
        // formatted date has been produced.
        FunctionsFirst.getDateFormated(model.postDate) { dateIn, dateOut, timeIn, reverseFormattedDate ->
            holder.commentDateTextView.text = reverseFormattedDate

            holder.addReplyTv.setOnClickListener {
                intentToReplies(model, reverseFormattedDate!!)
            }
            holder.repliesNumberLayout.setOnClickListener {
                intentToReplies(model, reverseFormattedDate!!)
            }
        }

        holder.commentAvatar.setOnClickListener {
            intentToUserPage(model.userName)
        }
    }

    /**
     * Reads the checkbox state the click has already applied and changes the count locally before
     * the request. For example, 10 likes becomes 11 on check and 10 again on uncheck. Both
     * callbacks leave the local values as they are.
     */
    private fun toggleLike(model: Comment, holder: CommentsViewHolder) {

        model.isReacted = holder.likeCommentImg.isChecked

        if (model.isReacted)
            model.reactsSize += 1
        else
            model.reactsSize -= 1

        holder.likesValue.text = model.reactsSize.toString()

        val body = mapOf(
            "commentId" to model.id,
            "isReacted" to model.isReacted
        )

        Post.postToEndpoint(
            "wapi/hanout/v1/series/comments/toggleLike",
            body,
            Res::class.java,
            object : Post.PostCallback<Res> {
                override fun onSuccess(response: Res) {

                }

                override fun onError(error: String) {

                }
            }
        )
    }


    /**
     * Also used as the spoiler reveal. It resets the color a spoiler turned red and clears the
     * click listener so later taps do nothing.
     */
    fun displayValue(holder: CommentsViewHolder, model: Comment) {
        val textView = holder.commentTextView

        textView.apply {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_bw
                )
            )

            text = model.value ?: ""
            setOnClickListener(null)
            DynamicUi.textViewExpand(textView)
        }

    }


    /**
     * Clears the container first, because a recycled holder may still hold a placeholder or an
     * earlier ad.
     */
    private fun setupNativeAds(holder: AdViewHolder) {
        holder.adContainer.removeAllViews()

        // Check if the fragment is visible
        if (!isFragmentVisible) {
            pendingAdViewHolder = holder
            showAdPlaceholder(holder)
            return
        }

        // If ad is already loaded, reattach it
        if (nativeAdView != null && isAdLoaded) {
            (nativeAdView!!.parent as? ViewGroup)?.removeView(nativeAdView)
            holder.adContainer.addView(nativeAdView)
            return
        }

        // Load new ad if not already loaded
        if (!isAdLoaded) {
            // The container is added to the row before loading starts, so the loader fills a view
            // already on screen, and it becomes the shared ad view.
            val adContainer = createAdContainer()
            holder.adContainer.addView(adContainer)
            loadNativeAd(adContainer)
            nativeAdView = adContainer
            isAdLoaded = true
        }
    }

    /**
     * The action sheet is inflated once and reused. Its listeners are replaced on every call so
     * they act on the comment just tapped.
     */
    fun showSheetActions(model: Comment) {
        if (bottomDialog == null) {
            bottomSheetView =
                LayoutInflater.from(context).inflate(R.layout.comment_actions_layout, null)
            bottomDialog = BottomSheetDialog(context).apply {
                setContentView(bottomSheetView)
            }
        }

        // Rebuilt on each call so a report targets this comment's id with the "COMMENT" type.
        feedbackBottomSheet =
            feedbackBottomSheet(
                context,
                model.id.toString(),
                "COMMENT"
            )

        val editLay = bottomSheetView.findViewById<LinearLayout>(R.id.editLay)
        val reportLay = bottomSheetView.findViewById<LinearLayout>(R.id.reportLay)
        val deleteLay = bottomSheetView.findViewById<LinearLayout>(R.id.deleteLay)


        // Edit and delete are only offered on own comments or to admins
        if (!model.isMine) {
            if (user?.roles?.contains("admin") == true) {
                editLay.visibility = View.VISIBLE
                deleteLay.visibility = View.VISIBLE
            } else {
                editLay.visibility = View.GONE
                deleteLay.visibility = View.GONE
            }
        } else {
            editLay.visibility = View.VISIBLE
            deleteLay.visibility = View.VISIBLE
        }

        editLay.setOnClickListener {
            fragment?.enterEditMode(model)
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

    /**
     * Sends a DELETE op for the comment id and shows an indefinite snackbar until the server
     * answers.
     */
    fun deleteComment(model: Comment) {

        val postData =
            mapOf(
                "commentId" to model.id,
                "op" to "DELETE"
            )

        snackbar.setText("جاري حذف التعليق...").setDuration(Snackbar.LENGTH_INDEFINITE).show()

        Post.postToEndpoint(
            "wapi/hanout/v1/series/comments/comment",
            postData,
            Res::class.java,
            object : Post.PostCallback<Res> {
                override fun onSuccess(response: Res) {

                    if (response.success) {
                        // Searches by object rather than by the bound position, since rows may
                        // have moved while the request ran. The index is then shifted by one past
                        // the ad row for the notifications.
                        val position = list.indexOf(model)
                        if (position >= 0) {
                            list.removeAt(position)
                            notifyItemRemoved(position + 1)
                            // Rebinds the rows from the removed slot onward, so their bindings
                            // pick up their new list indexes.
                            notifyItemRangeChanged(position + 1, list.size)
                        }
                    }
                    bottomDialog?.dismiss()
                    // -1 is Snackbar.LENGTH_SHORT, so the server's message replaces the indefinite
                    // one and then hides itself.
                    snackbar.setText(response.message).setDuration(-1).show()
                }

                override fun onError(error: String) {
                    snackbar.setText("فشل حذف التعليق").setDuration(-1).show()
                    Log.d("deleteComment", error)
                }
            }
        )
    }

    /**
     * Stands in for the ad while the fragment is hidden. The height of 200 is in pixels, since
     * LayoutParams takes raw pixels.
     */
    private fun showAdPlaceholder(holder: AdViewHolder) {
        val placeholderView = TextView(context).apply {
            text = "Loading ad..."
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                200
            )
            gravity = Gravity.CENTER
            setBackgroundColor(0xFFE0E0E0.toInt())
            setTextColor(0xFF666666.toInt())
        }
        holder.adContainer.addView(placeholderView)
    }

    /**
     * Fills the ad row's container. NativeAdLayout is the Facebook Audience Network layout handed
     * to the loader.
     */
    private fun createAdContainer(): NativeAdLayout {
        return NativeAdLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        }
    }

    private fun loadNativeAd(adContainer: NativeAdLayout) {
        NativeFunctions().loadAndShowAdMobNativeBannerAd(
            context as Activity,
            adContainer
        )
    }


    /**
     * Opens the host activity in its user-info mode for the tapped avatar's username.
     */
    private fun intentToUserPage(username: String?) {
        val intent = Intent(context, FragmentHostActivity::class.java)
        intent.putExtra("username", username)
        intent.putExtra("typeIntent", "userInfo")
        context.startActivity(intent)
    }


    /**
     * Opens the host activity in replies mode. Only the comment id is passed, as a string.
     */
    private fun intentToReplies(model: Comment, dateIn: String) {
        val intent = Intent(context, FragmentHostActivity::class.java)
        intent.putExtra("commentId", model.id.toString())


        intent.putExtra("typeIntent", "replies")

        context.startActivity(intent)
    }

    /**
     * Always one more than the comment count, so an empty list still shows the ad row.
     */
    override fun getItemCount(): Int = list.size + 1  // +1 for ad

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_AD else TYPE_COMMENT
    }
    /**
     * Holds only the container that setupNativeAds fills with a placeholder, a new ad or the
     * shared ad view.
     */
    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adContainer: ViewGroup = itemView.findViewById(R.id.ad_container)
    }


    /**
     * Looks up each child view once when the holder is created, so binding does no view searches.
     */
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
}
