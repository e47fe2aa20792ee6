/*
 * Loads the manga released on one day, given as a fragment argument, into a three-column grid and
 * pages through them as the user scrolls. After the view is built, a task delayed by 300 ms resets
 * the paging state, builds the adapter and asks getFilteredWorks for page 1. From then on the
 * scroll listener requests further pages as the end of the list comes near. getFilteredWorks calls
 * GetReleaseDays.fetchWorks, and its callback appends the results, advances currentPage and clears
 * isLoading; that flag and isLastPage keep a second request from starting while one is pending or
 * after the last page. Failures and an empty first result swap the grid for an error or empty
 * layout, and the retry button rebuilds the grid.
 */
package com.cyvilix.mangawave.ui.releases;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.databinding.FragmentDayBinding;
import com.cyvilix.mangawave.ui.gallery.ListMangaAdapter;
import com.cyvilix.mangawave.ui.gallery.ListMangaFlexAdapter;
import com.cyvilix.mangawave.ui.gallery.ListMangaModel;
import com.cyvilix.mangawave.ui.getdata.GetReleaseDays;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DayFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Read from the arguments in onCreate and passed unchanged to every fetchWorks call; it is
     * null if the fragment was created without arguments.
     */
    private String day;

    // State Management
    private int currentPage = 1;
    /**
     * Copied from the server's flag in onSuccess; once it is true, getFilteredWorks returns
     * without fetching.
     */
    private boolean isLastPage = false;
    /**
     * True from the moment a request starts until its callback finishes, which blocks both
     * scroll-triggered calls and repeated calls.
     */
    private boolean isLoading = false;

    // UI Components
    private RecyclerView listMangaRv;
    /**
     * Rebuilt on every call to setupRecyclerViewFlex, each time around the same mangaList.
     */
    private ListMangaFlexAdapter flexAdapter;
    private ListMangaAdapter listAdapter;

    /**
     * loadAllWorksProgress covers the first page and loadMoreProgress covers later ones;
     * getFilteredWorks picks between them by currentPage.
     */
    private ProgressBar loadAllWorksProgress;
    private ProgressBar loadMoreProgress;

    // Option Filter Components
    NestedScrollView filterLay;
    ChipGroup chipGroupYears;
    ChipGroup genresGroup;
    Button buttonFilterButton;
    Button searchWithFilterBtn;

    LinearLayout errorInternetLay;
    Button retryButton;
    LinearLayout emptyErr;

    // Data
    private List<ListMangaModel> mangaList = new ArrayList<>();

    String lib;

    FragmentDayBinding binding; // ViewBinding instance

    /**
     * Packs the section number and day into the arguments bundle so they survive the system
     * recreating the fragment.
     */
    public static DayFragment newInstance(int sectionNumber, String day) {
        DayFragment fragment = new DayFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putString("day", day);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            day = getArguments().getString("day");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDayBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        listMangaRv = binding.listMangaRV;
        loadMoreProgress = binding.loadMoreProgress;
        loadAllWorksProgress = binding.loadAllWorksProgress;

        filterLay = binding.filterLay;
        chipGroupYears = binding.chipGroupYears;
        genresGroup = binding.genresGroup;
        buttonFilterButton = binding.buttonFilterButton;
        searchWithFilterBtn = binding.searchWithFilterBtn;

        errorInternetLay = binding.errorInternetLay;
        retryButton = binding.retryButton;
        emptyErr = binding.emptyErr;

        // The heavy setup runs 300 ms later on the main thread so the view can be returned first;
        // initHeavyComponents checks isAdded because the fragment may be gone by then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                initHeavyComponents();
            }
        }, 300);

        return root;
    }

    /**
     * Resets paging to page 1 with a fresh empty list, so running it again starts over from the
     * beginning.
     */
    void initHeavyComponents() {
        if (!isAdded()) return; // Safety check

        //Current page (page to load)
        currentPage = 1;
        //If the last page is reached
        isLastPage = false;
        //Is it now loading data
        isLoading = false;
        //Manga info list
        mangaList = new ArrayList<>();


        progressVisible(0);

        // "filter" makes setupRecyclerViewFlex request the first page itself; the call that
        // follows is then stopped by the isLoading guard while that request is pending.
        setupRecyclerViewFlex("filter");
        getFilteredWorks();
    }

    private void setupRecyclerViewFlex(String a) {
        progressVisible(0);
        // The adapter receives mangaList itself, so items that onSuccess adds to it show after
        // notifyDataSetChanged.
        flexAdapter = new ListMangaFlexAdapter(mangaList, requireContext()); // using flexAdapter
        // Three items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3);

        listMangaRv.setHasFixedSize(true);
        listMangaRv.setLayoutManager(layoutManager);
        listMangaRv.setAdapter(flexAdapter);

        if (a.equals("filter")) {
            progressVisible(0);
            getFilteredWorks();
        }

        listMangaRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager layoutManager2 = (GridLayoutManager) layoutManager;
                    // Fires a fetch when five or fewer items lie past the last visible one; with
                    // 30 items and position 25 visible, 30 - 25 = 5 triggers the next page.
                    // getFilteredWorks checks isLoading and isLastPage again, so a burst of scroll
                    // events makes no extra requests.
                    if (layoutManager2.getItemCount() - layoutManager2.findLastVisibleItemPosition() <= 5 && !isLoading) {
                        getFilteredWorks();
                    }
                }
            }
        });
    }

    /**
     * Makes both the in-app search item and the searchBar item visible each time the menu is
     * prepared.
     */
    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem searchSys = menu.findItem(R.id.searchBar);
        MenuItem searchInApp = menu.findItem(R.id.app_bar_search);
        searchInApp.setVisible(true);
        searchSys.setVisible(true);
    }

    /**
     * Inflates nav_bar so that onPrepareOptionsMenu can find both search items.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.nav_bar, menu);
        MenuItem searchBar = menu.findItem(R.id.app_bar_search);
        MenuItem filterOptionMnu = menu.findItem(R.id.searchBar);
        SearchView searchView = (SearchView) searchBar.getActionView();
    }

    void getFilteredWorks() {
        if (!isAdded()) return; // Crucial safety check

        if (isLoading || isLastPage) return;

        // Set before the request starts so that a scroll during the fetch cannot start a
        // duplicate; the first page uses the full-screen spinner and later pages use the small
        // one.
        isLoading = true;
        if (currentPage == 1) {
            loadAllWorksProgress.setVisibility(View.VISIBLE);
        } else {
            loadMoreProgress.setVisibility(View.VISIBLE);
        }

        GetReleaseDays.OnDataReceivedListener listener = new GetReleaseDays.OnDataReceivedListener() {
            @Override
            public void onSuccess(List<ListMangaModel> works, boolean isLastPage) {
                if (!isAdded()) return; // Crucial safety check in callback

                // An empty page with nothing loaded yet shows the empty-state layout, but the rest
                // still runs and the page counter still advances.
                if (works.isEmpty() && mangaList.isEmpty()) {
                    errorVoid(0);
                }

                // Keeps the server's last-page flag so that later calls stop fetching.
                DayFragment.this.isLastPage = isLastPage;
                // Only this page's titles go to flexAdapter.newList, before the models are
                // appended to the shared list.
                List<String> list = new ArrayList<>();
                for (ListMangaModel m : works) list.add(m.getWorkName());
                flexAdapter.newList(list);
                mangaList.addAll(works);
                // After page 1 loads, currentPage is 2, so the next call shows loadMoreProgress
                // instead of the full-screen spinner.
                currentPage++;


                // The view changes and the clearing of isLoading are posted to the UI thread, so
                // no new fetch can start until the grid has been refreshed.
                requireActivity().runOnUiThread(() -> {
                    flexAdapter.notifyDataSetChanged();
                    loadAllWorksProgress.setVisibility(View.GONE);
                    loadMoreProgress.setVisibility(View.GONE);
                    progressVisible(1);
                    isLoading = false;
                });

            }

            @Override
            public void onErrorReceived() {
                // The empty layout shows only when nothing has loaded yet, so a later page failing
                // keeps the items already shown; clearing isLoading lets scrolling try again.
                if (mangaList.isEmpty()) errorVoid(0);
                loadAllWorksProgress.setVisibility(View.GONE);
                loadMoreProgress.setVisibility(View.GONE);
                isLoading = false;
            }

            @Override
            public void onDataReceived(JSONArray works) {

            }


            // Unlike onErrorReceived, this always swaps the grid for the connection error layout,
            // even when earlier pages are loaded.
            @Override
            public void onFailure(String error) {
                // Handle network error
                errorVoid(1);
                loadAllWorksProgress.setVisibility(View.GONE);
                loadMoreProgress.setVisibility(View.GONE);
                isLoading = false;
            }
        };

        // currentPage advances only in onSuccess, so a page that failed is requested again on the
        // next call.
        GetReleaseDays.fetchWorks(requireContext(), listener, currentPage, day);
    }

    /**
     * ty 1 shows the connection error layout with its retry button and ty 0 shows the empty
     * layout; either one hides the grid and the first-page spinner, and other values do nothing.
     */
    void errorVoid(int ty) {
        if (ty == 1) {
            //Internet error
            listMangaRv.setVisibility(View.INVISIBLE);
            loadAllWorksProgress.setVisibility(View.INVISIBLE);
            errorInternetLay.setVisibility(View.VISIBLE);

            // Retry keeps currentPage, isLastPage and mangaList, so it resumes at the page that
            // failed, with a new adapter around the same list; this works because the failure
            // callback already cleared isLoading.
            retryButton.setOnClickListener(view -> {
                errorInternetLay.setVisibility(View.GONE);
                setupRecyclerViewFlex("filter");
            });
        }
        if (ty == 0) {
            // if emptyErr
            listMangaRv.setVisibility(View.INVISIBLE);
            loadAllWorksProgress.setVisibility(View.INVISIBLE);
            emptyErr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 1 shows the grid and hides the first-page spinner, 0 does the reverse, and other values
     * change nothing.
     */
    void progressVisible(int ty) {
        if (ty == 1) {
            loadAllWorksProgress.setVisibility(View.INVISIBLE);
            listMangaRv.setVisibility(View.VISIBLE);
        } else if (ty == 0) {
            loadAllWorksProgress.setVisibility(View.VISIBLE);
            listMangaRv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Drops the binding when the view goes away; getFilteredWorks and onSuccess check isAdded
     * before touching views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
