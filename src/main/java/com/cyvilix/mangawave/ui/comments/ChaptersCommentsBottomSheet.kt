/*
 * Shows a chapter's comments in a bottom sheet, pages them in from a comments endpoint as the list
 * nears its end, and lets a logged-in user add new comments or edit existing ones with a spoiler
 * flag and @-mentions. One shared instance comes from getInstance. show(fragmentManager,
 * chapterId, workId, number) stores the chapter, resets paging, mention and edit state, then shows
 * the sheet, and onViewCreated builds listeners, list and mention popup before the first loadMore.
 * Typing drives mention detection, which queries a user-search endpoint and fills a popup list.
 * Picking a user rewrites the text and records the name in mentionedUsers, which is pruned and
 * sent with each add or edit.
 */
package com.cyvilix.mangawave.ui.comments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonArray
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.auth.User
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.databinding.FragmentChaptersCommentBinding
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.functions.http.Res
import com.cyvilix.mangawave.functions.http.toLink
import com.cyvilix.mangawave.functions.http.toNumeric
import com.cyvilix.mangawave.services.LevelingService
import com.cyvilix.mangawave.ui.admins.Constants
import com.cyvilix.mangawave.ui.main.Comment
import com.cyvilix.mangawave.ui.main.Wh
import com.cyvilix.mangawave.ui.main.WorkRes

/**
 * Because one instance is reused across chapters, per-chapter state lives in fields that show and
 * resetState overwrite, not in constructor arguments.
 */
class ChaptersCommentsBottomSheet : BottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the comment callbacks test it before
     * touching views because replies can arrive after the view is gone.
     */
    private var _binding: FragmentChaptersCommentBinding? = null

    /**
     * Throws if read while _binding is null, so only code that runs while the view exists may use
     * it.
     */
    private val binding get() = _binding!!

    /**
     * Read on each use: the instance is shared, so a later login or logout is seen here.
     */
    private val user: User? get() = UserManager.getUser()

    /**
     * Sent with every load and add, and compared inside loadMore's callbacks so replies for an
     * earlier chapter are ignored.
     */
    private var chapterId: Int? = null

    private var workId: String? = null

    /**
     * A value of -1 makes onViewCreated skip the header text and hide the first-load progress.
     */
    private var chapterNumber: Number? = null

    /**
     * Mirrors the comment field on every text change; enterEditMode reads its length to place the
     * cursor.
     */
    private var commentValue = ""

    /**
     * When the last visible row is within this many rows of the adapter's item count, the next
     * page is requested; e.g. 30 items with last visible position 20 gives 30 - 20 = 10, which
     * triggers a load.
     */
    val SCROLL_THRESHOLD = 10

    private val wh = Wh

    /**
     * Set before a page request and cleared in both callbacks, so overlapping loadMore calls
     * return at once.
     */
    private var isLoading = false

    /**
     * Becomes true when a page returns fewer than limit comments, which stops the scroll listener
     * from asking for more.
     */
    var isLastPage = false

    /**
     * Page size sent to the server and the cutoff used to decide isLastPage.
     */
    val limit = 30

    /**
     * One-based page to request next; it advances only after a successful non-empty page, and page
     * 1 controls the first-load progress, empty and error views.
     */
    var page = 1



    private var levelingService: LevelingService? = null

    private var mentionListView: ListView? = null

    private var mentionPopupWindow: PopupWindow? = null
    /**
     * True while the text after a typed '@' is being treated as a user search.
     */
    private var isMentioning = false
    /**
     * Index of the '@' that opened the current mention, or -1 when no mention is open.
     */
    private var mentionStartIndex = -1
    // mentions
    private var mentionAdapter: MentionAdapter? = null
    /**
     * User names picked from the popup, without duplicates; names no longer found in the text are
     * removed just before sending.
     */
    private val mentionedUsers = mutableListOf<String>()
    private var currentSearchQuery = ""

    /**
     * While set with a non-null editModel, the send button edits that comment instead of adding
     * one.
     */
    private var isEditMode = false
    private var editModel: Comment? = null
    /**
     * Overwritten in initializeData with the layout's own hint so cancelEditMode can restore it
     * after edit mode changes it.
     */
    private var originalHintText = "اكتب تعليقك..."


    /**
     * Any copy already on screen is dismissed first, and the fields are set before showing because
     * onViewCreated reads them to build the header and first request.
     */
    fun show(
        fragmentManager: FragmentManager,
        chapterId: Int,
        workId: String,
        chpaterNumber: Number
    ) {
        if (isAdded || isVisible) dismiss()
        this.chapterId = chapterId
        this.workId = workId
        this.chapterNumber = chpaterNumber
        // Resetting here makes the first loadMore start at page 1 against an emptied adapter.
        resetState()
        show(fragmentManager, "ChaptersCommentsBottomSheet")
    }

    private fun resetState() {
        page = 1
        isLastPage = false
        isLoading = false
        commentValue = ""
        mentionedUsers.clear()
        isMentioning = false
        mentionStartIndex = -1
        // With a live view cancelEditMode also empties the field and spoiler switch; without one
        // only the edit flags can be cleared.
        if (_binding != null) {
            cancelEditMode()
        } else {
            isEditMode = false
            editModel = null
        }
        // The adapter survives between shows with the same instance, so the previous chapter's
        // comments are removed here.
        commentsAdapter?.clear()
    }

    internal fun cancelEditMode() {
        // isEditMode is cleared first, so the setText below, which fires the text watcher's empty
        // branch, does not call back into this method.
        isEditMode = false
        editModel = null

        _binding?.let { binding ->
            binding.commentValue.setText("")
            binding.spoilerSw.isChecked = false
            binding.commentValue.hint = originalHintText
        }
        mentionedUsers.clear()
    }

    /**
     * Sizes the sheet once shown: it opens half expanded with a peek of half the screen and is
     * capped at 90% of screen height; e.g. a 2000 px tall screen gives a 1000 px peek and an 1800
     * px sheet.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The Material bottom-sheet container only exists after the dialog is shown, so its lookup
        // and sizing happen in the show listener.
        dialog.setOnShowListener { dialogInterface ->
            (dialogInterface as BottomSheetDialog).findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )?.also { bottomSheet ->
                bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_background)
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.apply {
                    state = BottomSheetBehavior.STATE_HALF_EXPANDED
                    peekHeight = (resources.displayMetrics.heightPixels * 0.5).toInt()
                    isHideable = true
                    skipCollapsed = false
                }
                val layoutParams = bottomSheet.layoutParams
                layoutParams.height = (resources.displayMetrics.heightPixels * 0.9).toInt()
                bottomSheet.layoutParams = layoutParams
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to container here; the dialog fragment attaches the returned root itself.
        _binding = FragmentChaptersCommentBinding.inflate(inflater, container, false)

        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the hint is read before edit mode can change it, and setUpRecyclerView
        // creates the adapter that loadMore fills.
        initializeData()
        setupViews()
        setupListeners()
        setUpRecyclerView()
        setupMentionPopup()
        binding.loadCommentsProgrss.visibility = View.VISIBLE
        binding.loadCommentsProgrss.visibility = View.VISIBLE
        if (chapterNumber != -1) {
            binding.commentsHeader.text = "الفصل (${chapterNumber?.toNumeric()})"
        }
        else {
            binding.loadCommentsProgrss.visibility = View.GONE
        }
        loadMore()
        levelingService = LevelingService.getInstance()
    }

    private fun initializeData() {
        // Captures the layout's hint text for later restoring.
        originalHintText = binding.commentValue.hint.toString()
    }

    private fun setupViews() {
        binding.dragHandle.setOnClickListener { dismiss() }
    }
    // Setup popup for mentions
    private fun setupMentionPopup() {
        // Inflated with a null root because the view is placed inside the popup window, not a
        // parent layout.
        val popupView = LayoutInflater.from(requireContext())
            .inflate(R.layout.popup_mention_list, null)

        mentionListView = popupView.findViewById(R.id.mentionListView)
        mentionAdapter = MentionAdapter(requireContext(), mutableListOf())
        mentionListView?.adapter = mentionAdapter

        // A full-width, 350 px tall list; isFocusable is turned off after the constructor's true,
        // so typing continues in the comment field while the list is open.
        mentionPopupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            350,
            true
        ).apply {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            elevation = 0f
            isOutsideTouchable = false
            isFocusable = false
        }

        // Handle item click to insert mention
        mentionListView?.setOnItemClickListener { _, _, position, _ ->
            val selectedUser = mentionAdapter?.getItem(position)
            selectedUser?.let { insertMention(it) }
        }
    }
    private fun setupListeners() {
        // Routes the send button to an edit when a comment is being edited, otherwise to a new
        // comment.
        binding.sendCommentButton.setOnClickListener {

            if (isEditMode && editModel != null)  performEditComment(editModel!!)
            else setComment()
        }

        binding.commentValue.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    commentValue = binding.commentValue.text.toString()
                    // An empty field hides the send button and leaves edit mode; any text shows
                    // the button.
                    if (commentValue.isEmpty()) {
                        val animation = AnimationUtils.loadAnimation(
                            requireContext(),
                            android.R.anim.slide_in_left
                        )
                        binding.commentValue.startAnimation(animation)
                        binding.commentValue.clearAnimation()
                        binding.sendCommentButton.visibility = View.INVISIBLE
                        if (isEditMode) cancelEditMode()
                    } else {
                        val animation = AnimationUtils.loadAnimation(
                            requireContext(),
                            android.R.anim.slide_out_right
                        )
                        binding.sendCommentButton.visibility = View.VISIBLE
                    }
                    // selectionStart is the cursor after the change, which handleMentionDetection
                    // treats as the end of the mention query.
                    handleMentionDetection(
                        s.toString(),
                        binding.commentValue.selectionStart
                    )
                }

                override fun afterTextChanged(s: Editable?) {
                    // Runs after every change; setting spans does not change the text, so it does
                    // not re-trigger the watcher.
                    highlightMentions(s)
                }

            }
        )
        // A checked spoiler switch paints text and hint red; unchecking restores the theme colour.
        binding.spoilerSw.setOnCheckedChangeListener { compoundButton, onOff ->
            if (onOff) {
                binding.commentValue.setTextColor(Color.RED)
                binding.commentValue.setHintTextColor(Color.RED)
            } else {
                // If the fragment is detached, context is null and the colours are left unchanged.
                val color = context?.let {
                    ContextCompat.getColor(
                        it,
                        R.color.color_bw
                    )
                }
                color?.let { binding.commentValue.setTextColor(it) }
                color?.let { binding.commentValue.setHintTextColor(it) }
            }
        }
        // Retry hides the error layout and replaces the adapter with a new empty one.
        binding.retryButton.setOnClickListener {
            binding.errorInternetLay.visibility = View.GONE
            setUpRecyclerView()
        }
    }

    /**
     * Loads the comment's text and spoiler flag into the input and requires a live view. setText
     * fires the watcher, which updates commentValue before setSelection reads it, so the cursor
     * lands at the end. An empty model.value makes the watcher's empty branch cancel edit mode at
     * once.
     */
    fun enterEditMode(model: Comment) {
            isEditMode = true
            editModel = model
            binding.commentValue.setText(model.value)
            binding.spoilerSw.isChecked = model.spoiler
            binding.commentValue.hint = "تعديل التعليق..."

            binding.commentValue.requestFocus()
            binding.commentValue.setSelection(commentValue.length)
    }

    /**
     * Sends op EDIT with the comment id, trimmed text, spoiler flag and surviving mentions as a
     * JSON-array string, and on success updates the matching item in place.
     */
    private fun performEditComment(model: Comment) {
        if (editModel == null) return
        if (user != null) {
            binding.sendCommentButton.visibility = View.INVISIBLE
            binding.sendCommentProgress.visibility = View.VISIBLE
            val newValue = binding.commentValue.text.toString().trim()
            // contains is a substring test, so a kept name only has to appear somewhere in the
            // text; e.g. "ab" is kept when the text holds "@abc".
            mentionedUsers.removeIf { mention -> !newValue.contains(mention) }

            val mentionedUsersArray = JsonArray().apply {
                mentionedUsers.forEach { mention -> add(mention) }
            }

             val map = mapOf(
                 "commentId" to editModel?.id,
                 "value" to newValue,
                 "spoiled" to binding.spoilerSw.isChecked,
                 "mentionedUsers" to mentionedUsersArray.toString(),
                 "op" to "EDIT"
             )

            // The adapter's list is captured now; the success callback edits this same list.
            val comments = commentsAdapter?.comments
            Post.postToEndpoint(
                "wapi/hanout/v1/series/comments/comment",
                map,
                Res::class.java,
                object : Post.PostCallback<Res> {
                    override fun onSuccess(response: Res) {
                        if (_binding == null) return
                        if (response.success) {
                            // comment updated successfully
                            val index = comments?.indexOf(model)
                            if (index != null && index != -1) {
                                comments!![index].value = newValue
                                comments[index].spoiler = binding.spoilerSw.isChecked
                            }
                            cancelEditMode()
                            if (index != null && index != -1) {
                                // The notified row is index + 1, one after the comment's position
                                // in the list.
                                commentsAdapter?.notifyItemChanged(index + 1)
                            };
                        }
                        // The server's message is shown whether or not the edit succeeded.
                        Snackbar.make(
                            binding.sendCommentButton,
                            response.message,
                            Snackbar.LENGTH_LONG
                        ).show()
                        binding.sendCommentProgress.visibility = View.GONE
                        // After a successful edit the field was cleared, so the button stays
                        // hidden until the user types again.
                        binding.sendCommentButton.visibility = if (binding.commentValue.text.length > 0) View.VISIBLE else View.INVISIBLE
                    }

                    override fun onError(error: String) {
                        if (_binding == null) return
                        binding.sendCommentButton.visibility = View.VISIBLE
                        binding.sendCommentProgress.visibility = View.INVISIBLE
                        Snackbar.make(
                            binding.sendCommentButton,
                            "فشل تعديل التعليق",
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                })
        } else {
            Toast.makeText(
                requireContext(),
                "يرجى تسجيل الدخول أولا!",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
    private fun handleMentionDetection(text: String, cursorPosition: Int) {
        // At cursor 0 with no open mention there is nothing to check; getOrNull covers index -1
        // when a mention is open.
        if (cursorPosition > 0 || isMentioning) {
            val lastChar = text.getOrNull(cursorPosition - 1)

            if (lastChar == '@') {
                isMentioning = true
                mentionStartIndex = cursorPosition - 1
                currentSearchQuery = ""
                showMentionPopup()
                findUserToMention("")
            } else if (isMentioning) {
                // Check if we're still in a mention
                if (mentionStartIndex >= 0 && cursorPosition > mentionStartIndex) {
                    val mentionText = text.substring(mentionStartIndex + 1, cursorPosition)

                    // Check if user typed a space (ending the mention)
                    if (mentionText.contains(" ")) {
                        hideMentionPopup()
                        isMentioning = false
                        mentionStartIndex = -1
                    } else {
                        // Search for users
                        currentSearchQuery = mentionText
                        findUserToMention(mentionText)
                    }
                } else {
                    hideMentionPopup()
                    isMentioning = false
                    mentionStartIndex = -1
                }
            }
        }
    }

    /**
     * All ForegroundColorSpans are removed before recolouring, including any not added here. Each
     * @ followed by letters, digits or underscores is then coloured; range.last is inclusive,
     * hence the +1 for setSpan's exclusive end.
     */
    private fun highlightMentions(editable: Editable?) {
        editable?.let {
            // Remove existing spans
            val spans = it.getSpans(0, it.length, ForegroundColorSpan::class.java)
            for (span in spans) {
                it.removeSpan(span)
            }

            // Find and highlight mentions
            val pattern = "@[a-zA-Z0-9_]+".toRegex()
            val matches = pattern.findAll(it.toString())

            for (match in matches) {
                it.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.light_blue_A200
                        )
                    ),
                    match.range.first,
                    match.range.last + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
    private fun insertMention(user: UserItem) {
        val text = binding.commentValue.text.toString()
        val newText = if (mentionStartIndex >= 0) {
            val beforeMention = text.substring(0, mentionStartIndex)

            val afterMention = if (binding.commentValue.selectionStart < text.length) {
                text.substring(binding.commentValue.selectionStart)
            } else {
                ""
            }

            "$beforeMention@${user.userName} $afterMention"
        } else {
            // Without an open mention the text is kept as it is.
            text
        }
        binding.commentValue.setText(newText)
        binding.commentValue.setSelection(mentionStartIndex + user.userName.length + 2)

        // Add to mentioned users
        if (!mentionedUsers.contains(user.userName)) {
            mentionedUsers.add(user.userName)
        }

        hideMentionPopup()
        isMentioning = false
        mentionStartIndex = -1
    }

    /**
     * The popup is placed 360 px above the field's screen position, just over its 350 px height,
     * so it sits above the input; any exception while showing is only printed.
     */
    private fun showMentionPopup() {
        try {
            val location = IntArray(2)
            binding.commentValue.getLocationOnScreen(location)

            mentionPopupWindow?.showAtLocation(
                binding.commentValue,
                Gravity.NO_GRAVITY,
                location[0],
                location[1] - 360
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun hideMentionPopup() {
        try {
            // Dismissing only when showing avoids redundant calls; failures are printed, not
            // thrown.
            if (mentionPopupWindow?.isShowing == true) {
                mentionPopupWindow?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * One request per query change. Results are applied only while a mention is still open, on the
     * UI thread through the activity, and are dropped when there is no activity. Errors are
     * ignored, so the list keeps its previous users.
     */
    fun findUserToMention(key: String) {
        Post.postToEndpoint(
            "wapi/hanout/v1/user/users/find",
            mapOf("key" to key),
            UserRes::class.java,
            object : Post.PostCallback<UserRes> {
                override fun onSuccess(response: UserRes) {
                    if (isMentioning) {
                        activity?.runOnUiThread {
                            mentionAdapter?.updateUsers(response.users)
                        }
                    }
                }

                override fun onError(error: String) {

                }
            })

    }

    /**
     * Sends op ADD with the work id taken from wh.res?.info?.id, chapterId, text, spoiler flag and
     * surviving mentions; only logged-in users may post.
     */
    private fun setComment() {
        if (user != null) {
            binding.sendCommentButton.visibility = View.INVISIBLE
            binding.sendCommentProgress.visibility = View.VISIBLE
            val history: String =
                FunctionsFirst.getDomain(requireContext()) + Constants.SET_CHAPTERS_COMMENTS
            val value = binding.commentValue.text.toString()
            mentionedUsers.removeIf { mention -> !value.contains(mention) }

            val mentionedUsersArray = JsonArray().apply {
                mentionedUsers.forEach { mention -> add(mention) }
            }

            val workId = wh.res?.info?.id
            val map = mapOf(
                "workId" to workId,
                "chapterId" to chapterId,
                "value" to value,
                "spoiled" to binding.spoilerSw.isChecked,
                "mentionedUsers" to mentionedUsersArray.toString(),
                "op" to "ADD"
            )

            Post.postToEndpoint(
                "wapi/hanout/v1/series/comments/comment",
                map,
                AddRes::class.java,
                object : Post.PostCallback<AddRes> {
                    override fun onSuccess(response: AddRes) {
                        if (_binding == null) return
                        if (response.success) {
                            Snackbar.make(
                                binding.sendCommentButton,
                                "تم اضافة تعليقك بنجاح",
                                Snackbar.LENGTH_LONG
                            ).show()
                            binding.sendCommentButton.visibility = View.VISIBLE
                            binding.sendCommentProgress.visibility = View.INVISIBLE
                            // The returned comment is put at the front of the adapter's list and
                            // the whole list is redrawn.
                            commentsAdapter?.comments?.add(0, response.comment)
                            commentsAdapter?.notifyDataSetChanged()
                            // Clearing the text fires the watcher, which hides the send button
                            // again until new text is typed.
                            binding.commentValue.setText("")
                            mentionedUsers.clear()
                            binding.spoilerSw.isChecked = false
                        } else {
                            binding.sendCommentButton.visibility = View.VISIBLE
                            binding.sendCommentProgress.visibility = View.INVISIBLE
                        }

                    }

                    override fun onError(error: String) {
                        if (_binding == null) return
                        binding.sendCommentButton.visibility = View.VISIBLE
                        binding.sendCommentProgress.visibility = View.INVISIBLE
                    }
                }
            )
        } else {
            // User is not logged in, show toast
            Toast.makeText(requireContext(), "يرجى تسجيل الدخول أولا!", Toast.LENGTH_SHORT)
                .show()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setUpRecyclerView() {
        // Each call installs a fresh empty adapter and adds a scroll listener, so any loaded
        // comments are dropped.
        binding.commenntsRV.layoutManager = LinearLayoutManager(requireContext())
        binding.commenntsRV.setHasFixedSize(false)

        commentsAdapter = ChaptersCommentsAdapter(requireContext(), mutableListOf(), this)
        // No item animator, so notifyItemChanged redraws rows without change animations.
        binding.commenntsRV.itemAnimator = null
        binding.commenntsRV.addOnScrollListener(scrollListener())
        binding.commenntsRV.adapter = commentsAdapter
    }

    var commentsAdapter: ChaptersCommentsAdapter? = null

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    fun loadMore() {
        if (isLoading) return
        isLoading = true
        // Captured so the callbacks can tell whether the chapter changed while the request was
        // running.
        val requestChapterId = chapterId

        val map =
            mapOf(
                "workId" to wh.res?.info?.id,
                "chapterId" to chapterId,
                "limit" to limit,
                "page" to page
            )
        Post.postToEndpoint(
            "wapi/hanout/v1/series/comments/get", map,
            WorkRes::class.java,
            object : Post.PostCallback<WorkRes> {
                override fun onSuccess(response: WorkRes) {
                    // A reply for a chapter that is no longer shown is dropped.
                    if (requestChapterId != chapterId) return
                    // isLoading is still reset so a later view can load.
                    if (_binding == null) {
                        isLoading = false
                        return
                    }
                    // Only the first page owns the full-screen progress and the empty message.
                    if (page == 1) {
                        binding.loadCommentsProgrss.visibility = View.GONE
                        if (response.comments?.isEmpty() == true) {
                            binding.emptyErr.visibility =
                                View.VISIBLE
                        }
                    }
                    // A failed reply still clears isLoading below, so scrolling can retry.
                    if (response.success) {
                        val newWorks: MutableList<Comment>? = response.comments?.toMutableList()
                        if (newWorks != null) {
                            if (newWorks.isNotEmpty()) {
                                commentsAdapter?.addAll(newWorks)
                                page++
                            }
                            isLastPage = newWorks.size < limit
                        }
                    }
                    isLoading = false
                    binding.loadingProgress.visibility = View.GONE
                }

                override fun onError(error: String) {
                    if (requestChapterId != chapterId) return
                    isLoading = false
                    if (_binding != null) {
                        binding.loadingProgress.visibility = View.GONE
                        // Only a failed first page shows the retry layout; later failures just
                        // hide the bottom progress.
                        if (page == 1) {
                            binding.loadCommentsProgrss.visibility = View.GONE
                            binding.errorInternetLay.visibility = View.VISIBLE
                        }
                    }
                }
            }
        )

    }

    /**
     * Despite its name, firstVisibleItem holds the last visible position, and itemCount is the
     * total row count; their difference is the number of rows left below the screen.
     */
    private fun scrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (
                    !isLoading &&
                    !isLastPage
                ) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val visibleItemCount = layoutManager.itemCount
                    val firstVisibleItem = layoutManager.findLastVisibleItemPosition()
                    if ((visibleItemCount - firstVisibleItem) <= SCROLL_THRESHOLD && !isLoading) {
                        // Shows the bottom progress, which both loadMore callbacks hide again.
                        binding.loadingProgress.visibility = View.VISIBLE
                        loadMore()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // The popup is dismissed while the comment field it is anchored to still exists, before
        // the binding is dropped.
        hideMentionPopup()

        _binding = null
        super.onDestroyView()
    }

    // Simple adapter for mention list
    inner class MentionAdapter(
        private val context: Context,
        private val users: MutableList<UserItem>
    ) : BaseAdapter() {

        override fun getCount(): Int = users.size

        override fun getItem(position: Int): UserItem = users[position]

        override fun getItemId(position: Int): Long = position.toLong()

        /**
         * Reuses convertView when given; the avatar is loaded at 80x80, circle-cropped, with a
         * placeholder shown while it loads.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = convertView ?: LayoutInflater.from(context)
                .inflate(R.layout.item_mention_user, parent, false)

            val user = users[position]

            val avatar = view.findViewById<ImageView>(R.id.userAvatar)
            val name = view.findViewById<TextView>(R.id.userName)
            val username = view.findViewById<TextView>(R.id.userUsername)

            Glide.with(context)
                .load(user.avatar.toLink())
                .override(80, 80)
                .placeholder(R.drawable.gojo_avatar)
                .circleCrop()
                .into(avatar)
            name.text = user.name
            username.text = "@${user.userName}"

            return view
        }

        @SuppressLint("NotifyDataSetChanged")
        fun updateUsers(newUsers: List<UserItem>) {
            users.clear()
            users.addAll(newUsers)
            notifyDataSetChanged()
        }
    }


    /**
     * Lazily creates one instance with double-checked locking on the companion. The instance
     * outlives its views, which is why show resets state on every call.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: ChaptersCommentsBottomSheet? = null

        fun getInstance(): ChaptersCommentsBottomSheet {
            return instance ?: synchronized(this) {
                instance ?: ChaptersCommentsBottomSheet().also { instance = it }
            }
        }
    }
}
