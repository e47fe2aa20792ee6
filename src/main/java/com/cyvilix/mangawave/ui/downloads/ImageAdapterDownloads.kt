/*
 * Feeds a vertical reader RecyclerView with three kinds of row: downloaded page images, chapter
 * divider rows that carry a native ad, and loading rows. Page images are loaded from local files
 * through Glide into SubsamplingScaleImageView, and loading rows ask an InfiniteScrollListener for
 * the next or previous chapter. Chapters are appended with addNextChapter or prepended with
 * addPrevChapter, and each chapter's row range is tracked in an access-ordered map that evicts and
 * releases the oldest chapter past a limit. Per-path maps hold load state and Glide targets, and
 * the bind, attach, detach and recycle callbacks fill and drain them around the visible midpoint.
 * A main-thread poll, onTrimMemory and onLowMemory step up cleanup as heap use rises, and
 * cleanup() must be called last to stop the poll and drop all references.
 */
package com.cyvilix.mangawave.ui.downloads

import android.content.ComponentCallbacks2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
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
import com.cyvilix.mangawave.functions.ads.NativeFunctions
import com.cyvilix.mangawave.ui.chapterreader.DownReaderActivity
import com.cyvilix.mangawave.ui.chapterreader.ImagesModel
import java.io.File
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

// ImageAdapterDownloads.kt - مُحسن للذاكرة المؤقتة مع دعم التحميل اللانهائي
class ImageAdapterDownloads(
    private var context: Context?,
    private val items: MutableList<Any>,
    var activity: DownReaderActivity?,
    private val network: String,
    private val isLimited: Boolean,
    private var currentChapter: String?,
    private var infiniteScrollListener: InfiniteScrollListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Companion members are shared by every instance, so configureForDeviceCapabilities in one
     * adapter and any updateCacheConfiguration call change the tuning for all adapters in the
     * process.
     */
    companion object {
        /**
         * View types returned by getItemViewType; onCreateViewHolder throws for any other value.
         */
        const val TYPE_IMAGE = 0
        const val TYPE_CHAPTER_TRANSITION = 1
        const val TYPE_LOADING = 2

        /**
         * Gates the debug logging throughout and changes no behaviour, except that
         * logCacheConfiguration also runs at construction when it is set.
         */
        var DEBUG_CACHE = false
        /**
         * When true, the getEffective helpers halve the window and preload sizes with integer
         * division and cap the chapter count at 2. Only configureForDeviceCapabilities, which sets
         * it to true, and updateCacheConfiguration write it, so once it is on it stays on until
         * the latter turns it off.
         */
        var LOW_MEMORY_MODE = false
        /**
         * Rows kept around the visible midpoint: CACHE_IMAGES_BEFORE above it and
         * CACHE_IMAGES_AFTER below it. Image state for rows outside that window is dropped by
         * cleanupWithCacheSettings and by the detach callback.
         */
        var CACHE_IMAGES_BEFORE = 1
        var CACHE_IMAGES_AFTER = 1
        /**
         * Rows on each side of the midpoint that preloadImagesInRange asks Glide to decode before
         * they are bound.
         */
        var PRELOAD_BUFFER = 3

        /**
         * Chapter limit read by loadedChapters.removeEldestEntry through getEffectiveMaxChapters.
         */
        var MAX_CHAPTERS_IN_MEMORY = 3
        /**
         * Used as a modulus in onBindViewHolder: binding any position that is a multiple of it
         * runs cleanupWithCacheSettings, so with 5 that happens at positions 0, 5, 10 and so on.
         */
        var MEMORY_CLEANUP_THRESHOLD = 5
        /**
         * Delay in milliseconds between memory-pressure checks by the main-thread runnable.
         */
        var MEMORY_CHECK_INTERVAL = 5000L

        /**
         * Keys for View.setTag. The URL being shown and the Glide target are stored on the image
         * view, the bound position is stored on itemView, and the clearing paths also reset a
         * position tag on the image view.
         */
        internal val TAG_IMAGE_URL = R.id.photoViewCh + 1000
        private val TAG_CURRENT_TARGET = R.id.photoViewCh + 1001
        internal val TAG_POSITION = R.id.photoViewCh + 1005
    }

    /**
     * Example for a very low memory device, where before is 1, after is 2 and preload is 1: the
     * effective values become 0, 1 and 0. The kept window then shrinks to the midpoint and one row
     * below it, and preloading covers only the midpoint itself.
     */
    private fun getEffectiveCacheBefore(): Int = if (LOW_MEMORY_MODE) CACHE_IMAGES_BEFORE / 2 else CACHE_IMAGES_BEFORE
    private fun getEffectiveCacheAfter(): Int = if (LOW_MEMORY_MODE) CACHE_IMAGES_AFTER / 2 else CACHE_IMAGES_AFTER
    private fun getEffectivePreloadBuffer(): Int = if (LOW_MEMORY_MODE) PRELOAD_BUFFER / 2 else PRELOAD_BUFFER
    /**
     * Unlike the other helpers this one caps rather than halves: 5 chapters becomes 2 in low
     * memory mode, while 1 stays 1.
     */
    private fun getEffectiveMaxChapters(): Int = if (LOW_MEMORY_MODE) MAX_CHAPTERS_IN_MEMORY.coerceAtMost(2) else MAX_CHAPTERS_IN_MEMORY

    /**
     * Row range of one tracked chapter. startPosition is its transition row and endPosition its
     * last image, both inclusive, and both are shifted in place when a chapter is prepended.
     * Eviction follows the map's access order; lastAccessTime is only written, here and from
     * updateCurrentVisibleChapter and onChapterVisibilityChanged.
     */
    private data class ChapterData(
        val chapterNumber: String,
        val chapterTitle: String,
        var startPosition: Int,
        var endPosition: Int,
        var lastAccessTime: Long = System.currentTimeMillis()
    ) {
        fun updateAccessTime() {
            lastAccessTime = System.currentTimeMillis()
        }
    }

    private var nativePercent = if (isLimited) 25 else 10
    /**
     * Paths handed to Glide by loadImageWithOptimization. preloadImagesInRange skips any path
     * listed here, and entries leave only through removeChapterFromMemory or the bulk clears in
     * the cleanup tiers.
     */
    private val loadedUrls = Collections.synchronizedSet(mutableSetOf<String>())
    private val preloadedPositions = Collections.synchronizedSet(mutableSetOf<Int>())
    /**
     * Load state per path. It is written with isLoaded false when a load starts and true once the
     * image is set, and it is read to decide whether an attach or a load may skip reloading.
     */
    internal val imageViewStates = ConcurrentHashMap<String, ImageViewState>()
    internal val activeBitmaps = ConcurrentHashMap<String, WeakReference<Bitmap>>()
    /**
     * The Glide target last started for each path, kept so that cleanup passes can cancel requests
     * by path. A second load of the same path replaces the entry.
     */
    internal val activeTargets = ConcurrentHashMap<String, CustomTarget<Drawable>>()

    /**
     * Access-ordered map: get() and put() move an entry to the end, so iteration runs from least
     * to most recently used chapter. Iterating or calling updateAccessTime() does not reorder it.
     * After every put, the eldest entry beyond getEffectiveMaxChapters() is evicted unless it is
     * the chapter on screen, and its cached state is released before removal.
     */
    private val loadedChapters = object : LinkedHashMap<String, ChapterData>(16, 0.75f, true) {
        // When the eldest entry is the chapter on screen nothing is removed, so the map can stay
        // above the limit until a later put finds a different eldest. The chapter on screen is
        // worked out by getCurrentVisibleChapter, which iterates this same map.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ChapterData>?): Boolean {
            if (size > getEffectiveMaxChapters() && eldest?.key != getCurrentVisibleChapter()) {
                // removeChapterFromMemory returns early when the adapter is destroyed or the
                // activity is null or finishing, yet true is still returned and the entry is
                // dropped.
                eldest?.let {
                    removeChapterFromMemory(it.value)
                    return true
                }
            }
            return false
        }
    }

    /**
     * Set only by cleanup(). The load, clear, bind and poll paths check it, so callbacks that
     * arrive after teardown do nothing.
     */
    var isDestroyed = false
    /**
     * Blocks repeated chapter requests. Each flag is set when checkForInfiniteScroll calls the
     * listener and cleared only when addNextChapter or addPrevChapter accepts a non-empty chapter;
     * until then, no further request in that direction is made.
     */
    private var isLoadingNextChapter = false
    private var isLoadingPrevChapter = false
    private var memoryCheckHandler: Handler? = null
    private var memoryCheckRunnable: Runnable? = null

    /**
     * Stable ids come from getItemId, which keys image rows by path so that rows keep their
     * identity when a prepend shifts every position. The device check then rewrites the shared
     * tuning values before logging prints them.
     */
    init {
        setHasStableIds(true)
        configureForDeviceCapabilities()
        startMemoryMonitoring()
        if (DEBUG_CACHE) {
            logCacheConfiguration()
        }
    }

    /**
     * Picks tuning values from the heap limit in MB. Example: a 192 MB limit falls in the second
     * branch, giving low memory mode with effective before 1, after 1, preload 1 and 2 chapters.
     * The 256 to 511 MB branch writes nothing, so it keeps whatever the companion already holds.
     * No branch sets LOW_MEMORY_MODE back to false.
     */
    private fun configureForDeviceCapabilities() {
        val maxMemory = Runtime.getRuntime().maxMemory() / (1024 * 1024)
        when {
            maxMemory < 128 -> {
                LOW_MEMORY_MODE = true
                CACHE_IMAGES_BEFORE = 1
                CACHE_IMAGES_AFTER = 2
                PRELOAD_BUFFER = 1
                MAX_CHAPTERS_IN_MEMORY = 1
                if (DEBUG_CACHE) Log.i("ImageAdapterDownloads", "Very low memory device: ${maxMemory}MB")
            }
            maxMemory < 256 -> {
                LOW_MEMORY_MODE = true
                CACHE_IMAGES_BEFORE = 2
                CACHE_IMAGES_AFTER = 3
                PRELOAD_BUFFER = 2
                MAX_CHAPTERS_IN_MEMORY = 2
                if (DEBUG_CACHE) Log.i("ImageAdapterDownloads", "Low memory device: ${maxMemory}MB")
            }
            maxMemory < 512 -> {
                if (DEBUG_CACHE) Log.i("ImageAdapterDownloads", "Medium memory device: ${maxMemory}MB")
            }
            else -> {
                CACHE_IMAGES_BEFORE = 5
                CACHE_IMAGES_AFTER = 8
                PRELOAD_BUFFER = 5
                MAX_CHAPTERS_IN_MEMORY = 5
                if (DEBUG_CACHE) Log.i("ImageAdapterDownloads", "High memory device: ${maxMemory}MB")
            }
        }
    }

    /**
     * Prints the effective values, so in low memory mode it shows the halved numbers rather than
     * the raw companion fields.
     */
    private fun logCacheConfiguration() {
        Log.d("ImageAdapterDownloads", """
            Cache Configuration:
            - Images Before: ${getEffectiveCacheBefore()}
            - Images After: ${getEffectiveCacheAfter()}
            - Preload Buffer: ${getEffectivePreloadBuffer()}
            - Max Chapters: ${getEffectiveMaxChapters()}
            - Low Memory Mode: $LOW_MEMORY_MODE
            - Memory Check Interval: ${MEMORY_CHECK_INTERVAL}ms
        """.trimIndent())
    }

    /**
     * Each non-null argument overwrites the shared companion value for all adapters, and null
     * leaves that value as it is. A standard cleanup pass follows at once, so a smaller window
     * takes effect without waiting for the next poll.
     */
    fun updateCacheConfiguration(
        imagesBefore: Int? = null,
        imagesAfter: Int? = null,
        preloadBuffer: Int? = null,
        maxChapters: Int? = null,
        lowMemoryMode: Boolean? = null,
        debugMode: Boolean? = null
    ) {
        imagesBefore?.let { CACHE_IMAGES_BEFORE = it }
        imagesAfter?.let { CACHE_IMAGES_AFTER = it }
        preloadBuffer?.let { PRELOAD_BUFFER = it }
        maxChapters?.let { MAX_CHAPTERS_IN_MEMORY = it }
        lowMemoryMode?.let { LOW_MEMORY_MODE = it }
        debugMode?.let { DEBUG_CACHE = it }

        if (DEBUG_CACHE) {
            logCacheConfiguration()
        }

        cleanupWithCacheSettings()
    }

    /**
     * The runnable checks memory and reposts itself every MEMORY_CHECK_INTERVAL ms on the main
     * looper. It stops rescheduling as soon as the adapter is destroyed or the activity is null or
     * finishing. If no activity is set when it first runs, it ends without checking at all.
     */
    private fun startMemoryMonitoring() {
        memoryCheckHandler = Handler(Looper.getMainLooper())
        memoryCheckRunnable = object : Runnable {
            override fun run() {
                if (!isDestroyed && activity?.isFinishing == false) {
                    checkMemoryPressure()
                    memoryCheckHandler?.postDelayed(this, MEMORY_CHECK_INTERVAL)
                }
            }
        }
        // Posted rather than called directly, so the first check runs on a later turn of the main
        // loop, after construction has returned.
        memoryCheckHandler?.post(memoryCheckRunnable!!)
    }

    /**
     * Heap use is totalMemory minus freeMemory, taken over maxMemory. The tiers are tested from
     * the highest down, so exactly one runs: above 80% the bitmap cleanup, above 75% the emergency
     * cleanup, above 60% the standard pass. Example: 200 MB used of a 256 MB limit is 78.1%, which
     * triggers emergencyMemoryCleanup.
     */
    private fun checkMemoryPressure() {
        try {
            val runtime = Runtime.getRuntime()
            val usedMemory = runtime.totalMemory() - runtime.freeMemory()
            val maxMemory = runtime.maxMemory()
            val memoryPercentage = (usedMemory.toDouble() / maxMemory.toDouble()) * 100

            if (DEBUG_CACHE) {
                Log.d("MemoryCheck", String.format("Used: %.2f MB / Max: %.2f MB (%.1f%%)",
                    usedMemory / 1048576.0, maxMemory / 1048576.0, memoryPercentage))
            }

            when {
                memoryPercentage > 80 -> {
                    Log.w("MemoryCheck", "Critical memory usage detected, triggering emergency bitmap cleanup")
                    emergencyBitmapCleanup()
                }
                memoryPercentage > 75 -> {
                    Log.w("MemoryCheck", "High memory usage detected, triggering emergency cleanup")
                    emergencyMemoryCleanup()
                }
                memoryPercentage > 60 -> {
                    if (DEBUG_CACHE) Log.i("MemoryCheck", "Moderate memory usage, performing standard cleanup")
                    cleanupWithCacheSettings()
                }
            }
        } catch (e: Exception) {
            Log.e("MemoryCheck", "Error checking memory: ${e.message}")
        }
    }

    /**
     * Trims tracked chapters in order of oldest access first, skipping the one on screen, until
     * two remain. It leaves chapters alone when two or fewer are tracked or no current chapter is
     * known. Example: with five chapters and the third one current, it removes the first, second
     * and fourth, leaving the current and the most recent.
     */
    internal fun emergencyMemoryCleanup() {
        try {
            val currentChapter = getCurrentVisibleChapter()
            if (currentChapter != null && loadedChapters.size > 2) {
                // Removal goes through the iterator, since removing from the map directly inside
                // this loop would throw ConcurrentModificationException.
                val iterator = loadedChapters.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if (entry.key != currentChapter) {
                        removeChapterFromMemory(entry.value)
                        iterator.remove()
                        if (loadedChapters.size <= 2) break
                    }
                }
            }

            // After the chapters are trimmed, the standard pass runs with every target already
            // cancelled. It then drops out-of-window and stale state and restarts preloading near
            // the midpoint. The path set is only emptied once it holds more than 50 entries.
            context?.let { Glide.get(it).clearMemory() }
            clearActiveTargets()
            cleanupWithCacheSettings()
            if (loadedUrls.size > 50) loadedUrls.clear()
            preloadedPositions.clear()
            System.gc()
        } catch (e: Exception) {
            Log.e("MemoryCheck", "Error during emergency cleanup: ${e.message}")
        }
    }

    /**
     * Heaviest tier, used above 80% heap. It cancels every tracked request, empties Glide's memory
     * cache and starts a background thread for the disk cache, because Glide requires disk
     * clearing off the main thread. It also forgets which paths were loaded, so they can be
     * preloaded again. Unlike emergencyMemoryCleanup, it leaves tracked chapters and per-image
     * state in place.
     */
    private fun emergencyBitmapCleanup() {
        try {
            Log.w("ImageAdapterDownloads", "Emergency bitmap cleanup initiated")
            clearActiveTargets()
            context?.let { ctx ->
                Glide.get(ctx).clearMemory()
                Thread {
                    try {
                        Glide.get(ctx).clearDiskCache()
                    } catch (e: Exception) {
                        Log.e("ImageAdapterDownloads", "Error clearing disk cache: ${e.message}")
                    }
                }.start()
            }
            loadedUrls.clear()
            preloadedPositions.clear()
            // Three collection requests 50 ms apart. This blocks the calling thread, which is the
            // main thread when run from the poll, for at least 150 ms.
            repeat(3) {
                System.gc()
                Thread.sleep(50)
            }
            if (DEBUG_CACHE) Log.i("ImageAdapterDownloads", "Emergency cleanup completed")
        } catch (e: Exception) {
            Log.e("ImageAdapterDownloads", "Error during emergency bitmap cleanup: ${e.message}")
        }
    }

    /**
     * Cancels each stored request through Glide, then empties the map even when context is null,
     * so no target stays listed.
     */
    private fun clearActiveTargets() {
        try {
            context?.let { ctx ->
                activeTargets.values.forEach { target ->
                    Glide.with(ctx).clear(target)
                }
            }
            activeTargets.clear()
        } catch (e: Exception) {
            Log.e("ImageAdapterDownloads", "Error clearing active targets: ${e.message}")
        }
    }

    /**
     * Finds the tracked chapter whose range contains the first visible row. Ranges are checked in
     * least-recently-used order and the first match wins. It falls back to currentChapter when
     * there is no activity, list or LinearLayoutManager, when nothing is laid out (position -1),
     * or when no range covers the row.
     */
    private fun getCurrentVisibleChapter(): String? {
        val recyclerView = activity?.findViewById<RecyclerView>(R.id.ImagesRecyclerView)
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return currentChapter

        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

        if (firstVisiblePosition in 0 until items.size) {
            for ((chapterNumber, chapterData) in loadedChapters) {
                if (firstVisiblePosition in chapterData.startPosition..chapterData.endPosition) {
                    return chapterNumber
                }
            }
        }

        return currentChapter
    }

    /**
     * Midpoint of the visible rows by integer division; for example, rows 10 to 13 give 11.
     * Returns -1 when nothing is visible or the list cannot be found. This midpoint centres the
     * cache window, the preload range and the detach check.
     */
    private fun getCurrentVisiblePosition(): Int {
        val recyclerView = activity?.findViewById<RecyclerView>(R.id.ImagesRecyclerView)
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return -1

        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        return if (firstVisible >= 0 && lastVisible >= 0) {
            (firstVisible + lastVisible) / 2
        } else {
            -1
        }
    }

    /**
     * Standard pass. It keeps image state only for rows inside the cache window around the visible
     * midpoint that are newer than five minutes, and cancels the request of each dropped path. It
     * then preloads around the midpoint. It does nothing when the activity is null or finishing,
     * the adapter is destroyed, or nothing is visible.
     */
    private fun cleanupWithCacheSettings() {
        if (activity?.isFinishing != false || isDestroyed) return

        try {
            val currentPos = getCurrentVisiblePosition()
            if (currentPos < 0) return

            // Example: midpoint 20 with effective before 2 and after 3 keeps rows 18 to 23. Near
            // the ends of the list the window is clipped to 0 and to the last index.
            val safeStart = (currentPos - getEffectiveCacheBefore()).coerceAtLeast(0)
            val safeEnd = (currentPos + getEffectiveCacheAfter()).coerceAtMost(items.size - 1)

            if (DEBUG_CACHE) {
                Log.d("ImageAdapterDownloads", "Cache range: $safeStart to $safeEnd (current: $currentPos)")
            }

            var cleanedCount = 0
            val stateIterator = imageViewStates.entries.iterator()

            while (stateIterator.hasNext()) {
                val entry = stateIterator.next()
                val url = entry.key
                val state = entry.value

                // Finds each path's row by scanning items, so one pass costs the number of states
                // times the number of rows. A path no longer in items gives -1 and is dropped.
                val position = items.indexOfFirst { item ->
                    item is ImagesModel && url == item.imagesLink
                }

                // 300000 ms is five minutes. It is measured from when the state was last written,
                // since each write creates a new ImageViewState.
                val isOld = System.currentTimeMillis() - state.lastAccessTime > 300000

                // Dropping the state does not touch the view, so a row still on screen keeps its
                // bitmap. The next attach finds no loaded state and reloads it, while a bind that
                // finds the same path already shown keeps it.
                if (position < 0 || position < safeStart || position > safeEnd || isOld) {
                    val target = activeTargets[url]
                    if (target != null) {
                        context?.let { ctx ->
                            try {
                                Glide.with(ctx).clear(target)
                            } catch (e: Exception) {
                                Log.e("ImageAdapterDownloads", "Error clearing target: ${e.message}")
                            }
                        }
                    }

                    activeTargets.remove(url)
                    activeBitmaps.remove(url)
                    stateIterator.remove()
                    cleanedCount++
                }
            }

            if (DEBUG_CACHE && cleanedCount > 0) {
                Log.d("ImageAdapterDownloads", "Cleaned $cleanedCount images from cache")
            }

            // Runs after pruning, so paths whose targets were just removed qualify for preloading
            // again.
            preloadImagesInRange(currentPos)

        } catch (e: Exception) {
            Log.e("ImageAdapterDownloads", "Error in cleanupWithCacheSettings: ${e.message}")
        }
    }

    /**
     * Asks Glide to decode each image row within the preload buffer of the midpoint. It skips
     * non-image rows, any path listed in loadedUrls and any path that holds a live target.
     * Example: midpoint 40 with buffer 3 covers rows 37 to 43.
     */
    private fun preloadImagesInRange(currentPosition: Int) {
        if (activity?.isFinishing != false || isDestroyed) return

        try {
            val start = (currentPosition - getEffectivePreloadBuffer()).coerceAtLeast(0)
            val end = (currentPosition + getEffectivePreloadBuffer()).coerceAtMost(items.size - 1)

            for (position in start..end) {
                if (position in items.indices) {
                    val item = items[position]
                    if (item is ImagesModel) {
                        val url = item.imagesLink
                        if (url != null && !loadedUrls.contains(url) && !activeTargets.containsKey(url)) {
                            preloadImage(url)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("ImageAdapterDownloads", "Error preloading images: ${e.message}")
        }
    }

    /**
     * Warms Glide's memory cache for a local file: disk caching off, memory cache on, RGB_565
     * preferred, downsampled to fit, at low priority. It records nothing, so a path not yet in
     * loadedUrls may be preloaded again on each later pass.
     */
    private fun preloadImage(imagePath: String) {
        if (activity?.isFinishing != false || isDestroyed || context == null) return

        try {
            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .format(DecodeFormat.PREFER_RGB_565)
                .downsample(DownsampleStrategy.AT_MOST)
                .priority(Priority.LOW)

            context?.let { ctx ->
                Glide.with(ctx)
                    .load(File(imagePath))
                    .apply(options)
                    .preload()
            }

            if (DEBUG_CACHE) {
                Log.d("ImageAdapterDownloads", "Preloading image: $imagePath")
            }
        } catch (e: Exception) {
            Log.e("ImageAdapterDownloads", "Error preloading image: ${e.message}")
        }
    }

    /**
     * Releases one chapter's rows. For each row in its range, it drops the path from the load,
     * target, state and bitmap maps and clears any view holder currently bound there, then empties
     * Glide's memory cache. Targets are only removed from the map here; a request is cancelled
     * only when a bound holder's own clearing does it.
     */
    private fun removeChapterFromMemory(chapterData: ChapterData) {
        if (isDestroyed || activity?.isFinishing != false) return

        Log.d("ImageAdapterDownloads", "Removing chapter ${chapterData.chapterNumber} from memory")

        try {
            val startPos = chapterData.startPosition
            // Ranges can point past the end after items change. For example, endPosition 80 with
            // 70 items stops at 69, and a startPosition beyond the end gives an empty loop.
            val endPos = chapterData.endPosition.coerceAtMost(items.size - 1)

            for (i in startPos..endPos) {
                val item = items[i]
                if (item is ImagesModel) {
                    item.imagesLink?.let { url ->
                        loadedUrls.remove(url)
                        activeTargets.remove(url)
                        imageViewStates.remove(url)
                        activeBitmaps.remove(url)
                    }
                }

                (activity?.findViewById<RecyclerView>(R.id.ImagesRecyclerView)
                    ?.findViewHolderForAdapterPosition(i) as? ImageViewHolder)
                    ?.let { holder ->
                        clearImageViewHolderSafely(holder)
                    }
            }

            context?.let { Glide.get(it).clearMemory() }
            System.gc()

        } catch (e: Exception) {
            Log.e("ImageAdapterDownloads", "Error removing chapter from memory: ${e.message}")
        }
    }

    /**
     * Storing the chapter triggers removeEldestEntry, so tracking a chapter may evict and release
     * the least recently used one before this returns. A chapter number that is already tracked is
     * replaced and moved to the most-recent end.
     */
    private fun trackChapter(chapterNumber: String, chapterTitle: String, startPos: Int, endPos: Int) {
        Log.d("ImageAdapterDownloads", "Tracking chapter: $chapterNumber from $startPos to $endPos")
        val chapterData = ChapterData(chapterNumber, chapterTitle, startPos, endPos)
        loadedChapters[chapterNumber] = chapterData
    }

    /**
     * Positions outside the list default to the image type, as do item classes it does not know.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position < 0 || position >= items.size -> TYPE_IMAGE
            items[position] is ImagesModel -> TYPE_IMAGE
            items[position] is ChapterTransitionModel -> TYPE_CHAPTER_TRANSITION
            items[position] is LoadingModel -> TYPE_LOADING
            else -> TYPE_IMAGE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            TYPE_IMAGE -> {
                ImageViewHolder(inflater.inflate(R.layout.item_image, parent, false))
            }
            TYPE_CHAPTER_TRANSITION -> {
                ChapterTransitionViewHolder(inflater.inflate(R.layout.item_chapter_transition, parent, false))
            }
            TYPE_LOADING -> {
                LoadingViewHolder(inflater.inflate(R.layout.item_loading, parent, false))
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * Tags itemView with the position before any loading starts. loadImageWithOptimization and the
     * target callback compare against this tag to drop work for a holder that has since moved to
     * another position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < 0 || position >= items.size || isDestroyed) return

        val item = items[position]
        holder.itemView.setTag(TAG_POSITION, position)

        // Cleanup and chapter tracking run only at positions that are multiples of the threshold
        // and of 5 respectively, not on every bind.
        if (position % MEMORY_CLEANUP_THRESHOLD == 0) {
            cleanupWithCacheSettings()
        }

        if (position % 5 == 0) {
            updateCurrentVisibleChapter()
        }

        // An image or transition holder whose item is of another class is left unbound. A loading
        // holder is bound whatever its item is.
        when (holder.itemViewType) {
            TYPE_IMAGE -> {
                if (item is ImagesModel) {
                    bindImageViewHolder(holder as ImageViewHolder, item, position)
                }
            }
            TYPE_CHAPTER_TRANSITION -> {
                if (item is ChapterTransitionModel) {
                    bindChapterTransitionViewHolder(holder as ChapterTransitionViewHolder, item, position)
                }
            }
            TYPE_LOADING -> {
                bindLoadingViewHolder(holder as LoadingViewHolder, position)
            }
        }
    }

    /**
     * Skips the load when the image view already shows this path, only hiding the progress and
     * error views. In that case the click listener from an earlier bind stays in place and the
     * infinite scroll check is skipped. Otherwise the holder is cleared, set to toggle the reader
     * toolbar on tap, loaded, and checked for the chapter triggers.
     */
    private fun bindImageViewHolder(holder: ImageViewHolder, item: ImagesModel, position: Int) {
        val imagesLink = item.imagesLink
        val currentUrl = holder.imageView.getTag(TAG_IMAGE_URL) as? String

        if (currentUrl == imagesLink && holder.imageView.hasImage()) {
            hideProgress(holder)
            holder.errorLay.visibility = View.GONE
            if (DEBUG_CACHE) Log.d("ImageAdapterDownloads", "Image already displayed: $imagesLink")
            return
        }

        clearImageViewHolderSafely(holder)

        holder.imageView.setOnClickListener {
            activity?.toggleToolVmVisibility()
        }

        imagesLink?.let { path ->
            loadImageWithOptimization(holder, path, position)
        }

        checkForInfiniteScroll(position)
    }

    /**
     * Starts a Glide load of the local file into a custom target for this holder. It returns early
     * when the holder's itemView tag no longer holds this position, which happens when the holder
     * was rebound or a retry runs after the holder was reused.
     */
    private fun loadImageWithOptimization(holder: ImageViewHolder, imagePath: String, position: Int) {
        if (activity?.isFinishing != false || isDestroyed) return

        // نتحقق من أن الموضع لازال صحيح
        val currentPosition = holder.itemView.getTag(TAG_POSITION) as? Int
        if (currentPosition != position) {
            if (DEBUG_CACHE) {
                Log.d("ImageAdapterDownloads", "Position mismatch, skipping load")
            }
            return
        }

        // التحقق إذا كانت الصورة محملة بالفعل
        val currentImageUrl = holder.imageView.getTag(TAG_IMAGE_URL) as? String
        val currentState = imageViewStates[imagePath]

        // All three conditions are needed to skip: the view is tagged with this path, its state is
        // marked loaded, and an image is actually present.
        if (currentImageUrl == imagePath && currentState?.isLoaded == true && holder.imageView.hasImage()) {
            if (DEBUG_CACHE) {
                Log.d("ImageAdapterDownloads", "Image already loaded and valid, skipping: $imagePath")
            }
            // التأكد من إخفاء شريط التحميل
            hideProgress(holder)
            holder.errorLay.visibility = View.GONE
            return
        }

        // تنظيف الـ ViewHolder الحالي
        clearImageViewHolderSafely(holder)

        // تسجيل أن الصورة في طور التحميل
        imageViewStates[imagePath] = ImageViewState(imagePath, false)

        // Memory cache only. RGB_565 is preferred, which uses 2 bytes per pixel against 4 for
        // ARGB_8888. The image is downsampled to fit the target size, with no transformation and a
        // 30-second timeout.
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(false)
            .format(DecodeFormat.PREFER_RGB_565)
            .downsample(DownsampleStrategy.AT_MOST)
            .dontTransform()
            .timeout(30000)

        holder.progressTextView.visibility = View.VISIBLE
        holder.errorLay.visibility = View.GONE
        holder.progressTextView.text = "جاري التحميل..."

        // Marked before the request starts, so a preload pass running in the meantime does not
        // request the same file.
        loadedUrls.add(imagePath)
        // Callbacks reach the holder through a weak reference, so a pending request does not keep
        // the view alive.
        val weakHolder = WeakReference(holder)

        // onResourceReady repeats the destroyed and position checks because the holder can be
        // recycled or rebound between the start and end of a load. Only a result for the holder's
        // current position is shown and marked loaded.
        val target = object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val currentHolder = weakHolder.get() ?: return
                if (isDestroyed || activity?.isFinishing != false) return
                // تجاهل النتيجة إذا أُعيد استخدام الـ ViewHolder لموضع آخر
                if (currentHolder.itemView.getTag(TAG_POSITION) as? Int != position) return

                try {
                    setupImageViewSafely(currentHolder, resource, imagePath)
                    currentHolder.imageView.setTag(TAG_IMAGE_URL, imagePath)
                    imageViewStates[imagePath] = ImageViewState(imagePath, true)
                    hideProgress(currentHolder)
                } catch (e: OutOfMemoryError) {
                    Log.e("ImageAdapterDownloads", "OOM displaying image: ${e.message}")
                    showError(currentHolder, imagePath, position)
                    emergencyMemoryCleanup()
                } catch (e: Exception) {
                    Log.e("ImageAdapterDownloads", "Error displaying image: ${e.message}")
                    showError(currentHolder, imagePath, position)
                }
            }

            // Nothing to release here. The view shows its own bitmap copy, so Glide reclaiming its
            // resource when the target is cleared leaves the page on screen.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }
        // Stored both on the view and by path, so both the holder-based and the path-based cleanup
        // routes can cancel it.
        holder.imageView.setTag(TAG_CURRENT_TARGET, target)
        activeTargets[imagePath] = target

        try {
            context?.let { ctx ->
                Glide.with(ctx)
                    .load(File(imagePath))
                    .apply(options)
                    .listener(object : RequestListener<Drawable> {
                        // Returning false from both listener methods lets Glide go on to notify
                        // the target as usual. On failure, the retry layout is shown if the holder
                        // is still reachable.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            Log.e("ImageAdapterDownloads", "Failed to load image $imagePath: ${e?.message}")
                            weakHolder.get()?.let { failedHolder ->
                                showError(failedHolder, imagePath, position)
                            }
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            if (DEBUG_CACHE) {
                                Log.d("ImageAdapterDownloads", "Image loaded: $imagePath")
                            }
                            return false
                        }
                    })
                    .into(target)
            }
        } catch (e: OutOfMemoryError) {
            Log.e("ImageAdapterDownloads", "OOM starting image load: ${e.message}")
            showError(holder, imagePath, position)
            emergencyMemoryCleanup()
        } catch (e: Exception) {
            Log.e("ImageAdapterDownloads", "Error loading image: ${e.message}")
            showError(holder, imagePath, position)
        }
    }

    /**
     * Sets the row heights to wrap content, then shows a copy of the decoded bitmap in the
     * subsampling view with tiling at 120 dpi, zoom up to 10x and a 3x double-tap level. Only
     * BitmapDrawable results are accepted. Every failure path logs and rethrows, so the caller's
     * catch shows the error layout.
     */
    internal fun setupImageViewSafely(holder: ImageViewHolder, resource: Drawable, imagePath: String) {
        try {
            holder.relativeLayImage.layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            holder.imageView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            val bitmap = when (resource) {
                is BitmapDrawable -> resource.bitmap
                else -> {
                    Log.w("ImageAdapterDownloads", "Resource is not BitmapDrawable for: $imagePath")
                    throw IllegalStateException("Resource is not a bitmap")
                }
            }

            if (bitmap != null && !bitmap.isRecycled && bitmap.width > 0 && bitmap.height > 0) {
                try {
                    // The results are unused. These reads run inside the try, so any exception
                    // they raise is logged and rethrown like the others.
                    bitmap.config
                    bitmap.hasAlpha()

                    // config can be null for some bitmaps, in which case ARGB_8888 is used for the
                    // copy. The copy is immutable and belongs to the view alone, apart from the
                    // bitmap Glide manages.
                    val configCopy = bitmap.config ?: Bitmap.Config.ARGB_8888
                    val copiedBitmap = bitmap.copy(configCopy, false)

                    if (copiedBitmap != null && !copiedBitmap.isRecycled) {
                        holder.imageView.setImage(ImageSource.bitmap(copiedBitmap))
                        holder.imageView.setMinimumTileDpi(120)
                        holder.imageView.setMaxScale(10f)
                        holder.imageView.setDoubleTapZoomScale(3f)

                        if (DEBUG_CACHE) {
                            Log.d("ImageAdapterDownloads", "Successfully set bitmap for: $imagePath (${copiedBitmap.width}x${copiedBitmap.height})")
                        }
                    } else {
                        throw IllegalStateException("Failed to copy bitmap")
                    }
                } catch (e: Exception) {
                    Log.e("ImageAdapterDownloads", "Bitmap not accessible for $imagePath: ${e.message}")
                    throw e
                }
            } else {
                Log.w("ImageAdapterDownloads", "Invalid bitmap for $imagePath: recycled=${bitmap?.isRecycled ?: true}, size=${bitmap?.width ?: 0}x${bitmap?.height ?: 0}")
                throw IllegalStateException("Invalid bitmap received")
            }
        } catch (e: Exception) {
            Log.e("ImageAdapterDownloads", "Error setting up image view for $imagePath: ${e.message}")
            throw e
        }
    }

    /**
     * Detaches a holder from its current load. It cancels the stored target, recycles the
     * displayed image, clears the URL and position tags on the image view, and drops that path's
     * state. The URL is read first because it keys both the target map and the state maps. Does
     * nothing once destroyed or when the activity is null or finishing.
     */
    private fun clearImageViewHolderSafely(holder: ImageViewHolder) {
        if (isDestroyed || activity?.isFinishing != false) return

        try {
            // الحصول على الـ URL الحالي قبل التنظيف
            val currentUrl = holder.imageView.getTag(TAG_IMAGE_URL) as? String

            // تنظيف الهدف السابق
            val currentTarget = holder.imageView.getTag(TAG_CURRENT_TARGET) as? CustomTarget<Drawable>
            currentTarget?.let { target ->
                try {
                    context?.let { ctx ->
                        Glide.with(ctx).clear(target)
                    }
                    currentUrl?.let {
                        activeTargets.remove(it)
                    }
                } catch (e: Exception) {
                    Log.e("ImageAdapterDownloads", "Error clearing target: ${e.message}")
                }
                holder.imageView.setTag(TAG_CURRENT_TARGET, null)
            }

            // تحرير الصورة إذا كانت موجودة
            try {
                if (holder.imageView.hasImage()) {
                    holder.imageView.recycle()
                }
            } catch (e: Exception) {
                Log.e("ImageAdapterDownloads", "Error recycling SubsamplingScaleImageView: ${e.message}")
            }

            // تنظيف الـ Tags وإعادة تعيينها
            holder.imageView.setTag(TAG_IMAGE_URL, null)
            holder.imageView.setTag(TAG_POSITION, null)

            // تنظيف الحالة المرتبطة بالـ URL
            currentUrl?.let {
                imageViewStates.remove(it)
                activeBitmaps.remove(it)
            }

        } catch (e: Exception) {
            Log.e("ImageAdapterDownloads", "Error in clearImageViewHolderSafely: ${e.message}")
        }
    }

    /**
     * Like getCurrentVisibleChapter, but it writes its result. The first tracked range holding the
     * first visible row becomes currentChapter and has its access time stamped. When there is no
     * list, layout manager or visible row, it returns and leaves currentChapter unchanged.
     */
    private fun updateCurrentVisibleChapter() {
        val recyclerView = activity?.findViewById<RecyclerView>(R.id.ImagesRecyclerView) ?: return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

        if (firstVisiblePosition in 0 until items.size) {
            for ((chapterNumber, chapterData) in loadedChapters) {
                if (firstVisiblePosition in chapterData.startPosition..chapterData.endPosition) {
                    chapterData.updateAccessTime()
                    if (chapterNumber != currentChapter) {
                        currentChapter = chapterNumber
                        if (DEBUG_CACHE) {
                            Log.d("ImageAdapterDownloads", "Current visible chapter updated to: $chapterNumber")
                        }
                    }
                    break
                }
            }
        }
    }

    /**
     * Hides progress, shows the error layout, and makes retry rerun loadImageWithOptimization with
     * the original position. That rerun does nothing if the holder has since been bound to another
     * position.
     */
    internal fun showError(holder: ImageViewHolder, imagePath: String, position: Int) {
        try {
            holder.progressTextView.visibility = View.GONE
            holder.errorLay.visibility = View.VISIBLE

            holder.retryTextView.setOnClickListener {
                loadImageWithOptimization(holder, imagePath, position)
            }
        } catch (e: Exception) {
            Log.e("ImageAdapterDownloads", "Error showing error state: ${e.message}")
        }
    }

    /**
     * Hides both the progress text and the error layout once an image is shown or already present.
     */
    internal fun hideProgress(holder: ImageViewHolder) {
        try {
            holder.progressTextView.visibility = View.GONE
            holder.errorLay.visibility = View.GONE
        } catch (e: Exception) {
            Log.e("ImageAdapterDownloads", "Error hiding progress: ${e.message}")
        }
    }

    /**
     * Empties the ad container first, so each bind holds a single new ad layout, then fills the
     * divider text and sets currentChapter to this chapter. currentChapter therefore changes
     * whenever a divider is bound, not only when it is seen.
     */
    private fun bindChapterTransitionViewHolder(holder: ChapterTransitionViewHolder, item: ChapterTransitionModel, position: Int) {
        holder.linearLayNa.removeAllViews()
        holder.chapterTitle.text = item.chapterTitle
        holder.chapterNumber.text = "الفصل ${item.chapterNumber}"
        holder.pageCount.text = "${item.pageCount} صفحة"

        setupNativeAds(holder)
        currentChapter = item.chapterNumber
    }

    /**
     * Loading rows show no content of their own. Binding one is what usually fires a chapter
     * request, since checkForInfiniteScroll looks for a loading row within two rows of the bound
     * position.
     */
    private fun bindLoadingViewHolder(holder: LoadingViewHolder, position: Int) {
        holder.loadingText.text = "جاري تحميل الفصل التالي..."
        holder.progressBar.isIndeterminate = true
        checkForInfiniteScroll(position)
    }

    /**
     * Fires at most one request per direction until that direction's flag is cleared. For the next
     * chapter, the bound position must be in the last five rows and a loading row must lie between
     * position minus 2 and position plus 2. Example: with 60 rows and loading at 59, binding row
     * 57, 58 or 59 fires, but row 56 does not, since its scan covers 54 to 58. For the previous
     * chapter, the position must be at most 5, but with loading at row 0 only rows 0 to 2 reach
     * it.
     */
    private fun checkForInfiniteScroll(position: Int) {
        if (infiniteScrollListener == null) return

        val totalItems = items.size
        if (position >= totalItems - 5 && !isLoadingNextChapter) {
            val startIdx = (position - 2).coerceAtLeast(0)
            val endIdx = (position + 3).coerceAtMost(totalItems)

            for (index in startIdx until endIdx) {
                if (items[index] is LoadingModel) {
                    if (DEBUG_CACHE) {
                        Log.d("ImageAdapterDownloads", "Triggering next chapter load at position $position")
                    }
                    isLoadingNextChapter = true
                    infiniteScrollListener!!.onLoadNextChapter()
                    break
                }
            }
        }

        if (position <= 5 && !isLoadingPrevChapter) {
            val startIdx = (position - 2).coerceAtLeast(0)
            val endIdx = (position + 3).coerceAtMost(totalItems)

            for (index in startIdx until endIdx) {
                if (items[index] is LoadingModel) {
                    if (DEBUG_CACHE) {
                        Log.d("ImageAdapterDownloads", "Triggering prev chapter load at position $position")
                    }
                    isLoadingPrevChapter = true
                    infiniteScrollListener!!.onLoadPrevChapter()
                    break
                }
            }
        }
    }

    /**
     * Appends the transition row, the images and a new loading row, tracks the chapter's range,
     * and returns the transition row's position. A null or empty list returns -1 and changes
     * nothing, including the next-chapter flag.
     */
    fun addNextChapter(chapterNumber: String, chapterTitle: String, images: List<ImagesModel>?): Int {
        if (images.isNullOrEmpty()) {
            return -1
        }

        if (DEBUG_CACHE) {
            Log.d("ImageAdapterDownloads", "Adding next chapter: $chapterNumber with ${images.size} images")
        }

        removeLoadingItems(atEnd = true)

        // Counted once the old trailing loading row is gone. Example: 50 items gives startPos 50,
        // the transition row at 50, images at 51..50+n, and endPos 50+n.
        val startPos = items.size
        val chapterTransition = ChapterTransitionModel().apply {
            this.chapterNumber = chapterNumber
            this.chapterTitle = chapterTitle
            pageCount = images.size
        }

        items.add(chapterTransition)
        items.addAll(images)

        val endPos = items.size - 1
        trackChapter(chapterNumber, chapterTitle, startPos, endPos)

        items.add(LoadingModel())

        // n images add n + 2 rows: the transition row, the images and the loading row. The earlier
        // notifyItemRemoved already accounted for the old loading row.
        notifyItemRangeInserted(startPos, images.size + 2)

        // Lets the next request in this direction through, now that this one has been answered.
        isLoadingNextChapter = false

        if (DEBUG_CACHE) {
            Log.d("ImageAdapterDownloads", "Chapter $chapterNumber added from position $startPos to $endPos")
        }

        return startPos
    }

    /**
     * Prepends [loading, transition, images...]. With 10 images: loading at 0, transition at 1,
     * images at 2..11, tracked range 1..11, and every older chapter shifts by 12, or by 11 when the
     * old loading row at the top made way.
     */
    fun addPrevChapter(chapterNumber: String, chapterTitle: String, images: List<ImagesModel>?): Int {
        if (images.isNullOrEmpty()) {
            return -1
        }

        if (DEBUG_CACHE) {
            Log.d("ImageAdapterDownloads", "Adding prev chapter: $chapterNumber with ${images.size} images")
        }

        // Tracked before any row moves, so an eviction caused by this put works on the rows as
        // they are on screen.
        val endPos = images.size + 1
        trackChapter(chapterNumber, chapterTitle, 1, endPos)

        // Must run after trackChapter. If the top row was a loading row, it is removed and counted
        // here, and the loading row added next takes its place at 0.
        val removed = removeLoadingItems(atEnd = false)

        items.add(0, LoadingModel())

        val chapterTransition = ChapterTransitionModel().apply {
            this.chapterNumber = chapterNumber
            this.chapterTitle = chapterTitle
            pageCount = images.size
        }

        items.add(1, chapterTransition)

        // Each image goes in at index + 2, after the loading row and the transition row, which
        // keeps the chapter's page order.
        images.forEachIndexed { index, image ->
            items.add(index + 2, image)
        }

        val positionDiff = images.size + 2
        // Older chapters move by the net change in rows. Example: 10 images with a loading row
        // removed give 12 minus 1 = 11, so a chapter at 1..30 moves to 12..41.
        updateChapterPositionsAfterPrepend(positionDiff - removed)

        // One insert notice for the whole block at 0 follows the removal notice, matching the net
        // change to the list.
        notifyItemRangeInserted(0, positionDiff)

        isLoadingPrevChapter = false

        if (DEBUG_CACHE) {
            Log.d("ImageAdapterDownloads", "Chapter $chapterNumber added from position 1 to $endPos")
        }

        return 1
    }

    /**
     * Shifts every tracked chapter except the last in iteration order. That last one is the
     * chapter just tracked, because the put in trackChapter moved it to the most-recent end, and
     * its range already holds final values. A snapshot list is used so entries can be addressed by
     * index.
     */
    private fun updateChapterPositionsAfterPrepend(offset: Int) {
        val chaptersCopy = ArrayList(loadedChapters.entries)
        for (i in 0 until chaptersCopy.size - 1) {
            val chapterData = chaptersCopy[i].value

            chapterData.startPosition += offset
            chapterData.endPosition += offset

            if (DEBUG_CACHE) {
                Log.d("ImageAdapterDownloads", "Updated chapter ${chapterData.chapterNumber} positions to ${chapterData.startPosition}-${chapterData.endPosition}")
            }
        }
    }

    /**
     * Looks up the chapter for a row in three steps: the first tracked range that contains it,
     * least recently used first; then the nearest transition row at or above it; then
     * currentChapter. Example: an evicted chapter's image at row 45, with its transition row at
     * 30, returns that row's chapter number. Out-of-range positions return null.
     */
    fun getChapterAtPosition(position: Int): String? {
        if (position < 0 || position >= items.size) return null

        for ((chapterNumber, data) in loadedChapters) {
            if (position in data.startPosition..data.endPosition) {
                return chapterNumber
            }
        }

        for (i in position downTo 0) {
            if (items[i] is ChapterTransitionModel) {
                return (items[i] as ChapterTransitionModel).chapterNumber
            }
        }

        return currentChapter
    }

    /**
     * Only a change of chapter does anything. The get() marks the chapter as most recently used in
     * loadedChapters, its access time is stamped, and the listener is told the new chapter and
     * position.
     */
    fun onChapterVisibilityChanged(chapterNumber: String, position: Int) {
        if (chapterNumber != currentChapter) {
            if (DEBUG_CACHE) {
                Log.d("ImageAdapterDownloads", "Chapter visibility changed to: $chapterNumber at position $position")
            }
            currentChapter = chapterNumber
            loadedChapters[chapterNumber]?.updateAccessTime()
            infiniteScrollListener?.onChapterChanged(chapterNumber, position)
        }
    }

    /**
     * Removes the loading row at the end a chapter is added to, before its rows go in, and returns
     * how many rows went (0 or 1). The added chapter brings its own loading row, and the other end
     * keeps its row, so both triggers can fire again.
     */
    private fun removeLoadingItems(atEnd: Boolean): Int {
        val i = if (atEnd) items.size - 1 else 0
        if (i < 0 || items[i] !is LoadingModel) return 0
        items.removeAt(i)
        notifyItemRemoved(i)
        return 1
    }

    /**
     * Builds a full-size NativeAdLayout, inserts it first in the divider's container, and hands it
     * with the activity to NativeFunctions to fill. A null context throws at context!!, which the
     * catch logs, leaving the row without an ad.
     */
    private fun setupNativeAds(holder: ChapterTransitionViewHolder) {
        try {
            val nativeLay = NativeAdLayout(context!!).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            }

            holder.linearLayNa.addView(nativeLay, 0)

            activity?.let { act ->
                NativeFunctions().loadAndShowAdMobNativeAd(act, nativeLay)
            }
        } catch (e: Exception) {
            Log.e("ImageAdapterDownloads", "Error setting up ads: ${e.message}")
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Stable ids: image rows use their path's hash, or the position when the path is null.
     * Transition rows use their chapter number's hash, and other rows, such as loading rows, use
     * their position.
     */
    override fun getItemId(position: Int): Long {
        return try {
            if (position < 0 || position >= items.size) return position.toLong()

            when (val item = items[position]) {
                is ImagesModel -> (item.imagesLink?.hashCode() ?: position).toLong()
                is ChapterTransitionModel -> item.chapterNumber.hashCode().toLong()
                else -> position.toLong()
            }
        } catch (e: Exception) {
            position.toLong()
        }
    }

    /**
     * Frees a holder that is leaving the pool. It cancels its request, recycles the image, hides
     * progress and error, and drops both tags and that path's state. The URL is read before its
     * tag is cleared because it keys the maps.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        try {
            when (holder) {
                is ImageViewHolder -> {
                    val currentTarget = holder.imageView.getTag(TAG_CURRENT_TARGET) as? CustomTarget<Drawable>
                    currentTarget?.let { target ->
                        context?.let { ctx ->
                            try {
                                Glide.with(ctx).clear(target)
                            } catch (e: Exception) {
                                Log.e("ImageAdapterDownloads", "Error clearing target in onViewRecycled: ${e.message}")
                            }
                        }
                        holder.imageView.setTag(TAG_CURRENT_TARGET, null)
                    }

                    try {
                        if (holder.imageView.hasImage()) {
                            holder.imageView.recycle()
                        }
                    } catch (e: Exception) {
                        Log.e("ImageAdapterDownloads", "Error recycling in onViewRecycled: ${e.message}")
                    }

                    holder.linearLayNa.removeAllViews()
                    holder.progressTextView.visibility = View.GONE
                    holder.errorLay.visibility = View.GONE

                    val currentUrl = holder.imageView.getTag(TAG_IMAGE_URL) as? String
                    holder.imageView.setTag(TAG_IMAGE_URL, null)
                    holder.imageView.setTag(TAG_POSITION, null)

                    currentUrl?.let { url ->
                        imageViewStates.remove(url)
                        activeBitmaps.remove(url)
                        activeTargets.remove(url)
                    }
                }
                is ChapterTransitionViewHolder -> {
                    // Removing the ad views lets the next bind add a new layout.
                    holder.linearLayNa.removeAllViews()
                }
            }
        } catch (e: Exception) {
            Log.e("ImageAdapterDownloads", "Error in onViewRecycled: ${e.message}")
        }
    }

    /**
     * A holder can come back on screen without a rebind after rows shift, so the position tag is
     * refreshed from adapterPosition first. The image is then reloaded whenever the view is not
     * showing this path with loaded state and an image present.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        try {
            if (holder is ImageViewHolder && holder.adapterPosition != RecyclerView.NO_POSITION) {
                val position = holder.adapterPosition
                holder.itemView.setTag(TAG_POSITION, position)

                if (position >= items.size) return
                val item = items[position]

                if (item is ImagesModel) {
                    val imagesLink = item.imagesLink
                    val currentUrl = holder.imageView.getTag(TAG_IMAGE_URL) as? String
                    val imageState = imagesLink?.let { imageViewStates[it] }

                    if (currentUrl != imagesLink || imageState?.isLoaded != true || !holder.imageView.hasImage()) {
                        if (DEBUG_CACHE) Log.d("ImageAdapterDownloads", "Loading image on attach: $imagesLink")
                        imagesLink?.let {
                            loadImageWithOptimization(holder, it, position)
                        }
                    } else {
                        if (DEBUG_CACHE) Log.d("ImageAdapterDownloads", "Image already loaded on attach: $imagesLink")
                        hideProgress(holder)
                    }
                    preloadedPositions.remove(position)
                }
            }
        } catch (e: Exception) {
            Log.e("ImageAdapterDownloads", "Error in onViewAttachedToWindow: ${e.message}")
        }
    }

    /**
     * Cancels the in-flight request of a detached image row when the row was removed from the
     * adapter, or when it lies outside the cache window around the visible midpoint. Example:
     * midpoint 20 with before 1 and after 1 keeps rows 19 to 21, so a detaching row 17 has its
     * request cancelled. Only the target is cleared; the shown bitmap, tags and state stay until
     * recycle or cleanup.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)

        try {
            if (holder is ImageViewHolder) {
                val position = getCurrentVisiblePosition()
                val adapterPos = holder.adapterPosition

                // لا ننظف إذا كان الـ ViewHolder لا يزال مرتبط بموضع صالح
                if (adapterPos == RecyclerView.NO_POSITION) {
                    val currentTarget = holder.imageView.getTag(TAG_CURRENT_TARGET) as? CustomTarget<Drawable>
                    currentTarget?.let { target ->
                        context?.let { ctx ->
                            try {
                                Glide.with(ctx).clear(target)
                            } catch (e: Exception) {
                                Log.e("ImageAdapterDownloads", "Error clearing in onViewDetachedFromWindow: ${e.message}")
                            }
                        }
                        holder.imageView.setTag(TAG_CURRENT_TARGET, null)
                    }
                } else if (position >= 0) {
                    val safeStart = position - getEffectiveCacheBefore()
                    val safeEnd = position + getEffectiveCacheAfter()

                    if (adapterPos < safeStart || adapterPos > safeEnd) {
                        val currentTarget = holder.imageView.getTag(TAG_CURRENT_TARGET) as? CustomTarget<Drawable>
                        currentTarget?.let { target ->
                            context?.let { ctx ->
                                try {
                                    Glide.with(ctx).clear(target)
                                } catch (e: Exception) {
                                    Log.e("ImageAdapterDownloads", "Error clearing in onViewDetachedFromWindow: ${e.message}")
                                }
                            }
                            holder.imageView.setTag(TAG_CURRENT_TARGET, null)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("ImageAdapterDownloads", "Error in onViewDetachedFromWindow: ${e.message}")
        }
    }

    /**
     * A plain method, so it runs only when the host forwards the level. The running levels get the
     * standard pass, UI_HIDDEN (sent when the app's UI is no longer visible) gets the emergency
     * tier, and other levels are ignored.
     */
    fun onTrimMemory(level: Int) {
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> {
                if (!isDestroyed && activity?.isFinishing == false) {
                    cleanupWithCacheSettings()
                }
            }
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> {
                if (!isDestroyed && activity?.isFinishing == false) {
                    emergencyMemoryCleanup()
                }
            }
        }
    }

    /**
     * Runs the emergency tier, then keeps only the current chapter's range in loadedChapters.
     * clear() does not go through removeEldestEntry, so the other chapters' image state is not
     * released here beyond what the emergency tier dropped.
     */
    fun onLowMemory() {
        if (!isDestroyed && activity?.isFinishing == false) {
            emergencyMemoryCleanup()

            // نحتفظ بالفصل الحالي فقط
            val currentChapterData = currentChapter?.let { loadedChapters[it] }
            loadedChapters.clear()
            currentChapterData?.let {
                loadedChapters[currentChapter!!] = it
            }
        }
    }

    /**
     * Public entry to the standard pass, with the same guards, for the host to call.
     */
    fun cleanupNonVisibleImages() {
        cleanupWithCacheSettings()
    }

    /**
     * Teardown. It sets isDestroyed first so that guarded callbacks arriving later return early,
     * then stops the poll and cancels requests. It also empties Glide's memory cache and all maps,
     * clears items, and drops the context, activity and listener. The adapter is not usable
     * afterwards.
     */
    fun cleanup() {
        isDestroyed = true

        try {
            memoryCheckHandler?.removeCallbacks(memoryCheckRunnable!!)
            memoryCheckHandler = null
            memoryCheckRunnable = null

            clearActiveTargets()

            context?.let { ctx ->
                try {
                    Glide.get(ctx).clearMemory()
                } catch (e: Exception) {
                    Log.e("ImageAdapterDownloads", "Error clearing Glide during cleanup: ${e.message}")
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
            Log.e("ImageAdapterDownloads", "Error during cleanup: ${e.message}")
        }
    }

    /**
     * Load record for one path. isLoaded is false while a request is pending and true once the
     * image is shown. lastAccessTime is the creation time, which cleanupWithCacheSettings checks
     * against its five-minute limit.
     */
    data class ImageViewState(
        val url: String,
        val isLoaded: Boolean,
        val lastAccessTime: Long = System.currentTimeMillis()
    )

    /**
     * View lookups for item_image, done once per holder. linearLayNa here is emptied on recycle
     * but is not filled by this adapter.
     */
    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: SubsamplingScaleImageView = itemView.findViewById(R.id.photoViewCh)
        val relativeLayImage: RelativeLayout = itemView.findViewById(R.id.relativeLayImage)
        val retryTextView: TextView = itemView.findViewById(R.id.retryTextView)
        val errorLay: LinearLayout = itemView.findViewById(R.id.errorLay)
        val linearLayNa: LinearLayout = itemView.findViewById(R.id.linearLayNa)
        val progressTextView: TextView = itemView.findViewById(R.id.progressTextView)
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
     * Divider row data built by addNextChapter and addPrevChapter. chapterNumber also keys the
     * row's stable id and is the fallback answer of getChapterAtPosition.
     */
    class ChapterTransitionModel {
        var chapterTitle: String = ""
        var chapterNumber: String = ""
        var pageCount: Int = 0
    }

    /**
     * Marker row with no data. checkForInfiniteScroll looks for one within two rows of a bound
     * position.
     */
    class LoadingModel

    /**
     * onLoadNextChapter and onLoadPrevChapter are each called once until that direction's flag is
     * cleared, and they are expected to answer with addNextChapter or addPrevChapter, which clear
     * it. onChapterChanged is called from onChapterVisibilityChanged.
     */
    interface InfiniteScrollListener {
        fun onLoadNextChapter()
        fun onLoadPrevChapter()
        fun onChapterChanged(newChapter: String, position: Int)
    }
}
