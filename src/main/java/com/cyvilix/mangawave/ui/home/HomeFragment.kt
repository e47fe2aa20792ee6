/*
 * Shows a paged list of recent chapter releases on the home screen and asks for notification or
 * storage permission when the screen first loads. After the view is inflated, a delayed task
 * resets paging, checks permissions and requests page 1 from the server. Later pages are requested
 * when the adapter's load-more callback fires. Shared flags isLoading, isLastPage and currentPage
 * keep requests to one at a time and stop them after the last page. Each network callback and UI
 * helper checks isAdded and _binding first, because responses can arrive after the view is
 * destroyed.
 */
package com.cyvilix.mangawave.ui.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cyvilix.mangawave.FragmentHostActivity
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.adapters.SerieAdapterManager
import com.cyvilix.mangawave.adapters.setupSeriesAdapter
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.databinding.FragmentHomeBinding
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.functions.http.ReleaseItem
import kotlinx.serialization.Serializable

class HomeFragment : Fragment() {

    /**
     * Shape of the release response: one page of chapters plus a flag saying whether more pages
     * exist.
     */
    @Serializable
    data class ReleasesRes(
        val chapters: List<ReleaseItem>,
        val isLastPage: Boolean
    )

    /**
     * LOADING and CONTENT switch between the full-screen spinner and the list; LOAD_MORE only
     * shows the small bottom spinner.
     */
    enum class ProgressState { LOADING, CONTENT, LOAD_MORE }

    // Companion object avec les constantes
    companion object {
        /**
         * Sent as the "limit" parameter, so page 2 asks for items 26 to 50 when the server pages
         * by this size.
         */
        private const val ITEMS_PER_PAGE = 25
        /**
         * The two request codes let onRequestPermissionsResult tell the notification and storage
         * prompts apart.
         */
        private const val REQUEST_CODE_NOTIFICATION_PERMISSION = 1
        private const val REQUEST_CODE_STORAGE_PERMISSION = 2
    }

    private var _binding: FragmentHomeBinding? = null
    private lateinit var adapterManager: SerieAdapterManager
    private var isLoading = false
    private var isLastPage = false
    private var currentPage = 1
    private val user = UserManager.getUser()

    private var stringToken: String? = null

    // Getter du binding, valide entre onCreateView et onDestroyView
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If the fragment is not added, the bare root is returned and adapterManager stays
        // uninitialized; this is why several methods check ::adapterManager.isInitialized.
        _binding = FragmentHomeBinding.inflate(inflater, container, false)

        // Initialisation des vues de base uniquement
        if (!isAdded) return binding.root

        initializeViews()

        // Initialisation différée des composants lourds avec délai
        Handler(Looper.getMainLooper()).postDelayed({
            initHeavyComponents()
        }, 300)

        return binding.root
    }

    private fun initializeViews() {
        // Without a context the adapter is not created and the retry button gets no listener.
        context?.let { ctx ->
            adapterManager = binding.listMangaRVLastUpdates.setupSeriesAdapter(ctx, onLoadMore = {
                loadMoreData()
            })
            // The list stays invisible until the first page arrives; handleChaptersSuccess makes
            // it visible.
            binding.listMangaRVLastUpdates.visibility = View.INVISIBLE
            setupRetryButton()
        }
    }

    private fun initHeavyComponents() {
        if (!isAdded) return

        // Clears the flags before loading so that a stale isLoading or isLastPage cannot block the
        // page 1 request.
        resetPagination()
        checkPermissions()

        progressVisible(ProgressState.LOADING)
        loadData()
    }

    private fun resetPagination() {
        currentPage = 1
        isLoading = false
        isLastPage = false
        if (::adapterManager.isInitialized) adapterManager.clearItems()
    }

    private fun checkPermissions() {
        // The two SDK checks are mutually exclusive, so each call makes at most one permission
        // request.
        context?.let { ctx ->
            // Vérification de la permission pour les notifications (Android 13+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        ctx,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    requestPermissions(
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        REQUEST_CODE_NOTIFICATION_PERMISSION
                    )
                }
            }

            // Vérification de la permission d'écriture sur le stockage externe
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_CODE_STORAGE_PERMISSION
                )
            }
        }
    }

    private fun loadData() {
        // Les données d'accueil ne nécessitent pas d'authentification
        // On peut directement charger les chapitres filtrés
        getFilteredChapters()
    }

    private fun loadMoreData() {
        // currentPage is raised before the request, so a load-more from page 1 sends page 2.
        if (!isLoading && !isLastPage) {
            currentPage++
            getFilteredChapters()
        }
    }

    private fun getFilteredChapters() {
        if (!isAdded) return // fragment détaché → on arrête

        // Acts as a single-flight lock: a second scroll trigger during a request, or any call
        // after the last page, does nothing.
        if (isLoading || isLastPage) return
        isLoading = true

        // Page 1 shows the full-screen spinner and later pages show only the bottom spinner.
        if (currentPage == 1) {
            _binding?.loadAllWorksProgress?.visibility = View.VISIBLE
        } else {
            _binding?.progressBarLoadMore?.visibility = View.VISIBLE
        }

        val params = mapOf("page" to currentPage, "limit" to ITEMS_PER_PAGE)

        Post.post("wapi/hanout/v1/series/works-releases", params, ReleasesRes::class.java, object : Post.PostCallback<ReleasesRes> {
            override fun onSuccess(response: ReleasesRes) {
                // The view may be gone by the time the response arrives, so results are dropped
                // unless the fragment still has a binding.
                if (isAdded && _binding != null) {
                    handleChaptersSuccess(response.chapters, response.isLastPage)
                }
            }

            override fun onError(error: String) {
                if (isAdded && _binding != null) {
                    handleError()
                }
            }
        })
    }
    private fun handleChaptersSuccess(
        chaptersList: List<ReleaseItem>,
        lastPage: Boolean
    ) {
        if (!isAdded || _binding == null) return // <-- sécurité ici
        // The boolean passed to addItems is true only for page 1, and load-more is turned on once
        // the first page has arrived.
        if (currentPage == 1) {
            adapterManager.addItems(chaptersList, true)
            adapterManager.setLoadMoreEnabled(true)
            binding.listMangaRVLastUpdates.visibility = View.VISIBLE
        } else {
            adapterManager.addItems(chaptersList, false)
        }

        // isLoading is cleared only after the items are added and the spinners hidden, so a
        // load-more fired during the update is ignored.
        isLastPage = lastPage
        progressVisible(ProgressState.CONTENT)
        binding.progressBarLoadMore.visibility = View.GONE
        isLoading = false

        // After the last page, load-more is turned off so the adapter stops calling loadMoreData.
        if (isLastPage) {
            adapterManager.setLoadMoreEnabled(false)
        }
    }

    private fun handleError() {
        if (!isAdded || _binding == null) return // <-- sécurité ici

        // Hides the list and both spinners and shows the error layout; load-more is turned off
        // until a retry or refreshPage resets paging.
        binding.listMangaRVLastUpdates.visibility = View.GONE
        binding.loadAllWorksProgress.visibility = View.GONE
        binding.progressBarLoadMore.visibility = View.GONE
        binding.errorInternetLay.visibility = View.VISIBLE
        isLoading = false
        if (::adapterManager.isInitialized) adapterManager.setLoadMoreEnabled(false)
    }

    private fun setupRetryButton() {
        // A retry always starts over from page 1: the adapter is cleared and the flags are reset
        // before loading.
        binding.retryButton.setOnClickListener {
            binding.errorInternetLay.visibility = View.GONE
            resetPagination()
            progressVisible(ProgressState.LOADING)
            loadData()
        }
    }

    // =============================================
    //           LOGIQUE DE L'UI
    // =============================================

    private fun progressVisible(state: ProgressState) {
        // The binding getter would throw once onDestroyView has nulled _binding, so the method
        // returns early instead.
        if (!isAdded || _binding == null) return // Sécurité pour éviter le NPE

        when (state) {
            ProgressState.LOADING -> {
                binding.loadAllWorksProgress.visibility = View.VISIBLE
                binding.listMangaRVLastUpdates.visibility = View.INVISIBLE
                binding.errorInternetLay.visibility = View.GONE
            }
            ProgressState.CONTENT -> {
                binding.loadAllWorksProgress.visibility = View.GONE
                binding.listMangaRVLastUpdates.visibility = View.VISIBLE
                binding.errorInternetLay.visibility = View.GONE
            }
            ProgressState.LOAD_MORE -> {
                binding.progressBarLoadMore.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Public entry for a full reload; it does the same steps as the retry button, and the LOADING
     * state also hides the error layout.
     */
    fun refreshPage() {
        resetPagination()
        progressVisible(ProgressState.LOADING)
        loadData()
    }

    // Applique les éventuels changements de mise en page
    // quand on revient sur la page d'accueil.
    override fun onResume() {
        super.onResume()
        if (::adapterManager.isInitialized) adapterManager.applyLayoutChangesIfNeeded()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        setupMenuItems(menu)
    }

    private fun setupMenuItems(menu: Menu) {
        val searchItem = menu.findItem(R.id.app_bar_search_home)
        val infoItem = menu.findItem(R.id.discord)

        // Returning false leaves the click unconsumed, so the platform still handles the item in
        // its usual way after the custom action.
        searchItem?.apply {
            isVisible = true
            setOnMenuItemClickListener {
                navigateToGenre()
                false // événement non consommé
            }
        }

        infoItem?.apply {
            isVisible = true
            setOnMenuItemClickListener {
                openDiscord()
                false // événement non consommé
            }
        }
    }

    private fun navigateToGenre() {
        context?.let {
            val intent = Intent(it, FragmentHostActivity::class.java)
            // The host activity receives the extra "typeIntent" with the value "genreShow".
            intent.putExtra("typeIntent", "genreShow")
            startActivity(intent)
        }
    }

    // Ouvre le lien d'invitation Discord
    private fun openDiscord() {
        val discordUrl = "https://discord.gg/exampleinvite"

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(discordUrl))
        // NEW_TASK opens the invitation link in the app that handles it, in its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CODE_NOTIFICATION_PERMISSION -> {
                // An interrupted request gives an empty result array, which is treated as a
                // denial; only index 0 is read because each request asks for a single permission.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted
                    Toast.makeText(context, "Notification permission granted", Toast.LENGTH_SHORT).show()
                } else {
                    // Permission denied
                    Toast.makeText(context, "Notification permission denied", Toast.LENGTH_SHORT).show()
                }
            }
            REQUEST_CODE_STORAGE_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted
                    Toast.makeText(context, "Storage permission granted", Toast.LENGTH_SHORT).show()
                } else {
                    // Permission denied
                    Toast.makeText(context, "Storage permission denied", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding so views are not held after destruction; every asynchronous
        // path checks _binding for null because of this.
        _binding = null
    }
}
