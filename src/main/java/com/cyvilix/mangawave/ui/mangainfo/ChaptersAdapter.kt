/*
 * Lists the chapters of one work, taken from the shared chapter list on w, and marks chapters
 * found in the local download table with their progress and status. Each row either opens a reader
 * or, in multi-select mode, toggles its position in selectedItems. The selection toolbar sends the
 * chosen positions either to the save-view endpoint or through a bottom sheet, and sometimes a
 * rewarded ad, to the download endpoint. A successful download writes work and chapter rows
 * through DbHelper, reloads the parallel download lists and starts DownloadService. The isSelected
 * flag on each Chapter and the positions in selectedItems are changed together, because binding
 * reads the flag while taps read the set.
 */
package com.cyvilix.mangawave.ui.mangainfo

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonArray
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.databinding.FragmentChaptersBinding
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.WaveInfos
import com.cyvilix.mangawave.functions.ads.RewardFunctions
import com.cyvilix.mangawave.functions.data.UnChapters
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.functions.http.toNumeric
import com.cyvilix.mangawave.ui.chapterreader.ChapterReaderActivity
import com.cyvilix.mangawave.ui.chapterreader.DownReaderActivity
import com.cyvilix.mangawave.ui.comments.ChaptersCommentsBottomSheet
import com.cyvilix.mangawave.ui.downloads.DownloadService
import com.cyvilix.mangawave.ui.main.Chapter
import com.cyvilix.mangawave.ui.main.DownRes
import com.cyvilix.mangawave.ui.main.SaveViewRes
import com.cyvilix.mangawave.ui.main.Wh
import com.cyvilix.mangawave.ui.sqldb.DbHelper
import com.cyvilix.mangawave.web.WebActivity

/**
 * The con value given here is replaced on every bind by the row's own context, so toasts, dialogs
 * and activity starts use whichever context was bound last.
 */
class ChaptersAdapter(
    private val bind: FragmentChaptersBinding,
    private var con: Context,
    private val workId: String
) : RecyclerView.Adapter<ChaptersAdapter.ChaptersViewHolder>() {
    private val imagesList = mutableListOf<String>()
    /**
     * The adapter reads its rows from w.chapters and its work details from w.res.info, and writes
     * the isSelected and isViewed flags back into those shared Chapter objects.
     */
    private var w: Wh? = Wh
    private val user = UserManager.getUser()
    /**
     * These six lists run in parallel: index i in each one describes the same downloaded chapter
     * row, filled together by downloadTracking and cleared together there and in cleanUp.
     */
    private val chaptersNumbers = ArrayList<String>()
    private val workChapter = ArrayList<String>()
    private val imagesDb = ArrayList<String>()
    private val progress = ArrayList<String>()
    private val progressMax = ArrayList<String>()
    private val statusDownloads = ArrayList<String>()
    /**
     * Holds adapter positions, which are indexes into w.chapters, not chapter ids; a chapter's
     * position must not change while it is selected.
     */
    val selectedItems = mutableSetOf<Int>()

    /**
     * When true, row taps toggle selection instead of opening a reader; binding reads it to choose
     * which click listener to attach.
     */
    private var isSelectionMode = false
    /**
     * Replaced with a fresh array at the start of each request, so positions from an earlier
     * request are not sent again.
     */
    private var downloadItems = JsonArray()
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var dbHelper: DbHelper
    private var workNameChapter: String? = null
    private lateinit var waveInfos: WaveInfos
    private lateinit var sharedPref: SharedPreferences
    private lateinit var loadingDialog: AlertDialog
    private lateinit var unChapters: UnChapters
    private var overallProgress = 0

    init {
        dbHelper = DbHelper(con)
        workNameChapter = w?.res?.info?.name
        waveInfos = WaveInfos.getInstance()
        // Stable ids are off, and getItemId returns the position anyway.
        setHasStableIds(false)
        sharedPref = con.getSharedPreferences("download_shared", Context.MODE_PRIVATE)
        loadingDialog = FunctionsFirst.loadingAlertDialog(con)
        unChapters = UnChapters.getInstance(con)
        // Download rows are loaded before the first bind so downloaded chapters are marked at
        // once. handleSelectionActions does nothing here, because selection mode is still off.
        downloadTracking(workNameChapter)
        handleSelectionActions()
    }

    /**
     * Does nothing and keeps the old lists when the name is null or the helper returns no cursor;
     * otherwise it rebuilds all six lists from the cursor and rebinds every row.
     */
    fun downloadTracking(workNameChapter: String?) {
        if (workNameChapter == null) return
        val cursorDownload: Cursor = dbHelper.getDownloadedWorkChapters(workNameChapter) ?: return
        chaptersNumbers.clear()
        workChapter.clear()
        imagesDb.clear()
        progress.clear()
        progressMax.clear()
        statusDownloads.clear()
        // Cursor columns are read by fixed index as text; updateUiDown later parses the progress
        // and max columns with toInt, so those columns must hold integer text.
        while (cursorDownload.moveToNext()) {
            this.chaptersNumbers.add(cursorDownload.getString(2))
            this.workChapter.add(cursorDownload.getString(3))
            this.imagesDb.add(cursorDownload.getString(5))
            this.progress.add(cursorDownload.getString(6))
            this.progressMax.add(cursorDownload.getString(7))
            this.statusDownloads.add(cursorDownload.getString(8))
        }
        // The cursor is closed before notifyDataSetChanged, since rebinding only reads the copied
        // lists.
        cursorDownload.close()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChaptersViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_chapters, parent, false)
        return ChaptersViewHolder(view)
    }

    /**
     * All binding happens in this payload overload; payloads are ignored, and every row is rebound
     * in full, including its click listeners.
     */
    override fun onBindViewHolder(
        holder: ChaptersViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {

        // Clears any background left from an earlier bind before the card tint is applied.
        holder.itemView.background = null
        val chapter = w?.chapters?.get(position)
        // Keeping con in step with the row lets the later casts to Activity and AppCompatActivity
        // work on the hosting activity's context.
        con = holder.itemView.context
        val f = chapter?.chapter
        // Refreshed on every bind so intentToDownReader sends the current work name.
        workNameChapter = w?.res?.info?.name
        // The tint follows the Chapter's isSelected flag, not selectedItems, so both must be
        // updated together.
        if (chapter?.isSelected == true) {
            holder.itemChapter.setCardForegroundColor(
                ColorStateList.valueOf(
                    Color.parseColor(
                        "#332196F3"
                    )
                )
            )
        } else {
            holder.itemChapter.setCardForegroundColor(null)
        }
        // The first long press turns on selection mode, shows the toolbar, rebinds all rows so
        // they get toggle listeners, attaches the toolbar actions and then selects this row. Later
        // long presses only add the row. The captured position is the one from this bind.
        holder.itemView.setOnLongClickListener {
            if (!isSelectionMode) {
                isSelectionMode = true
                bind.selectionToolbar.visibility = View.VISIBLE
                notifyDataSetChanged()
                handleSelectionActions()
                addToSelection(position)
            } else {
                addToSelection(position)
            }
            true
        }
        // A null chapter value leaves the number text null.
        holder.chapterNumber.text = f?.let { toNumeric(it) }
        holder.chapterTitle.text = chapter?.title
        Glide.with(con)
            .load(FunctionsFirst.handleImages(chapter?.cover))
            .override(250, 250)
            .into(holder.epShot)
        // Viewed chapters are greyed out and lose the status indicator; the else branch restores
        // both, because holders can be rebound.
        if (chapter?.isViewed == true) {
            holder.chapterNumber.setTextColor(Color.GRAY)
            holder.viewsCount.setTextColor(Color.GRAY)
            holder.imageView4.imageTintList = ColorStateList.valueOf(Color.GRAY)
            holder.statusIndicator.visibility = View.INVISIBLE
        } else {
            holder.chapterNumber.setTextColor(ContextCompat.getColor(con, R.color.color_bw))
            holder.viewsCount.setTextColor(ContextCompat.getColor(con, R.color.color_bw))
            holder.imageView4.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(con, R.color.color_bw))
            holder.statusIndicator.visibility = View.VISIBLE
        }
        // Counts of 1000 or more are shown in thousands with two decimals, for example 1500
        // becomes 1.50k. A count of 999 is shown as 999, and a null count leaves the text
        // unchanged.
        val views = chapter?.views
        if (views != null) {
            if (views >= 1000) {
                val viewsInThousands = views / 1000.0
                holder.viewsCount.text = "${String.format("%.2f", viewsInThousands)}k"
            } else {
                holder.viewsCount.text = views.toString()
            }
        }
        // The toggle listener is set only in selection mode; the later open-reader listeners check
        // isSelectionMode and are skipped, so this listener stays in place until the mode ends and
        // a rebind replaces it.
        if (isSelectionMode) {
            holder.itemView.setOnClickListener {
                if (!selectedItems.contains(position)) {
                    addToSelection(position)
                } else {
                    removeFromSelection(position)
                }
            }
        }
        if (chapter?.multi == true) {
            holder.multiTv.visibility = View.VISIBLE
        } else {
            holder.multiTv.visibility = View.GONE
        }
        // The match uses the raw chapter value as text, not the toNumeric form, because
        // downloadTracking stores the chapter text written by proceedWithDownload.
        if (chaptersNumbers.contains(f.toString())) {
            updateUiDown(position, f.toString(), holder)
            // Outside selection mode, a downloaded chapter opens the offline reader instead of
            // ChapterReaderActivity.
            if (!isSelectionMode) holder.itemView.setOnClickListener { intentToDownReader(f.toString()) }
            FunctionsFirst.getDateFormated(
                chapter?.postTime,
                object : FunctionsFirst.Listener {
                    override fun onTimeCalculated(
                        days: Int,
                        hours: Int,
                        minutes: Int,
                        formattedTime: String
                    ) {
                        // The size is divided by 1024.0 with two decimals, as in
                        // customizeChapters. A size of 3500 gives 3.42.
                        holder.chapterInfo.text =
                            "${chapter?.size?.let { String.format("%.2f", it / 1024.0) }} MB • $formattedTime"
                    }
                })
        } else {
            // For chapters that are not downloaded, the download container enters selection mode
            // just as a long press does, so downloads always go through the selection toolbar.
            holder.downloadLayBtn.setOnClickListener {
                if (!isSelectionMode) {
                    isSelectionMode = true
                    bind.selectionToolbar.visibility = View.VISIBLE
                    notifyDataSetChanged()
                    handleSelectionActions()
                    addToSelection(position)
                } else {
                    addToSelection(position)
                }
            }
            // Lock state, the open-reader listener and the size text are set only in this
            // callback, once the elapsed days are known; downloaded rows never reach
            // customizeChapters.
            FunctionsFirst.getDateFormated(
                chapter?.postTime,
                object : FunctionsFirst.Listener {
                    override fun onTimeCalculated(
                        days: Int,
                        hours: Int,
                        minutes: Int,
                        formattedTime: String
                    ) {
                        if (chapter != null) {
                            customizeChapters(
                                chapter, days,
                                f?.let { toNumeric(it) },
                                holder,
                                formattedTime
                            )
                        }
                    }
                })
        }
        // The comments sheet opens from either branch, even in selection mode.
        holder.commentsButton.setOnClickListener {
            chapter?.let { intentToComments(it) }
        }
    }

    /**
     * The check size > 99 caps the selection at 100 positions: with 100 already selected, the next
     * add shows a toast and returns. Adding a position that is already selected changes nothing in
     * the set.
     */
    fun addToSelection(position: Int) {
        if (selectedItems.size > 99) {
            Toast.makeText(
                con,
                "لا يمكن اختيار اكثر من 100 فصل",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The flag is set before the set is updated and the row rebound, so the row is drawn
        // tinted.
        w?.chapters?.get(position)?.isSelected = true
        selectedItems.add(position)
        notifyItemChanged(position)
        // Refreshes the counter, and exits selection mode if the set has become empty.
        updateSelection()
    }

    /**
     * Reverses addToSelection; removing the last position makes updateSelection leave selection
     * mode.
     */
    private fun removeFromSelection(position: Int) {
        w?.chapters?.get(position)?.isSelected = false
        selectedItems.remove(position)
        notifyItemChanged(position)
        updateSelection()
    }

    /**
     * The mode ends only when the set is empty. handleSelectionActions then returns without doing
     * anything, so the toolbar listeners stay attached while the toolbar is hidden.
     */
    private fun updateSelection() {
        bind.tvSelectionCount.text = "${selectedItems.size} محدد"
        if (selectedItems.isEmpty()) {
            isSelectionMode = false
            bind.selectionToolbar.visibility = View.GONE
            handleSelectionActions()
            notifyDataSetChanged()
        }
    }

    /**
     * Attaches listeners only while selection mode is on, and it runs each time the mode starts,
     * so it replaces the earlier listeners.
     */
    private fun handleSelectionActions() {
        if (isSelectionMode) {
            bind.btnCloseSelection.setOnClickListener {
                isSelectionMode = false
                // Flags are cleared by walking selectedItems before the set is emptied; clearing
                // the set first would leave the rows tinted.
                selectedItems.forEach { w?.chapters?.get(it)?.isSelected = false }
                selectedItems.clear()
                bind.selectionToolbar.visibility = View.GONE
                notifyDataSetChanged()
            }
            // Downloading, marking as read and unmarking all require a logged-in user; otherwise
            // they show a toast and nothing is sent.
            bind.btnDownloadSelected.setOnClickListener {
                if (user != null) {
                    downloadChapter()
                } else {
                    Toast.makeText(con, "سجل الدخول أولا!", Toast.LENGTH_SHORT).show()
                }
            }
            // Checking selects all; unchecking clears everything, and through updateSelection this
            // also ends selection mode.
            bind.btnSelectAll.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectAll()
                } else {
                    clearSelectionAll()
                }
            }
            // SAVE and REMOVE are the op values sent to the save-view endpoint; markAsRead uses
            // SAVE to set isViewed and anything else to clear it.
            bind.btnMarkAsRead.setOnClickListener {
                if (user != null) {
                    markAsRead("SAVE")
                } else {
                    Toast.makeText(con, "سجل الدخول أولا!", Toast.LENGTH_SHORT).show()
                }
            }
            bind.btnDeleteSelected.setOnClickListener {
                if (user != null) {
                    markAsRead("REMOVE")
                } else {
                    Toast.makeText(con, "سجل الدخول أولا!", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Selects positions 0 to 99 at most, which keeps to the same 100-item cap as addToSelection.
     * It does not call updateSelection, so the mode and toolbar stay as they are.
     */
    private fun selectAll() {
        selectedItems.clear()
        w?.chapters?.take(100)?.forEachIndexed { index, chapter ->
            chapter.isSelected = true
            selectedItems.add(index)
        }
        bind.tvSelectionCount.text = "${selectedItems.size} محدد"
        notifyDataSetChanged()
    }

    /**
     * Resets the flag on every chapter, not only the selected ones. The final updateSelection sees
     * an empty set, turns selection mode off and hides the toolbar, so in practice the
     * isSelectionMode check here matters only when the mode was already off.
     */
    fun clearSelectionAll() {
        w?.chapters?.forEach { it.isSelected = false }
        selectedItems.clear()
        bind.tvSelectionCount.text = "0 محدد"
        if (!isSelectionMode) {
            bind.selectionToolbar.visibility = View.GONE
        }
        notifyDataSetChanged()
        updateSelection()
    }

    /**
     * Uses the first download row whose chapter text matches. The bar gets that row's progress and
     * max. A paused row shows the clock icon, a completed row the done icon, and any other status
     * leaves the bar and icon as they were.
     */
    private fun updateUiDown(position: Int, chapterNumber: String, holder: ChaptersViewHolder) {
        val indexDown = chaptersNumbers.indexOf(chapterNumber)
        if (indexDown == -1) return
        val progressInt = progress[indexDown].toInt()
        val maxProgressInt = progressMax[indexDown].toInt()
        val statusDown = statusDownloads[indexDown]
        holder.progressBarDown.progress = progressInt
        holder.progressBarDown.max = maxProgressInt
        when (statusDown) {
            "paused" -> {
                holder.progressBarDown.visibility = View.INVISIBLE
                holder.downloadChapterButton.setImageResource(R.drawable.baseline_access_time_24)
            }

            "completed" -> {
                holder.progressBarDown.visibility = View.INVISIBLE
                holder.downloadChapterButton.setImageResource(R.drawable.done_ic)
            }
        }
    }

    /**
     * The lock applies when the chapter is paid and fewer days have passed than lockTime. For
     * example, with lockTime 7 a chapter 3 days old is locked and one 7 days old is not. Either
     * role string, or unChapters returning 1 for the id, hides only the icon; the download
     * container stays invisible. With no user, the icon stays shown.
     */
    private fun customizeChapters(
        item: Chapter,
        day: Int,
        chapterNumber: String?,
        holder: ChaptersViewHolder,
        textTime: String
    ) {
        if (item.isPayed && day < item.lockTime) {
            holder.lockIcon.visibility = View.VISIBLE
            holder.downloadLayBtn.visibility = View.INVISIBLE
            user?.roles?.let { roles ->
                if (roles.contains("11s") || roles.contains("10b")) {
                    holder.lockIcon.visibility = View.INVISIBLE
                } else {
                    if (unChapters.getChapter(item.id.toString()) == 1) {
                        holder.lockIcon.visibility = View.INVISIBLE
                    }
                }
            }
        }
        if (!isSelectionMode) {
            holder.itemView.setOnClickListener { openChapterReaderActivity(item) }
        }
        // The size is divided by 1024.0, so 2048 becomes "2.00 MB • " followed by the time text.
        holder.chapterInfo.text = String.format("%.2f MB • %s", (item.size / 1024.0), textTime)
    }

    /**
     * Shows a bottom sheet with one chip per selected position, all checked at first. Users
     * without either role may download at most 5 chapters and must watch a rewarded ad; users with
     * a role get no cap and download directly.
     */
    private fun downloadChapter() {
        val chaptersToDowns = selectedItems.size
        val user = user
        val hasSpecialRole =
            user?.roles?.let { roles -> roles.contains("11s") || roles.contains("10b") } == true
        // For example, with 8 chapters selected and no role, the limit is 5, and the button stays
        // disabled until 3 chips are unchecked; with a role the limit equals the selection size.
        val limit = if (!hasSpecialRole) 5 else chaptersToDowns
        val bottomSheetDialog = BottomSheetDialog(con)
        val view =
            LayoutInflater.from(con).inflate(R.layout.bottom_sheet_download, null)
        bottomSheetDialog.setContentView(view)
        val tvLimit = view.findViewById<TextView>(R.id.textView65)
        val tvWarning = view.findViewById<TextView>(R.id.textView77)
        val tvInfo = view.findViewById<TextView>(R.id.textView74)
        val btnWatchAd = view.findViewById<Button>(R.id.btnWatchAd)
        // This button is looked up as nullable and is only enabled or disabled; the click handling
        // here is all on btnWatchAd.
        val btnDownload = view.findViewById<Button?>(R.id.downloadBtn)
        val chipGroup = view.findViewById<ChipGroup>(R.id.chipGroup)
        val tvTotalChapters = view.findViewById<TextView>(R.id.textView40)
        val textView13 = view.findViewById<TextView>(R.id.textView13)

        // Chip states are keyed by adapter position and are kept apart from selectedItems, so
        // unchecking a chip only drops that chapter from this download request.
        val chapterStates = mutableMapOf<Int, Boolean>()

        if (hasSpecialRole) {
            btnWatchAd.text = "تنزيل"
        }
        selectedItems.sorted().forEach { pos ->
            w?.chapters?.get(pos)?.let { chapter ->
                val chapterNum = toNumeric(chapter.chapter)
                val chip = Chip(con).apply {
                    text = "الفصل $chapterNum"
                    isCheckable = true
                    isChecked = true
                    isCloseIconVisible = false

                    // The state is set to true before the change listener is added, and setting
                    // isChecked above does not call that listener.
                    chapterStates[pos] = true

                    setOnCheckedChangeListener { _, isChecked ->
                        chapterStates[pos] = isChecked
                        updateBottomSheetInfo(
                            chapterStates,
                            tvTotalChapters,
                            hasSpecialRole,
                            limit,
                            tvWarning,
                            btnWatchAd,
                            btnDownload
                        )
                    }
                }
                chipGroup.addView(chip)
            }
        }
        // The first call fills in the count and warning before any chip is toggled.
        updateBottomSheetInfo(
            chapterStates,
            tvTotalChapters,
            hasSpecialRole,
            limit,
            tvWarning,
            btnWatchAd,
            btnDownload
        )
        if (hasSpecialRole) {
            textView13.visibility = View.GONE
        } else {
            textView13.visibility = View.VISIBLE
        }
        btnWatchAd.setOnClickListener {
            if (hasSpecialRole) {
                // Selected keys come from the map in insertion order, which is the sorted position
                // order from the chip loop.
                val selected = chapterStates.filter { it.value }.keys.toList()
                if (selected.isEmpty()) {
                    Toast.makeText(
                        con,
                        "الرجاء اختيار فصل واحد على الأقل",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                bottomSheetDialog.dismiss()
                proceedWithDownload(selected)
            } else {
                val selected = chapterStates.filter { it.value }.keys.toList()
                // For users without a role the limit is checked again here, even though
                // updateBottomSheetInfo already disables the button above the limit.
                if (selected.size > limit) {
                    Toast.makeText(
                        con,
                        "الرجاء اختيار $limit فصول فقط",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                if (selected.isEmpty()) {
                    Toast.makeText(
                        con,
                        "الرجاء اختيار فصل واحد على الأقل",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                bottomSheetDialog.dismiss()
                // The sheet is dismissed before the ad loads. The download starts only from
                // onEarnedReward, and the cast needs con to be an Activity.
                val rewardFunctions = RewardFunctions()
                rewardFunctions.initializeAd(
                    con as Activity,
                    loadingDialog,
                    waveInfos.reward.toString(),
                    object :
                        RewardFunctions.EarnedRewardListener {
                        override fun onEarnedReward() {
                            proceedWithDownload(selected)
                        }

                        // When the ad fails, a toast is shown and no download request is sent; the
                        // selection stays in place.
                        override fun onFaild() {
                            Toast.makeText(
                                con,
                                "فشل تحميل الإعلان",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    })
            }
        }
        bottomSheetDialog.show()
    }

    /**
     * Counts the checked chips. For example, 6 checked with a limit of 5 shows the warning and
     * disables both buttons, while 5 hides the warning and enables them. For users with a role,
     * only the warning is hidden.
     */
    private fun updateBottomSheetInfo(
        chapterStates: Map<Int, Boolean>,
        tvTotalChapters: TextView,
        hasSpecialRole: Boolean,
        limit: Int,
        tvWarning: TextView,
        btnWatchAd: Button,
        btnDownload: Button?
    ) {
        val selectedChapters = chapterStates.values.count { it }
        tvTotalChapters.text = "الفصول المحددة: $selectedChapters"
        if (!hasSpecialRole) {
            if (selectedChapters > limit) {
                tvWarning.visibility = View.VISIBLE
                tvWarning.text = "يمكنك تنزيل $limit فصول فقط في كل مرة"
                tvWarning.setTextColor(Color.RED)
                btnWatchAd.isEnabled = false
                btnDownload?.isEnabled = false
            } else {
                tvWarning.visibility = View.GONE
                btnWatchAd.isEnabled = true
                btnDownload?.isEnabled = true
            }
        } else {
            tvWarning.visibility = View.GONE
        }
    }

    /**
     * Sends the raw chapter values of every selected position, with workId and the op value, to
     * save-view. On success it updates isViewed locally and then clears the selection; on failure
     * it keeps the selection and shows a toast.
     */
    fun markAsRead(operation: String) {
        bind.toolProgress.visibility = View.VISIBLE
        downloadItems = JsonArray()
        selectedItems.forEach { item ->
            val mChapter = w?.chapters?.get(item)?.chapter
            downloadItems.add(mChapter)
        }
        // The chapters value is the JSON array serialized as text, such as ["12","13"] for string
        // chapters.
        val params = mapOf(
            "workId" to workId,
            "chapters" to downloadItems.toString(),
            "op" to operation
        )
        Post.postToEndpoint(
            "wapi/hanout/v1/series/save-view",
            params,
            SaveViewRes::class.java,
            object : Post.PostCallback<SaveViewRes> {
                override fun onSuccess(response: SaveViewRes) {
                    if (response.success) {
                        // The flags are updated before clearSelectionAll, because that call
                        // empties selectedItems, which holds the positions being updated.
                        if (operation == "SAVE") {
                            selectedItems.forEach { item ->
                                w?.chapters?.get(item)?.isViewed = true
                            }
                        } else {
                            selectedItems.forEach { item ->
                                w?.chapters?.get(item)?.isViewed = false
                            }
                        }
                        clearSelectionAll()
                        bind.toolProgress.visibility = View.GONE
                    } else {
                        bind.toolProgress.visibility = View.GONE
                        Toast.makeText(con, "حدث خطأ", Toast.LENGTH_SHORT).show()
                    }
                }
                override fun onError(error: String) {
                    bind.toolProgress.visibility = View.GONE
                    Toast.makeText(con, "حدث خطأ", Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    /**
     * The default sends the whole current selection; the bottom sheet passes only the checked chip
     * positions.
     */
    fun proceedWithDownload(selectedPositions: List<Int> = selectedItems.toList()) {
        bind.toolProgress.visibility = View.VISIBLE
        downloadItems = JsonArray()
        selectedPositions.forEach { item ->
            val mChapter = w?.chapters?.get(item)?.chapter
            downloadItems.add(mChapter)
        }
        val params = mapOf(
            "workId" to workId,
            "chapters" to downloadItems.toString()
        )
        Post.postToEndpoint(
            "wapi/hanout/v1/series/download",
            params,
            DownRes::class.java,
            object : Post.PostCallback<DownRes> {
                override fun onSuccess(response: DownRes) {
                    // A response with success false is handled like a network error, using the
                    // server's message.
                    if (!response.success) return onError(response.message)
                    val workName = w?.res?.info?.name

                    // The work row is written first with status paused, and then one chapter row
                    // for each chapter the server returned.
                    dbHelper.addWork(
                        workName, w?.res?.info?.cover,
                        w?.res?.info?.rating, w?.res?.info?.story,
                        w?.res?.info?.releaseDate,
                        w?.res?.info?.type,
                        w?.res?.info?.genre.toString(), "paused"
                    )
                    Log.d("ttt", response.chapters.toString())
                    // Each returned chapter gets a random 10-character id, status paused, its
                    // image count and its image list stored as text.
                    response.chapters.forEach { c ->
                        Log.d("ttt", c.toString())
                        dbHelper.addDownloadedChapter(
                            FunctionsFirst.generateRandomString(10),
                            c.chapter.toString(), workName.toString(), "0",
                            "paused", 0,
                            c.images.size,
                            c.images.toString()
                        )
                    }
                    // Reloading here marks the new rows as downloaded before the service starts
                    // updating them.
                    downloadTracking(workName)
                    val intent = Intent(con, DownloadService::class.java).apply {
                        putExtra("work_name", workName)
                        putExtra("action", "start_download")
                    }
                    // A failure to start the service is logged and shown in a toast, but the
                    // chapter rows stay saved, and the snackbar and selection reset still run.
                    try {
                        ContextCompat.startForegroundService(con, intent)
                    } catch (e: Exception) {
                        Log.e("DownloadService", "Failed to start service: ${e.message}")
                        Toast.makeText(con, "فشل بدء خدمة التنزيل", Toast.LENGTH_SHORT).show()
                    }
                    Snackbar.make(
                        bind.selectionToolbar,
                        "تم الاضافة الى قائمة التنزيل , تتبع تنزيل الفصول من صفحة التنزيلات",
                        Snackbar.LENGTH_SHORT
                    ).show()
                    clearSelectionAll()
                    bind.toolProgress.visibility = View.GONE
                }

                // Called both for transport errors and for unsuccessful responses; the selection
                // stays in place so the user can try again.
                override fun onError(error: String) {
                    Log.e("mmm", error)
                    Toast.makeText(
                        con,
                        "حدث خطأ أثناء التنزيل",
                        Toast.LENGTH_SHORT
                    ).show()
                    bind.toolProgress.visibility = View.GONE
                }
            })
    }

    /**
     * Passes the work name from the latest bind and the raw chapter text, the same key used in the
     * download table.
     */
    private fun intentToDownReader(chapterNumber: String) {
        val downIntent = Intent(con, DownReaderActivity::class.java)
        downIntent.putExtra("workNameChapter", workNameChapter)
        downIntent.putExtra("chapterNumber", chapterNumber)
        con.startActivity(downIntent)
    }

    /**
     * Left empty because the payload overload does all the binding.
     */
    override fun onBindViewHolder(holder: ChaptersViewHolder, position: Int) {}

    fun getItem(position: Int): Chapter? {
        return w?.chapters?.get(position)
    }

    /**
     * Chapters marked multi open a web page at the web domain followed by
     * series/<postId>/<toNumeric chapter>; all others open ChapterReaderActivity with the work
     * name under two keys, workId as id and the chapter's id.
     */
    fun openChapterReaderActivity(chapter: Chapter) {
        if (chapter.multi) {
            val webActivity = WebActivity()
            webActivity.open(
                waveInfos.getWebDomain() +
                        "series/${w?.res?.info?.postId}/${toNumeric(
                            chapter.chapter
                        )}", con
            )
            Log.d(
                "URL",
                waveInfos.getWebDomain() +
                        "series/${w?.res?.info?.postId}/${toNumeric(
                            chapter.chapter
                        )}"
            )
        } else {
            val workName = w?.res?.info?.name
            val intent = Intent(con, ChapterReaderActivity::class.java)
            intent.putExtra("workName", workName)
            intent.putExtra("id", workId)
            intent.putExtra("workNameChapter", workName)
            intent.putExtra("chapterId", chapter.id)
            con.startActivity(intent)
        }
    }

    /**
     * New chapters are appended to the shared list, so the positions already in selectedItems keep
     * pointing to the same chapters.
     */
    fun updateChapters(newChapters: List<Chapter>) {
        w?.chapters?.addAll(newChapters)
        notifyDataSetChanged()
    }

    /**
     * The cast requires con to be an AppCompatActivity, which holds for rows bound inside one.
     */
    private fun intentToComments(chapter: Chapter) {
        val comments = ChaptersCommentsBottomSheet.getInstance()
        comments.show(
            (con as AppCompatActivity).supportFragmentManager,
            chapter.id,
            workId,
            chapter.chapter
        )
    }

    /**
     * Empties the download lists, drops pending handler messages, closes the database helper,
     * dismisses the loading dialog and clears Glide's memory cache. The outer try logs any
     * failure, and the inner try lets a Glide failure pass without skipping the resets that
     * follow.
     */
    fun cleanUp() {
        try {
            imagesList.clear()
            chaptersNumbers.clear()
            workChapter.clear()
            imagesDb.clear()
            progress.clear()
            progressMax.clear()
            statusDownloads.clear()
            handler.removeCallbacksAndMessages(null)
            if (::dbHelper.isInitialized) {
                dbHelper.close()
            }
            if (::loadingDialog.isInitialized) {
                if (loadingDialog.isShowing) loadingDialog.dismiss()
            }
            try {
                Glide.get(con).clearMemory()
            } catch (e: Exception) {
            }
            workNameChapter = null
            overallProgress = 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        // An absent w or chapter list gives an empty list.
        return w?.chapters?.size ?: 0
    }

    /**
     * The id is simply the position, matching setHasStableIds(false).
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Because the view type equals the position, a recycled holder is only rebound at the same
     * position, so listeners and text left from an earlier bind always belong to that same row.
     */
    override fun getItemViewType(position: Int): Int {
        // Every position gets its own view type
        return position
    }

    companion object {
        private const val PAYLOAD_PROGRESS = "PAYLOAD_PROGRESS"
        private const val CONNECT_TIMEOUT = 3000L
        private const val READ_TIMEOUT = 6000L

    }

    /**
     * Looks up every row view once, when the holder is created; the download icon, progress bar
     * and container come from the layout ids downloadButton, downloadProgress and
     * downloadContainer.
     */
    class ChaptersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val chapterNumber: TextView = itemView.findViewById(R.id.chapterNumber)
        val viewsCount: TextView = itemView.findViewById(R.id.viewsCount)
        val chapterTitle: TextView = itemView.findViewById(R.id.chapterTitle)
        val itemChapter: MaterialCardView = itemView.findViewById(R.id.itemChapter)
        val imageView4: ImageView = itemView.findViewById(R.id.imageView4)
        val commentsButton: ImageView = itemView.findViewById(R.id.commentsButton)
        val statusIndicator: ImageView = itemView.findViewById(R.id.statusIndicator)
        val downloadChapterButton: ImageView = itemView.findViewById(R.id.downloadButton)
        val lockIcon: ImageView = itemView.findViewById(R.id.lockIcon)
        val epShot: ImageView = itemView.findViewById(R.id.epShot)
        val chapterInfo: TextView = itemView.findViewById(R.id.chapterInfo)
        val progressBarDown: ProgressBar = itemView.findViewById(R.id.downloadProgress)
        val downloadLayBtn: FrameLayout = itemView.findViewById(R.id.downloadContainer)
        val multiTv: TextView = itemView.findViewById(R.id.multiTv)
    }

}
