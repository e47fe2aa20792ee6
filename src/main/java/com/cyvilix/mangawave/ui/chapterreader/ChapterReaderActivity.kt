/*
 * Runs the full-screen chapter reader. It fetches a chapter's details by id, then shows either its
 * pages or a locked-chapter row in one RecyclerView, and that list grows in both directions as the
 * adapter asks for neighbouring chapters. A map of fetched chapter data, keyed by id, feeds both
 * the endless list and the next and previous buttons, while nextChapterId and prevChapterId track
 * the two outer ends of the list. Scroll-state changes locate the chapter at the top of the
 * screen, drive the seek bar and the percentage, and report a chapter as read once it reaches
 * 100%. Locked chapters are opened with coins or a rewarded ad and then reloaded from scratch, and
 * users whose roles grant access skip ads.
 */
package com.cyvilix.mangawave.ui.chapterreader

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.WaveInfos
import com.cyvilix.mangawave.functions.ads.BannerFunctions
import com.cyvilix.mangawave.functions.ads.InterstitialFunctions
import com.cyvilix.mangawave.functions.ads.RewardFunctions
import com.cyvilix.mangawave.functions.data.DataSeter
import com.cyvilix.mangawave.functions.data.UnChapters
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.functions.http.toNumeric
import com.cyvilix.mangawave.functions.ui.feedbackBottomSheet
import com.cyvilix.mangawave.series.Wu
import com.cyvilix.mangawave.services.LevelingService
import com.cyvilix.mangawave.services.XPUpdater
import com.cyvilix.mangawave.ui.main.Chapter
import com.cyvilix.mangawave.ui.main.SaveViewRes
import org.json.JSONObject
import unnamed.ChaptersBottomSheet
import unnamed.RewardAdManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Implements ImageAdapter.InfiniteScrollListener and passes itself as that listener in
 * setupRecyclerView, so the adapter can ask for the chapters before and after the loaded ones and
 * report which chapter is in view.
 */
class ChapterReaderActivity : AppCompatActivity(), ImageAdapter.InfiniteScrollListener {

    private lateinit var mainLay: View
    private lateinit var progressBar: ProgressBar
    private lateinit var navigateNextAndPrevious: LinearLayout
    private lateinit var nextChBtn: ImageView
    private lateinit var previousChBtn: ImageView

    private lateinit var recyclerView: RecyclerView

    /**
     * Rows of the reader list in adapter order: a ChapterTransitionModel header, then one entry
     * per page, then a LoadingModel. A locked chapter is a single LockedChapterModel.
     * findCurrentChapterBoundaries relies on this order and counts only String entries as pages.
     */
    private val adapterItems = mutableListOf<Any>()
    /**
     * Chapter details keyed by chapter id. It is filled by initial loads and by infinite-scroll
     * loads, read by the navigation buttons through chapterInView, and emptied or cut down by the
     * memory callbacks.
     */
    private val chapterCache = ConcurrentHashMap<Int, ChapterData>()

    private var imageAdapter: ImageAdapter? = null
    private var workNameChapter: String? = null
    /**
     * The id from the launching intent. It stays fixed while the reader scrolls into other
     * chapters, so the timer reload and onLowMemory always refer to this first chapter.
     */
    private var chapterId: Int? = null
    private var workId: String? = null
    /**
     * Ids of the chapter after the last one in the list and the chapter before the first one. A
     * null end means no neighbour is known, which stops further infinite-scroll loads in that
     * direction.
     */
    private var nextChapterId: Int? = null
    private var prevChapterId: Int? = null
    /**
     * Address returned by the details endpoint; it is sent with the chapter id in the rewarded-ad
     * payload.
     */
    private var ip: String? = null

    private lateinit var waveInfos: WaveInfos
    private lateinit var interstitialFunctions: InterstitialFunctions
    private lateinit var bannerFunctions: BannerFunctions
    private lateinit var rewardFunctions: RewardFunctions
    private lateinit var unChapters: UnChapters
    private lateinit var levelingService: LevelingService
    private var apiToken: String? = null

    private val user = UserManager.getUser()
    private val wU = Wu.getInstance()

    private lateinit var backBtn: ImageView
    private lateinit var toolVm: LinearLayout
    private lateinit var workNameVm: TextView
    private lateinit var readingProgress: TextView
    private lateinit var barButoomVm: LinearLayout
    private lateinit var chapterVm: TextView
    private lateinit var adContainer: LinearLayout
    private lateinit var seekBarRead: SeekBar
    private lateinit var chaptersBtn: ImageView
    private lateinit var reportBtn: ImageView

    private var isToolVmVisible = true
    /**
     * Set while a loadChapterData request is in flight. Any further loadChapterData call during
     * that time returns at once and is not queued. Infinite-scroll loads do not check it.
     */
    private var isLoadingChapter = false
    /**
     * Set by the first navigation, so repeated taps before this activity finishes start only one
     * new reader.
     */
    private var isNavigating = false
    /**
     * Picks which snackbar message navigateToChapter shows when it gets no id.
     */
    private var navigatingNext = true
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Number of the chapter at the top of the list, held as text. Completion, save-view,
     * addToViews and saveReading report it, and chapterInView matches cached entries against it.
     */
    private var currentDisplayedChapterNumber: String? = null

    /**
     * Set once a chapter's completion is handled and cleared by onChapterChanged.
     */
    private var hasReachedEndOnce = false
    private lateinit var chapterSheetDialog: BottomSheetDialog

    // Seekbar optimization variables
    private var currentChapterStartPosition = 0
    /**
     * Adapter index of the current chapter's first image and its image count. Both are recomputed
     * from scratch when a chapter is shown and on each scroll-state change.
     */
    private var currentChapterImageCount = 0

    companion object {
        private const val TAG = "ChapterReader"
        private const val CACHE_SIZE = 20
        /**
         * Milliseconds. The first interstitial is set up 240000 ms (4 minutes) after the first
         * chapter request, and then every 720000 ms (12 minutes).
         */
        private const val AD_DELAY = 240000
    }

    /**
     * One Runnable instance is reposted each round, so the removeCallbacksAndMessages call in
     * onDestroy cancels the pending ad timer whichever round it is in.
     */
    private val adRunnable = Runnable { initializeAds() }

    /**
     * Order matters here. The layout must be set before views are looked up, services must exist
     * before setupUI and the first load, and processIntent starts the first request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeActivity()
        initializeViews()
        initializeServices()
        setupUI()
        processIntent()
    }

    private fun initializeActivity() {
        // requestWindowFeature must be called before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        setContentView(R.layout.activity_chapter_reader)
        supportActionBar?.hide()

        // Initialize AdMob in background
        Thread { MobileAds.initialize(this) {} }.start()
    }

    private fun initializeViews() {
        mainLay = findViewById(R.id.mainLay)
        progressBar = findViewById(R.id.countdownProgressBar)
        navigateNextAndPrevious = findViewById(R.id.navigateNextAndPrevious)
        nextChBtn = findViewById(R.id.nextChBtn)
        previousChBtn = findViewById(R.id.previousChBtn)
        backBtn = findViewById(R.id.backBtn)
        toolVm = findViewById(R.id.toolVm)
        workNameVm = findViewById(R.id.workNameVm)
        readingProgress = findViewById(R.id.readingProgress)
        barButoomVm = findViewById(R.id.barButoomVm)
        chapterVm = findViewById(R.id.chapterVm)
        adContainer = findViewById(R.id.adContainer)
        seekBarRead = findViewById(R.id.seekBarRead)
        recyclerView = findViewById(R.id.ImagesRecyclerView)
        chaptersBtn = findViewById(R.id.chaptersBtn)
        reportBtn = findViewById(R.id.reportBtn)
        chapterSheetDialog = BottomSheetDialog(this)
    }

    private fun initializeServices() {
        waveInfos = WaveInfos.getInstance()
        interstitialFunctions = InterstitialFunctions()
        bannerFunctions = BannerFunctions()
        rewardFunctions = RewardFunctions()
        unChapters = UnChapters.getInstance(this)
        levelingService = LevelingService()
        apiToken = waveInfos.apiToken
    }

    private fun setupUI() {
        progressBar.visibility = View.GONE
        // Immersive sticky mode hides the navigation bar and lets it come back only briefly after
        // an edge swipe. The layout flags let content draw behind the system bars.
        mainLay.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LOW_PROFILE or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        backBtn.setOnClickListener { onBackPressed() }
        // The neighbours of the chapter in view. nextChapterId and prevChapterId are the ends of the
        // endless list; they stand in only when a memory trim dropped that chapter's data.
        nextChBtn.setOnClickListener { navigatingNext = true; navigateToChapter(chapterInView()?.nextChapter?.id ?: nextChapterId) }
        previousChBtn.setOnClickListener { navigatingNext = false; navigateToChapter(chapterInView()?.prevChapter?.id ?: prevChapterId) }
        chaptersBtn.setOnClickListener { showChaptersSheet() }
    }

    /**
     * Matches by chapter number text rather than by id, because currentDisplayedChapterNumber
     * comes from the transition rows, which carry only the number.
     */
    private fun chapterInView() =
        chapterCache.values.find { it.currentChapter.chapter.toString() == currentDisplayedChapterNumber }

    private fun showChaptersSheet() {
        ChaptersBottomSheet.show(this, workId?.toInt())
    }

    private fun processIntent() {
        // A missing intent closes the reader before anything is read.
        val intent = intent ?: run { finish(); return }

        workNameChapter = intent.getStringExtra("workNameChapter")
        // -1 is the default when the extra is absent, and it is treated like a missing work name
        // or id below: the reader finishes without a request.
        chapterId = intent.getIntExtra("chapterId", -1)
        workId = intent.getStringExtra("id")

        if (workNameChapter == null || chapterId == -1 || workId == null) {
            finish()
            return
        }

        loadChapterData(chapterId!!, true)
        // The ad timer starts with the first request, not when the chapter appears.
        mainHandler.postDelayed(adRunnable, AD_DELAY.toLong())
    }

    private fun initializeAds() {
        // Returning here skips the reschedule at the end, so for users with those roles the ad
        // timer ends after its first run.
        if (hasUserAccess()) return
        if (waveInfos.network == "facebook") {
            interstitialFunctions.initializeInterstialFacebook(
                this,
                waveInfos.intestialFacebook,
                object : InterstitialFunctions.InterstitialFacebookListener {
                    override fun onDismiss() {}
                    override fun onSkiping() {}
                })
        } else {
            interstitialFunctions.initializeInterstialAdmob(this, waveInfos.intestial)
        }
        // Reschedules itself. After the first run at 4 minutes, an interstitial is set up every 12
        // minutes until onDestroy removes the callback.
        mainHandler.postDelayed(adRunnable, (AD_DELAY * 3).toLong())
    }

    /**
     * Opens the target chapter as a new reader instance and finishes this one, instead of reusing
     * the current list. A null id with no navigation pending shows a snackbar. Once navigation has
     * started, every later call does nothing.
     */
    private fun navigateToChapter(chapterId: Int?) {
        if (!isNavigating && chapterId != null) {
            isNavigating = true
            val intent = Intent(this, ChapterReaderActivity::class.java).apply {
                putExtra("id", workId)
                putExtra("workNameChapter", workNameChapter)
                putExtra("chapterId", chapterId)
            }
            startActivity(intent)
            finish()
            return
        }
        if (isNavigating) return
        Snackbar.make(
            mainLay,
            if (navigatingNext) "لا وجود لفصل تالي" else "لا وجود لفصل سابق",
            Snackbar.LENGTH_SHORT
        ).show()
    }

    /**
     * Fetches one chapter's details. When isInitialLoad is true, the result replaces the whole
     * list and the spinner is shown; when false, the data is only stored. The cache is consulted
     * only for non-initial loads, so an initial load always goes to the network.
     */
    fun loadChapterData(chapterId: Int, isInitialLoad: Boolean) {
        if (isDestroyed || isFinishing || isLoadingChapter) return

        if (chapterCache.containsKey(chapterId) && !isInitialLoad) {
            chapterCache[chapterId]?.let {
                displayChapterFromCache(it, isInitialLoad)
                return
            }
        }

        // Set before the request and cleared in both callbacks, whether the request succeeds or
        // fails.
        isLoadingChapter = true
        if (isInitialLoad) progressBar.visibility = View.VISIBLE

        val params = mapOf("chapterId" to chapterId.toString())

        Post.postToEndpoint(
            "wapi/hanout/v1/series/chapters/chapter/details",
            params,
            ChapterResponse::class.java,
            object : Post.PostCallback<ChapterResponse> {
                override fun onSuccess(response: ChapterResponse) {
                    isLoadingChapter = false
                    if (isInitialLoad) progressBar.visibility = View.GONE
                    // Kept for the rewarded-ad payload; a later successful load overwrites it.
                    ip = response.ip

                    if (response.success && response.data != null) {
                        // A failure flag or missing data shows the server's message, or a fallback
                        // text when that message is empty.
                        handleChapterResponse(response.data!!, chapterId, isInitialLoad)
                    } else {
                        Toast.makeText(
                            this@ChapterReaderActivity,
                            response.message.ifEmpty { "خطأ في تحميل الفصل" },
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onError(error: String) {
                    isLoadingChapter = false
                    if (isInitialLoad) progressBar.visibility = View.GONE
                    Log.e(TAG, "Error loading chapter: $error")
                    Toast.makeText(
                        this@ChapterReaderActivity,
                        "خطأ في تحميل الفصل",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        )
    }

    /**
     * Stores the data, moves both list ends to this chapter's neighbours and marks it as the
     * chapter in view before setupInitialChapter runs, so a newly built adapter receives that
     * number. When the map already holds more than CACHE_SIZE entries, the first key in its
     * iteration order is removed first. For example, with 21 entries one is removed and the new
     * one is added, leaving 21.
     */
    private fun handleChapterResponse(data: ChapterData, chapterId: Int, isInitialLoad: Boolean) {
        val currentChapter = data.currentChapter

        // Cache the data
        if (chapterCache.size > CACHE_SIZE) chapterCache.remove(chapterCache.keys.first())
        chapterCache[chapterId] = data

        // Resets both ends, so any wider range reached by infinite scroll is dropped along with
        // its rows.
        nextChapterId = data.nextChapter?.id
        prevChapterId = data.prevChapter?.id
        currentDisplayedChapterNumber = currentChapter.chapter.toString()

        if (isInitialLoad) {
            setupInitialChapter(data)
        }
    }

    private fun displayChapterFromCache(data: ChapterData, isInitialLoad: Boolean) {
        if (isInitialLoad) {
            setupInitialChapter(data)
        }
    }

    /**
     * Chooses pages or a locked row from hasAccess, then rebinds the report button to feedback for
     * this chapter's id, replacing the previous listener.
     */
    private fun setupInitialChapter(data: ChapterData) {
        val currentChapter = data.currentChapter

        if (currentChapter.hasAccess) {
            displayChapterContent(currentChapter)
        } else {
            displayLockedChapter(currentChapter)
        }

        val feedbackBottomSheet = feedbackBottomSheet(
            this,
            currentChapter.id.toString(),
            "CHAPTER"
        )
        reportBtn.setOnClickListener {
            feedbackBottomSheet.show()
        }
    }

    private fun displayChapterContent(chapter: Chapter) {
        // Rebuilds the list from nothing, so chapters added by infinite scroll are dropped. For
        // example, 3 pages give 5 rows: the header at 0, pages at 1 to 3 and the loading row at 4.
        adapterItems.clear()

        // Chapter transition model
        val transitionModel = ImageAdapter.ChapterTransitionModel().apply {
            chapterNumber = chapter.chapter.toString()
            chapterTitle = workNameChapter ?: ""
            pageCount = chapter.images?.size ?: 0
        }
        adapterItems.add(transitionModel)

        // Add images
        chapter.images?.let { adapterItems.addAll(it) }

        // Add loading model for next chapter
        adapterItems.add(ImageAdapter.LoadingModel())

        setupRecyclerView()
        updateUI(chapter.chapter.toString())

        // Initialize seekbar for new chapter
        updateSeekBarForNewChapter(chapter.images?.size ?: 0)
        // Position 0 is the header, so this sets the start to 1 and the count to the page count.
        // The seek bar needs these before any scroll event arrives.
        findCurrentChapterBoundaries(0)

        progressBar.visibility = View.GONE
    }

    private fun displayLockedChapter(chapter: Chapter) {
        // A locked chapter is the only row, with no loading row after it. The seek bar and chapter
        // boundaries are not updated here.
        adapterItems.clear()

        // Locked chapter model
        val lockedModel = ImageAdapter.LockedChapterModel().apply {
            chapterNumber = chapter.chapter.toString()
            chapterTitle = workNameChapter ?: ""
            coinsRequired = chapter.coins
            chId = chapter.id
            postTime = chapter.postTime
            lockingDays = chapter.lockTime
        }
        adapterItems.add(lockedModel)

        setupRecyclerView()
        updateUI(chapter.chapter.toString())
        progressBar.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        // Only the first call builds the adapter and attaches the scroll and seek bar listeners,
        // so they are never attached twice. Later calls only refresh the rows after adapterItems
        // has been rebuilt.
        if (imageAdapter == null) {
            val layoutManager = LinearLayoutManager(this)
            recyclerView.layoutManager = layoutManager

            recyclerView.apply {
                setHasFixedSize(true)
                // Keeps up to 2200 off-screen rows bound before recycling; the pool below sets
                // per-view-type caps for types 0 to 3.
                setItemViewCacheSize(2200)
                isDrawingCacheEnabled = false

                val viewPool = RecyclerView.RecycledViewPool()
                viewPool.setMaxRecycledViews(0, 15)
                viewPool.setMaxRecycledViews(1, 5)
                viewPool.setMaxRecycledViews(2, 3)
                viewPool.setMaxRecycledViews(3, 4)

                setRecycledViewPool(viewPool)
                // No item animator, so the refresh in the else branch redraws rows without
                // change animations.
                itemAnimator = null
            }

            layoutManager.initialPrefetchItemCount = 4

            // Receives the row list and the chapter number known at this point. On an initial
            // load, handleChapterResponse sets that number before this runs.
            imageAdapter = ImageAdapter(
                this,
                adapterItems,
                this,
                currentDisplayedChapterNumber,
                this  // Pass as InfiniteScrollListener
            )
            recyclerView.adapter = imageAdapter

            // Setup scroll listener for seekbar updates
            setupScrollListener()
            setupSeekBar()
        } else {
            imageAdapter?.notifyDataSetChanged()
        }
    }

    private fun setupScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Runs on scroll-state changes (drag start, settling, idle), not on every scrolled
            // pixel, so the seek bar and percentage change only at those points.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                // This is -1 when no row is visible. findCurrentChapterBoundaries then finds no
                // header at or before it and sets the count to 0, so nothing else is updated.
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

                // Update seekbar based on current visible position
                updateSeekBarForCurrentPosition(firstVisiblePosition)
            }
        })
    }

    private fun setupSeekBar() {
        seekBarRead.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags move the list; progress set from code does not scroll. For
                // example, with a start of 1, progress 4 scrolls to row 5.
                if (fromUser && currentChapterImageCount > 0) {
                    // Calculate target position within current chapter
                    val targetPosition = currentChapterStartPosition + progress
                    if (targetPosition < adapterItems.size) {
                        recyclerView.smoothScrollToPosition(targetPosition)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    /**
     * Example: with a start of 1 and 10 pages, top row 7 gives relative 6, max 9 and 6 / 9 * 100 =
     * 66%. Row 10 gives 100% and completes the chapter. With a single page, the percentage is 100
     * once the top row reaches that page, and 0 otherwise.
     */
    private fun updateSeekBarForCurrentPosition(position: Int) {
        // Find current chapter boundaries
        findCurrentChapterBoundaries(position)

        if (currentChapterImageCount > 0) {
            // Clamped to the chapter's page range, so the header row above the first page reads as
            // 0 and rows past the last page read as the last page.
            val relativePosition = (position - currentChapterStartPosition).coerceAtLeast(0)
                .coerceAtMost(currentChapterImageCount - 1)

            seekBarRead.max = (currentChapterImageCount - 1).coerceAtLeast(0)
            seekBarRead.progress = relativePosition

            val progress = if (currentChapterImageCount > 1) {
                ((relativePosition.toFloat() / (currentChapterImageCount - 1)) * 100).toInt()
            } else if (position >= currentChapterStartPosition) 100 else 0
            readingProgress.text = "$progress%"

            // Check for chapter completion (only) when at 100%
            if (progress == 100 && !hasReachedEndOnce) {
                handleChapterCompletion()
            }
        }
    }

    private fun updateSeekBarForNewChapter(imageCount: Int) {
        seekBarRead.max = (imageCount - 1).coerceAtLeast(0)
        seekBarRead.progress = 0
        readingProgress.text = "0%"
    }

    /**
     * Walks the whole list. The last header at or before currentPosition starts the chapter, and
     * String rows after it are counted until a header beyond currentPosition appears. Example:
     * header 5 at row 0, pages at 1 to 3, header 6 at 4, pages at 5 and 6. Position 5 gives start
     * 5 and count 2; position 2 gives start 1 and count 3. With no header at or before the
     * position, the start and count become 0 and onChapterChanged is not called.
     */
    private fun findCurrentChapterBoundaries(currentPosition: Int) {
        var chapterStart = 0
        var chapterImageCount = 0
        var foundCurrentChapter = false
        var chapterNumber: String? = null

        for (i in adapterItems.indices) {
            when (adapterItems[i]) {
                is ImageAdapter.ChapterTransitionModel -> {
                    if (i <= currentPosition) {
                        chapterNumber = (adapterItems[i] as ImageAdapter.ChapterTransitionModel).chapterNumber
                        chapterStart = i + 1
                        chapterImageCount = 0
                        foundCurrentChapter = true
                    } else if (foundCurrentChapter) {
                        break
                    }
                }
                is String -> {
                    if (foundCurrentChapter) {
                        chapterImageCount++
                    }
                }
            }
        }

        currentChapterStartPosition = chapterStart
        currentChapterImageCount = chapterImageCount
        // The chapter at the top is the one read, whichever transition row was bound last.
        chapterNumber?.let { onChapterChanged(it, currentPosition) }
    }

    /**
     * Counts the view for everyone, while saving reading progress and awarding XP happen only for
     * a signed-in user. The save-view call sends the chapter number as a one-element JSON array,
     * and only a failure is shown to the user.
     */
    private fun handleChapterCompletion() {
        addToViews()
        if (user != null) {
            saveReading()
            XPUpdater.addXpForRewardAds(this, levelingService)
        }
        val jsonArray = JsonArray()
        jsonArray.add(currentDisplayedChapterNumber)

        val params = mapOf(
            "workId" to workId,
            "chapters" to jsonArray.toString(),
            "op" to "SAVE"
        )

        Post.postToEndpoint(
            "wapi/hanout/v1/series/save-view",
            params,
            SaveViewRes::class.java,
            object : Post.PostCallback<SaveViewRes> {
                override fun onSuccess(response: SaveViewRes) {
                }

                override fun onError(error: String) {
                    Toast.makeText(this@ChapterReaderActivity, "فشل حفظ الفصل!", Toast.LENGTH_SHORT).show()
                }
            }
        )
        // Set only after the save-view request is queued, and cleared when another chapter comes
        // into view, so completion is reported once per chapter.
        hasReachedEndOnce = true
    }

    // Infinite Scroll Implementation
    override fun onLoadNextChapter() {
        // Called through InfiniteScrollListener. A null end means no chapter is left in that
        // direction, so nothing loads.
        nextChapterId?.let { loadChapterForInfiniteScroll(it, true) }
    }

    override fun onLoadPrevChapter() {
        prevChapterId?.let { loadChapterForInfiniteScroll(it, false) }
    }

    /**
     * Resets completion and the seek bar only when the number differs, so repeated calls for the
     * same chapter keep its progress.
     */
    override fun onChapterChanged(newChapter: String, position: Int) {
        if (newChapter != currentDisplayedChapterNumber) {
            currentDisplayedChapterNumber = newChapter
            hasReachedEndOnce = false
            chapterVm.text = toNumeric(newChapter.toFloat())

            // Reset seekbar for new chapter
            seekBarRead.progress = 0
            readingProgress.text = "0%"
        }
    }

    /**
     * Unlike loadChapterData, no in-flight flag guards this, and a cached copy is used whenever
     * one is present. A fetched chapter is stored without the size check in handleChapterResponse,
     * and errors are only logged.
     */
    private fun loadChapterForInfiniteScroll(chapterId: Int, isNext: Boolean) {
        if (isFinishing || isDestroyed) return

        val cachedData = chapterCache[chapterId]
        if (cachedData != null) {
            displayChapterInInfiniteScroll(cachedData, isNext)
            return
        }

        val params = mapOf("chapterId" to chapterId.toString())
        Post.postToEndpoint(
            "wapi/hanout/v1/series/chapters/chapter/details",
            params,
            ChapterResponse::class.java,
            object : Post.PostCallback<ChapterResponse> {
                override fun onSuccess(response: ChapterResponse) {
                    if (response.success && response.data != null) {
                        chapterCache[chapterId] = response.data!!
                        displayChapterInInfiniteScroll(response.data!!, isNext)
                        ip = response.ip
                    }
                }

                override fun onError(error: String) {
                    Log.e(TAG, "Error loading chapter for infinite scroll: $error")
                }
            }
        )
    }

    /**
     * Appends (when isNext) or prepends the chapter through the adapter, as a locked row or as
     * pages, then moves only that end of the list to the chapter's own neighbour. For example, a
     * next chapter with no pages adds no rows, yet nextChapterId still advances past it.
     */
    private fun displayChapterInInfiniteScroll(data: ChapterData, isNext: Boolean) {
        val chapter = data.currentChapter

        if (!chapter.hasAccess) {
            // Handle locked chapter
            if (isNext) {
                imageAdapter?.addNextLockedChapter(
                    chapterNumber = chapter.chapter.toString(),
                    chapterTitle = workNameChapter ?: "",
                    coinsRequired = chapter.coins,
                    chId = chapter.id,
                    postTime = chapter.postTime ?: "",
                    lockingDays = chapter.lockTime
                )
            } else {
                imageAdapter?.addPrevLockedChapter(
                    chapterNumber = chapter.chapter.toString(),
                    chapterTitle = workNameChapter ?: "",
                    coinsRequired = chapter.coins,
                    chId = chapter.id,
                    postTime = chapter.postTime ?: "",
                    lockingDays = chapter.lockTime
                )
            }
        } else {
            chapter.images?.let { images ->
                if (images.isNotEmpty()) {
                    if (isNext) {
                        imageAdapter?.addNextChapter(
                            chapterNumber = chapter.chapter.toString(),
                            chapterTitle = workNameChapter ?: "",
                            images = images
                        )
                    } else {
                        imageAdapter?.addPrevChapter(
                            chapterNumber = chapter.chapter.toString(),
                            chapterTitle = workNameChapter ?: "",
                            images = images
                        )
                    }
                }
            }
        }

        if (isNext) {
            nextChapterId = data.nextChapter?.id
        } else {
            prevChapterId = data.prevChapter?.id
        }
    }

    /**
     * Unlocks a locked row with a rewarded ad when isRewardAd is true, or with coins otherwise.
     */
    fun handleLockedChapterUnlock(
        chapterNumber: String,
        chId: Int,
        coins: Int,
        isRewardAd: Boolean
    ) {
        if (isRewardAd) {
            showRewardAdForChapter(chapterNumber, chId)
        } else {
            buyChapterWithCoins(chapterNumber, chId, coins)
        }
    }

    private fun showRewardAdForChapter(chapterNumber: String, chId: Int) {
        // Users with the ad-free roles unlock without watching an ad.
        if (hasUserAccess()) {
            unlockChapterContent(chId)
            return
        }

        // Payload for the rewarded ad on the non-facebook path: the stored ip and the chapter id.
        val data = JsonObject().apply {
            addProperty("ip", ip)
            addProperty("chapterId", chId)
        }

        if (waveInfos.network == "facebook") {
            val unitId = waveInfos.rewardFacebook
            val loadingDialog = FunctionsFirst.loadingAlertDialog(this)
            rewardFunctions.showRewardFacebook(
                this,
                unitId,
                loadingDialog,
                mainLay,
                workNameChapter,
                chapterNumber,
                object : RewardFunctions.EarnedRewardListener {
                    // Earning the reward unlocks the chapter and counts a view; a failure moves on
                    // to showFallbackAd.
                    override fun onEarnedReward() {
                        unlockChapterContent(chId)
                        addToViews()
                    }
                    override fun onFaild() {
                        showFallbackAd(chId)
                    }
                }
            )
        } else {
            RewardAdManager.initializeAd(
                this,
                waveInfos.reward,
                data.toString(),
                object : RewardAdManager.EarnedRewardListener {
                    // This path reloads the chapter as an initial load without marking it unlocked
                    // in unChapters. A failed ad leaves the row locked.
                    override fun onEarnedReward() {
                        loadChapterData(chId, true)
                    }
                    override fun onFailed() {}
                }
            )
        }
    }

    /**
     * Tries two ads in turn: a rewarded ad first, then, if that fails, a Facebook interstitial
     * that unlocks once dismissed. Skipping the interstitial leaves the chapter locked.
     */
    private fun showFallbackAd(chapterId: Int) {
        rewardFunctions.initializeAd(this, FunctionsFirst.loadingAlertDialog(this), waveInfos.reward,
            object : RewardFunctions.EarnedRewardListener {
                override fun onEarnedReward() {
                    unlockChapterContent(chapterId)
                    addToViews()
                }
                override fun onFaild() {
                    interstitialFunctions.intializeInterstitialFbWithShow(
                        this@ChapterReaderActivity,
                        waveInfos.intestialFacebook, FunctionsFirst.loadingAlertDialog(this@ChapterReaderActivity),
                        mainLay,
                        object : InterstitialFunctions.InterstitialFacebookListener {
                            override fun onDismiss() { unlockChapterContent(chapterId) }
                            override fun onSkiping() {}
                        })
                }
            })
    }

    private fun buyChapterWithCoins(chapterNumber: String, chId: Int, coinsRequired: Int) {
        // The callback result is parsed as JSON. Only a status of success unlocks the chapter; any
        // other status is shown as not enough coins, and a parse or missing-field error shows a
        // generic error.
        DataSeter.buyChapter(this, chId, coinsRequired) { result ->
            try {
                val jsonObject = JSONObject(result)
                if (jsonObject.getString("status") == "success") {
                    Toast.makeText(this, "تم بنجاح!", Toast.LENGTH_SHORT).show()
                    unChapters.setChapter(chId.toString(), 1)
                    unlockChapterContent(chId)
                } else {
                    Toast.makeText(this, "عملات غير كافية", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this, "حدث خطأ", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Marks the id as unlocked (value 1) in unChapters, then reloads it as an initial load, which
     * replaces the whole list with this chapter.
     */
    internal fun unlockChapterContent(chId: Int) {
        unChapters.setChapter(chId.toString(), 1)
        loadChapterData(chId, true)
    }

    /**
     * Acts only on the chapter the reader was opened with, the intent's chapterId, not on one
     * reached by scrolling.
     */
    fun onChapterTimerExpired() {
        // Timer expired, reload current chapter
        chapterId?.let { id ->
            if (chapterCache.containsKey(id)) {
                // The entry is removed first, and the chapter is fetched again and shown from
                // scratch. Nothing happens if the chapter was never cached.
                chapterCache.remove(id)
                loadChapterData(id, true)
            }
        }
    }

    /**
     * True only for a positive id whose stored value is 1; a read error counts as no access.
     */
    private fun hasChapterAccess(chId: Int): Boolean {
        if (chId <= 0) return false
        return try {
            unChapters.getChapter(chId.toString()) == 1
        } catch (e: Exception) {
            Log.e(TAG, "Error checking chapter access: ${e.message}")
            false
        }
    }

    /**
     * user is read once, when this activity object is constructed, so a sign-in made later is not
     * seen here. The result is true only when the roles contain one of two role codes; a missing
     * user or missing roles gives false.
     */
    private fun hasUserAccess(): Boolean {
        val currentUser = user ?: return false
        val roles = currentUser.roles ?: return false
        return roles.contains("11s") || roles.contains("10b")
    }

    /**
     * Called on each initial display, so the banner is set up again each time.
     */
    private fun updateUI(chapterNum: String) {
        workNameVm.text = workNameChapter
        chapterVm.text = toNumeric(chapterNum.toFloat())
        workNameVm.isSelected = true
        setUpBanner()
    }

    private fun setUpBanner() {
        if (hasUserAccess()) return
        val networkType = waveInfos.network
        // Shows nothing when neither banner unit is set; the network setting picks which one is
        // used.
        if (waveInfos.getBanner() != null || waveInfos.getBannerFacebook() != null) {
            if (networkType == "facebook") {
                bannerFunctions.showfacebookBanner(this, adContainer, waveInfos.getBannerFacebook())
            } else {
                bannerFunctions.showAdmobBanner(adContainer, this, waveInfos.getBanner())
            }
        }
    }

    /**
     * Adds the chapter in view to a copy of the saved list, skipping a duplicate, and sends that
     * copy. The callback replaces the saved list with what the server returns. Nothing is sent
     * without a user.
     */
    fun saveReading() {
        val currentSaved = wU.savedChapters.toMutableList()
        currentDisplayedChapterNumber?.let {
            if (!currentSaved.contains(it)) {
                currentSaved.add(it)
            }
        }
        user?.let { u ->
            DataSeter.saveReading(this, currentSaved, u.providerId, u.wId, workNameChapter) { newChapters ->
                wU.setSavedChapters(FunctionsFirst.jsonArrayToList(newChapters))
            }
        }
    }

    /**
     * Flips between the two states; isToolVmVisible records which one was applied last.
     */
    fun toggleToolVmVisibility() {
        if (isToolVmVisible) hideToolVm() else showToolVm()
    }

    private fun showToolVm() {
        val fadeIn = AnimationUtils.loadAnimation(this, R.anim.slide_up_in)
        val fadeInButoom = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in)
        toolVm.visibility = View.VISIBLE
        barButoomVm.visibility = View.VISIBLE
        toolVm.startAnimation(fadeIn)
        barButoomVm.startAnimation(fadeInButoom)
        isToolVmVisible = true
    }

    private fun hideToolVm() {
        val fadeIn = AnimationUtils.loadAnimation(this, R.anim.slide_up_out)
        val fadeInButoom = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out)
        toolVm.startAnimation(fadeIn)
        barButoomVm.startAnimation(fadeInButoom)
        toolVm.visibility = View.GONE
        // The bottom bar keeps its layout space (INVISIBLE), while the top bar is removed from
        // layout (GONE).
        barButoomVm.visibility = View.INVISIBLE
        isToolVmVisible = false
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // The three running levels clear only Glide's memory cache. TRIM_MEMORY_UI_HIDDEN also
        // empties chapterCache. Other levels do nothing here.
        when (level) {
            TRIM_MEMORY_RUNNING_MODERATE,
            TRIM_MEMORY_RUNNING_LOW,
            TRIM_MEMORY_RUNNING_CRITICAL -> {
                if (!isFinishing && !isDestroyed) {
                    Glide.get(this@ChapterReaderActivity).clearMemory()
                    System.gc()
                }
            }
            TRIM_MEMORY_UI_HIDDEN -> {
                if (!isFinishing && !isDestroyed) {
                    Glide.get(this@ChapterReaderActivity).clearMemory()
                    chapterCache.clear()
                }
            }
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (!isFinishing && !isDestroyed) {
            Glide.get(this@ChapterReaderActivity).clearMemory()
            System.gc()

            // Keep only current chapter in cache
            val currentChapterData = chapterId?.let { chapterCache[it] }
            chapterCache.clear()
            currentChapterData?.let { data ->
                chapterId?.let { id -> chapterCache[id] = data }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending ad timer, so initializeAds cannot run after the activity is
        // destroyed.
        mainHandler.removeCallbacksAndMessages(null)
        imageAdapter?.cleanup()
        imageAdapter = null
        chapterCache.clear()
        adapterItems.clear()
        Glide.get(this@ChapterReaderActivity).clearMemory()
        System.gc()
    }

    private fun addToViews() {
        // Reports the chapter in view and the work name. It is called on completion and after a
        // rewarded ad is earned.
        DataSeter.addToAdsViews(currentDisplayedChapterNumber, workNameChapter, this)
    }
}
