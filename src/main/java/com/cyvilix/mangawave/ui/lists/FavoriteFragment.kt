/*
 * Shows one paged list of the signed-in user's series, chosen by the list key passed in the
 * fragment arguments. onCreateView wires the adapter and the retry button, then after a 300 ms
 * delay resets paging and asks the server for page 1. The adapter's load-more callback asks for
 * each later page. The fields currentPage, isLoading and isLastPage decide whether a request may
 * start. Every network callback checks isAdded and _binding before it touches views, because the
 * view may be gone by the time the reply arrives.
 */
package com.cyvilix.mangawave.ui.lists

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import com.google.android.material.chip.ChipGroup
import com.cyvilix.mangawave.FragmentHostActivity
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.adapters.SerieAdapterManager
import com.cyvilix.mangawave.adapters.setupSeriesAdapter
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.databinding.FragmentFavoriteBinding
import com.cyvilix.mangawave.functions.WaveInfos
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.functions.http.ReleaseItem
import com.cyvilix.mangawave.ui.gallery.ListMangaAdapter
import com.cyvilix.mangawave.ui.gallery.ListMangaFlexAdapter
import com.cyvilix.mangawave.ui.gallery.ListMangaModel

import kotlinx.serialization.Serializable

class FavoriteFragment : Fragment() {
    private var _binding: FragmentFavoriteBinding? = null
    /**
     * Throws if read while _binding is null, that is, after onDestroyView. Callbacks therefore
     * test _binding before they use this getter.
     */
    private val binding get() = _binding!!

    private lateinit var filterLay: NestedScrollView
    private var flexAdapter: ListMangaFlexAdapter? = null
    private lateinit var adapterManager: SerieAdapterManager
    private var loadMoreProgress: ProgressBar? = null
    private var loadAllWorksProgress: ProgressBar? = null
    private var errorInternetLay: LinearLayout? = null
    private var emptyErr: LinearLayout? = null
    private var listAdapter: ListMangaAdapter? = null
    private var retryButton: Button? = null
    private var buttonFilterButton: Button? = null
    private var searchWithFilterBtn: Button? = null
    private var genresGroup: ChipGroup? = null
    private var chipGroupYears: ChipGroup? = null

    /**
     * One-based page number; it selects whether a reply fills an empty list or is appended.
     */
    private var currentPage = 1

    private val mangaList = mutableListOf<ListMangaModel>()

    /**
     * Set when a request starts and cleared on success or error, so a second scroll trigger cannot
     * start an overlapping request.
     */
    private var isLoading = false
    /**
     * Comes from the server's isLastPage flag; once true, loadMoreData and getFilteredChapters do
     * nothing until resetPagination.
     */
    private var isLastPage = false

    /**
     * Read from the "libString" argument and sent as the "list" request parameter; stays empty if
     * the argument is missing.
     */
    private var lib: String = ""

    private val user = UserManager.user

    companion object {
        private const val ARG_SECTION_NUMBER = "section_number"
        /**
         * Puts both values in the arguments Bundle, which the framework restores when it recreates
         * the fragment.
         */
        fun newInstance(index: Int, libString: String): FavoriteFragment {
            val fragment = FavoriteFragment()
            val args = Bundle()
            args.putInt(ARG_SECTION_NUMBER, index)
            args.putString("libString", libString)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.let {
            lib = it.getString("libString") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentFavoriteBinding.inflate(inflater, container, false)

        // If the fragment is not attached, the bare layout is returned with no adapter or request
        // set up.
        if(!isAdded) return binding.root

        initializeViews()

        // The posted runnable is never removed, so it may run after the view is gone;
        // initHeavyComponents checks isAdded and the later steps check _binding.
        Handler(Looper.getMainLooper()).postDelayed({
            initHeavyComponents()
        }, 300)

        return binding.root
    }

    private fun initializeViews() {
        // adapterManager is assigned only when a context exists, which is why other methods test
        // ::adapterManager.isInitialized.
        context?.let { ctx ->
            Post.reinitialize(
                WaveInfos.getInstance().domain,
                Post.Config().includeCredentials(true)
            )

            // The adapter calls this lambda when it wants more rows; loadMoreData turns that into
            // the next page request.
            adapterManager = binding.listMangaRV.setupSeriesAdapter(
                ctx,
                { loadMoreData() }
            )

            // Kept invisible until the first page succeeds, which sets it to VISIBLE.
            binding.listMangaRV.visibility = View.INVISIBLE

            setupRetryButton()
        }
    }

    private fun initHeavyComponents() {
        if(!isAdded) return
        resetPagination()
        progressVisible(ProgressState.LOADING)
        loadData()
    }

    /**
     * Returns paging to its first state and empties the adapter, so the next request fetches page
     * 1 again.
     */
    private fun resetPagination() {
        currentPage = 1
        isLoading = false
        isLastPage = false
        if (::adapterManager.isInitialized) {
            adapterManager.clearItems()
        }
    }

    private fun loadData() {
        getFilteredChapters()
    }

    private fun loadMoreData() {
        // The page is advanced before the request, so two quick triggers cannot both ask for the
        // same page while isLoading is true.
        if (isLoading || isLastPage) return
        currentPage++
        getFilteredChapters()
    }

    private fun getFilteredChapters() {
        if(!isAdded || isLoading || isLastPage) return
        isLoading = true

        _binding?.let { binding ->
            if (currentPage == 1) {
                binding.loadAllWorksProgress.visibility = View.VISIBLE
            } else {
                binding.loadMoreProgress.visibility = View.VISIBLE
            }
        }

        // For example, the second scroll load sends page=2, limit=30 and the current list key.
        val params = mapOf(
            "page" to currentPage,
            "limit" to 30,
            "list" to lib
        )

        Post.post("wapi/hanout/v1/series/list/mine", params, ReleasesRes::class.java, object :
            Post.PostCallback<ReleasesRes> {
            override fun onSuccess(response: ReleasesRes) {
                // The reply can arrive after the view is destroyed, so it is dropped in that case.
                if (!isAdded || _binding == null) return
                handleChaptersSuccess(response.works, response.isLastPage)
            }

            override fun onError(error: String) {
                Log.e("mmmm", error)
                if (!isAdded || _binding == null) return
                handleError()
            }
        })
    }

    private fun handleChaptersSuccess(
        chaptersList: List<ReleaseItem>?,
        lastPage: Boolean
    ) {
        if (!isAdded || _binding == null) return
        if (currentPage == 1) {
            // A null works list becomes empty. Page 1 also turns load-more back on, which a
            // previous error or last page may have turned off.
            adapterManager.addItems(chaptersList.orEmpty(), true)
            adapterManager.setLoadMoreEnabled(true)
            binding.listMangaRV.visibility = View.VISIBLE
        } else {
            adapterManager.addItems(chaptersList.orEmpty(), false)
        }

        // Set before isLoading is cleared, so a scroll trigger in between cannot request a page
        // past the end.
        isLastPage = lastPage
        progressVisible(ProgressState.CONTENT)
        binding.loadMoreProgress.visibility = View.GONE
        isLoading = false

        if (isLastPage) {
            // Stops the adapter from calling loadMoreData again once the server reports no more
            // pages.
            adapterManager.setLoadMoreEnabled(false)
        }
    }

    private fun handleError() {
        if (!isAdded || _binding == null) return
        // Hides the list and both spinners and shows the error layout. isLastPage is left as it
        // was, and the retry button starts over through resetPagination.
        with(binding) {
            listMangaRV.visibility = View.GONE
            loadAllWorksProgress.visibility = View.GONE
            loadMoreProgress.visibility = View.GONE
            errorInternetLay.visibility = View.VISIBLE
        }
        isLoading = false
        if (::adapterManager.isInitialized) {
            adapterManager.setLoadMoreEnabled(false)
        }
    }

    private fun setupRetryButton() {
        // A retry always restarts from page 1 rather than repeating the page that failed.
        binding.retryButton.setOnClickListener {
            binding.errorInternetLay.visibility = View.GONE
            resetPagination()
            progressVisible(ProgressState.LOADING)
            loadData()
        }
    }

    enum class ProgressState { LOADING, CONTENT, LOAD_MORE }

    private fun progressVisible(state: ProgressState) {
        if (!isAdded || _binding == null) return
        with(binding) {
            when (state) {
                ProgressState.LOADING -> {
                    loadAllWorksProgress.visibility = View.VISIBLE
                    listMangaRV.visibility = View.INVISIBLE
                    errorInternetLay.visibility = View.GONE
                }

                ProgressState.CONTENT -> {
                    loadAllWorksProgress.visibility = View.GONE
                    listMangaRV.visibility = View.VISIBLE
                    errorInternetLay.visibility = View.GONE
                }

                // Only shows the small spinner; no branch here hides it, and handleChaptersSuccess
                // and handleError set it to GONE themselves.
                ProgressState.LOAD_MORE -> {
                    loadMoreProgress.visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * Public entry for reloading from page 1 with the same steps as the retry button; the isAdded
     * checks in the called methods stop it when the fragment is detached.
     */
    fun refreshPage() {
        resetPagination()
        progressVisible(ProgressState.LOADING)
        loadData()
    }

    override fun onResume() {
        super.onResume()
        if (::adapterManager.isInitialized) {
            // Skipped when onCreateView ran without a context and the adapter was never set up.
            adapterManager.applyLayoutChangesIfNeeded()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        setupMenuItems(menu)
    }

    private fun setupMenuItems(menu: Menu) {
        val searchItem = menu.findItem(R.id.app_bar_search_home)
        val discordItem = menu.findItem(R.id.discord)

        searchItem?.apply {
            isVisible = true
            setOnMenuItemClickListener {
                navigateToGenre()
                // Returning false leaves the click unconsumed, so normal menu handling still
                // receives it.
                false
            }
        }

        discordItem?.apply {
            isVisible = true

            setOnMenuItemClickListener {
                openDiscord()
                false
            }
        }
    }

    private fun navigateToGenre() {
        context?.let {
            val intent = Intent(it, FragmentHostActivity::class.java)
            // FragmentHostActivity gets this extra to know which screen to show.
            intent.putExtra("typeIntent", "genreShow")
            startActivity(intent)
        }
    }

    private fun openDiscord(){
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://invite.example/discord"))
        // Starts the viewer activity as a new task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference makes pending network callbacks and the delayed runnable skip
        // their view work.
        _binding = null
    }

    /**
     * Shape of the server reply: the page of series items plus the flag that ends paging.
     */
    @Serializable
    data class ReleasesRes(
        val works: List<ReleaseItem>,
        val isLastPage: Boolean
    )
}
