/*
 * Sets up the series RecyclerView: it reads layout, grid and animation settings from default
 * shared preferences, builds a SerieAdapter over its own item list and attaches a list or grid
 * layout manager. initialize() must run before the other public methods, because it sets the
 * adapter and the layout manager. The update methods save the new setting and rebuild the layout,
 * while hasLayoutChanged re-reads preferences to pick up changes made elsewhere. When a load-more
 * callback is given, a scroll listener calls it near the end of the list, and the Builder can
 * override stored settings before initialization.
 */
package com.cyvilix.mangawave.adapters

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvilix.mangawave.functions.http.ReleaseItem

class SerieAdapterManager(
    private val context: Context,
    private val recyclerView: RecyclerView,
    private val onLoadMore: (() -> Unit)? = null
) {

    companion object {
        const val PREF_LAYOUT_TYPE = "layoutManagerType"
        const val PREF_GRID_COLUMNS = "gridColumnsCount"
        const val PREF_GRID_MODE = "gridColumnsMode"
        const val PREF_ANIMATION_ENABLED = "animationEnabled"

        const val LAYOUT_LINEAR = "LIST"
        const val LAYOUT_GRID = "GRID"
        const val GRID_MODE_AUTO = "AUTO"
        const val GRID_MODE_MANUAL = "MANUAL"

        /**
         * Target item width in auto grid mode; the screen width divided by its pixel size gives
         * the column count.
         */
        private const val MIN_ITEM_WIDTH_DP = 120
        private const val MAX_COLUMNS = 6
        private const val DEFAULT_COLUMNS = 3
        /**
         * Load more fires once the last visible position is within this many items of the end.
         */
        private const val LOAD_THRESHOLD = 5
    }

    private val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Handed to SerieAdapter in initialize; addItems and clearItems keep it in step with the
     * adapter's own chapter calls.
     */
    private val dataList = mutableListOf<ReleaseItem>()


    private var layoutType = LAYOUT_GRID
    private var gridMode = GRID_MODE_AUTO
    private var manualColumns = DEFAULT_COLUMNS
    private var animationEnabled = true

    /**
     * Assigned only in initialize; any method that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var serieAdapter: SerieAdapter

    /**
     * Replaced on each refresh; hasLayoutChanged and the scroll listener read its type and span
     * count.
     */
    private lateinit var currentLayoutManager: RecyclerView.LayoutManager

    /**
     * Starts false, so the listener attached by initialize stays silent until
     * setLoadMoreEnabled(true) is called.
     */
    private var loadMoreEnabled: Boolean = false

    /**
     * Set only through the Builder; when null the adapter is built with its two-argument
     * constructor.
     */
    private var adapterConfigs: AdapterConfigs? = null

    init {
        loadPreferences()
    }

    private fun loadPreferences() {
        layoutType =
            sharedPrefs.getString(PREF_LAYOUT_TYPE, "GRID") ?: LAYOUT_GRID
        gridMode = sharedPrefs.getString(PREF_GRID_MODE, "AUTO") ?: GRID_MODE_AUTO
        // Columns are stored as a string; a missing or non-numeric value such as "abc" falls back
        // to 3.
        manualColumns = sharedPrefs.getString(PREF_GRID_COLUMNS, "$DEFAULT_COLUMNS")?.toIntOrNull() ?: DEFAULT_COLUMNS
        animationEnabled = sharedPrefs.getBoolean(PREF_ANIMATION_ENABLED, true)
    }

    fun initialize(): SerieAdapter {
        // Create adapter with configs if provided
        serieAdapter = if (adapterConfigs != null) {
            SerieAdapter(dataList, context, adapterConfigs!!)
        } else {
            SerieAdapter(dataList, context)
        }

        // The adapter must exist before setupAdapter configures it and setupRecyclerView attaches
        // it; the scroll listener is added only when a callback was given.
        setupAdapter()
        setupRecyclerView()
        if (onLoadMore != null) setupLoadMore()
        return serieAdapter
    }

    private fun setupAdapter() {
        // Any layout value other than "LIST" counts as grid, and item animation is turned on only
        // in list layout.
        val isListLayout = layoutType == "LIST"
        val isGridLayout = !isListLayout

        serieAdapter.setLayoutType(isGridLayout)
        serieAdapter.setAnimationEnabled(animationEnabled && isListLayout)
    }

    private fun setupRecyclerView() {
        currentLayoutManager = createLayoutManager()

        recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = currentLayoutManager
            adapter = serieAdapter

            // Optimize performance
            setItemViewCacheSize(20)
            isDrawingCacheEnabled = true
            drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        }
    }

    private fun createLayoutManager(): RecyclerView.LayoutManager {
        return when (layoutType) {
            "LIST" -> createLinearLayoutManager()
            else -> createGridLayoutManager()
        }
    }

    private fun createGridLayoutManager(): GridLayoutManager {
        val columns = when (gridMode) {
            "MANUAL" -> manualColumns
            else -> calculateAutoSpanCount()
        }

        return GridLayoutManager(context, columns).apply {
            // Every item takes one span, so each row holds exactly the column count.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) = 1
            }
        }
    }

    private fun createLinearLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    private fun calculateAutoSpanCount(): Int {
        // Example: at density 2.625, 120 dp is 315 px; a 1080 px wide screen gives 1080 / 315 = 3
        // by integer division, clamped to 1..6.
        val itemWidthPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            MIN_ITEM_WIDTH_DP.toFloat(),
            context.resources.displayMetrics
        ).toInt()

        val availableWidth = Resources.getSystem().displayMetrics.widthPixels
        return (availableWidth / itemWidthPx).coerceIn(1, MAX_COLUMNS)
    }

    private fun setupLoadMore() {
        // Removes every scroll listener on the view, including any added elsewhere, before
        // attaching a fresh one whose loading flag starts false.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(PaginationScrollListener())
    }

    fun updateLayoutType(newLayoutType: String) {
        if (layoutType != newLayoutType) {
            layoutType = newLayoutType
            savePreference(PREF_LAYOUT_TYPE, newLayoutType)
            refreshLayout()
        }
    }

    fun updateGridMode(newGridMode: String, columns: Int? = null) {
        // The mode is saved even when unchanged; the column count is stored only for manual mode
        // with a non-null value, otherwise the previous count stays.
        gridMode = newGridMode
        savePreference(PREF_GRID_MODE, newGridMode)

        if (newGridMode == "MANUAL" && columns != null) {
            manualColumns = columns
            savePreference(PREF_GRID_COLUMNS, columns.toString())
        }

        // In list layout the grid settings are only stored and take effect the next time a grid is
        // built.
        if (layoutType != "LIST") {
            refreshLayout()
        }
    }

    fun updateAnimationEnabled(enabled: Boolean) {
        animationEnabled = enabled
        savePreference(PREF_ANIMATION_ENABLED, enabled)
        // Applies to the existing adapter without rebuilding the layout manager, and stays off
        // outside list layout.
        serieAdapter.setAnimationEnabled(enabled && layoutType == "LIST")
    }

    fun refreshLayout() {
        setupAdapter()

        val newLayoutManager = createLayoutManager()
        currentLayoutManager = newLayoutManager
        recyclerView.layoutManager = newLayoutManager

        // Rebinds every item so views reflect the grid or list setting just passed to the adapter
        // by setupAdapter.
        serieAdapter.notifyDataSetChanged()

    }

    fun hasLayoutChanged(): Boolean {
        // Reload preferences to get latest values
        loadPreferences()

        val isListLayout = layoutType == "LIST"
        val isGridLayout = !isListLayout
        val currentIsGrid = currentLayoutManager is GridLayoutManager

        // Check if layout type changed (grid vs list)
        if (isGridLayout != currentIsGrid) {
            return true
        }

        // If both are grid, check if span count changed
        if (isGridLayout && currentIsGrid) {
            val currentSpanCount = (currentLayoutManager as GridLayoutManager).spanCount
            // In auto mode the count is recomputed from the current screen width, so a width
            // change alone can report a change.
            val newSpanCount = when (gridMode) {
                "MANUAL" -> manualColumns
                else -> calculateAutoSpanCount()
            }
            return currentSpanCount != newSpanCount
        }

        // If both are list, no change needed
        return false
    }

    fun applyLayoutChangesIfNeeded() {
        // Rebuilds only when grid/list type or span count differs from the attached layout
        // manager.
        if (hasLayoutChanged()) {
            refreshLayout()
        }
    }

    private fun savePreference(key: String, value: String) {
        sharedPrefs.edit().putString(key, value).apply()
    }

    private fun savePreference(key: String, value: Boolean) {
        sharedPrefs.edit().putBoolean(key, value).apply()
    }

    fun addItems(items: List<ReleaseItem>, clearExisting: Boolean = false) {
        // With clearExisting, both lists are emptied and a full notify follows; otherwise the new
        // items reach the adapter through addChapters.
        if (clearExisting) {
            dataList.clear()
            serieAdapter.clearChapters()
        }

        val startPosition = dataList.size
        dataList.addAll(items)

        if (clearExisting) {
            serieAdapter.notifyDataSetChanged()
        } else {
            serieAdapter.addChapters(items)
        }
    }

    fun clearItems() {
        dataList.clear()
        serieAdapter.clearChapters()
    }

    fun getAdapter(): SerieAdapter = serieAdapter

    fun getLayoutManager(): RecyclerView.LayoutManager = currentLayoutManager

    fun setLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
        // Disabling, or enabling without a callback, removes every scroll listener from the view,
        // not only the pagination one.
        if (enabled && onLoadMore != null) {
            setupLoadMore()
        } else {
            recyclerView.clearOnScrollListeners()
        }
    }

    private inner class PaginationScrollListener : RecyclerView.OnScrollListener() {

        /**
         * Blocks repeat calls after a trigger; it is cleared after 500 ms, not when loading
         * finishes.
         */
        private var isLoading = false

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            if (!loadMoreEnabled || isLoading) return

            val totalItemCount = currentLayoutManager.itemCount
            // GridLayoutManager is a subclass of LinearLayoutManager, so both branches give the
            // same kind of position; any other manager type ends the check.
            val lastVisibleItemPosition = when (currentLayoutManager) {
                is GridLayoutManager -> (currentLayoutManager as GridLayoutManager).findLastVisibleItemPosition()
                is LinearLayoutManager -> (currentLayoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                else -> return
            }

            // Example: 40 items with position 36 last visible gives 4, which is within 5, so the
            // callback runs.
            val isNearEnd = (totalItemCount - lastVisibleItemPosition) <= LOAD_THRESHOLD

            if (isNearEnd) {
                isLoading = true
                onLoadMore?.invoke()

                // Posted to the view, so scroll events in the next 500 ms cannot trigger another
                // load.
                recyclerView.postDelayed({
                    isLoading = false
                }, 500)
            }
        }
    }

    /**
     * Collects optional overrides; unset ones leave the values the constructor loaded from
     * preferences.
     */
    class Builder(private val context: Context, private val recyclerView: RecyclerView) {
        private var onLoadMore: (() -> Unit)? = null
        private var layoutType: String? = null
        private var gridMode: String? = null
        private var manualColumns: Int? = null
        private var animationEnabled: Boolean? = null
        private var adapterConfigs: AdapterConfigs? = null

        fun withLoadMore(callback: () -> Unit) = apply { onLoadMore = callback }
        fun withLayoutType(type: String) = apply { layoutType = type }
        /**
         * columns is kept for any mode but is used only in manual mode.
         */
        fun withGridMode(mode: String, columns: Int? = null) = apply {
            gridMode = mode
            manualColumns = columns
        }
        fun withAnimation(enabled: Boolean) = apply { animationEnabled = enabled }
        fun withConfigs(configs: AdapterConfigs) = apply { adapterConfigs = configs }

        fun build(): SerieAdapterManager {
            // The constructor loads preferences first, then these overrides replace them in memory
            // without being saved; initialize still has to be called.
            return SerieAdapterManager(context, recyclerView, onLoadMore).apply {
                this@Builder.layoutType?.let { this.layoutType = it }
                this@Builder.gridMode?.let { this.gridMode = it }
                this@Builder.manualColumns?.let { this.manualColumns = it }
                this@Builder.animationEnabled?.let { this.animationEnabled = it }
                this@Builder.adapterConfigs?.let { this.adapterConfigs = it }
            }
        }
    }
}
