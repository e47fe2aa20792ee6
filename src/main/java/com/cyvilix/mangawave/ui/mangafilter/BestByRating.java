/*
 * Shows works ranked by rating in a three-column grid, loading them page by page through
 * GetBestDatas. onCreateView binds the views and, after a 300 ms delay on the main thread, builds
 * the grid and requests the first page; a scroll listener then asks for more pages as the user
 * nears the end. currentPage, isLoading and isLastPage are shared by the listener and the fetch
 * callbacks, so only one request runs at a time and requests stop once the server reports the last
 * page. errorVoid and progressVisible decide which of the grid, spinners, empty layout and
 * network-error layout is visible.
 */
package com.cyvilix.mangawave.ui.mangafilter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.databinding.FragmentBestByRatingBinding;
import com.cyvilix.mangawave.ui.gallery.ListMangaAdapter;
import com.cyvilix.mangawave.ui.gallery.ListMangaFlexAdapter;
import com.cyvilix.mangawave.ui.gallery.ListMangaModel;
import com.cyvilix.mangawave.ui.getdata.GetBestDatas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BestByRating extends Fragment {

    /**
     * Shown in place of the grid: errorInternetLay after a failed request, with retryButton, and
     * emptyErr when the first page has no works.
     */
    LinearLayout errorInternetLay,emptyErr;

    Button buttonFilterButton, searchWithFilterBtn , retryButton;
    private RecyclerView listMangaRv;
    /**
     * Smaller spinner shown while any page after the first is loading.
     */
    private FrameLayout loadMoreProgress;
    private ProgressBar loadAllWorksProgress;

    /**
     * Bundle key under which newInstance stores the tab position.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    NestedScrollView filterLay;
    ChipGroup chipGroupYears, genresGroup;

    FragmentBestByRatingBinding binding;
    /**
     * Cached from requireContext in onCreateView so the delayed runnable, the adapter and the
     * fetch call can use it later.
     */
    private Context context;

    /**
     * One-based page number sent with the next request; it is incremented only in onSuccess, so
     * after a failure the same page is requested again.
     */
    private int currentPage = 1;
    /**
     * Set from the server's last-page flag; once true, getFilteredWorks returns without sending
     * anything.
     */
    private boolean isLastPage = false;
    /**
     * True from the start of a request until one of its callbacks runs, so repeated scroll events
     * cannot start overlapping requests.
     */
    private boolean isLoading = false;

    private ListMangaAdapter listAdapter;
    private ListMangaFlexAdapter flexAdapter;
    /**
     * Accumulates every page received and is passed to the flex adapter when it is built.
     */
    private List<ListMangaModel> mangaList = new ArrayList<>();


    public static BestByRating newInstance(int index) {

        BestByRating fragment = new BestByRating();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        binding = FragmentBestByRatingBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // When the fragment is not attached, no view is returned, before requireContext would
        // throw.
        if (!isAdded()) {
            return null;
        }
        context = this.requireContext();
        listMangaRv = binding.listMangaRV;
        loadMoreProgress = binding.loadMoreProgress;
        loadAllWorksProgress = binding.loadAllWorksProgress;
        filterLay = binding.filterLay ;
        chipGroupYears = binding.chipGroupYears;
        genresGroup = binding.genresGroup;
        buttonFilterButton =binding.buttonFilterButton ;
        searchWithFilterBtn = binding.searchWithFilterBtn ;
        errorInternetLay = binding.errorInternetLay;
        retryButton = binding.retryButton;
        emptyErr = binding.emptyErr;

        // The grid and the first request are deferred 300 ms on the main thread so onCreateView
        // can return the view first.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initHeavyComponents();


            }
        }, 300);

        return root;
    }


    /**
     * Building the grid already starts the first request; the isLoading guard makes the second
     * getFilteredWorks call return at once while that request is still pending.
     */
    void initHeavyComponents(){
        setupRecyclerViewFlex("filter");
        getFilteredWorks();
    }

    /**
     * Creates a new adapter and grid layout, starts a request when typeShow is "filter", and adds
     * a scroll listener that pages in more works; it runs on first load and again from the retry
     * button.
     */
    private void setupRecyclerViewFlex(String typeShow) {

       // Shows the first-page spinner and hides the grid until onSuccess calls progressVisible(1).
       progressVisible(0);
        flexAdapter = new ListMangaFlexAdapter(mangaList, context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3); // 3 columns
        listMangaRv.setHasFixedSize(true);
        listMangaRv.setLayoutManager(gridLayoutManager);

        listMangaRv.setAdapter(flexAdapter);
        if (typeShow.equals("filter")){
            progressVisible(0);

            getFilteredWorks();
            }



            listMangaRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // GridLayoutManager extends LinearLayoutManager, so this cast holds for the
                    // grid set above.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // Loads more once 20 or fewer items remain past the last visible one: with 30
                    // loaded and position 10 last visible, 30 - 10 = 20 triggers a load, while
                    // getFilteredWorks still refuses after the last page.
                    if (totalItemCount - lastVisibleItem <= 20 && !isLoading) {
                        // At the very bottom the load-more spinner is hidden first;
                        // getFilteredWorks shows it again if it actually starts a later page.
                        if (!recyclerView.canScrollVertically(1)) {
                            loadMoreProgress.setVisibility(View.GONE);
                        }

                        if (typeShow.equals("filter")) {
                            getFilteredWorks();
                        }


                    }
                }
            });


    }


    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // This method will be called just before the menu is displayed.

        super.onPrepareOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.searchBar);
        MenuItem menuAppBar = menu.findItem(R.id.app_bar_search);


          // Both search items are made visible each time the menu is about to be shown.
          menuAppBar.setVisible(true);
              menuItem.setVisible(true);
    }
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.nav_bar,menu);

        MenuItem item1 = menu.findItem(R.id.app_bar_search);
        MenuItem item2 = menu.findItem(R.id.searchBar);

        SearchView searchView = (SearchView) item1.getActionView();


    }



    /**
     * Requests currentPage unless a request is running or the last page was reached; the callbacks
     * update the list and views and clear isLoading.
     */
    void getFilteredWorks(){

        if (isLoading || isLastPage) {
            return;
        }

        isLoading = true;


        // The first page uses the full-screen spinner, later pages the load-more spinner.
        if (currentPage == 1){
            loadAllWorksProgress.setVisibility(View.VISIBLE);
        }else {
            loadMoreProgress.setVisibility(View.VISIBLE);
        }


        GetBestDatas.fetchWorks(context, new GetBestDatas.OnDataReceivedListener() {
            @Override
            public void onDataReceived(JSONArray responseArray) {

            }

            @Override
            public void onSuccess(List<ListMangaModel> mangaList, boolean isLastPg) {
                // Process the fetched data

                if (mangaList.isEmpty() && currentPage == 1){

                    // An empty first page shows emptyErr, and processing still continues below.
                    errorVoid(0);
                }

                // Recorded before the list update so the next scroll event sees whether any page
                // remains.
                isLastPage = isLastPg;

                // The adapter receives only the page's work names through newList, while the full
                // models are appended to the shared mangaList.
                List<String> workNamesList = new ArrayList<>();

                // Iterate through the listManga list
                for (ListMangaModel manga : mangaList) {

                    String workName = manga.getWorkName();

                    // Add workName to the list
                    workNamesList.add(workName);
                }

                flexAdapter.newList(workNamesList);
                // Qualified with BestByRating.this because the callback parameter mangaList
                // shadows the field.
                BestByRating.this.mangaList.addAll(mangaList);


                // After page 1 succeeds this makes the next request ask for page 2.
                currentPage++;
                flexAdapter.notifyDataSetChanged();
                loadAllWorksProgress.setVisibility(View.GONE);
                loadMoreProgress.setVisibility(View.GONE);
                progressVisible(1);
                // Cleared last, after the views are updated, which lets the scroll listener
                // request the next page.
                isLoading = false;
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failure swaps the grid for the network-error layout; currentPage is unchanged,
                // so a retry asks for the same page.
                errorVoid(1);
                loadAllWorksProgress.setVisibility(View.GONE);
                loadMoreProgress.setVisibility(View.GONE);
                isLoading = false;
            }

            @Override
            public void onErrorReceived() {
                // Only an error on the first page shows the empty layout; on later pages the works
                // already shown stay and only the spinners are hidden.
                if (currentPage == 1) {
                    errorVoid(0);
                }
                loadAllWorksProgress.setVisibility(View.GONE);
                loadMoreProgress.setVisibility(View.GONE);
                isLoading = false;
            }
        }, currentPage);
    }

    /**
     * type 1 shows the network-error layout and arms retryButton, type 0 shows the empty layout;
     * both hide the grid and the first-page spinner, and any other value does nothing.
     */
    void errorVoid(int type){
        if (type == 1){
            listMangaRv.setVisibility(View.INVISIBLE);
            loadAllWorksProgress.setVisibility(View.INVISIBLE);
            errorInternetLay.setVisibility(View.VISIBLE);
            // Retry hides the error layout and rebuilds the grid through setupRecyclerViewFlex,
            // which sends a new request for currentPage.
            retryButton.setOnClickListener(v -> {
                errorInternetLay.setVisibility(View.GONE);
                setupRecyclerViewFlex("filter");
            });
        }

        if (type == 0){
            listMangaRv.setVisibility(View.INVISIBLE);
            loadAllWorksProgress.setVisibility(View.INVISIBLE);
            emptyErr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * type 0 shows the first-page spinner over a hidden grid and type 1 reverses that; any other
     * value changes nothing.
     */
    void progressVisible(int type){
        if (type == 1){
            loadAllWorksProgress.setVisibility(View.INVISIBLE);
            listMangaRv.setVisibility(View.VISIBLE);

        }else if (type ==0){
            loadAllWorksProgress.setVisibility(View.VISIBLE);
            listMangaRv.setVisibility(View.INVISIBLE);

        }
    }



}
