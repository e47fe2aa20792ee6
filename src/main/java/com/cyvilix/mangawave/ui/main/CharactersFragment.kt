/*
 * Shows a work's characters in a centered flexbox grid and fetches more pages as the user scrolls.
 * onCreateView resolves the work id and binds the views, then schedules the list setup 500 ms
 * later. setUpRecyclerView attaches the layout manager, the scroll listener and the adapter, or
 * shows the empty layout when w.res holds no characters. Near the end of the list, the scroll
 * listener calls loadMore, which posts the work id, limit and page and appends the returned
 * characters to w.characters. The page, isLoading and isLastPage fields are shared across these
 * calls so that only one request runs at a time and paging stops once the total count is reached.
 */
package com.cyvilix.mangawave.ui.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.cyvilix.mangawave.databinding.FragmentCharactersBinding
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.ui.mangainfo.CharactersAdapter

class CharactersFragment : Fragment() {
    private var pageViewModel: PageViewModel? = null
    val w = Wh
    private var workId: String? = null
    private var workNameS: String? = null

    /**
     * Page size sent with each request, and also the multiplier in the last-page check.
     */
    val limit = 20
    /**
     * Next page to request. It starts at 2 and advances only after a successful response, so a
     * failed or unsuccessful request is repeated on the next qualifying scroll.
     */
    var page = 2
    var isLoading = false
    /**
     * Evaluated once, at construction, against one page of 20. With a total of 15 paging never
     * starts, and with 45 it does. A missing total counts as 0, which also marks the last page.
     */
    var isLastPage = 20 >= (w.res?.info?.charactersSize ?: 0)
    /**
     * Number of items left after the last visible one at or below which the next page is
     * requested.
     */
    val ScrollStreshHolder = 10
    private var charactersAdapter: CharactersAdapter? = null

    private var context: Context? = null

    private var _binding: FragmentCharactersBinding? = null
    private val binding get() = _binding

    private var charactersRv: RecyclerView? = null
    private var charactersProgressBar: ProgressBar? = null
    private var charactersMainLay: LinearLayout? = null

    private var errorInternetLay: LinearLayout? = null
    private var retryButton: Button? = null
    private var emptyErr: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so page and loading state survive a
        // rotation.
        retainInstance = true
        pageViewModel = ViewModelProvider(this).get(PageViewModel::class.java).apply {
            // The index comes from newInstance's arguments and defaults to 1 when absent.
            setIndex(arguments?.getInt(ARG_SECTION_NUMBER) ?: 1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCharactersBinding.inflate(inflater, container, false)
        val root = _binding!!.root

        // Returns no view when the fragment is not attached, because requireContext below would
        // throw.
        if (!isAdded) return null

        context = requireContext()

        val intent: Intent = requireActivity().intent
        val data: Uri? = intent.data

        // A deep link supplies the id only when both the id and workName query parameters are
        // present.
        if (data != null) {
            val dataId = data.getQueryParameter("id")
            val dataWorkName = data.getQueryParameter("workName")
            if (dataId != null && dataWorkName != null) {
                workId = dataId
                workNameS = dataWorkName
            }
        }
        val intentVal: String? = intent.getStringExtra("workName")
        // A missing id extra becomes "-1". It is used only when a workName extra exists, and then
        // it overrides any deep-link values.
        val intentId: String = intent.getIntExtra("id", -1).toString()

        if (intentVal != null) {
            workNameS = intentVal
            workId = intentId
        }
        // The loaded work is the one paged, whichever extras opened the activity.
        w.res?.info?.id?.let { workId = it.toString() }

        _binding?.let {
            charactersRv = it.charactersRv
            charactersMainLay = it.charactersMainLay
            // Initialize errorInternet layout and retryButton
            errorInternetLay = it.errorInternetLay
            retryButton = it.retryButton
            // Initialize emptyErr
            emptyErr = it.emptyErr
        }

        val handler = Handler(Looper.getMainLooper())

        handler.postDelayed({
            // Deferred setup of the recycler view
            initHeavyComponents()
        }, 500)
        return root
    }

    private fun initHeavyComponents() {
        // Rechecked because the fragment can be detached during the 500 ms delay.
        if (!isAdded) return
        setUpRecyclerView()
    }

    private fun setUpRecyclerView() {

        charactersProgressBar?.visibility = ProgressBar.VISIBLE // Show progressBar

        val buttonsLayoutManager = FlexboxLayoutManager(context)
        buttonsLayoutManager.justifyContent = JustifyContent.CENTER

        charactersRv?.layoutManager = buttonsLayoutManager
        charactersRv?.addOnScrollListener(scrollListener())

        val receivedCharacters = w.res?.characters
        val charactersNumber = w.res?.info?.charactersSize
        Log.d("mmm", charactersNumber.toString())
        // When w.res has no characters, whether null or empty, the empty layout is shown instead
        // of the list.
        if (receivedCharacters.isNullOrEmpty()) {
            // Handle no response here
            errorVoid(0)
        } else {
            // Handle the response here
            charactersAdapter = context?.let {
                CharactersAdapter(
                    it
                )
            }
            charactersRv?.adapter = this.charactersAdapter

            charactersProgressBar?.visibility = ProgressBar.INVISIBLE // Hide progressBar
            charactersMainLay?.visibility = LinearLayout.VISIBLE // Show mainlayout
        }

    }

    private fun scrollListener() = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            if (!isLoading && !isLastPage) {
                // The cast holds because setUpRecyclerView installs a FlexboxLayoutManager before
                // adding this listener.
                val layoutManager = recyclerView.layoutManager as FlexboxLayoutManager
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // Example: with 20 items and the last visible item at position 10, 10 items
                // remain, which is within the threshold and triggers loadMore.
                if (totalItemCount - firstVisibleItemPosition <= ScrollStreshHolder) {
                    loadMore()
                }
            }
        }
    }
    private fun loadMore() {
        binding?.loadMore?.visibility = CardView.VISIBLE
        // Set before posting so that further scroll events don't start a second request.
        isLoading = true

        val charactersData = mapOf(
            "workId" to workId,
            "limit" to limit,
            "page" to page

        )

        // The callbacks use binding?. so they leave the view alone once onDestroyView has cleared
        // it.
        Post.postToEndpoint("wapi/hanout/v1/series/characters/get", charactersData, WorkRes::class.java, object : Post.PostCallback<WorkRes>{
            override fun onSuccess(response: WorkRes) {
                if (response.success) {
                    // Results are appended to w.characters, and the adapter is then refreshed as a
                    // whole.
                    w.characters?.addAll(response.characters)
                    charactersAdapter?.notifyDataSetChanged()

                    // Uses the page just fetched, before incrementing. A total of 45 gives 40 >=
                    // 45, which is false, at page 2, then 60 >= 45, which is true, at page 3,
                    // ending paging.
                    isLastPage = (limit * page >= (w.res?.info?.charactersSize ?: 0))
                    page++
                }

                Log.d("mmm", response.toString())
                // Reset for both successful and unsuccessful responses, which re-enables the
                // scroll trigger.
                isLoading = false
                binding?.loadMore?.visibility = CardView.GONE

            }

            override fun onError(error: String) {
                Log.d("mmm", error)
                isLoading = false
                binding?.loadMore?.visibility = CardView.GONE
            }
        })
    }

    /**
     * Code 0 shows the empty layout. Code 1 shows the network error with a retry button that hides
     * it and reruns the setup.
     */
    private fun errorVoid(error: Int){
        when (error) {
            0 -> {
                // Handle no results
                charactersMainLay?.visibility = LinearLayout.INVISIBLE // Hide mainlayout
                emptyErr?.visibility = LinearLayout.VISIBLE


            }
            1 -> {
                // Handle errors
                charactersMainLay?.visibility = LinearLayout.INVISIBLE // Hide mainlayout
                errorInternetLay?.visibility = LinearLayout.VISIBLE // Show no internet
                retryButton?.setOnClickListener {
                    errorInternetLay?.visibility =
                        LinearLayout.GONE // Hide the error internet layout
                    // Retry the function
                    setUpRecyclerView()
                }
            }
        }
    }

    companion object {
        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * Stores the index under ARG_SECTION_NUMBER for onCreate to read.
         */
        fun newInstance(index: Int): CharactersFragment {
            return CharactersFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SECTION_NUMBER, index)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the fragment, kept alive by retainInstance, holds no reference to the
        // destroyed view.
        _binding = null
    }
}
