/*
 * Shows and manages the comment thread for the work or chapter opened in the host activity. The
 * comment list lives in the shared `Wh` object, and the adapter displays it. Sending, editing and
 * paging each post to a backend endpoint and then update that shared list and notify
 * `commentsAdapter`. Typing `@` in the input opens a popup of users. Picking one inserts
 * `@userName`, and the name is recorded in `mentionedUsers`. Before each send or edit, that set is
 * pruned to the names still present in the text and sent as a JSON array string.
 */
package com.cyvilix.mangawave.ui.chapterreader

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
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonArray
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.auth.User
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.databinding.FrCommentsBinding
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.functions.http.Res
import com.cyvilix.mangawave.functions.http.toLink
import com.cyvilix.mangawave.services.LevelingService
import com.cyvilix.mangawave.ui.admins.Constants
import com.cyvilix.mangawave.ui.comments.CommentsAdapter
import com.cyvilix.mangawave.ui.main.Comment
import com.cyvilix.mangawave.ui.main.Wh
import com.cyvilix.mangawave.ui.main.WorkRes

/**
 * Casts the result of `getComments()` to a mutable list so the fragment can add to and edit the
 * same list it hands to `CommentsAdapter`; a null result turns every later `w.comments?` call into
 * a no-op.
 */
private val Wh.comments: MutableList<Comment>? get() = getComments() as MutableList<Comment>?

class CommentsFragment : Fragment() {

    lateinit var bin: FrCommentsBinding
    private lateinit var commentValueEdit: EditText
    private lateinit var commentsRV: RecyclerView
    private lateinit var loadCommentsProgress: ProgressBar
    private lateinit var errorInternetLay: LinearLayout
    private lateinit var retryButton: Button
    private lateinit var emptyErr: LinearLayout
    private lateinit var loadingProgress: ProgressBar
    private lateinit var sendCommentProgress: ProgressBar
    private lateinit var sendCommentButton: ImageView
    // These four are read from the host activity's intent in `initializeData`, not from the
    // fragment arguments.
    private var workId: String? = null
    private var worknameS: String? = null
    private var chapterId: Int? = null
    private var chapterNumber: String? = null
    private var commentsAdapter: CommentsAdapter? = null
    // Kept in step with the input by the text watcher on every change, so `enterEditMode` can read
    // the new length right after `setText`.
    private var commentValue: String = ""
    private var levelingService: LevelingService? = null

    // Read once when the fragment is constructed; `setComment` and `performEditComment` check this
    // snapshot to decide between posting and showing the login toast.
    private val user: User? = UserManager.user
    private val SCROLL_THRESHOLD = 10
    // While `isEditMode` is true and `editModel` is set, the send button edits `editModel` instead
    // of adding a new comment.
    private var isEditMode = false
    private var isLoading = false
    private var editModel: Comment? = null

    private var mentionPopupWindow: PopupWindow? = null
    private var mentionAdapter: MentionAdapter? = null
    // Mention state: `mentionStartIndex` is the index of the `@` that opened the popup, or -1 when
    // no mention is in progress.
    private var isMentioning = false
    private var mentionStartIndex = -1
    private var mentionedUsers = mutableListOf<String>()
    private var currentSearchQuery = ""
    // Overwritten in `initializeViews` with the layout's own hint, which `cancelEditMode`
    // restores.
    private var originalHintText = "اكتب تعليقك..."
    private var mentionListView: ListView? = null

    private var currentPage = 1
    // Shared holder of the loaded work response and its comment list; this fragment reads and
    // mutates it directly.
    private val w = Wh
    private val limit = 30
    // Next page to request from the server. It starts at 2 and advances only when a request
    // returns at least one comment.
    private var page = 2
    // Evaluated once at construction: with `limit` 30 and a `commentsSize` of 25 (or a missing
    // size, taken as 0) this starts true and scrolling never loads more.
    private var isLastPage = limit >= (w.res?.info?.commentsSize ?: 0)

    // The scroll listener and `loadMore` callbacks read and write paging state through these
    // accessors.
    fun getSCROLL_THRESHOLD(): Int { return SCROLL_THRESHOLD }
    fun getLimit(): Int { return limit }
    fun getPage(): Int { return page }
    fun setPage(page: Int) { this.page = page }
    fun isLastPage(): Boolean { return isLastPage }
    fun setLastPage(isLastPage: Boolean) { this.isLastPage = isLastPage }


    companion object {
        /**
         * Stores `index` under `section_number` in the arguments bundle.
         */
        fun newInstance(index: Int): CommentsFragment {
            val fragment = CommentsFragment()
            val args = Bundle()
            args.putInt(ARG_SECTION_NUMBER, index)
            fragment.arguments = args
            return fragment
        }
        private const val ARG_SECTION_NUMBER = "section_number"
    }

    // Order matters: the binding must exist before views and listeners are wired, `bin.spoilerSw`
    // is used in `setupListeners`, and the recycler view needs `commentsRV` from
    // `initializeViews`.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bin = FrCommentsBinding.inflate(layoutInflater, container, false)
        initializeData()
        initializeViews(bin.root)
        setupListeners()
        setUpRecyclerView()
        setupMentionPopup()
        return bin.root
    }

    private fun initializeData() {
        val intent = requireActivity().intent
        worknameS = intent.getStringExtra("workName")
        chapterNumber = intent.getStringExtra("chapterNumber")
        // Falls back to -1 when the extra is absent, so `chapterId` holds -1 rather than null in
        // that case.
        chapterId = intent.getIntExtra("chapterId", -1)
        workId = intent.getStringExtra("workId")
        if (chapterId == null) {
            chapterNumber = "-1"
            workId = intent.getIntExtra("id", -1).toString()
        }
        levelingService = LevelingService.getInstance()
    }

    private fun initializeViews(view: View) {
        commentValueEdit = view.findViewById(R.id.commentValue)
        sendCommentButton = view.findViewById(R.id.sendCommentButton)
        loadCommentsProgress = view.findViewById(R.id.loadCommentsProgrss)
        commentsRV = view.findViewById(R.id.commenntsRV)
        sendCommentProgress = view.findViewById(R.id.sendCommentProgress)
        errorInternetLay = view.findViewById(R.id.errorInternetLay)
        retryButton = view.findViewById(R.id.retryButton)
        emptyErr = view.findViewById(R.id.emptyErr)
        loadingProgress = view.findViewById(R.id.loadingProgress)
        // Captures the hint as defined in the layout so leaving edit mode can put it back.
        originalHintText = commentValueEdit.hint.toString()
    }

    private fun setupMentionPopup() {
        val popupView = LayoutInflater.from(requireContext())
            .inflate(R.layout.popup_mention_list, null)

        mentionListView = popupView.findViewById(R.id.mentionListView)

        mentionAdapter = MentionAdapter(requireContext(), mutableListOf())

        mentionListView?.adapter = mentionAdapter

        // Height in pixels. `showMentionPopup` offsets the popup by 360, which leaves a 10 pixel
        // gap above the input.
        val popupHeight = 350

        // The constructor passes focusable true, but the `apply` block below sets `isFocusable`
        // false afterwards, and that later value is the one used.
        mentionPopupWindow = PopupWindow(
            popupView,
            LinearLayout.LayoutParams.MATCH_PARENT,
            popupHeight,
            true
        ).apply {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            elevation = 0f
            isOutsideTouchable = false
            // A non-focusable popup does not take input focus, so keystrokes keep going to
            // `commentValueEdit` while the list is shown.
            isFocusable = false
        }

        // Tapping a user replaces the `@query` being typed with that user's name.
        mentionListView?.setOnItemClickListener { _, _, position, _ ->
            val selectedUser = mentionAdapter?.getItem(position)
            selectedUser?.let {
                insertMention(it)
            }
        }
    }

    private fun setupListeners() {
        // The same button either saves an edit or adds a new comment, depending on edit mode.
        sendCommentButton.setOnClickListener {
            if (isEditMode && editModel != null) {
                performEditComment(editModel!!)
            } else setComment()
        }

        commentValueEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                commentValue = commentValueEdit.text.toString()
                // An empty input hides the send button; clearing the text while editing also
                // leaves edit mode.
                if (commentValue.isEmpty()) {
                    val slideIn = AnimationUtils.loadAnimation(requireContext(), android.R.anim.slide_in_left)
                    sendCommentButton.visibility = View.INVISIBLE
                    commentValueEdit.startAnimation(slideIn)
                    // Clearing right after starting cancels the slide-in, so the animation does
                    // not visibly play.
                    commentValueEdit.clearAnimation()

                    // `cancelEditMode` sets `isEditMode` false before calling `setText("")`, so
                    // the nested text change it triggers does not call it a second time.
                    if (isEditMode) {
                        cancelEditMode()
                    }
                } else {
                    val slideOut = AnimationUtils.loadAnimation(requireContext(), android.R.anim.slide_out_right)
                    sendCommentButton.visibility = View.VISIBLE
                }
                // Runs after every edit with the caret position, so mention tracking follows
                // typing and deletion.
                handleMentionDetection(s.toString(), commentValueEdit.selectionStart)
            }

            // Colours mentions after each change; span edits do not change the text.
            override fun afterTextChanged(s: Editable?) {highlightMentions(s)}
        })

        // A checked spoiler switch turns the text and hint red; unchecking restores `color_bw`,
        // skipped if the fragment has no context.
        bin.spoilerSw.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                commentValueEdit.setTextColor(Color.RED)
                commentValueEdit.setHintTextColor(Color.RED)
            } else {
                val textColor = context?.let {
                    ContextCompat.getColor(it, R.color.color_bw)
                }
                textColor?.let { commentValueEdit.setTextColor(it) }
                textColor?.let { commentValueEdit.setHintTextColor(it) }
            }
        }
    }

    // Public entry for starting an edit of an existing comment. It loads the comment's text and
    // spoiler flag into the input and sets the caret at the end.
    fun enterEditMode(model: Comment) {
        isEditMode = true
        editModel = model
        commentValueEdit.setText(model.value)
        bin.spoilerSw.isChecked = model.spoiler
        sendCommentButton.visibility = View.VISIBLE
        commentValueEdit.hint = "تعديل التعليق..."
        commentValueEdit.requestFocus()
        // `setText` above already ran the watcher, so `commentValue` now equals `model.value` and
        // this is its length.
        val position = commentValue.length
        commentValueEdit.setSelection(position)
    }

    // Resets the input, spoiler switch, hint and recorded mentions to the state used for writing a
    // new comment.
    private fun cancelEditMode() {
        isEditMode = false
        editModel = null
        commentValueEdit.setText("")
        bin.spoilerSw.isChecked = false
        commentValueEdit.setHint(originalHintText)
        mentionedUsers.clear()
    }

    // Posts an `EDIT` for `editModel`. On success it patches the matching entry in `w.comments` in
    // place rather than reloading the list.
    private fun performEditComment(model: Comment) {
        if (!isAdded || editModel == null) return

        if (user != null) {
            sendCommentButton.visibility = View.INVISIBLE
            sendCommentProgress.visibility = View.VISIBLE
            val newValue = commentValueEdit.text.toString().trim()
            // Drops names the user has since deleted from the text. Matching is a plain substring
            // test: "jo" stays if "john" is present.
            mentionedUsers.removeIf { mention ->
                !newValue.contains(mention)
            }
            val jsonArray = JsonArray()
            for (mentionedUser in mentionedUsers) {
                jsonArray.add(mentionedUser)
            }
            // `mentionedUsers` is sent as a JSON array string, e.g. `["john","sara"]`, not as a
            // nested structure.
            val map = mapOf(
                "commentId" to editModel?.id,
                "value" to newValue,
                "spoiled" to bin.spoilerSw.isChecked,
                "mentionedUsers" to jsonArray.toString(),
                "op" to "EDIT"
            )

            Post.postToEndpoint(
                "wapi/hanout/v1/series/comments/comment",
                map,
                Res::class.java,
                object : Post.PostCallback<Res> {
                    override fun onSuccess(response: Res) {
                        if (response.success) {
                            // Finds the entry by `Comment` equality against the model passed in,
                            // then updates its value and spoiler flag.
                            val editModelIndex = w.comments?.indexOf(model)
                            editModelIndex?.also {
                                w.comments?.get(it)?.let { comment ->
                                    comment.value = newValue
                                    comment.spoiler = bin.spoilerSw.isChecked
                                }
                            }
                            cancelEditMode()
                            editModelIndex?.also {
                                // Adapter positions are taken as list index plus one, so the
                                // comment at index 0 is refreshed at position 1.
                                commentsAdapter?.notifyItemChanged(it + 1)

                            }
                        } else {
                            Snackbar.make(sendCommentButton, response.message, Snackbar.LENGTH_SHORT).show()
                        }
                        // The server message is shown in both cases: here on success, and in the
                        // else branch above on failure.
                        if (response.success) Snackbar.make(sendCommentButton, response.message, Snackbar.LENGTH_SHORT).show()
                        sendCommentProgress.visibility = View.GONE
                        // The button reappears only if text remains; after a successful edit
                        // `cancelEditMode` has cleared the input, so it stays hidden.
                        sendCommentButton.visibility = if (commentValueEdit.text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                    }

                    // On failure the input and edit mode are kept so the user can retry.
                    override fun onError(error: String) {
                        sendCommentButton.visibility = View.VISIBLE
                        sendCommentProgress.visibility = View.INVISIBLE
                        Snackbar.make(sendCommentButton, "فشل تعديل التعليق", Snackbar.LENGTH_SHORT).show()
                    }
                }
            )
        } else {
            Toast.makeText(
                requireContext(),
                "يرجى تسجيل الدخول أولا!",
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    // Tracks the `@` query as the caret moves. With text "hi @jo" and caret 6, the `@` at index 3
    // is the start and the query is substring(4, 6) = "jo".
    private fun handleMentionDetection(text: String, cursorPosition: Int) {
        if (cursorPosition <= 0) return
        val charBeforeCursor = text.getOrNull(cursorPosition - 1)
        if (charBeforeCursor == '@') {
            isMentioning = true
            mentionStartIndex = cursorPosition - 1
            currentSearchQuery = ""
            showMentionPopup()
            findUserToMention("")

        } else if (isMentioning) {
            val start = mentionStartIndex
            // Moving the caret to or before the `@`, for example by deleting it, ends the mention.
            if (start < 0 || cursorPosition <= start) {
                hideMentionPopup()
                isMentioning = false
                mentionStartIndex = -1
                return
            }
            // Everything typed after the `@`. A space in it means the mention is finished without
            // a pick.
            val query = text.substring(start + 1, cursorPosition)
            if (query.contains(" ")) {
                hideMentionPopup()
                isMentioning = false
                mentionStartIndex = -1
            } else {
                currentSearchQuery = query
                findUserToMention(currentSearchQuery)
            }
        }
    }

    // Recolours every mention from scratch after each edit. It removes all `ForegroundColorSpan`s
    // in the text first, so stale colouring never survives an edit.
    private fun highlightMentions(editable: Editable?) {
        if (editable == null) return
        // إزالة التلوين القديم
        val spans = editable.getSpans(0, editable.length, ForegroundColorSpan::class.java)
        spans.forEach { editable.removeSpan(it) }

        // العثور على جميع الإشارات وتلوينها
        val mentionRegex = Regex("@[a-zA-Z0-9_]+")
        val matches = mentionRegex.findAll(editable.toString())

        // The pattern takes only ASCII letters, digits and underscore, so in "@john_1!" only
        // "@john_1" is coloured.
        for (match in matches) {
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.light_blue_A200))
            editable.setSpan(
                colorSpan,
                match.range.first,
                match.range.last + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    // Replaces the text from the `@` up to the caret with `@userName ` and keeps what follows the
    // caret. With "hi @jo", caret 6, start 3 and user "john", the result is "hi @john ".
    private fun insertMention(user: UserItem) {
        val text = commentValueEdit.text.toString()
        val start = mentionStartIndex
        val newText = if (start >= 0) {
            val before = text.substring(0, start)
            val after = if (commentValueEdit.selectionStart < text.length) {
                text.substring(commentValueEdit.selectionStart)
            } else ""
            "$before@${user.userName} $after"
        } else text

        commentValueEdit.setText(newText)
        // Puts the caret after the trailing space: 3 + 4 + 2 = 9 in the example above, `@` and
        // space being the two extra characters.
        val newCursorPosition = mentionStartIndex + user.userName.length + 2
        commentValueEdit.setSelection(newCursorPosition)
        // A name is stored once even if it is mentioned several times; `mentionedUsers` is what
        // gets sent to the server.
        if (!mentionedUsers.contains(user.userName)) {
            mentionedUsers.add(user.userName)
        }
        hideMentionPopup()
        isMentioning = false
        mentionStartIndex = -1
    }

    // Places the popup in screen coordinates at the input's left edge, above its top. Failures are
    // only printed, so a popup that cannot be shown does not break typing.
    private fun showMentionPopup() {

        try {
            // الحصول على موقع EditText على الشاشة
            val location = IntArray(2)
            commentValueEdit.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]

            // عرض الـ popup فوق مربع إدخال النص
            mentionPopupWindow?.showAtLocation(
                commentValueEdit,
                Gravity.NO_GRAVITY,
                x,
                y - 360
            )
        } catch (e: Exception) {e.printStackTrace()}
    }

    // Safe to call when the popup is already hidden or was never shown, since it checks
    // `isShowing` first.
    private fun hideMentionPopup() {
        try {
            if (mentionPopupWindow?.isShowing == true) {
                mentionPopupWindow?.dismiss()
            }
        } catch (e: Exception) {e.printStackTrace()}
    }

    // Searches users by `key`; errors are silently ignored. A response that arrives after
    // mentioning has ended is dropped, so a finished or cancelled mention does not refill the
    // popup.
    fun findUserToMention(key: String) {
        Post.postToEndpoint(
            "wapi/hanout/v1/user/users/find",
            mapOf("key" to key),
            UserRes::class.java,
            object: Post.PostCallback<UserRes> {
                override fun onError(error: String) {
                }
                override fun onSuccess(response: UserRes) {
                    if (isMentioning) {
                        // Adapter changes are posted to the UI thread through the activity, and
                        // skipped if the fragment is detached.
                        activity?.runOnUiThread {
                            mentionAdapter?.updateUsers(response.users)
                        }
                    }
                }
            }
        )
    }
    // Posts an `ADD` for the current text and spoiler flag. On success it inserts the returned
    // comment at the top of the shared list and resets the input.
    private fun setComment() {
        if (!isAdded) return
        if (user != null) {
            sendCommentButton.visibility = View.INVISIBLE
            sendCommentProgress.visibility = View.VISIBLE
            val path = FunctionsFirst.getDomain(requireContext()) + Constants.SET_CHAPTERS_COMMENTS
            val value = commentValueEdit.text.toString()
            mentionedUsers.removeIf { mention ->
                !value.contains(mention)
            }
            val jsonArray = JsonArray()
            for (mentionedUser in mentionedUsers) {
                jsonArray.add(mentionedUser)
            }
            // `workId` comes from the shared work response, and `chapterId` is the intent value,
            // -1 when absent.
            val map = mapOf(
                "workId" to w.res?.info?.id,
                "chapterId" to chapterId,
                "value" to value,
                "spoiled" to bin.spoilerSw.isChecked,
                "mentionedUsers" to jsonArray.toString(),
                "op" to "ADD"
            )
            Post.postToEndpoint(
                "wapi/hanout/v1/series/comments/comment",
                map,
                AddRes::class.java,
                object : Post.PostCallback<AddRes> {
                    override fun onError(error: String) {
                        sendCommentButton.visibility = View.VISIBLE
                        sendCommentProgress.visibility = View.INVISIBLE
                    }

                    override fun onSuccess(response: AddRes) {
                        if (response.success) {
                            Snackbar.make(
                                sendCommentButton,
                                "تم اضافة تعليقك بنجاح",
                                Snackbar.LENGTH_SHORT
                            ).show()
                            sendCommentButton.visibility = View.VISIBLE
                            sendCommentProgress.visibility = View.INVISIBLE
                            // The new comment goes to index 0, so it appears first; the whole
                            // adapter is then refreshed.
                            w.comments?.add(0, response.comment)
                            commentsAdapter?.notifyDataSetChanged()
                            commentValueEdit.setText("")
                            mentionedUsers.clear()
                            bin.spoilerSw.isChecked = false
                        } else {
                            sendCommentButton.visibility = View.VISIBLE
                            sendCommentProgress.visibility = View.INVISIBLE
                            Snackbar.make(sendCommentButton, "فشل اضافة التعليق", Snackbar.LENGTH_SHORT).show()
                        }
                    }
                }
            )
        } else {
            Toast.makeText(
                requireContext(),
                "يرجى تسجيل الدخول أولا!",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    // Builds the adapter over the shared list held by `w`. If that list is null, no adapter is
    // created, and the visibility calls further down do nothing.
    private fun setUpRecyclerView() {
        if (!isAdded) return
        val linearLayoutManager = LinearLayoutManager(requireContext())
        commentsRV.layoutManager = linearLayoutManager
        commentsRV.setHasFixedSize(false)
        commentsAdapter = w.comments?.let { CommentsAdapter(
            requireContext(),
            it,
            this
        ) }
        // An empty list shows the empty-state layout, but the recycler is still set up so later
        // additions appear.
        w.comments?.let { if (it.isEmpty()) bin.emptyErr.visibility = View.VISIBLE }
        // No item animator, so inserts and changes redraw without animation.
        commentsRV.itemAnimator = null
        commentsRV.addOnScrollListener(scrollListener())
        // Initial visibility for the adapter requires both the visible hint and the resumed state;
        // the lifecycle overrides below keep it updated.
        commentsAdapter?.setFragmentVisible(userVisibleHint && isResumed)
        commentsRV.adapter = commentsAdapter
    }

    // Fetches the next page of `limit` comments. `isLoading` blocks overlapping requests until a
    // callback clears it.
    fun loadMore() {
        if (isLoading) return
        isLoading = true
        val map = mapOf(
            "workId" to w.res?.info?.id,
            "limit" to limit,
            "page" to page
        )
        Post.postToEndpoint(
            "wapi/hanout/v1/series/comments/get",
            map,
            WorkRes::class.java,
            object : Post.PostCallback<WorkRes> {

                override fun onError(error: String) {
                    isLoading = false
                    bin.loadingProgress.visibility = View.GONE
                }

                override fun onSuccess(response: WorkRes) {
                    if (response.success) {
                        response.comments?.let { n ->
                            if (n.isNotEmpty()) {
                                commentsAdapter?.addAll(n.toMutableList())
                                // The page advances only when comments arrive, so an empty
                                // response retries the same page if loading is attempted again.
                                setPage(getPage() + 1)
                            }
                            // A short page ends paging. For example, 12 results against a limit of
                            // 30 sets the last-page flag and stops further scroll loads.
                            setLastPage(n.size < getLimit())
                        }
                    }
                    isLoading = false
                    bin.loadingProgress.visibility = View.GONE
                }
            }
        )

    }

    // Triggers `loadMore` near the end of the list. With 30 items and the last visible at position
    // 20, 30 − 20 = 10 is within the threshold of 10, so loading starts.
    private fun scrollListener() : RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!isLoading && !isLastPage()) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val totalItemCount = layoutManager.itemCount
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    if (totalItemCount - lastVisibleItemPosition <= getSCROLL_THRESHOLD() && !isLoading) {
                        bin.loadingProgress.visibility = View.VISIBLE
                        loadMore()
                    }
                }
            }
        }
    }

    // Visibility is forwarded to the adapter from four places, hint, resume, pause and hidden, so
    // it tracks whichever of them changed last.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        commentsAdapter?.setFragmentVisible(isVisibleToUser)
    }

    override fun onResume() {
        super.onResume()
        commentsAdapter?.setFragmentVisible(true)
    }

    override fun onPause() {
        super.onPause()
        commentsAdapter?.setFragmentVisible(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        commentsAdapter?.setFragmentVisible(!hidden)
    }

    // List adapter for the mention popup. It keeps the list given in its constructor and refills
    // it in place.
    class MentionAdapter(
        private val context: Context,
        private var users: MutableList<UserItem>
    ) : BaseAdapter() {

        override fun getCount(): Int = users.size
        override fun getItem(position: Int): UserItem = users[position]
        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Reuses a recycled row when one is given and inflates `item_mention_user` only
            // otherwise.
            val view = convertView ?: LayoutInflater.from(context)
                .inflate(R.layout.item_mention_user, parent, false)

            val user = users[position]

            val userAvatar = view.findViewById<ImageView>(R.id.userAvatar)
            val userName = view.findViewById<TextView>(R.id.userName)
            val userUsername = view.findViewById<TextView>(R.id.userUsername)

            // Loads the avatar as an 80×80 circle, with a placeholder shown while it loads.
            Glide.with(context)
                .load(user.avatar.toLink())
                .override(80, 80)
                .placeholder(R.drawable.gojo_avatar)
                .circleCrop()
                .into(userAvatar)

            userName.text = user.name
            userUsername.text = "@${user.userName}"

            return view
        }

        /**
         * Clears and refills the list passed to the constructor rather than swapping in a new one,
         * so the caller's list is changed too.
         */
        fun updateUsers(newUsers: List<UserItem>) {
            users.clear()
            users.addAll(newUsers)
            notifyDataSetChanged()
        }
    }

    // Dismisses the popup before the view is torn down, so it is not left attached to a destroyed
    // input.
    override fun onDestroyView() {
        hideMentionPopup()
        super.onDestroyView()
    }

    // Code 0 shows the empty state and code 1 the network error; any other value changes nothing.
    private fun errorVoid(errorInt: Int) {
        when (errorInt) {
            0 -> {
                commentsRV.visibility = View.INVISIBLE
                loadCommentsProgress.visibility = View.INVISIBLE
                emptyErr.visibility = View.VISIBLE
            }
            1 -> {
                commentsRV.visibility = View.INVISIBLE
                loadCommentsProgress.visibility = View.INVISIBLE
                errorInternetLay.visibility = View.VISIBLE
                // Retry hides the error and rebuilds the recycler from the current shared list; it
                // does not make a network request.
                retryButton.setOnClickListener {
                    errorInternetLay.visibility = View.GONE
                    setUpRecyclerView()
                }
            }
        }
    }

    // Code 0 shows the initial loader, 1 shows the list and hides both loaders, and 3 shows only
    // the paging loader; other values are ignored.
    private fun progressVisible(progress: Int) {
        if (!isAdded) return
        when (progress) {
            0 -> {
                loadCommentsProgress.visibility = View.VISIBLE
                commentsRV.visibility = View.INVISIBLE
            }
            1 -> {
                loadCommentsProgress.visibility = View.GONE
                commentsRV.visibility = View.VISIBLE
                loadingProgress.visibility = View.GONE
            }
            3 -> {
                loadingProgress.visibility = View.VISIBLE
            }
        }
    }
}
