/*
 * Feeds a RecyclerView reader that joins several chapters into one scrolling list of page images,
 * chapter dividers with native ads, loading rows and locked-chapter cards with unlock countdowns.
 * Items is a mixed list: a String is a page URL, and the model classes mark the other row kinds.
 * loadedChapters maps each chapter number to its position range in that list, so every insert or
 * removal must shift those ranges to keep them aligned. Binding a page row starts a Glide load
 * into a CustomTarget recorded in activeTargets and imageViewStates, and reaching either end of
 * the list asks the InfiniteScrollListener for another chapter, which comes back through the add
 * methods. A main-looper timer and bind-time checks trim loaded pages to a window around the
 * visible position, sized by shared companion settings tuned to the heap limit; cleanup() stops
 * all of this and drops the context and activity references.
 */
package com.cyvilix.mangawave.ui.chapterreader

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.app.Activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.facebook.ads.NativeAdLayout
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.auth.User
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.functions.ads.NativeFunctions
import com.cyvilix.mangawave.functions.http.toLink
import com.cyvilix.mangawave.functions.http.toNumeric
import com.cyvilix.mangawave.ui.premium.BadgesActivity

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * context and activity are nullable vars because cleanup() nulls them, and most methods read them
 * through ?. or an early return. items is the caller's own mutable list: the adapter adds to it,
 * removes from it and finally clears it in place, so the caller sees those changes.
 */
class ImageAdapter(
    private var context: Context?,
    private val items: MutableList<Any>,
    var activity: ChapterReaderActivity?,
    private var currentChapter: String?,
    private var infiniteScrollListener: InfiniteScrollListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Cache configuration - can be set from outside
    companion object {
        // Cache settings - can be set from outside
        var CACHE_IMAGES_BEFORE = 1      // Number of images before current position
        var CACHE_IMAGES_AFTER = 1       // Number of images after current position
        var PRELOAD_BUFFER = 3           // Number of images to preload
        var MAX_CHAPTERS_IN_MEMORY = 3   // Number of chapters to keep in memory
        /**
         * Used as a modulus in onBindViewHolder, so it must stay above zero; a bind at a multiple
         * of it runs cleanupWithCacheSettings.
         */
        var MEMORY_CLEANUP_THRESHOLD = 5 // Number of items before cleanup
        /**
         * Read again on every reschedule in startMemoryMonitoring, so a change takes effect from
         * the next check.
         */
        var MEMORY_CHECK_INTERVAL = 5000L // Memory check interval in milliseconds

        // Flags for enabling/disabling features
        var LOW_MEMORY_MODE = false      // Low memory mode - reduces cache settings
        var DEBUG_CACHE = false          // Debug mode for cache

        // View Types
        const val TYPE_IMAGE = 0
        const val TYPE_CHAPTER_TRANSITION = 1
        const val TYPE_LOADING = 2
        const val TYPE_LOCKED_CHAPTER = 3

        // View tag keys, offset from an existing id so they do not clash with other tags
        internal val TAG_IMAGE_URL = R.id.photoViewCh + 1000
        /**
         * Holds the CustomTarget of the load started for an image view, so
         * clearImageViewHolderSafely can cancel it even before the image arrives.
         */
        private val TAG_CURRENT_TARGET = R.id.photoViewCh + 1001
        /**
         * Set on the item view at bind and attach time and compared in the Glide callbacks, so a
         * result that arrives after the holder was rebound to another position is dropped.
         */
        internal val TAG_POSITION = R.id.photoViewCh + 1005
    }

    // Class to hold image view state information

    data class ImageViewState(
        val url: String,
        val isLoaded: Boolean,
        val lastAccessTime: Long = System.currentTimeMillis()
    )

    // Class to hold chapter data with metadata
    private data class ChapterData(
        val chapterNumber: String,
        val chapterTitle: String,
        var startPosition: Int,
        var endPosition: Int,
        var lastAccessTime: Long = System.currentTimeMillis()
    ) {
        /**
         * Refreshes only the timestamp field; it does not reorder loadedChapters, whose eviction
         * order follows get and put calls.
         */
        fun updateAccessTime() {
            lastAccessTime = System.currentTimeMillis()
        }
    }

    // Function to configure cache from outside
    fun updateCacheConfiguration(
        imagesBefore: Int? = null,
        imagesAfter: Int? = null,
        preloadBuffer: Int? = null,
        maxChapters: Int? = null,
        lowMemoryMode: Boolean? = null,
        debugMode: Boolean? = null
    ) {
        // A null argument leaves that setting as it is. The values live in the companion object,
        // so they change the settings of every adapter instance at once.
        // configureForDeviceCapabilities rewrites several of them in each constructor, so values
        // passed here hold only until another adapter is built.
        imagesBefore?.let { CACHE_IMAGES_BEFORE = it }
        imagesAfter?.let { CACHE_IMAGES_AFTER = it }
        preloadBuffer?.let { PRELOAD_BUFFER = it }
        maxChapters?.let { MAX_CHAPTERS_IN_MEMORY = it }
        lowMemoryMode?.let { LOW_MEMORY_MODE = it }
        debugMode?.let { DEBUG_CACHE = it }

        if (DEBUG_CACHE) {
            logCacheConfiguration()
        }

        // Re-cleanup with new settings
        cleanupWithCacheSettings()
    }

    // Function to adapt cache settings to the device memory
    private fun configureForDeviceCapabilities() {
        // Picks a tier from the heap limit in whole megabytes. The two lowest tiers also set
        // LOW_MEMORY_MODE, which the effective getters then halve again: under 128 MB, before 1
        // and after 2 become 0 and 1 in use, the preload buffer of 1 becomes 0, and the chapter
        // limit stays 1. The medium tier keeps whatever the companion already holds, which may
        // include values set earlier through updateCacheConfiguration.
        val runtime = Runtime.getRuntime()
        val maxMemory = runtime.maxMemory() / (1024 * 1024) // Convert to MB

        when {
            maxMemory < 128 -> { // Very low memory
                LOW_MEMORY_MODE = true
                CACHE_IMAGES_BEFORE = 1
                CACHE_IMAGES_AFTER = 2
                PRELOAD_BUFFER = 1
                MAX_CHAPTERS_IN_MEMORY = 1
                if (DEBUG_CACHE) Log.i("ImageAdapter", "Very low memory device detected: ${maxMemory}MB")
            }
            maxMemory < 256 -> { // Low memory
                LOW_MEMORY_MODE = true
                CACHE_IMAGES_BEFORE = 2
                CACHE_IMAGES_AFTER = 3
                PRELOAD_BUFFER = 2
                MAX_CHAPTERS_IN_MEMORY = 2
                if (DEBUG_CACHE) Log.i("ImageAdapter", "Low memory device detected: ${maxMemory}MB")
            }
            maxMemory < 512 -> { // Medium memory
                // Keep default settings
                if (DEBUG_CACHE) Log.i("ImageAdapter", "Medium memory device detected: ${maxMemory}MB")
            }
            else -> { // High memory
                // LOW_MEMORY_MODE is left unchanged here, so a true value set earlier through
                // updateCacheConfiguration still halves these numbers.
                CACHE_IMAGES_BEFORE = 5
                CACHE_IMAGES_AFTER = 8
                PRELOAD_BUFFER = 5
                MAX_CHAPTERS_IN_MEMORY = 5
                if (DEBUG_CACHE) Log.i("ImageAdapter", "High memory device detected: ${maxMemory}MB")
            }
        }
    }

    // Function to log cache settings
    private fun logCacheConfiguration() {
        // Logs the effective values, so the figures shown are already halved when low-memory mode
        // is on.
        Log.d("ImageAdapter", """
            Cache Configuration:
            - Images Before: $effectiveCacheBefore
            - Images After: $effectiveCacheAfter
            - Preload Buffer: $effectivePreloadBuffer
            - Max Chapters: $effectiveMaxChapters
            - Low Memory Mode: $LOW_MEMORY_MODE
            - Memory Check Interval: ${MEMORY_CHECK_INTERVAL}ms
        """.trimIndent())
    }

    /**
     * Read once when the adapter is built. The unlock button checks this snapshot, so this
     * instance does not see a sign-in made later.
     */
    private val user: User? = UserManager.getUser()
    /**
     * Created on first use, with the context held at that moment.
     */
    private val loginToast by lazy { Toast.makeText(context, "سجل الدخول اولا", Toast.LENGTH_SHORT) }
    /**
     * Set by cleanup() and checked by the load, cleanup and monitor code, so work arriving
     * afterwards does nothing.
     */
    var isDestroyed = false

    // Data structures for tracking ACTIVE content only
    private val loadedUrls = Collections.synchronizedSet(LinkedHashSet<String>())
    private val preloadedPositions = Collections.synchronizedSet(LinkedHashSet<Int>())
    /**
     * Access-ordered map: put and get move an entry to the end, so the first entry is the least
     * recently put or read chapter. After each put, removeEldestEntry drops that first entry once
     * the size exceeds effectiveMaxChapters and releases its pages. With a limit of 3 and chapters
     * 5, 6 and 7 tracked, tracking 8 evicts 5. The entry is removed even when
     * removeChapterFromMemory returns early.
     */
    private val loadedChapters = object : LinkedHashMap<String, ChapterData>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ChapterData>?): Boolean {
            val max = effectiveMaxChapters
            if (size > max) {
                eldest?.let {
                    removeChapterFromMemory(it.value)
                    return true
                }
            }
            return false
        }
    }

    // === CACHE EFFECTIVE SETTINGS BASED ON DEVICE CAPABILITIES ===
    private val effectiveCacheBefore: Int
        get() = if (LOW_MEMORY_MODE) (CACHE_IMAGES_BEFORE / 2) else CACHE_IMAGES_BEFORE

    /**
     * Uses integer division in low-memory mode: 3 becomes 1, and 1 becomes 0, in which case
     * nothing after the centre position is kept.
     */
    private val effectiveCacheAfter: Int
        get() = if (LOW_MEMORY_MODE) (CACHE_IMAGES_AFTER / 2) else CACHE_IMAGES_AFTER

    /**
     * Halved the same way. A result of 0 makes preloadImagesInRange request only the centre
     * position.
     */
    private val effectivePreloadBuffer: Int
        get() = if (LOW_MEMORY_MODE) (PRELOAD_BUFFER / 2) else PRELOAD_BUFFER

    /**
     * Low-memory mode caps the chapter count at 2 instead of halving it: 5 gives 2, and 1 stays 1.
     */
    private val effectiveMaxChapters: Int
        get() = if (LOW_MEMORY_MODE) minOf(2, MAX_CHAPTERS_IN_MEMORY) else MAX_CHAPTERS_IN_MEMORY

    // Infinite scroll listener
    interface InfiniteScrollListener {
        /**
         * Called when a bind lands near the end of the list. The adapter then expects
         * addNextChapter or one of the locked-chapter add methods, which clear the pending flag.
         */
        fun onLoadNextChapter()
        /**
         * Called when a bind lands within the first three positions; addPrevChapter or
         * addPrevLockedChapter clear the pending flag.
         */
        fun onLoadPrevChapter()
        /**
         * Called from a transition row binding 100 ms after the bind, with that row's chapter
         * number and its position at bind time.
         */
        fun onChapterChanged(newChapter: String, position: Int)
    }

    /**
     * These flags keep checkForInfiniteScroll from asking for the same neighbour again while a
     * request is pending. Only the add methods for that direction reset them.
     */
    private var isLoadingNextChapter = false
    private var isLoadingPrevChapter = false

    // Memory management handlers
    private var memoryCheckHandler: android.os.Handler? = null
    private var memoryCheckRunnable: Runnable? = null

    // Target management for preventing leaks
    val activeTargets = ConcurrentHashMap<String, CustomTarget<Drawable>>()
    val activeBitmaps = ConcurrentHashMap<String, WeakReference<Bitmap>>()
    /**
     * Keyed by cleaned URL. isLoaded is false while a request is in flight and true after
     * onResourceReady, and cleanupWithCacheSettings walks these keys to find out-of-range pages.
     * activeTargets, keyed the same way, holds the latest target started for each URL.
     */
    val imageViewStates = ConcurrentHashMap<String, ImageViewState>()

    /**
     * Properties initialise in declaration order, so the maps, sets and handler fields above exist
     * before the monitor starts. The first memory check is posted rather than run, so it happens
     * on a later main-loop turn.
     */
    init {
        setHasStableIds(true)
        configureForDeviceCapabilities()
        startMemoryMonitoring()

        if (DEBUG_CACHE) {
            logCacheConfiguration()
        }
    }

    private fun startMemoryMonitoring() {
        memoryCheckHandler = android.os.Handler(android.os.Looper.getMainLooper())
        // Reposts itself after every check until isDestroyed is set or cleanup() nulls the
        // handler. This gives one check per MEMORY_CHECK_INTERVAL on the main thread.
        memoryCheckRunnable = object : Runnable {
            override fun run() {
                checkMemoryPressure()
                if (memoryCheckHandler != null && !isDestroyed) {
                    memoryCheckHandler?.postDelayed(this, MEMORY_CHECK_INTERVAL)
                }
            }
        }
        memoryCheckHandler?.post(memoryCheckRunnable!!)
    }

    /**
     * Used heap is total minus free, measured against the heap limit. The branches run from the
     * highest threshold down, and only one fires. At 85% only the bitmap cleanup runs, at 78% the
     * emergency cleanup runs, at 65% the windowed cleanup runs, and at 60% or below nothing
     * happens.
     */
    private fun checkMemoryPressure() {
        try {
            val runtime = Runtime.getRuntime()
            val usedMemory = runtime.totalMemory() - runtime.freeMemory()
            val maxMemory = runtime.maxMemory()

            val usagePercentage = (usedMemory.toDouble() / maxMemory.toDouble()) * 100

            if (DEBUG_CACHE) {
                Log.d("MemoryCheck", "Used: %.2f MB / Max: %.2f MB (%.1f%%)".format(
                    usedMemory / (1024.0 * 1024.0),
                    maxMemory / (1024.0 * 1024.0),
                    usagePercentage
                ))
            }

            when {
                usagePercentage > 80 -> {
                    Log.w("MemoryCheck", "Critical memory usage detected, triggering emergency bitmap cleanup")
                    emergencyBitmapCleanup()
                }
                usagePercentage > 75 -> {
                    Log.w("MemoryCheck", "High memory usage detected, triggering emergency cleanup")
                    emergencyMemoryCleanup()
                }
                usagePercentage > 60 -> {
                    if (DEBUG_CACHE) Log.i("MemoryCheck", "Moderate memory usage, performing standard cleanup")
                    cleanupWithCacheSettings()
                }
            }
        } catch (e: Exception) {
            Log.e("MemoryCheck", "Error checking memory: ${e.message}")
        }
    }

    /**
     * Drops tracked chapters other than the visible one, oldest in access order first, and stops
     * once two remain; with A, B, C and D tracked and C visible, it removes A and B. It then
     * empties Glide's memory cache, cancels every active target and trims to the cache window.
     * Finally, it forgets loaded URLs past 50 entries so later preloads may request them again.
     */
    internal fun emergencyMemoryCleanup() {
        try {
            val currentVisibleChapter = getCurrentVisibleChapter()

            if (currentVisibleChapter != null && loadedChapters.size > 2) {
                // Removes through the iterator, because removing from the map directly while
                // looping would throw ConcurrentModificationException.
                val iterator = loadedChapters.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if (entry.key != currentVisibleChapter) {
                        removeChapterFromMemory(entry.value)
                        iterator.remove()
                        if (loadedChapters.size <= 2) break
                    }
                }
            }

            context?.let { Glide.get(it).clearMemory() }
            clearActiveTargets()
            cleanupWithCacheSettings()

            if (loadedUrls.size > 50) {
                loadedUrls.clear()
            }

            preloadedPositions.clear()
            System.gc()

        } catch (e: Exception) {
            Log.e("MemoryCheck", "Error during emergency cleanup: ${e.message}")
        }
    }

    /**
     * Cancels every tracked load and empties Glide's memory cache at once, then clears the disk
     * cache on a new thread, because Glide only allows that call off the main thread. The tracking
     * sets are emptied, so every page is requested again when bound or preloaded.
     */
    private fun emergencyBitmapCleanup() {
        try {
            Log.w("ImageAdapter", "Emergency bitmap cleanup initiated")

            clearActiveTargets()
            context?.let { ctx ->
                Glide.get(ctx).clearMemory()
                Thread {
                    try {
                        Glide.get(ctx).clearDiskCache()
                    } catch (e: Exception) {
                        Log.e("ImageAdapter", "Error clearing disk cache: ${e.message}")
                    }
                }.start()
            }

            loadedUrls.clear()
            preloadedPositions.clear()

            // Makes three collection requests 50 ms apart. The sleeps run on the calling thread,
            // which for the memory monitor is the main thread.
            repeat(3) {
                System.gc()
                Thread.sleep(50)
            }

            if (DEBUG_CACHE) Log.i("ImageAdapter", "Emergency cleanup completed")

        } catch (e: Exception) {
            Log.e("ImageAdapter", "Error during emergency bitmap cleanup: ${e.message}")
        }
    }

    /**
     * Glide.with(context).clear cancels each request and releases its resource. The map is emptied
     * afterwards so no URL keeps a stale target.
     */
    private fun clearActiveTargets() {
        try {
            activeTargets.values.forEach { target ->
                context?.let { Glide.with(it).clear(target) }
            }
            activeTargets.clear()
        } catch (e: Exception) {
            Log.e("ImageAdapter", "Error clearing active targets: ${e.message}")
        }
    }

    /**
     * Matches the first visible position against each tracked range and returns the first chapter
     * that holds it; with chapter 7 at 10..25 and position 12, that is 7. Falls back to
     * currentChapter when there is no activity, no linear layout manager, no visible item or no
     * matching range.
     */
    private fun getCurrentVisibleChapter(): String? {
        val activity = activity ?: return currentChapter

        val recyclerView = activity.findViewById<RecyclerView>(R.id.ImagesRecyclerView)
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return currentChapter

        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

        if (firstVisiblePosition >= 0 && firstVisiblePosition < items.size) {
            loadedChapters.forEach { (chapterNumber, chapterData) ->
                if (firstVisiblePosition >= chapterData.startPosition &&
                    firstVisiblePosition <= chapterData.endPosition) {
                    return chapterNumber
                }
            }
        }

        return currentChapter
    }

    /**
     * Uses the middle of the visible span as the centre of the cache window: first 10 and last 13
     * give 11. Returns -1 when nothing is laid out, and callers treat that as having no window.
     */
    private fun getCurrentVisiblePosition(): Int {
        val activity = activity
        val recyclerView = activity?.findViewById<RecyclerView>(R.id.ImagesRecyclerView)
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager

        if (layoutManager != null) {
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            val lastPosition = layoutManager.findLastVisibleItemPosition()
            return if (firstPosition >= 0 && lastPosition >= 0) {
                (firstPosition + lastPosition) / 2
            } else {
                -1
            }
        }

        return -1
    }

    /**
     * Keeps pages whose list index lies within effectiveCacheBefore before and effectiveCacheAfter
     * after the centre; at centre 20 with 1 on each side, that is 19..21. Each tracked URL is
     * found by scanning items for the first String whose cleaned form matches, so a URL no longer
     * in items gets index -1 and is dropped. Dropping cancels its target and removes its
     * bookkeeping but does not recycle the image view itself. The method ends by preloading around
     * the same centre.
     */
    private fun cleanupWithCacheSettings() {
        val activity = activity ?: return
        if (activity.isFinishing || isDestroyed) return

        try {
            val currentPosition = getCurrentVisiblePosition()
            // No visible item means no centre, so nothing is removed or preloaded.
            if (currentPosition < 0) return

            val startCache = (currentPosition - effectiveCacheBefore).coerceAtLeast(0)
            val endCache = (currentPosition + effectiveCacheAfter).coerceAtMost(items.size - 1)

            if (DEBUG_CACHE) {
                Log.d("ImageAdapter", "Cache range: $startCache to $endCache (current: $currentPosition)")
            }

            // Clear non-cached targets
            var cleanedCount = 0
            val iterator = imageViewStates.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val url = entry.key
                val state = entry.value

                val itemIndex = items.indexOfFirst { item ->
                    if (item is String) toLink(item) == url else false
                }

                val shouldKeep = (itemIndex >= 0 && itemIndex in startCache..endCache)

                if (!shouldKeep) {
                    val isOldEntry = (System.currentTimeMillis() - state.lastAccessTime) > 300000

                    if (!shouldKeep || isOldEntry) {
                        val target = activeTargets[url]
                        if (target != null) {
                            context?.let { ctx ->
                                try {
                                    Glide.with(ctx).clear(target)
                                } catch (e: Exception) {
                                    Log.e("ImageAdapter", "Error clearing target during cleanup: ${e.message}")
                                }
                            }
                        }

                        activeTargets.remove(url)
                        activeBitmaps.remove(url)
                        iterator.remove()
                        cleanedCount++
                    }
                }
            }

            if (DEBUG_CACHE && cleanedCount > 0) {
                Log.d("ImageAdapter", "Cleaned $cleanedCount images from cache")
            }

            preloadImagesInRange(currentPosition)

        } catch (e: Exception) {
            Log.e("ImageAdapter", "Error in cleanupWithCacheSettings: ${e.message}")
        }
    }

    /**
     * Requests every page URL within effectivePreloadBuffer of the centre that has no started load
     * and no active target; centre 20 with buffer 3 covers 17..23. Preloads are not added to
     * loadedUrls, so a later call requests the same URL again until it is bound.
     */
    private fun preloadImagesInRange(currentPosition: Int) {
        val activity = activity ?: return
        if (activity.isFinishing || isDestroyed) return

        try {
            val startPreload = (currentPosition - effectivePreloadBuffer).coerceAtLeast(0)
            val endPreload = (currentPosition + effectivePreloadBuffer).coerceAtMost(items.size - 1)

            for (i in startPreload..endPreload) {
                if (i in 0 until items.size) {
                    val item = items[i]
                    if (item is String) {
                        val imageUrl = toLink(item)
                        if (!loadedUrls.contains(imageUrl) && !activeTargets.containsKey(imageUrl)) {
                            preloadImage(imageUrl)
                        }
                    }
                }
            }

        } catch (e: Exception) {
            Log.e("ImageAdapter", "Error preloading images: ${e.message}")
        }
    }

    /**
     * Uses the same disk strategy, format and downsampling as the visible load, so the source data
     * this low-priority request stores on disk can serve the later full load.
     */
    private fun preloadImage(imageUrl: String) {
        val activity = activity ?: return
        if (activity.isFinishing || isDestroyed) return

        try {
            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .format(DecodeFormat.PREFER_RGB_565)
                .downsample(DownsampleStrategy.AT_MOST)
                .priority(Priority.LOW)

            context?.let { ctx ->
                Glide.with(ctx)
                    .load(imageUrl)
                    .apply(options)
                    .preload()

                if (DEBUG_CACHE) Log.d("ImageAdapter", "Preloading image: $imageUrl")
            }

        } catch (e: Exception) {
            Log.e("ImageAdapter", "Error preloading image: ${e.message}")
        }
    }

    /**
     * Walks the chapter's range and forgets each page URL in loadedUrls and activeTargets. It
     * clears any holder still attached at that index, then empties Glide's memory cache. Indexes
     * at or past the end of items are skipped. Removing a target from the map does not cancel it;
     * only the holder clear does that.
     */
    private fun removeChapterFromMemory(chapterData: ChapterData) {
        if (isDestroyed) return
        val activity = activity ?: return
        if (activity.isFinishing) return

        Log.d("ImageAdapter", "Removing chapter ${chapterData.chapterNumber} from memory")

        try {
            for (i in chapterData.startPosition..chapterData.endPosition) {
                if (i < items.size) {
                    val item = items[i]
                    if (item is String) {
                        val imageUrl = toLink(item)
                        loadedUrls.remove(imageUrl)
                        activeTargets.remove(imageUrl)
                    }

                    val recyclerView = this.activity?.findViewById<RecyclerView>(R.id.ImagesRecyclerView)
                    val viewHolder = recyclerView?.findViewHolderForAdapterPosition(i)
                    if (viewHolder is ImageViewHolder) {
                        clearImageViewHolderSafely(viewHolder)
                    }
                }
            }

            context?.let { ctx ->
                Glide.get(ctx).clearMemory()
            }

            System.gc()

        } catch (e: Exception) {
            Log.e("ImageAdapter", "Error removing chapter from memory: ${e.message}")
        }
    }

    /**
     * Putting an existing chapter number replaces its range and moves it to the newest slot. Any
     * put may evict the oldest chapter through removeEldestEntry.
     */
    private fun trackChapter(chapterNumber: String, chapterTitle: String, startPos: Int, endPos: Int) {
        Log.d("ImageAdapter", "Tracking chapter: $chapterNumber from $startPos to $endPos")

        val chapterData = ChapterData(chapterNumber, chapterTitle, startPos, endPos)
        loadedChapters[chapterNumber] = chapterData
    }

    /**
     * Out-of-range positions and unknown item classes fall back to TYPE_IMAGE, and
     * onBindViewHolder then binds nothing for a non-String item.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < 0 || position >= items.size) return TYPE_IMAGE

        return when (val item = items[position]) {
            is String -> TYPE_IMAGE
            is ChapterTransitionModel -> TYPE_CHAPTER_TRANSITION
            is LoadingModel -> TYPE_LOADING
            is LockedChapterModel -> TYPE_LOCKED_CHAPTER
            else -> TYPE_IMAGE
        }
    }

    /**
     * The view type decides the holder class, and onBindViewHolder casts back to it without
     * checking.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            TYPE_IMAGE -> ImageViewHolder(inflater.inflate(R.layout.item_image, parent, false))
            TYPE_CHAPTER_TRANSITION -> ChapterTransitionViewHolder(inflater.inflate(R.layout.item_chapter_transition, parent, false))
            TYPE_LOADING -> LoadingViewHolder(inflater.inflate(R.layout.item_loading, parent, false))
            TYPE_LOCKED_CHAPTER -> LockedChapterViewHolder(inflater.inflate(R.layout.item_locked_chapter, parent, false))
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * Records the position on the item view before any load starts, because the load and its Glide
     * callbacks compare against that tag. With the default threshold, positions 0, 5, 10 and so on
     * also trim the cache and refresh the visible chapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < 0 || position >= items.size) {
            return
        }

        val item = items[position]

        holder.itemView.setTag(TAG_POSITION, position)

        if (position % MEMORY_CLEANUP_THRESHOLD == 0) {
            cleanupWithCacheSettings()
        }

        if (position % 5 == 0) {
            updateCurrentVisibleChapter()
        }

        when (holder.itemViewType) {
            TYPE_IMAGE -> {
                if (item is String) {
                    bindImageViewHolder(holder as ImageViewHolder, item, position)
                }
            }
            TYPE_CHAPTER_TRANSITION -> {
                if (item is ChapterTransitionModel) {
                    bindChapterTransitionViewHolder(holder as ChapterTransitionViewHolder, item, position)
                }
            }
            // Loading rows bind without a model check, since LoadingModel carries no data.
            TYPE_LOADING -> {
                bindLoadingViewHolder(holder as LoadingViewHolder, position)
            }
            TYPE_LOCKED_CHAPTER -> {
                if (item is LockedChapterModel) {
                    bindLockedChapterViewHolder(holder as LockedChapterViewHolder, item)
                }
            }
        }
    }

    /**
     * When the image view already carries this cleaned URL, the holder is showing it, so only the
     * overlays are hidden. Otherwise the old image and request are released first and a new load
     * starts. The click listener makes a tap on the page call toggleToolVmVisibility on the
     * activity.
     */
    private fun bindImageViewHolder(holder: ImageViewHolder, imageUrl: String, position: Int) {
        val cleanUrl = toLink(imageUrl)

        val currentUrl = holder.imageView.getTag(TAG_IMAGE_URL) as? String
        if (currentUrl == cleanUrl) {
            hideProgress(holder)
            holder.errorLay.visibility = View.GONE
        } else {
            clearImageViewHolderSafely(holder)

            holder.imageView.setOnClickListener {
                activity?.toggleToolVmVisibility()
            }

            loadImageWithOptimization(holder, cleanUrl, position)
        }

        // Posted so that an insert the listener triggers runs after this bind pass rather than
        // inside it, because RecyclerView rejects change notifications while it is laying out.
        holder.itemView.post {
            checkForInfiniteScroll(position)
        }
    }

    /**
     * Order matters here. The holder must still be at this position, and an image already showing
     * for this URL short-circuits the rest. Otherwise the holder is cleared, the state is marked
     * unloaded, the progress text is shown and the request starts. Each new target replaces any
     * earlier target for the same URL in activeTargets, so only the latest request for a URL may
     * deliver its image.
     */
    private fun loadImageWithOptimization(holder: ImageViewHolder, imageUrl: String, position: Int) {
        val activity = activity
        if (activity == null || activity.isFinishing || isDestroyed) return

        val storedPosition = holder.itemView.getTag(TAG_POSITION) as? Int
        if (storedPosition != position) {
            if (DEBUG_CACHE) Log.d("ImageAdapter", "Position mismatch, skipping load: stored=$storedPosition, current=$position")
            return
        }

        val currentUrl = holder.imageView.getTag(TAG_IMAGE_URL) as? String
        val imageState = imageViewStates[imageUrl]

        // isLoaded alone is not enough, because the view may have been recycled since, which
        // clears its image.
        if (currentUrl == imageUrl && imageState?.isLoaded == true && holder.imageView.hasImage()) {
            if (DEBUG_CACHE) Log.d("ImageAdapter", "Image already loaded and valid, skipping: $imageUrl")
            hideProgress(holder)
            holder.errorLay.visibility = View.GONE
            return
        }

        // Clear previous state
        clearImageViewHolderSafely(holder)

        // Store new state
        imageViewStates[imageUrl] = ImageViewState(imageUrl, false)

        val requestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .format(DecodeFormat.PREFER_RGB_565)
            .downsample(DownsampleStrategy.AT_MOST)
            .dontTransform()
            .timeout(30000)
            .skipMemoryCache(false)

        holder.progressTextView.visibility = View.VISIBLE
        holder.errorLay.visibility = View.GONE
        holder.progressTextView.text = "جاري التحميل..."

        // Marks the URL as started so that preloadImagesInRange skips it.
        loadedUrls.add(imageUrl)

        setupProgressTracking(holder, imageUrl)

        // The target holds the holder weakly. If the holder is gone when Glide answers, both
        // callbacks return without touching any state.
        val weakHolder = WeakReference(holder)
        val target = object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val currentHolderRef = weakHolder.get() ?: return
                val currentActivity = this@ImageAdapter.activity
                if (currentActivity == null || currentActivity.isFinishing || isDestroyed) return

                // Drops the result when the holder has been rebound to another position since the
                // request began.
                val holderPosition = currentHolderRef.itemView.getTag(TAG_POSITION) as? Int
                if (holderPosition != position) {
                    if (DEBUG_CACHE) Log.d("ImageAdapter", "Position mismatch in target ready: $holderPosition vs $position")
                    return
                }

                // Drops the result when this target is no longer the one registered for the URL,
                // because a later load or a cleanup replaced or removed it.
                if (activeTargets[imageUrl] != this) {
                    if (DEBUG_CACHE) Log.d("ImageAdapter", "Target cleared for URL: $imageUrl")
                    return
                }

                try {
                    setupImageViewSafely(currentHolderRef, resource, imageUrl)
                    // The URL tag is set only after the image is in place, so bindImageViewHolder
                    // treats a holder as showing a URL only once it really does.
                    currentHolderRef.imageView.setTag(TAG_IMAGE_URL, imageUrl)
                    hideProgress(currentHolderRef)
                    currentHolderRef.errorLay.visibility = View.GONE

                    imageViewStates[imageUrl] = ImageViewState(imageUrl, true)

                } catch (e: Exception) {
                    Log.e("ImageAdapter", "Error in onResourceReady: ${e.message}")
                    showError(currentHolderRef, imageUrl, position)
                    imageViewStates.remove(imageUrl)
                }
            }

            // Fires when Glide clears this target, as cleanup and rebinding do. The view itself is
            // not touched here.
            override fun onLoadCleared(placeholder: Drawable?) {
                imageViewStates.remove(imageUrl)
            }

            // Shows the retry overlay only if the holder is still at this position. Unless the
            // holder is gone, the state entry is removed either way, so the next bind reloads.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                val currentHolderRef = weakHolder.get() ?: return
                val currentActivity = this@ImageAdapter.activity
                if (currentActivity != null && !currentActivity.isFinishing && !isDestroyed) {
                    val holderPosition = currentHolderRef.itemView.getTag(TAG_POSITION) as? Int
                    if (holderPosition == position) {
                        showError(currentHolderRef, imageUrl, position)
                    }
                }
                imageViewStates.remove(imageUrl)
            }
        }

        // Stored on the view so that clearImageViewHolderSafely can find and cancel this request.
        holder.imageView.setTag(TAG_CURRENT_TARGET, target)
        activeTargets[imageUrl] = target

        try {
            context?.let { ctx ->
                Glide.with(ctx)
                    .load(imageUrl)
                    .apply(requestOptions)
                    .listener(object : RequestListener<Drawable> {
                        // Returning false from both listener methods lets Glide go on to deliver
                        // the result to the target. The listener only logs failures.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            Log.e("ImageAdapter", "Image load failed for $imageUrl: ${e?.message}")
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .into(target)
            }
        } catch (e: OutOfMemoryError) {
            // An OutOfMemoryError while starting the request shows the retry overlay and runs the
            // emergency cleanup to free memory for a retry.
            Log.e("ImageAdapter", "OOM starting image load: ${e.message}")
            showError(holder, imageUrl, position)
            emergencyMemoryCleanup()
        } catch (e: Exception) {
            Log.e("ImageAdapter", "Error loading image: ${e.message}")
            showError(holder, imageUrl, position)
        }
    }

    /**
     * Accepts only a BitmapDrawable whose bitmap is present, not recycled and at least 1x1. Any
     * other resource throws, and onResourceReady turns that into the retry overlay. Both heights
     * are reset to wrap content before the image goes in.
     */
    internal fun setupImageViewSafely(holder: ImageViewHolder, resource: Drawable, imageUrl: String) {
        try {
            holder.relativeLayImage.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.imageView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            if (resource !is BitmapDrawable) {
                Log.w("ImageAdapter", "Resource is not BitmapDrawable for: $imageUrl")
                throw IllegalStateException("Resource is not a bitmap")
            }

            val bitmap = resource.bitmap
            // A null bitmap makes isRecycled null, which is also != false, so null and recycled
            // bitmaps both fail here.
            if (bitmap?.isRecycled != false || bitmap.width <= 0 || bitmap.height <= 0) {
                Log.w("ImageAdapter", "Invalid bitmap for $imageUrl: recycled=${bitmap?.isRecycled ?: true}, size=${bitmap?.width ?: 0}x${bitmap?.height ?: 0}")
                throw IllegalStateException("Invalid bitmap received")
            }

            try {
                // Touch the bitmap to make sure it is still accessible
                val testConfig = bitmap.config
                val testHasAlpha = bitmap.hasAlpha()

                // cachedBitmap tells SubsamplingScaleImageView that the bitmap is owned elsewhere,
                // so the view does not recycle it and Glide keeps ownership.
                holder.imageView.setImage(ImageSource.cachedBitmap(bitmap))
                holder.imageView.setMinimumTileDpi(120)
                // Sets the zoom limits: pinch zoom reaches up to 10x and double tap zooms to 3x.
                holder.imageView.maxScale = 10.0f
                holder.imageView.setDoubleTapZoomScale(3.0f)

                if (DEBUG_CACHE) {
                    Log.d("ImageAdapter", "Successfully set bitmap for: $imageUrl (${bitmap.width}x${bitmap.height})")
                }

            } catch (e: Exception) {
                Log.e("ImageAdapter", "Bitmap not accessible for $imageUrl: ${e.message}")
                throw e
            }

        } catch (e: Exception) {
            Log.e("ImageAdapter", "Error setting up image view for $imageUrl: ${e.message}")
            throw e
        }
    }

    /**
     * Registers a callback for the URL with ProgressAppGlideModule and turns byte counts into a
     * whole percentage on the UI thread: 512 of 2048 bytes shows 25%. An unknown length of 0 or
     * less leaves the text as it is. If the URL does not parse, the !! throws, the catch logs it
     * and no percentage is shown. The callback is forgotten by URL once 100% is reached.
     */
    private fun setupProgressTracking(holder: ImageViewHolder, imageUrl: String) {
        try {
            val httpUrl = imageUrl.toHttpUrlOrNull()!!
            ProgressAppGlideModule.expect(httpUrl.toString()) { bytesRead, expectedLength ->
                if (expectedLength <= 0) return@expect

                val progress = (100 * bytesRead / expectedLength).toInt()

                activity?.runOnUiThread {
                    try {
                        holder.progressTextView.text = "$progress%"
                        if (progress >= 100) {
                            ProgressAppGlideModule.forget(imageUrl)
                        }
                    } catch (e: Exception) {
                        Log.e("ImageAdapter", "Error updating progress: ${e.message}")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("ImageAdapter", "Error setting up progress: ${e.message}")
        }
    }

    /**
     * Does nothing once the adapter is destroyed or the activity is finishing. Otherwise it
     * recycles the zoom view's image, clears Glide work on the view and on the stored target, and
     * removes the tags and state for the URL the view was showing. The activeTargets entry goes
     * only when the view has a URL tag, which is set after a successful load. Each release step
     * has its own try, so one failing does not stop the rest.
     */
    private fun clearImageViewHolderSafely(holder: ImageViewHolder) {
        if (isDestroyed) return
        val activity = activity
        if (activity == null || activity.isFinishing) return

        try {
            val imageUrl = holder.imageView.getTag(TAG_IMAGE_URL) as? String

            try {
                if (holder.imageView.hasImage()) {
                    holder.imageView.recycle()
                }
            } catch (e: Exception) {
                Log.e("ImageAdapter", "Error recycling SubsamplingScaleImageView: ${e.message}")
            }

            context?.let { ctx ->
                try {
                    Glide.with(ctx).clear(holder.imageView)
                } catch (e: Exception) {
                    Log.e("ImageAdapter", "Error clearing Glide: ${e.message}")
                }
            }

            val target = holder.imageView.getTag(TAG_CURRENT_TARGET) as? CustomTarget<*>
            if (target != null) {
                try {
                    context?.let { ctx ->
                        Glide.with(ctx).clear(target)
                    }
                    imageUrl?.let { activeTargets.remove(it) }
                } catch (e: Exception) {
                    Log.e("ImageAdapter", "Error clearing target: ${e.message}")
                }
                holder.imageView.setTag(TAG_CURRENT_TARGET, null)
            }

            holder.imageView.setTag(TAG_IMAGE_URL, null)
            holder.imageView.setTag(TAG_POSITION, null)

            imageUrl?.let {
                imageViewStates.remove(it)
                activeBitmaps.remove(it)
            }

        } catch (e: Exception) {
            Log.e("ImageAdapter", "Error in clearImageViewHolderSafely: ${e.message}")
        }
    }

    private fun cleanupNonVisibleImages() {
        cleanupWithCacheSettings()
    }

    private fun cleanupMemory() {
        cleanupWithCacheSettings()
    }

    /**
     * Finds the tracked range that holds the first visible position, stamps its access time and
     * makes it currentChapter. The first matching range in map order wins.
     */
    private fun updateCurrentVisibleChapter() {
        val activity = activity ?: return
        val recyclerView = activity.findViewById<RecyclerView>(R.id.ImagesRecyclerView)
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return

        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

        if (firstVisiblePosition >= 0 && firstVisiblePosition < items.size) {
            for ((chapterNumber, chapterData) in loadedChapters) {
                if (firstVisiblePosition >= chapterData.startPosition &&
                    firstVisiblePosition <= chapterData.endPosition) {
                    chapterData.updateAccessTime()

                    if (chapterNumber != currentChapter) {
                        currentChapter = chapterNumber
                        if (DEBUG_CACHE) {
                            Log.d("ImageAdapter", "Current visible chapter updated to: $chapterNumber")
                        }
                    }
                    break
                }
            }
        }
    }

    /**
     * Each call replaces the retry listener, so retry always reloads the URL and position of the
     * latest failure for this holder.
     */
    fun showError(holder: ImageViewHolder, imageUrl: String, position: Int) {
        try {
            holder.progressTextView.visibility = View.GONE
            holder.errorLay.visibility = View.VISIBLE
            holder.retryTextView.setOnClickListener {
                loadImageWithOptimization(holder, imageUrl, position)
            }
        } catch (e: Exception) {
            Log.e("ImageAdapter", "Error showing error state: ${e.message}")
        }
    }

    fun hideProgress(holder: ImageViewHolder) {
        try {
            holder.progressTextView.visibility = View.GONE
            holder.errorLay.visibility = View.GONE
        } catch (e: Exception) {
            Log.e("ImageAdapter", "Error hiding progress: ${e.message}")
        }
    }

    /**
     * Clears the ad container first, because a recycled holder still holds the ad view from its
     * previous binding. chapterNumber must parse as a Float, or toFloat throws out of the bind.
     * Binding also sets currentChapter to this row's chapter.
     */
    private fun bindChapterTransitionViewHolder(holder: ChapterTransitionViewHolder, model: ChapterTransitionModel, position: Int) {
        holder.linearLayNa.removeAllViews()
        holder.chapterTitle.text = model.chapterTitle
        holder.chapterNumber.text = "الفصل ${toNumeric(model.chapterNumber.toFloat())}"
        holder.pageCount.text = "${model.pageCount} صفحة"
        setupNativeAds(holder)
        currentChapter = model.chapterNumber

        // Reported 100 ms later, and only if the holder still has an adapter position. The
        // position sent is the one at bind time.
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
            if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                infiniteScrollListener?.onChapterChanged(model.chapterNumber, position)
            }
        }, 100)
    }

    /**
     * Binding the loading row is itself a trigger: at either end of the list,
     * checkForInfiniteScroll asks for the neighbouring chapter.
     */
    private fun bindLoadingViewHolder(holder: LoadingViewHolder, position: Int) {
        holder.loadingText.text = "Loading next chapter..."
        holder.progressBar.isIndeterminate = true
        checkForInfiniteScroll(position)
    }

    /**
     * A missing post time hides the countdown. Otherwise the countdown runs toward the post time
     * plus the lock duration, and any parse or arithmetic exception also hides it.
     */
    private fun bindLockedChapterViewHolder(holder: LockedChapterViewHolder, model: LockedChapterModel) {
        holder.chapterTitle.text = model.chapterTitle
        holder.chapterNumber.text = "Chapter ${model.chapterNumber}"
        holder.coinsRequired.text = "${model.coinsRequired} عملة للفتح الفوري"

        if (!model.postTime.isNullOrEmpty()) {
            try {
                val postTimeMillis = parsePostTimeToMillis(model.postTime!!)
                // A lock of 3 days is 259,200,000 ms. The first multiplications are Int, and only
                // the final factor widens to Long. An unreadable post time comes back as 0, which
                // puts the unlock moment long past, so startCountdown hides the section.
                val totalLockDurationMillis = model.lockingDays * 24 * 60 * 60 * 1000L
                val unlockTimeMillis = postTimeMillis + totalLockDurationMillis

                holder.startCountdown(unlockTimeMillis, totalLockDurationMillis)
            } catch (e: Exception) {
                holder.hideCountdown()
            }
        } else {
            holder.hideCountdown()
        }

        // Watching an ad needs no sign-in, while paying coins below needs the user captured at
        // construction.
        holder.watchAdBtn.setOnClickListener {
            activity?.handleLockedChapterUnlock(model.chapterNumber, model.chId, model.coinsRequired, true)
        }

        holder.unlockBtn.setOnClickListener {
            val currentUser = user
            if (currentUser == null) {
                loginToast.show()
            } else {
                activity?.handleLockedChapterUnlock(model.chapterNumber, model.chId, model.coinsRequired, false)
            }
        }

        holder.membershipBtn.setOnClickListener {
            context?.startActivity(Intent(context, BadgesActivity::class.java))
        }
    }

    /**
     * Tries the patterns in order with the default locale and time zone. The quoted 'Z' is matched
     * as a literal, so such times are read as local time. parse(String) only needs the start of
     * the text to match, so a value with a trailing Z or milliseconds is already accepted by the
     * second pattern. Day-first is tried before month-first, so 05/03 reads as day 5, month 3.
     * Returns 0 when no pattern matches.
     */
    private fun parsePostTimeToMillis(postTime: String): Long {
        val patterns = arrayOf(
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "dd/MM/yyyy HH:mm:ss",
            "MM/dd/yyyy HH:mm:ss"
        )

        // Try each known format in turn
        for (pattern in patterns) {
            try {
                val date = SimpleDateFormat(pattern, Locale.getDefault()).parse(postTime)
                if (date != null) {
                    return date.time
                }
            } catch (e: Exception) {
            }
        }

        return 0L
    }

    /**
     * With 40 items, positions 37 and up ask for the next chapter, and positions 0 to 2 ask for
     * the previous one. Each direction asks once until an add call for that direction resets its
     * flag. An add with an empty image list returns before that reset.
     */
    private fun checkForInfiniteScroll(position: Int) {
        if (position >= items.size - 3 && !isLoadingNextChapter) {
            isLoadingNextChapter = true
            infiniteScrollListener?.onLoadNextChapter()
        }

        if (position <= 2 && !isLoadingPrevChapter) {
            isLoadingPrevChapter = true
            infiniteScrollListener?.onLoadPrevChapter()
        }
    }

    /**
     * Removes loading rows, then appends a transition row, the pages and a new loading row. With
     * 10 items left and 5 pages, the transition is at 10, the pages are at 11..15, the tracked
     * range is 10..15 and the loading row is at 16. The insert notice covers 7 items from 10.
     */
    fun addNextChapter(chapterNumber: String, chapterTitle: String, images: List<String>) {
        if (images.isEmpty()) return

        if (DEBUG_CACHE) {
            Log.d("ImageAdapter", "Adding next chapter: $chapterNumber with ${images.size} images")
        }

        removeLoadingItems()

        val startPosition = items.size

        // Add chapter content
        val transitionModel = ChapterTransitionModel().apply {
            this.chapterNumber = chapterNumber
            this.chapterTitle = chapterTitle
            this.pageCount = images.size
        }

        items.add(transitionModel)
        items.addAll(images)

        // Tracked before the loading row is added, so the range ends at the last page.
        trackChapter(chapterNumber, chapterTitle, startPosition, items.size - 1)
        items.add(LoadingModel())

        notifyItemRangeInserted(startPosition, images.size + 2)
        isLoadingNextChapter = false
    }

    /**
     * Builds a loading row, a transition row and the pages at the head of the list. Every existing
     * range moves down by the page count plus two before the new chapter is tracked. With 4 pages,
     * the loading row is at 0, the transition at 1 and the pages at 2..5, and the tracked range is
     * 0..5.
     */
    fun addPrevChapter(chapterNumber: String, chapterTitle: String, images: List<String>) {
        if (images.isEmpty()) return

        if (DEBUG_CACHE) {
            Log.d("ImageAdapter", "Adding prev chapter: $chapterNumber with ${images.size} images")
        }

        removeLoadingItems()

        // Add chapter content at beginning
        val transitionModel = ChapterTransitionModel().apply {
            this.chapterNumber = chapterNumber
            this.chapterTitle = chapterTitle
            this.pageCount = images.size
        }

        items.add(0, transitionModel)

        // Inserting each page right after the previous one keeps their original order behind the
        // transition row.
        for (i in images.indices) {
            items.add(i + 1, images[i])
        }

        items.add(0, LoadingModel())
        updateChapterPositionsAfterPrepend(images.size + 2)
        trackChapter(chapterNumber, chapterTitle, 0, images.size + 1)

        notifyItemRangeInserted(0, images.size + 2)
        isLoadingPrevChapter = false
    }

    /**
     * Shifts every tracked range. It runs before the chapter just prepended is tracked, so that
     * chapter is left as tracked.
     */
    private fun updateChapterPositionsAfterPrepend(addedItemsCount: Int) {
        loadedChapters.values.forEach { chapterData ->
            chapterData.startPosition += addedItemsCount
            chapterData.endPosition += addedItemsCount
        }
    }

    /**
     * Appends the locked card and a fresh loading row. The locked chapter gets no range in
     * loadedChapters until replaceLockedChapterWithContent turns it into pages.
     */
    fun addNextLockedChapter(chapterNumber: String, chapterTitle: String, coinsRequired: Int, chId: Int, postTime: String, lockingDays: Int) {
        removeLoadingItems()

        val startPosition = items.size

        val lockedModel = LockedChapterModel().apply {
            this.chapterNumber = chapterNumber
            this.chapterTitle = chapterTitle
            this.coinsRequired = coinsRequired
            this.chId = chId
            this.postTime = postTime
            this.lockingDays = lockingDays
        }

        items.add(lockedModel)
        items.add(LoadingModel())

        notifyItemRangeInserted(startPosition, 2)
        isLoadingNextChapter = false
    }

    /**
     * Leaves the loading row at 0 and the locked card at 1.
     */
    fun addPrevLockedChapter(chapterNumber: String, chapterTitle: String, coinsRequired: Int, chId: Int, postTime: String, lockingDays: Int) {
        removeLoadingItems()

        val lockedModel = LockedChapterModel().apply {
            this.chapterNumber = chapterNumber
            this.chapterTitle = chapterTitle
            this.coinsRequired = coinsRequired
            this.chId = chId
            this.postTime = postTime
            this.lockingDays = lockingDays
        }

        items.add(0, lockedModel)
        items.add(0, LoadingModel())
        notifyItemRangeInserted(0, 2)
        isLoadingPrevChapter = false
    }

    /**
     * Swaps the locked card for a transition row and the pages at the same index; nothing happens
     * if no card carries that chapter number. The list grows by the page count net, so later
     * ranges shift by that much. A card at 12 with 5 pages becomes a transition at 12 and pages at
     * 13..17, tracked as 12..17, and a chapter that started at 13 now starts at 18.
     */
    fun replaceLockedChapterWithContent(chapterNumber: String, chapterTitle: String, images: List<String>) {
        val position = items.indexOfFirst { it is LockedChapterModel && it.chapterNumber == chapterNumber }

        if (position != -1) {
            items.removeAt(position)
            // The removal is announced before the insert, so RecyclerView sees the same sequence
            // of changes the list went through.
            notifyItemRemoved(position)

            val chapterModel = ChapterTransitionModel().apply {
                this.chapterNumber = chapterNumber
                this.chapterTitle = chapterTitle
                this.pageCount = images.size
            }

            items.add(position, chapterModel)

            for (i in images.indices) {
                items.add(position + i + 1, images[i])
            }

            loadedChapters.values.forEach { chapterData ->
                if (chapterData.startPosition > position) {
                    chapterData.startPosition += images.size
                    chapterData.endPosition += images.size
                }
            }
            trackChapter(chapterNumber, chapterTitle, position, position + images.size)
            notifyItemRangeInserted(position, images.size + 1)
        }
    }

    /**
     * The removal runs at once, before the calling add method makes its own inserts, and tracked
     * ranges are adjusted for each removed item. It scans backwards so that removeAt does not
     * shift indexes the loop still has to visit.
     */
    private fun removeLoadingItems() {
        var i = items.size - 1
        while (i >= 0) {
            if (items[i] is LoadingModel) {
                items.removeAt(i)
                notifyItemRemoved(i)
                // A range that starts after the removed index moves up by one, and a range that
                // holds it loses one from its end. Removing index 16 from ranges 10..16 and 17..30
                // gives 10..15 and 16..29.
                loadedChapters.values.forEach { chapterData ->
                    if (chapterData.startPosition > i) {
                        chapterData.startPosition--
                        chapterData.endPosition--
                    } else if (chapterData.endPosition >= i) {
                        chapterData.endPosition--
                    }
                }
            }
            i--
        }
    }

    /**
     * Creates a new NativeAdLayout on every bind and puts it first in the container, which
     * bindChapterTransitionViewHolder empties beforehand. The ad loads only while an activity is
     * set, and any exception is logged so the row shows without an ad.
     */
    private fun setupNativeAds(holder: ChapterTransitionViewHolder) {
        try {
            // Create new NativeAdLayout
            val nativeAdLayout = NativeAdLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            }
            holder.linearLayNa.addView(nativeAdLayout, 0)

            // --- AdMob Native Ad ---
            activity?.let {
                NativeFunctions().loadAndShowAdMobNativeAd(it as Activity, nativeAdLayout)
            }
        } catch (e: Exception) {
            Log.e("ImageAdapter", "Error setting up ads: ${e.message}")
        }
    }

    override fun getItemCount(): Int = items.size
    /**
     * Supplies the stable ids that setHasStableIds asks for. A page uses the hash of its URL
     * string, a transition row or locked card uses the hash of its chapter number, and anything
     * else, such as a loading row, uses its position.
     */
    override fun getItemId(position: Int): Long {
        return try {
            if (position < 0 || position >= items.size) {
                position.toLong()
            } else {
                when (val item = items[position]) {
                    is String -> item.hashCode().toLong()
                    is ChapterTransitionModel -> item.chapterNumber.hashCode().toLong()
                    is LockedChapterModel -> item.chapterNumber.hashCode().toLong()
                    else -> position.toLong()
                }
            }
        } catch (e: Exception) {
            position.toLong()
        }
    }
    /**
     * Releases a page's image and request and resets its overlays before the holder is reused. For
     * a locked card, it stops the countdown timer so it does not keep updating a reused view.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        try {
            when (holder) {
                is ImageViewHolder -> {
                    clearImageViewHolderSafely(holder)
                    holder.linearLayNa.removeAllViews()
                    holder.progressTextView.visibility = View.GONE
                    holder.errorLay.visibility = View.GONE
                }
                is ChapterTransitionViewHolder -> {
                    holder.linearLayNa.removeAllViews()
                }
                is LockedChapterViewHolder -> {
                    holder.cleanup()
                }
            }
        } catch (e: Exception) {
            Log.e("ImageAdapter", "Error in onViewRecycled: ${e.message}")
        }
    }

    /**
     * Re-reads the position from the adapter, because an insert at the head shifts indexes after
     * binding, and stores it before loading. A holder that still shows its URL is left alone, and
     * one released on detach loads again.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        try {
            if (holder is ImageViewHolder) {
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION && position < items.size) {
                    val item = items[position]
                    if (item is String) {
                        val imageUrl = toLink(item)

                        holder.itemView.setTag(TAG_POSITION, position)

                        val currentUrl = holder.imageView.getTag(TAG_IMAGE_URL) as? String
                        val imageState = imageViewStates[imageUrl]

                        if (currentUrl == imageUrl && imageState?.isLoaded == true && holder.imageView.hasImage()) {
                            if (DEBUG_CACHE) Log.d("ImageAdapter", "Image already loaded on attach: $imageUrl")
                            hideProgress(holder)
                        } else {
                            if (DEBUG_CACHE) Log.d("ImageAdapter", "Loading image on attach: $imageUrl")
                            loadImageWithOptimization(holder, imageUrl, position)
                        }

                        preloadedPositions.remove(position)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("ImageAdapter", "Error in onViewAttachedToWindow: ${e.message}")
        }
    }

    /**
     * A detached page within the cache window keeps its image, so it is still showing if it
     * reattaches. Outside the window, or when no centre is known, it is released. With centre 10
     * and 1 on each side, holders at 9..11 are kept.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)

        try {
            if (holder is ImageViewHolder) {
                val currentVisiblePosition = getCurrentVisiblePosition()
                val holderPosition = holder.adapterPosition

                if (holderPosition != RecyclerView.NO_POSITION && currentVisiblePosition >= 0) {
                    val startCache = currentVisiblePosition - effectiveCacheBefore
                    val endCache = currentVisiblePosition + effectiveCacheAfter

                    if (holderPosition < startCache || holderPosition > endCache) {
                        clearImageViewHolderSafely(holder)
                    }
                } else {
                    clearImageViewHolderSafely(holder)
                }
            }
        } catch (e: Exception) {
            Log.e("ImageAdapter", "Error in onViewDetachedFromWindow: ${e.message}")
        }
    }

    /**
     * Sets isDestroyed first, so the monitor and Glide callbacks stop acting and
     * clearImageViewHolderSafely returns at once from then on. It then stops the monitor, cancels
     * active targets, empties Glide's memory cache and every tracking structure, and clears items.
     * Last, it drops the context, activity and listener, after which most methods return early.
     */
    fun cleanup() {
        isDestroyed = true

        try {
            memoryCheckHandler?.let { handler ->
                memoryCheckRunnable?.let { runnable ->
                    handler.removeCallbacks(runnable)
                }
            }
            memoryCheckHandler = null
            memoryCheckRunnable = null

            clearActiveTargets()

            context?.let { ctx ->
                try {
                    Glide.with(ctx).clear(null as Target<*>?)
                    Glide.get(ctx).clearMemory()
                } catch (e: Exception) {
                    Log.e("ImageAdapter", "Error clearing Glide during cleanup: ${e.message}")
                }
            }

            loadedChapters.clear()
            loadedUrls.clear()
            preloadedPositions.clear()
            imageViewStates.clear()
            activeBitmaps.clear()
            items.clear()
            context = null
            activity = null
            infiniteScrollListener = null

        } catch (e: Exception) {
            Log.e("ImageAdapter", "Error during cleanup: ${e.message}")
        }
    }

    /**
     * Holds a zoomable SubsamplingScaleImageView for the page, plus the progress and error
     * overlays that showError and hideProgress toggle.
     */
    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: SubsamplingScaleImageView = itemView.findViewById(R.id.photoViewCh)
        val relativeLayImage: RelativeLayout = itemView.findViewById(R.id.relativeLayImage)
        val retryTextView: TextView = itemView.findViewById(R.id.retryTextView)
        val progressTextView: TextView = itemView.findViewById(R.id.progressTextView)
        val errorLay: LinearLayout = itemView.findViewById(R.id.errorLay)
        val linearLayNa: LinearLayout = itemView.findViewById(R.id.linearLayNa)
    }

    class ChapterTransitionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val chapterTitle: TextView = itemView.findViewById(R.id.chapterTitle)
        val chapterNumber: TextView = itemView.findViewById(R.id.chapterNumber)
        val pageCount: TextView = itemView.findViewById(R.id.pageCount)
        val linearLayNa: LinearLayout = itemView.findViewById(R.id.linearLayNa)
    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val progressBar: ProgressBar = itemView.findViewById(R.id.loadingProgressBar)
        val loadingText: TextView = itemView.findViewById(R.id.loadingText)
    }

    /**
     * Owns at most one CountDownTimer at a time, which cleanup cancels.
     */
    class LockedChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val chapterTitle: TextView = itemView.findViewById(R.id.lockedChapterTitle)
        val chapterNumber: TextView = itemView.findViewById(R.id.lockedChapterNumber)
        val coinsRequired: TextView = itemView.findViewById(R.id.coinsRequired)
        val watchAdBtn: Button = itemView.findViewById(R.id.watchAdBtn)
        val unlockBtn: Button = itemView.findViewById(R.id.unlockBtn)
        val membershipBtn: Button = itemView.findViewById(R.id.membershipBtn)

        // Countdown elements
        private val countdownSection: LinearLayout = itemView.findViewById(R.id.countdownSection)
        private val countdownDays: TextView = itemView.findViewById(R.id.countdownDays)
        private val countdownHours: TextView = itemView.findViewById(R.id.countdownHours)
        private val countdownMinutes: TextView = itemView.findViewById(R.id.countdownMinutes)
        private val countdownSeconds: TextView = itemView.findViewById(R.id.countdownSeconds)
        private val countdownProgressBar: ProgressBar = itemView.findViewById(R.id.countdownProgressBar)
        private val progressText: TextView = itemView.findViewById(R.id.progressText)

        private var countDownTimer: CountDownTimer? = null

        /**
         * Cancels any running timer first, so a rebound card never runs two. A remaining time of
         * zero or less hides the section at once; otherwise a timer ticks every second until the
         * unlock time.
         */
        fun startCountdown(unlockTimeMillis: Long, totalLockDurationMillis: Long) {
            cleanup()

            val currentTime = System.currentTimeMillis()
            val timeRemaining = unlockTimeMillis - currentTime

            if (timeRemaining <= 0) {
                hideCountdown()
                return
            }

            countdownSection.visibility = View.VISIBLE

            countDownTimer = object : CountDownTimer(timeRemaining, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    updateCountdownDisplay(millisUntilFinished)
                    updateProgressBar(millisUntilFinished, totalLockDurationMillis)
                }

                override fun onFinish() {
                    hideCountdown()
                    progressText.text = "الفصل جاهز للقراءة!"
                    countdownProgressBar.progress = 100
                }
            }.start()
        }

        /**
         * Splits the remaining time into days, hours, minutes and seconds: 90,061,000 ms shows 01,
         * 01, 01, 01. Days are not capped, so more than 99 days shows three digits.
         */
        internal fun updateCountdownDisplay(millisUntilFinished: Long) {
            val days = millisUntilFinished / (24 * 60 * 60 * 1000)
            val hours = (millisUntilFinished % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)
            val minutes = (millisUntilFinished % (60 * 60 * 1000)) / (60 * 1000)
            val seconds = (millisUntilFinished % (60 * 1000)) / 1000

            countdownDays.text = String.format(Locale.getDefault(), "%02d", days)
            countdownHours.text = String.format(Locale.getDefault(), "%02d", hours)
            countdownMinutes.text = String.format(Locale.getDefault(), "%02d", minutes)
            countdownSeconds.text = String.format(Locale.getDefault(), "%02d", seconds)
        }

        /**
         * Progress is the elapsed share of the lock. With 259,200,000 ms total and 64,800,000 ms
         * left, it is 75, and the text shows 25 remaining. A total of 0 or less leaves the bar
         * untouched.
         */
        internal fun updateProgressBar(remainingTime: Long, totalDuration: Long) {
            if (totalDuration > 0) {
                val progress = ((totalDuration - remainingTime) * 100 / totalDuration).toInt()
                countdownProgressBar.progress = progress

                val percentageRemaining = 100 - progress
                progressText.text = "$percentageRemaining% من وقت الانتظار متبقي"
            }
        }

        /**
         * Also cancels the timer, so hiding from onFinish or from a bind leaves no timer running.
         */
        fun hideCountdown() {
            countdownSection.visibility = View.GONE
            cleanup()
        }

        fun cleanup() {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * Marker with no data; removeLoadingItems removes every instance from items.
     */
    class LoadingModel

    /**
     * Mutable holder that the add methods fill in with apply.
     */
    class ChapterTransitionModel {
        var chapterNumber: String = ""
        var chapterTitle: String = ""
        var pageCount: Int = 0
    }

    /**
     * A null or empty postTime means the card shows no countdown. chId and coinsRequired are
     * passed on to handleLockedChapterUnlock.
     */
    class LockedChapterModel {
        var chapterNumber: String = ""
        var chapterTitle: String = ""
        var coinsRequired: Int = 0
        var chId: Int = 0
        var postTime: String? = null
        var lockingDays: Int = 0
    }
}
