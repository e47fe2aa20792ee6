/*
 * Shows a work's chapter list in a RecyclerView and pages in more chapters from the server as the
 * user scrolls. onCreate stores the section index, and onCreateView inflates the binding and
 * caches its views. A 300 ms delayed post then runs initHeavyComponents, which resolves workId
 * from the launching intent and calls setUpRecyclerView. Chapters live in the shared
 * waveHolder.chapters list: displayChapters gives the binding to ChaptersAdapter, and loadMore
 * appends server pages to that same list before notifying the adapter. The isLoading, isLastPage
 * and page fields gate the scroll listener, so one request runs at a time and paging stops once
 * chaptersSize is reached.
 */
package com.cyvilix.mangawave.ui.main

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.MobileAds
import com.cyvilix.mangawave.ShowMangaActivity
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.databinding.FragmentChaptersBinding
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.WaveInfos
import com.cyvilix.mangawave.functions.ads.InterstitialFunctions
import com.cyvilix.mangawave.functions.ads.RewardFunctions
import com.cyvilix.mangawave.functions.data.UnChapters
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.ui.mangainfo.ChaptersAdapter

class ChaptersFragment : Fragment() {
    private var pageViewModel: PageViewModel? = null
    private var actv: Activity? = null
    private var fragContext: Context? = null
    private var bin: FragmentChaptersBinding? = null
    private var unChapters: UnChapters? = null
    private val waveHolder = Wh
    private val user = UserManager.user

    private var waveInfos: WaveInfos? = null
    private var interstitialFunctions: InterstitialFunctions? = null
    private var rewardFunctions: RewardFunctions? = null

    private var workId: String? = null
    private var workNameS: String? = null

    val SCROLL_THRESHOLD = 10
    public var isLoading = false
    val limit = 100
    /**
     * Next page to request; it starts at 2, so the list already held in waveHolder is treated as
     * page 1.
     */
    public var page = 2
    /**
     * Starts true when one page of 100 already covers every chapter, e.g. chaptersSize 80 gives
     * 100 >= 80; a missing size counts as 0 and so also starts true.
     */
    var isLastPage = limit.toInt() >= (waveHolder.res?.info?.chaptersSize ?: 0)

    private var showMangaActivity: ShowMangaActivity?=null

    private var apiToken: String? = null
    var AD_REWARD_UNIT: String = ""

    private var chaptersRv: RecyclerView? = null
    private var chaptersMainLay: ConstraintLayout? = null
    private var errorInternetLay: LinearLayout? = null
    private var chapterEmptyErr: LinearLayout? = null
    private var retryButton: Button? = null
    private var chaptersProgressBar: ProgressBar? = null
    private lateinit var selectionToolbar: Toolbar
    private var chaptersAdapter: ChaptersAdapter? = null
    private var loadingDialog: AlertDialog? = null

    private var isActStop: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it the paging fields, across configuration changes instead
        // of recreating it.
        setRetainInstance(true)
        pageViewModel = ViewModelProvider(this)[PageViewModel::class.java]
        var index = 1
        if (arguments != null) {
            // The index stays 1 when the fragment was created without arguments, that is, not
            // through newInstance.
            index = requireArguments().getInt(ARG_SECTION_NUMBER)
        }
        showMangaActivity = activity as? ShowMangaActivity
        pageViewModel?.setIndex(index)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns no view while the host is finishing or destroyed, so none of the setup below
        // runs.
        if (!isAdded || requireActivity().isFinishing || requireActivity().isDestroyed) {
            return null
        }
        actv = requireActivity()
        fragContext = requireContext()
        isActStop = actv?.isFinishing == true || actv?.isDestroyed == true
        bin = FragmentChaptersBinding.inflate(inflater, container, false)
        val view = bin?.root

        // Each apply returns chaptersRv, so if the binding has no chaptersRv none of these fields
        // is set, selectionToolbar stays uninitialized and showToolBar would throw.
        bin?.chaptersRv?.apply {
            chaptersRv = this
        }
            ?.apply { chaptersMainLay = bin?.chaptersMainLay }
            ?.apply { errorInternetLay = bin?.errorInternetLay }
            ?.apply { retryButton = bin?.retryButton }
            ?.apply { chaptersProgressBar = bin?.chaptersProgressBar }
            ?.apply { chapterEmptyErr = bin?.chapterEmptyErr }
            ?.apply { selectionToolbar = bin!!.selectionToolbar }

        // Defer ads, dialogs and list setup so the view can be shown first
        Handler(Looper.getMainLooper()).postDelayed({
            initHeavyComponents()
        }, 300)
        return view
    }

    /**
     * Switches to an error state: 0 shows the empty-list message, and 1 shows the network error,
     * whose retry button hides it and reruns setUpRecyclerView.
     */
    private fun errorVoid(pp: Int) {
        when (pp) {
            0 -> {
                chaptersRv?.visibility = View.INVISIBLE
                chaptersProgressBar?.visibility = View.INVISIBLE
                chapterEmptyErr?.visibility = View.VISIBLE
            }

            1 -> {
                chaptersRv?.visibility = View.INVISIBLE
                chaptersProgressBar?.visibility = View.INVISIBLE
                errorInternetLay?.visibility = View.VISIBLE
                retryButton?.setOnClickListener {
                    errorInternetLay?.visibility = View.GONE
                    setUpRecyclerView()
                }
            }
        }
    }

    private fun initHeavyComponents(){
        // The activity state was captured in onCreateView; if it was already stopping, or the
        // fragment was detached during the delay, only the network error is shown.
        if (isActStop || !isAdded) {
            errorVoid(1)
            return
        }

        fragContext?.let { ctx ->
            Thread {
                // Runs ad SDK initialization on its own thread so it does not hold up the main
                // thread while the list appears.
                MobileAds.initialize(ctx) {}
            }.start()

            unChapters = UnChapters.getInstance(ctx)
            loadingDialog = FunctionsFirst.loadingAlertDialog(ctx)
        }

        waveInfos = WaveInfos.getInstance()

        interstitialFunctions = InterstitialFunctions()
        rewardFunctions = RewardFunctions()

        requireActivity().apply {
            // Resolution order: the int extra comes first (-1 when absent, giving "-1"). The URI's
            // id and workName replace it only when both are present. The workName extra then wins
            // and also resets the id to the int extra.
            workId = intent.getIntExtra("id", -1).toString()

            intent.data?.let { uri ->
                val uriId = uri.getQueryParameter("id")
                val uriWorkName = uri.getQueryParameter("workName")

                if (uriId != null && uriWorkName != null) {
                    workId = uriId
                    workNameS = uriWorkName
                }
            }

            intent.getStringExtra("workName")?.let { wName ->
                val intentWorkId = intent.getIntExtra("id", -1).toString()

                workNameS = wName
                workId = intentWorkId
            }
        }
        // The loaded work is the one paged, whichever extras opened the activity.
        waveHolder.res?.info?.id?.let { workId = it.toString() }

        chaptersProgressBar?.visibility = View.VISIBLE

        apiToken = "key"
        fragContext?.let { AD_REWARD_UNIT = FunctionsFirst.getRewardId(it) }

        // apiToken was just assigned a non-null value, so this branch always reaches
        // setUpRecyclerView.
        apiToken?.let {
            setUpRecyclerView()
        }
    }

    private fun setUpRecyclerView() {
        // The retry button also calls this, so it can run after the fragment has been detached,
        // and it returns early then.
        if(!isAdded) return

        chaptersRv?.apply {
            setHasFixedSize(true)
            setItemViewCacheSize(20)
            layoutManager = LinearLayoutManager(context)
        }

        // A null or empty chapter list shows the empty state and no adapter is attached.
        if (waveHolder.chapters.isNullOrEmpty()) {
            errorVoid(pp = 0)
        } else {
            if (waveHolder.chapters != null)  displayChapters()
        }
    }

    private fun displayChapters() {
        fragContext?.let { ctx ->
            chaptersAdapter = bin?.let {
                ChaptersAdapter(
                    bind = it,
                    con = ctx,
                    workId = workId ?: ""
                )
            }

            chaptersRv?.apply {
                adapter = chaptersAdapter
                setItemViewCacheSize(20)
                setHasFixedSize(true)
                visibility = View.VISIBLE
                addOnScrollListener(scrollListener())
            }

            chaptersProgressBar?.visibility = View.INVISIBLE
            errorInternetLay?.visibility = View.INVISIBLE
        }
    }

    private fun scrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Loads the next page when 10 or fewer rows remain past the last visible one. For
                // example, 100 items with position 92 last visible leave 8, which calls loadMore,
                // and isLoading then blocks repeats until the request ends.
                if (!isLoading && !isLastPage) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val totalVisibleChapters = layoutManager.itemCount
                    val whatIsLeft = totalVisibleChapters - layoutManager.findLastVisibleItemPosition()

                    val isNotLoadingAndNotLastPage = !isLoading && !isLastPage
                    if (whatIsLeft <= SCROLL_THRESHOLD && isNotLoadingAndNotLastPage) {
                        bin?.loadMore?.visibility = View.VISIBLE
                        loadMore()
                    }
                }
            }
        }
    }

    fun showToolBar() {
        selectionToolbar.visibility = View.VISIBLE
    }

    /**
     * Requests page number page with limit chapters for workId. On success it appends to
     * waveHolder.chapters and recomputes isLastPage before advancing page. With chaptersSize 250,
     * page 2 gives 200 >= 250, false, and page becomes 3; page 3 gives 300 >= 250, true, so
     * scrolling stops requesting.
     */
    fun loadMore() {
        isLoading = true
        val endpoint = "wapi/hanout/v1/series/chapters/get"
        val param = mapOf(
            "workId" to workId,
            "limit" to limit,
            "page" to page
        )
        Post.postToEndpoint(endpoint,param,WorkRes::class.java,object : Post.PostCallback<WorkRes> {
            override fun onSuccess(response: WorkRes) {
                if (response.success) {
                    waveHolder.chapters?.addAll(response.chapters)
                    chaptersAdapter?.notifyDataSetChanged()
                    isLoading = false
                    isLastPage = (page * limit) >= (waveHolder.res?.info?.chaptersSize ?: 0)
                    page++
                }
                // This runs whether or not response.success held, and page advances only on
                // success, so a rejected page is requested again on the next scroll.
                isLoading = false
                bin?.loadMore?.visibility = View.GONE
            }

            // Errors leave page and isLastPage unchanged, so the same page is retried on later
            // scrolls.
            override fun onError(error: String) {
                isLoading = false
                bin?.loadMore?.visibility = View.GONE
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ad objects are destroyed only for the facebook network, and the binding is dropped only
        // while the activity itself is still alive.
        if (!requireActivity().isDestroyed && !requireActivity().isFinishing) {

            if (waveInfos?.network == "facebook") {
                interstitialFunctions?.destroyInterstitial()
                rewardFunctions?.destroyReward()
            }
            bin = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row from the current shared list each time the fragment returns to the
        // foreground.
        chaptersAdapter?.notifyDataSetChanged()
    }


    companion object {
        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * Stores the section index in the arguments that onCreate reads back.
         */
        fun newInstance(index: Int): ChaptersFragment {
            val fragment = ChaptersFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_SECTION_NUMBER, index)
            fragment.arguments = bundle
            return fragment
        }
    }
}
