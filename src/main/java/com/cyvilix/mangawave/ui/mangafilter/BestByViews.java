/*
 * Shows works ranked by views in a three-column grid, fetched page by page through
 * GetBestByViewsDatas. Unlike the rating tab, onCreateView builds the grid and requests the first
 * page immediately, calling requireContext each time a context is needed. A scroll listener asks
 * for more pages near the end of the list, and the shared fields currentPage, isLoading and
 * isLastPage keep a single request outstanding and stop paging after the last page. errorVoid and
 * progressVisible switch between the grid, the spinners, the empty layout and the network-error
 * layout.
 */
package com.cyvilix.mangawave.ui.mangafilter;

import android.os.Bundle;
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
import com.cyvilix.mangawave.databinding.FragmentBestByViewsBinding;
import com.cyvilix.mangawave.ui.gallery.ListMangaAdapter;
import com.cyvilix.mangawave.ui.gallery.ListMangaFlexAdapter;
import com.cyvilix.mangawave.ui.gallery.ListMangaModel;
import com.cyvilix.mangawave.ui.getdata.GetBestByViewsDatas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BestByViews extends Fragment {

    /**
     * errorInternetLay appears after a failed request together with retryButton; emptyErr appears
     * when the first page is empty.
     */
    LinearLayout errorInternetLay,emptyErr;

    Button buttonFilterButton, searchWithFilterBtn , retryButton;
    private RecyclerView listMangaRv;
    private FrameLayout loadMoreProgress;
    private ProgressBar loadAllWorksProgress;

    private static final String ARG_SECTION_NUMBER = "section_number";
    NestedScrollView filterLay;
    ChipGroup chipGroupYears, genresGroup;

    FragmentBestByViewsBinding binding;

    /**
     * One-based page requested next; it only advances after a successful response.
     */
    private int currentPage = 1;
    /**
     * Becomes true when the server flags the last page, after which no further requests are made.
     */
    private boolean isLastPage = false;
    /**
     * Set while a request is pending so scroll events and repeated calls do not overlap.
     */
    private boolean isLoading = false;

    private ListMangaAdapter listAdapter;
    private ListMangaFlexAdapter flexAdapter;
    /**
     * Holds every page received so far and is given to the flex adapter on construction.
     */
    private List<ListMangaModel> mangaList = new ArrayList<>();


    /**
     * Builds the fragment with its tab position in the arguments; SectionsPagerAdapter uses it for
     * the second tab.
     */
    public static BestByViews newInstance(int index) {

        BestByViews fragment = new BestByViews();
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

        binding = FragmentBestByViewsBinding.inflate(inflater, container, false);

        View root = binding.getRoot();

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


        // Shows the first-page spinner and hides the grid before any request starts.
        progressVisible(0);
        setupRecyclerViewFlex("filter");

        // setupRecyclerViewFlex already started a request, so while it is pending this call stops
        // at the isLoading check.
        getFilteredWorks();



        return root;
    }

    /**
     * Gives the list a fresh adapter and a 3-column grid, requests a page for typeShow "filter"
     * and attaches the paging scroll listener; the retry button calls it again.
     */
    private void setupRecyclerViewFlex(String typeShow) {

       progressVisible(0);
        flexAdapter = new ListMangaFlexAdapter(mangaList, requireContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 3); // 3 columns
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

                    // The grid's GridLayoutManager is a LinearLayoutManager subclass, so the cast
                    // succeeds.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // Triggers when at most 20 items lie past the last visible position, e.g. 40
                    // loaded and position 25 visible gives 15, which loads the next page if none
                    // is pending.
                    if (totalItemCount - lastVisibleItem <= 20 && !isLoading) {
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


          // Makes both search items visible before the menu is shown.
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
     * Skips the call while loading or after the last page; otherwise marks loading, shows the
     * right spinner and asks GetBestByViewsDatas for currentPage.
     */
    void getFilteredWorks(){

        if (isLoading || isLastPage) {
            return;
        }

        isLoading = true;


        // Page 1 shows the full-screen spinner, any later page the load-more spinner.
        if (currentPage == 1){
            loadAllWorksProgress.setVisibility(View.VISIBLE);
        }else {
            loadMoreProgress.setVisibility(View.VISIBLE);
        }


        GetBestByViewsDatas.fetchWorks(requireContext(), new GetBestByViewsDatas.OnDataReceivedListener() {
            @Override
            public void onDataReceived(JSONArray responseArray) {

            }

            @Override
            public void onSuccess(List<ListMangaModel> mangaList, boolean isLastPg) {
                // Process the fetched data

                if (mangaList.isEmpty() && currentPage == 1){

                        // No works on the first page shows the empty layout, though the rest of
                        // this method still runs.
                        errorVoid(0);
                }

                // Stored before the views update so the next scroll event sees it.
                isLastPage = isLastPg;

                // Only the work names go to the adapter through newList; the full models are added
                // to the field list.
                List<String> workNamesList = new ArrayList<>();

                // Iterate through the listManga list
                for (ListMangaModel manga : mangaList) {

                    String workName = manga.getWorkName();

                    // Add workName to the list
                    workNamesList.add(workName);
                }

                flexAdapter.newList(workNamesList);
                // BestByViews.this is required because the parameter mangaList hides the field.
                BestByViews.this.mangaList.addAll(mangaList);


                // Moves to the next page only on success, e.g. page 3 becomes 4.
                currentPage++;
                flexAdapter.notifyDataSetChanged();
                loadAllWorksProgress.setVisibility(View.GONE);
                loadMoreProgress.setVisibility(View.GONE);
                progressVisible(1);
                // Reset after the views change, so the listener may request again.
                isLoading = false;
            }

            @Override
            public void onFailure(String errorMessage) {
                // Shows the network-error layout with retry; currentPage stays, so a retry fetches
                // the same page.
                errorVoid(1);
                loadAllWorksProgress.setVisibility(View.GONE);
                loadMoreProgress.setVisibility(View.GONE);
                isLoading = false;
            }

            @Override
            public void onErrorReceived() {
                // The empty layout is shown only when the error hits the first page; later pages
                // keep the current grid.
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
     * type 1 hides the grid and spinner and shows the network-error layout with a retry handler;
     * type 0 hides them and shows the empty layout.
     */
    void errorVoid(int type){
        if (type == 1){
            listMangaRv.setVisibility(View.INVISIBLE);
            loadAllWorksProgress.setVisibility(View.INVISIBLE);
            errorInternetLay.setVisibility(View.VISIBLE);
            // Retry hides the error layout and rebuilds the grid, which requests currentPage
            // again.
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
     * type 0 hides the grid behind the first-page spinner, type 1 shows the grid and hides the
     * spinner.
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
