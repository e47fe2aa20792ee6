/*
 * Shows one comment with its paginated replies and lets the signed-in user add, edit and @-mention
 * in replies, or delete or report the parent comment. Setup runs in a fixed order: the mention
 * popup and reply list are built before the first page is requested, and the input listeners are
 * attached only after page 1 succeeds. Page 1 also fills the header card and prefills the input
 * with a mention of the comment author. Typing drives mention detection, a user search and
 * highlighting. The tracked `mentionedUsers` list is shared by the add, edit and cancel paths, and
 * each of them prunes or clears it.
 */
package com.cyvilix.mangawave.ui.comments

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonArray
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.databinding.FragmentRepliesBinding
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.functions.http.Res
import com.cyvilix.mangawave.functions.http.toLink
import com.cyvilix.mangawave.functions.ui.feedbackBottomSheet
import com.cyvilix.mangawave.ui.admins.Constants
import com.cyvilix.mangawave.ui.main.Comment
import com.cyvilix.mangawave.ui.main.Reply

/**
 * Replies reach `RepliesAdapter` through the `comments` list. Paging state (`page`, `isLoading`,
 * `isLastPage`) and the mention state are plain fields, so every callback and listener touches
 * them on the same instance.
 */
class RepliesFragment : Fragment() {
    private var _binding: FragmentRepliesBinding? = null

    /**
     * Valid only between `onCreateView` and `onDestroyView`; network callbacks check `isAdded`
     * before using it.
     */
    private val binding get() = _binding!!

    /**
     * Serves as both the page size sent to the server and the threshold for detecting the last
     * page.
     */
    private val limit = 50
    /**
     * Stays -1 when the activity intent carries no `commentId` extra.
     */
    private var commentId: Int = -1
    /**
     * This same list instance is handed to `RepliesAdapter` in `setupRecyclerView`, and
     * `performEditReply` edits its items in place.
     */
    private val comments = mutableListOf<Reply>()
    /**
     * Read once, when the fragment is constructed, so the add, edit and admin checks use the user
     * known at that moment.
     */
    private val user = UserManager.getUser()
    /**
     * 1-based. It is incremented after each successful fetch and reset to 1 by `restatrComents`.
     */
    private var page = 1
    private var res: RepRes? = null

    private lateinit var commentsAdapter: RepliesAdapter
    private var isLoading = false
    private var isLastPage = false


    private var commentValue: String? = null
    var feedbackBottomSheet: BottomSheetDialog? = null

    lateinit var seeComments: TextView

    private var isEditMode = false
    private var editModel: Reply? = null
    /**
     * Overwritten with the layout's hint in `onViewCreated`, so `cancelEditMode` can put back
     * whatever hint the layout defines.
     */
    private var originalHintText = "اكتب ردك..."

    private var bottomDialog: BottomSheetDialog? = null
    lateinit var bottomSheetView: View
    lateinit var snackbar: Snackbar

    /**
     * Index of the '@' that opened the current mention, or -1 when no mention is in progress.
     */
    private var mentionStartIndex = -1
    private var currentSearchQuery = ""
    private var isMentioning = false
    /**
     * Usernames chosen from the popup, or the prefilled author, sent with each reply. Before
     * sending, it is pruned to names still found in the text.
     */
    private var mentionedUsers = mutableListOf<String>()

    private var mentionPopupWindow: PopupWindow? = null
    private var mentionListView: ListView? = null
    private var mentionAdapter: MentionAdapter? = null
    /**
     * Guards `setupListeners`, which runs on every successful page-1 load, including after a
     * retry. Without it the text watcher would be added again and every keystroke would be handled
     * twice.
     */
    private var listenersSet = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRepliesBinding.inflate(inflater, container, false)
        return binding.root

    }

    /**
     * The adapter must exist before `fetchComments`, because the success callback calls
     * `commentsAdapter.addComments` on the `lateinit` field.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val commentId = requireActivity().intent.getStringExtra("commentId")
        this.commentId = commentId?.toInt() ?: -1
        seeComments = binding.seeComments2

        originalHintText = binding.commentValue.hint.toString()
        // One indefinite snackbar is created here and reused by `deleteComment`, which changes its
        // text and duration on each use.
        snackbar = Snackbar.make(binding.conLay, "جاري حذف التعليق...", Snackbar.LENGTH_INDEFINITE)

        setupMentionPopup()

        setupRecyclerView()
        fetchComments()
    }

    /**
     * The popup is built once, with an empty backing list. `findUserToMention` later refills that
     * list in place through `MentionAdapter.updateUsers`.
     */
    private fun setupMentionPopup() {
        val popupView = LayoutInflater.from(requireContext()).inflate(R.layout.popup_mention_list, null)
        mentionListView = popupView.findViewById(R.id.mentionListView)

        val users = mutableListOf<UserItem>()

        mentionAdapter = MentionAdapter(requireContext(), users)
        mentionListView?.adapter = mentionAdapter

        // 350 pixels tall. `showMentionPopup` raises it by 360, so it sits just above the input
        // with 10 pixels to spare.
        mentionPopupWindow = PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, 350, true).apply {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            elevation = 0f
            // Not focusable, so the input keeps keyboard focus and the user can keep typing the
            // query while the list is shown.
            isOutsideTouchable = false
            isFocusable = false
        }

        mentionListView?.setOnItemClickListener { _, _, position, _ ->
            mentionAdapter?.getItem(position)?.let { user ->
                insertMention(user)
            }
        }
    }

    /**
     * Posts a new reply with op "ADD" for `commentId`. The send button is swapped for a progress
     * spinner until the callback restores it.
     */
    private fun setComment() {
        if (!isAdded) return
        if (user != null) {
            binding.sendCommentButton.visibility = View.INVISIBLE
            binding.sendCommentProgress.visibility = View.VISIBLE

            val url = FunctionsFirst.getDomain(requireContext()) + Constants.SET_CHAPTERS_COMMENTS
            val value = binding.commentValue.text.toString()

            // Keep only the mentions that are still present in the text
            mentionedUsers.removeIf { !value.contains(it) }
            val mentionedUsersJson = JsonArray().apply {
                mentionedUsers.forEach { add(it) }
            }
            // `mentionedUsers` goes out as a JSON array encoded into a string, for example
            // ["ali","sara"], and not as a nested structure.
            val bodyMap = mapOf(
                "commentId" to commentId,
                "value" to value,
                "mentionedUsers" to mentionedUsersJson.toString(),
                "op" to "ADD",
            )

            Post.postToEndpoint(
                "wapi/hanout/v1/series/replies/reply",
                bodyMap,
                AddRepRes::class.java,
                object : Post.PostCallback<AddRepRes> {

                    override fun onSuccess(res: AddRepRes) {
                        if (!isAdded) return
                        binding.sendCommentButton.visibility = View.VISIBLE
                        binding.sendCommentProgress.visibility = View.INVISIBLE
                        if (res.success) {
                            Snackbar.make(
                                binding.sendCommentButton,
                                "تم اضافة تعليقك بنجاح",
                                Snackbar.LENGTH_SHORT
                            ).show()

                            // The new reply is put at the top of the list, and the input is
                            // cleared. Clearing fires the text watcher, which hides the send
                            // button.
                            commentsAdapter.addFirst(res.reply)

                            binding.commentValue.setText("")
                            // Cleared only on success, so a failed send keeps the mentions for a
                            // retry.
                            mentionedUsers.clear()
                        }
                    }

                    override fun onError(error: String) {
                        if (!isAdded) return
                        binding.sendCommentButton.visibility = View.VISIBLE
                        binding.sendCommentProgress.visibility = View.INVISIBLE
                    }

                }
            )

        } else {
            Toast.makeText(requireContext(), "يرجى تسجيل الدخول أولا!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs once per view, after page 1 loads. The send button decides between editing and adding
     * from `isEditMode`.
     */
    private fun setupListeners() {
        if (listenersSet) return
        listenersSet = true

        binding.sendCommentButton.setOnClickListener {
            if (isEditMode && editModel != null) {
                performEditReply(editModel!!)
            } else {
                setComment()
            }
        }

        binding.commentValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Every edit runs through here. An empty field hides the send button and leaves edit
            // mode, and any change re-checks the text before the cursor for an open mention.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                commentValue = binding.commentValue.text.toString()

                if (commentValue.isNullOrEmpty()) {
                    val slideAnimation = AnimationUtils.loadAnimation(requireContext(), android.R.anim.slide_in_left)
                    binding.sendCommentButton.visibility = View.INVISIBLE
                    binding.commentValue.animation = slideAnimation
                    binding.commentValue.clearAnimation()

                    if (isEditMode) {
                        // `cancelEditMode` sets the text to "" again, which re-enters this
                        // callback. `isEditMode` is already false by then, so it does not recurse.
                        cancelEditMode()
                    }
                } else {
                    val slideAnimation = AnimationUtils.loadAnimation(requireContext(), android.R.anim.slide_out_right)
                    binding.sendCommentButton.visibility = View.VISIBLE
                }

                val text = s.toString()
                val cursorPosition = binding.commentValue.selectionStart

                handleMentionDetection(text, cursorPosition)
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after the text change is applied, so the highlight spans match the final
                // text. Changing spans does not fire these text callbacks again.
                highlightMentions(s)
            }
        })

        binding.retryButton.setOnClickListener {
            binding.errorInternetLay.visibility = View.GONE
            restatrComents()
        }
    }

    private fun handleMentionDetection(text: String, cursorPosition: Int) {
        // With the cursor at 0 there is no character before it, so nothing is done and any open
        // mention stays as it is.
        if (cursorPosition <= 0) return

        val lastChar = text.getOrNull(cursorPosition - 1)

        if (lastChar == '@') {
            isMentioning = true
            mentionStartIndex = cursorPosition - 1
            currentSearchQuery = ""
            showMentionPopup()

            // An empty key asks the server for users before any letters are typed.
            findUserToMention("")
        } else if (isMentioning && mentionStartIndex >= 0 && cursorPosition > mentionStartIndex) {
            val searchQuery = text.substring(mentionStartIndex + 1, cursorPosition)

            // A space ends the mention, for example "@jo hn", so a query never contains
            // whitespace.
            if (searchQuery.contains(" ")) {
                hideMentionPopup()
                isMentioning = false
                mentionStartIndex = -1
            } else {
                currentSearchQuery = searchQuery
                findUserToMention(searchQuery)
            }
        } else if (isMentioning) {
            hideMentionPopup()
            isMentioning = false
            mentionStartIndex = -1
        }
    }

    private fun showMentionPopup() {
        try {
            val location = IntArray(2)
            // Screen coordinates of the input are used because `showAtLocation` with `NO_GRAVITY`
            // places the popup in absolute window coordinates.
            binding.commentValue.getLocationOnScreen(location)

            mentionPopupWindow?.showAtLocation(
                binding.commentValue,
                android.view.Gravity.NO_GRAVITY,
                location[0],
                location[1] - 360
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun hideMentionPopup() {
        try {
            if (mentionPopupWindow?.isShowing == true) {
                mentionPopupWindow?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun insertMention(user: UserItem) {
        val currentText = binding.commentValue.text.toString()

        val newText = if (mentionStartIndex >= 0) {
            val beforeMention = currentText.substring(0, mentionStartIndex)
            val afterMention = if (binding.commentValue.selectionStart < currentText.length) {
                currentText.substring(binding.commentValue.selectionStart)
            } else {
                ""
            }

            "$beforeMention@${user.userName} $afterMention"
        } else {
            currentText
        }

        binding.commentValue.setText(newText)

        // The '@' and the trailing space add 2 characters. In the example, 3 + 4 + 2 = 9, which
        // puts the cursor just after the inserted space.
        val newCursorPosition = mentionStartIndex + user.userName.length + 2
        binding.commentValue.setSelection(newCursorPosition)

        // Guards against duplicates when the same user is picked twice. The list is pruned against
        // the text again before sending.
        if (!mentionedUsers.contains(user.userName)) {
            mentionedUsers.add(user.userName)
        }

        hideMentionPopup()
        isMentioning = false
        mentionStartIndex = -1
    }

    /**
     * Searches users by `key` for the mention list.
     */
    fun findUserToMention(key: String) {
        val bodyMap = mapOf("key" to key)

        Post.postToEndpoint(
            "wapi/hanout/v1/user/users/find",
            bodyMap,
            UserRes::class.java,
            object : Post.PostCallback<UserRes> {

                override fun onSuccess(res: UserRes) {
                    // Results that come back after the mention was closed are dropped, so a late
                    // response cannot refill a popup the user already dismissed.
                    if (isMentioning) {
                        activity?.runOnUiThread {
                            mentionAdapter?.updateUsers(res.users)
                        }
                    }
                }

                override fun onError(error: String) {
                    // Search errors are ignored
                }

            })
    }

    /**
     * Loads a reply into the input and switches the send button to the edit path. An empty
     * `model.value` leaves edit mode at once, because the watcher sees empty text and calls
     * `cancelEditMode`.
     */
    fun enterEditMode(model: Reply) {
        isEditMode = true
        editModel = model

        // `setText` fires the text watcher, which stores the new text in `commentValue`. The next
        // `setSelection` therefore puts the cursor at the end of `model.value`.
        binding.commentValue.setText(model.value)

        binding.sendCommentButton.visibility = View.VISIBLE

        binding.commentValue.hint = "تعديل الرد..."

        binding.commentValue.requestFocus()
        commentValue?.length?.let { binding.commentValue.setSelection(it) }
    }

    /**
     * Leaves edit mode and clears the input and the tracked mentions. The flag is cleared before
     * `setText("")`, so the watcher's own cancel call does not run again.
     */
    private fun cancelEditMode() {
        isEditMode = false
        editModel = null

        binding.commentValue.setText("")
        binding.commentValue.hint = originalHintText

        mentionedUsers.clear()
    }

    /**
     * Sends the edited text with op "EDIT" under the key "replieId". Unlike `setComment`, it trims
     * the value first.
     */
    private fun performEditReply(model: Reply) {
        if (!isAdded) return
        if (editModel == null) return
        if (user != null) {
            binding.sendCommentButton.visibility = View.INVISIBLE
            binding.sendCommentProgress.visibility = View.VISIBLE

            var editValue = binding.commentValue.text.toString().trim()

            mentionedUsers.removeIf { !editValue.contains(it) }
            val mentionedUsersJson = JsonArray().apply {
                mentionedUsers.forEach { add(it) }
            }

            val bodyMap = mapOf(
                "replieId" to editModel?.id,
                "value" to editValue,
                "mentionedUsers" to mentionedUsersJson.toString(),
                "op" to "EDIT"
            )

            Post.postToEndpoint(
                "wapi/hanout/v1/series/replies/reply",
                bodyMap,
                Res::class.java,
                object : Post.PostCallback<Res> {

                    override fun onSuccess(res: Res) {
                        if (!isAdded) return
                        if (res.success) {
                            // The reply is found by `indexOf`, so it relies on `Reply` equality
                            // with the model passed to `enterEditMode`. Only the in-memory value
                            // changes before the row is redrawn.
                            val index = comments.indexOf(model)
                            if (index >= 0) {
                                comments[index].value = editValue
                            }
                            cancelEditMode()

                            commentsAdapter.notifyItemChanged(index)
                        }

                        Snackbar.make(binding.sendCommentButton, res.message, Snackbar.LENGTH_SHORT).show()
                        binding.sendCommentProgress.visibility = View.GONE
                        // After a successful edit the input has been cleared, so the send button
                        // ends up invisible. After a failed result it stays visible if text
                        // remains.
                        binding.sendCommentButton.visibility = if (binding.commentValue.text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                    }

                    override fun onError(error: String) {
                        if (!isAdded) return
                        binding.sendCommentButton.visibility = View.VISIBLE
                        binding.sendCommentProgress.visibility = View.INVISIBLE
                        Snackbar.make(binding.sendCommentButton, "فشل تعديل الرد", Snackbar.LENGTH_SHORT).show()
                    }

                }
            )

        } else {
            Toast.makeText(requireContext(), "يرجى تسجيل الدخول أولا!", Toast.LENGTH_SHORT).show()
        }
    }

    private fun highlightMentions(editable: Editable?) {
        editable?.let {
            val existingSpans = it.getSpans(0, it.length, ForegroundColorSpan::class.java)
            // Old spans are removed first, so a highlight does not linger on text that no longer
            // forms a mention.
            existingSpans.forEach { span -> it.removeSpan(span) }

            val mentionPattern = Regex("@[a-zA-Z0-9_]+")
            mentionPattern.findAll(it.toString()).forEach { match ->
                val start = match.range.first
                val end = match.range.last + 1

                it.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.cyvilix.mangawave.R.color.light_blue_A200)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * Attaches the adapter to the shared `comments` list and adds a scroll listener that drives
     * pagination.
     */
    private fun setupRecyclerView() {
        if (!isAdded) return
        val layoutManager = LinearLayoutManager(requireContext())
        binding.commenntsRV.layoutManager = layoutManager

        commentsAdapter = RepliesAdapter(comments, requireContext(), this)
        binding.commenntsRV.adapter = commentsAdapter
        binding.commenntsRV.itemAnimator = null

        binding.commenntsRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var scrollUpDistance = 0
            private var slide = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_from_left)

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val totalItemCount = layoutManager.itemCount
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                val firstVisible = layoutManager.findFirstVisibleItemPosition()

                // `scrollUpDistance` builds up only while the first row is visible and resets once
                // the 100-pixel threshold is handled in either direction.
                if (firstVisible == 0) {
                    scrollUpDistance += kotlin.math.abs(dy)

                    if (dy < 0) {
                        if (scrollUpDistance >= 100) {
                            slide = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_from_left)
                            scrollUpDistance = 0
                        }
                    } else if (dy > 0) {
                        if (scrollUpDistance < 100) {
                            slide = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_out_left)
                            scrollUpDistance = 0
                        }
                    }
                }

                // Load the next page when close to the end of the list
                if (totalItemCount - lastVisibleItem <= 10) {
                    // Triggers when 10 or fewer rows remain past the last visible one. Example:
                    // with 50 items and row 40 visible, 50 - 40 = 10, so the next page is
                    // requested. `fetchComments` still rejects the call while loading or after the
                    // last page.
                    if (!isLoading) {
                        recyclerView.canScrollVertically(1)
                        fetchComments()
                    }
                }
            }
        })
    }

    /**
     * Requests one page of replies for `commentId`. `isLoading` is set before the request and
     * cleared in every callback path, so scrolling cannot start overlapping requests.
     */
    private fun fetchComments() {
        if (!isAdded) return
        if (isLoading || isLastPage) return

        isLoading = true
        // Page 1 shows the full-screen spinner; later pages show the smaller load-more spinner.
        if (page == 1) {
            binding.loadCommentsProgrss.visibility = View.VISIBLE
        } else {
            binding.progressBarLoadMore.visibility = View.VISIBLE
        }

        val bodyMap = mapOf(
            "commentId" to commentId,
            "page" to page,
            "limit" to limit
        )

        Post.postToEndpoint(
            "wapi/hanout/v1/series/replies/get",
            bodyMap,
            RepRes::class.java,
            object : Post.PostCallback<RepRes> {
                override fun onSuccess(res: RepRes) {
                    if (!isAdded) return
                    this@RepliesFragment.res = res

                    if (res.success) {
                        // Only page 1 fills the header, prefills the author mention and attaches
                        // listeners. On the first load the watcher is attached after the prefill,
                        // so that text goes through neither mention detection nor highlighting.
                        if (page == 1) {
                            setupUi(res)

                            // Prefill the reply with a mention of the comment author
                            mentionedUsers.add(res.comment.userName)
                            binding.commentValue.setText("@${res.comment.userName} ")

                            binding.conLay.visibility = View.VISIBLE
                            binding.itemCard.visibility = View.VISIBLE
                            binding.loadCommentsProgrss.visibility = View.GONE
                            setupListeners()
                        }
                        commentsAdapter.addComments(res.replies)
                        binding.progressBarLoadMore.visibility = View.GONE

                        // A short page means no more data. Example: with `limit` 50, a page of 37
                        // replies sets `isLastPage`, while exactly 50 allows another fetch.
                        isLastPage = res.replies.size < limit
                        page++
                        isLoading = false
                    } else {
                        // A `success == false` result leaves `isLastPage` and `page` unchanged, so
                        // a later scroll can request the same page again.
                        binding.loadCommentsProgrss.visibility = View.GONE
                        binding.progressBarLoadMore.visibility = View.GONE
                        isLoading = false
                    }

                }

                // A network failure hides the header card and shows the error view, with a retry
                // that restarts from page 1.
                override fun onError(error: String) {
                    if (!isAdded) return

                    binding.conLay.visibility = View.VISIBLE
                    binding.loadCommentsProgrss.visibility = View.GONE
                    binding.itemCard.visibility = View.GONE
                    binding.emptyErr.visibility = View.VISIBLE
                    binding.retryButton.setOnClickListener { this@RepliesFragment.restatrComents() }
                    isLoading = false
                    Log.e("err", error)
                }

            })
    }

    /**
     * Binds the parent comment into the header: text, name, level, avatar, like count and state,
     * and relative date. It also links to the work and opens the action sheet from the delete
     * icon.
     */
    private fun setupUi(res: RepRes) {
        if (!isAdded) return
        val comment = res.comment

        binding.apply {
            valueTv.text = comment.value
            userNameComment.text = comment.name
            levelTv.text = "Lv${comment.level}"
            // The avatar is requested at 90 by 90 pixels through Glide after `toLink` builds its
            // address.
            Glide.with(requireActivity())
                .load(toLink(comment.avatar))
                .override(90, 90)
                .into(teamAvatar)

            likesValue.text = comment.reactsSize.toString()
            likeComment.isChecked = comment.isReacted

            // Only the fourth callback value, the relative date string, is shown.
            FunctionsFirst.getDateFormated(comment.postDate) { _, _, _, relativeDate ->
                commentDateTextView.text = relativeDate
            }

            this@RepliesFragment.seeComments.text = res.work.name

            this@RepliesFragment.seeComments.setOnClickListener {
                FunctionsFirst.intentToWork(requireContext(), res.work.id, res.work.name)
            }

            deleteCommentsImg.setOnClickListener {
                showSheetActions(res.comment)
            }
        }
    }

    /**
     * Resets paging to page 1 and empties the shared list before fetching again. That fetch
     * rebinds the header and adds the prefilled mention again.
     */
    private fun restatrComents() {
        page = 1
        isLastPage = false
        isLoading = false
        comments.clear()
        binding.errorInternetLay.visibility = View.GONE
        binding.emptyErr.visibility = View.GONE

        fetchComments()
    }

    /**
     * Builds the comment action sheet once and reuses it. The feedback sheet is rebuilt on every
     * call, so it always reports the comment passed in.
     */
    fun showSheetActions(model: Comment) {
        if (bottomDialog == null) {
            bottomSheetView = LayoutInflater.from(requireContext()).inflate(R.layout.comment_actions_layout, null)

            bottomDialog = BottomSheetDialog(requireContext())
            bottomDialog?.setContentView(bottomSheetView)
        }

        // Reports are sent with the comment id as a string and the type "COMMENT".
        feedbackBottomSheet = feedbackBottomSheet(requireContext(), model.id.toString(), "COMMENT")

        val editLay = bottomSheetView.findViewById<LinearLayout>(R.id.editLay)
        val reportLay = bottomSheetView.findViewById<LinearLayout>(R.id.reportLay)
        val deleteLay = bottomSheetView.findViewById<LinearLayout>(R.id.deleteLay)

        // Own comments and admins get the edit and delete actions; only others' comments can be reported
        if (model.isMine == true || user?.roles?.contains("admin") == true) {
            editLay.visibility = View.VISIBLE
            deleteLay.visibility = View.VISIBLE
            if (model.isMine == true) {
                reportLay.visibility = View.GONE
            } else {
                reportLay.visibility = View.VISIBLE
            }
        } else {
            editLay.visibility = View.GONE
            deleteLay.visibility = View.GONE
            reportLay.visibility = View.VISIBLE
        }

        editLay.visibility = View.GONE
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
     * Deletes the parent comment itself, not a reply, with op "DELETE". On success the whole
     * activity is finished, because the replies screen has no comment left to show.
     */
    fun deleteComment(model: Comment) {
        val bodyMap = mapOf(
            "commentId" to model.id,
            "op" to "DELETE"
        )
        // The shared indefinite snackbar stays up until the callback replaces it with a short
        // result message.
        snackbar.setText("جاري حذف التعليق...").setDuration(Snackbar.LENGTH_INDEFINITE).show()

        Post.postToEndpoint(
            "wapi/hanout/v1/series/comments/comment",
            bodyMap,
            Res::class.java,
            object : Post.PostCallback<Res> {
            override fun onSuccess(res: Res) {
                if (res.success) {
                    requireActivity().finish()
                }

                bottomDialog?.dismiss()
                snackbar.apply {
                    setText(res.message)
                    setDuration(Snackbar.LENGTH_SHORT)
                }.show()
            }

            override fun onError(error: String) {
                snackbar.apply {
                    setText("فشل حذف التعليق")
                    setDuration(Snackbar.LENGTH_SHORT)
                }.show()
                Log.d("deleteComment", error)
            }
        })
    }

    /**
     * The popup is dismissed while the binding still exists. `listenersSet` is reset because the
     * next view has new widgets with no listeners on them.
     */
    override fun onDestroyView() {
        hideMentionPopup()
        super.onDestroyView()
        _binding = null
        listenersSet = false
    }


    /**
     * Backs the mention popup list. Row ids are just positions, and `getItem` reads directly from
     * the mutable list.
     */
    class MentionAdapter(
        private val context: Context,
        private var users: MutableList<UserItem>
    ) : BaseAdapter() {
        override fun getCount(): Int = users.size
        override fun getItem(position: Int): UserItem = users[position]
        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A recycled row is reused when the list provides one; only new rows are inflated.
            val view = convertView ?: LayoutInflater.from(context)
                .inflate(R.layout.item_mention_user, parent, false)

            val user = getItem(position)

            val avatar = view.findViewById<ImageView>(R.id.userAvatar)
            val name = view.findViewById<TextView>(R.id.userName)
            val username = view.findViewById<TextView>(R.id.userUsername)

            // Glide shows the placeholder while loading, crops the avatar to a circle and requests
            // it at 80 by 80 pixels.
            Glide.with(context)
                .load(toLink(user.avatar))
                .override(80, 80)
                .placeholder(R.drawable.gojo_avatar)
                .circleCrop()
                .into(avatar)

            name.text = user.name
            username.text = "@${user.userName}"

            return view
        }

        /**
         * Replaces the contents of the list given to the constructor, in place, and then refreshes
         * the list view.
         */
        fun updateUsers(newUsers: List<UserItem>) {
            users.clear()
            users.addAll(newUsers)
            notifyDataSetChanged()
        }
    }
}
