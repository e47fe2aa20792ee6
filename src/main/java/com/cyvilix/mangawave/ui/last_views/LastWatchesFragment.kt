/*
 * Shows a paged list of series fetched by POST from a last-views endpoint, 50 items per page, and
 * appends pages as the list scrolls. onCreateView wires the RecyclerView adapter, then after a 300
 * ms delay resets paging and requests page 1. The adapter's load-more callback asks for each next
 * page. currentPage, isLoading and isLastPage gate requests, and requestGeneration lets late
 * responses from before a reset be dropped. The retry button and refreshPage repeat the same
 * reset, spinner and load sequence.
 */
package com.cyvilix.mangawave.ui.last_views

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.cyvilix.mangawave.adapters.SerieAdapterManager
import com.cyvilix.mangawave.adapters.setupSeriesAdapter
import com.cyvilix.mangawave.auth.User
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.databinding.FragmentLastWatchesBinding
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.functions.http.ReleaseItem
import com.cyvilix.mangawave.ui.home.HomeFragment

class LastWatchesFragment : Fragment() {

    private var _binding: FragmentLastWatchesBinding? = null
    /**
     * Throws once onDestroyView has nulled _binding, so network callbacks check _binding != null
     * before any code path that reads it.
     */
    private val binding get() = _binding!!
    private val user: User? = UserManager.getUser()
    private var adapterManager: SerieAdapterManager? = null
    private var currentPage = 1
    private var isLoading = false
    private var isLastPage = false
    /**
     * Bumped on every reset, and each request captures it: if page 2 is sent under generation 3
     * and retry raises it to 4, page 2's reply is ignored.
     */
    private var requestGeneration = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enable the options menu
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLastWatchesBinding.inflate(inflater, container, false)
        // When not attached, the root is returned without wiring the adapter or scheduling a load.
        if (!isAdded) return binding.root
        initializeViews()
        // The first load is deferred on the main looper, and initHeavyComponents re-checks isAdded
        // because the fragment may have detached during the 300 ms.
        Handler(Looper.getMainLooper()).postDelayed({
            initHeavyComponents()
        }, 300)
        return binding.root
    }


    private fun initializeViews() {
        // Without a context adapterManager stays null, and every later adapterManager?. call does
        // nothing.
        val context = context ?: return
        // Setup RecyclerView with adapter manager
        adapterManager = binding.listMangaRVLastUpdates.setupSeriesAdapter(
            context = context,
            onLoadMore = { loadMoreData() }
        )
        // Start with RecyclerView hidden
        binding.listMangaRVLastUpdates.visibility = View.INVISIBLE
        // Setup retry button
        setupRetryButton()
    }

    private fun initHeavyComponents() {
        if (!isAdded) return
        // Load initial data
        resetPagination()
        progressVisible(HomeFragment.ProgressState.LOADING)
        loadData()
    }

    private fun resetPagination() {
        currentPage = 1
        isLoading = false
        isLastPage = false
        // Clearing isLoading and bumping the generation lets a fresh page-1 request start at once,
        // even while an older request is still pending.
        requestGeneration++
        adapterManager?.clearItems()
    }

    private fun loadData() {
        getFilteredChapters()
    }

    private fun loadMoreData() {
        // currentPage is raised only when no request is running and the end has not been reached,
        // so a scroll event during a load does not skip a page.
        if (!isLoading && !isLastPage) {
            currentPage++
            getFilteredChapters()
        }
    }


    private fun getFilteredChapters() {
        // Allows one request at a time and none after the last page.
        if (!isAdded || isLoading || isLastPage) return

        isLoading = true
        _binding?.let {
            // Page 1 uses the full-screen spinner, and later pages use the footer spinner.
            if (currentPage == 1) {
                it.loadAllWorksProgress.visibility = View.VISIBLE
            } else {
                it.progressBarLoadMore.visibility = View.VISIBLE
            }
        }

        // Captured so the callbacks can tell whether a reset happened while this request was in
        // flight.
        val generation = requestGeneration
        val postData = mapOf(
            "page" to currentPage,
            "limit" to ITEMS_PER_PAGE
        )

        Post.post(
            "wapi/hanout/v1/series/last-views",
            postData,
            HomeFragment.ReleasesRes::class.java,
            object : Post.PostCallback<HomeFragment.ReleasesRes> {
                override fun onSuccess(response: HomeFragment.ReleasesRes) {
                    // Results apply only if the fragment is attached, its view still exists and no
                    // reset has happened since the request was sent.
                    if (isAdded && _binding != null && generation == requestGeneration) {
                        handleChaptersSuccess(response.chapters, response.isLastPage)
                    }
                }

                override fun onError(error: String) {
                    if (isAdded && _binding != null && generation == requestGeneration) {
                        handleError()
                    }
                }
            }
        )
    }

    private fun handleChaptersSuccess(
        chaptersList: List<ReleaseItem>,
        lastPage: Boolean
    ) {
        if (!isAdded || _binding == null) return

        // Page 1 replaces any existing items and turns load-more on, and later pages are appended.
        if (currentPage == 1) {
            adapterManager?.addItems(chaptersList, clearExisting = true)
            adapterManager?.setLoadMoreEnabled(true)
            binding.listMangaRVLastUpdates.visibility = View.VISIBLE
        } else {
            adapterManager?.addItems(chaptersList, clearExisting = false)
        }

        // The server's last-page flag ends paging, and load-more is then disabled so the adapter
        // stops calling onLoadMore.
        isLastPage = lastPage
        progressVisible(HomeFragment.ProgressState.CONTENT)
        binding.progressBarLoadMore.visibility = View.GONE
        isLoading = false

        if (isLastPage) {
            adapterManager?.setLoadMoreEnabled(false)
        }
    }


    /**
     * Any failure, including one on a later page, hides the whole list and shows the error layout.
     * currentPage is kept, and only retry or refreshPage start over from page 1.
     */
    private fun handleError() {
        if (!isAdded || _binding == null) return

        binding.apply {
            listMangaRVLastUpdates.visibility = View.GONE
            loadAllWorksProgress.visibility = View.GONE
            progressBarLoadMore.visibility = View.GONE
            errorInternetLay.visibility = View.VISIBLE
        }
        isLoading = false
        adapterManager?.setLoadMoreEnabled(false)
    }

    private fun setupRetryButton() {
        // Retry clears the error layout and restarts from page 1 with a new generation.
        binding.retryButton.setOnClickListener {
            binding.errorInternetLay.visibility = View.GONE
            resetPagination()
            progressVisible(HomeFragment.ProgressState.LOADING)
            loadData()
        }
    }


    /**
     * LOADING and CONTENT switch between the spinner and the list and always hide the error
     * layout. LOAD_MORE only shows the footer spinner.
     */
    private fun progressVisible(state: HomeFragment.ProgressState) {
        if (!isAdded || _binding == null) return

        binding.apply {
            when (state) {
                HomeFragment.ProgressState.LOADING -> {
                    loadAllWorksProgress.visibility = View.VISIBLE
                    listMangaRVLastUpdates.visibility = View.INVISIBLE
                    errorInternetLay.visibility = View.GONE
                }

                HomeFragment.ProgressState.CONTENT -> {
                    loadAllWorksProgress.visibility = View.GONE
                    listMangaRVLastUpdates.visibility = View.VISIBLE
                    errorInternetLay.visibility = View.GONE

                }

                HomeFragment.ProgressState.LOAD_MORE -> {
                    progressBarLoadMore.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Public entry for a full reload: it follows the same reset, spinner and load order as retry.
     */
    fun refreshPage() {
        resetPagination()
        progressVisible(HomeFragment.ProgressState.LOADING)
        loadData()
    }


    override fun onResume() {
        super.onResume()
        adapterManager?.applyLayoutChangesIfNeeded()

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Maps the request code to toast text and checks only the first grant result. An empty
        // result counts as denied, and unknown codes return with no toast.
        val message = when (requestCode) {
            REQUEST_CODE_NOTIFICATION_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    "Notification permission granted"
                } else {
                    "Notification permission denied"
                }
            }

            REQUEST_CODE_STORAGE_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    "Storage permission granted"
                } else {
                    "Storage permission denied"
                }
            }

            else -> return
        }

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Once this is null, pending request callbacks and progressVisible return without touching
        // views.
        _binding = null

    }

    companion object {
        private const val REQUEST_CODE_NOTIFICATION_PERMISSION = 1
        private const val REQUEST_CODE_STORAGE_PERMISSION = 2
        /**
         * Sent as the limit field of each page request.
         */
        private const val ITEMS_PER_PAGE = 50

    }
}
