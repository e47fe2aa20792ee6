/*
 * Shows a searchable, paged list of teams. Search text goes to searchTeams, which asks
 * GetAllTeams.fetchAllTeams for the current page and adds each reply to teamsList, the list that
 * backs the RecyclerView adapter. Reaching the bottom of the list fetches the next page with the
 * same text. A new query clears the list and resets paging. A generation counter makes sure
 * replies for an older query are dropped. Two flags, isLoading and isLastPage, keep requests from
 * overlapping and stop paging after the server reports the final page.
 */
package com.cyvilix.mangawave.ui.teams;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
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

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.databinding.FragmentTeamsListBinding;
import com.cyvilix.mangawave.functions.WaveInfos;
import com.cyvilix.mangawave.ui.gallery.ListMangaAdapter;
import com.cyvilix.mangawave.ui.getdata.teams.GetAllTeams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TeamsListFragment extends Fragment {

    private AllTeamsAdapter allTeamsAdapter;
    private RecyclerView listTeamsRv;
    private ListMangaAdapter listAdapter;
    private ProgressBar loadMoreProgress, loadAllWorksProgress;
    /**
     * Page number sent with each request. It starts at 1, rises only after a reply has been
     * applied, and goes back to 1 on a new query. Page 1 also picks the full-screen spinner and
     * allows the empty-result message.
     */
    private int currentPage = 1;
    int firstLoad = 0;
    /**
     * Taken from the server's reply. Once true, searchTeams returns at once until a query change
     * clears it.
     */
    private boolean isLastPage = false;
    /**
     * Set before a fetch and cleared by each callback, so scroll events during a request start no
     * second one.
     */
    private boolean isLoading = false;
    /**
     * Raised on every query change, and each request keeps the value it started with. For example,
     * typing "a" and then "ab" gives generations 1 and 2, so a late reply for generation 1 is
     * ignored instead of being added to the "ab" results.
     */
    private int searchGeneration = 0;
    private String mode = "flex";
    NestedScrollView filterLay;


    FragmentTeamsListBinding binding;
    private Context context;
    ChipGroup genresGroup;
    ChipGroup chipGroupYears;
    LinearLayout errorInternetLay, emptyErr;
    Button buttonFilterButton, retryButton, searchWithFilterBtn;
    /**
     * The same list object is handed to every adapter built in setupRecyclerViewFlex, so clearing
     * or adding here changes what the adapter shows after the next notify.
     */
    private List<AllTeamsModel> teamsList = new ArrayList<>();
    /**
     * Latest search text, reused by the scroll listener and the retry button so later pages and
     * retries keep the same query.
     */
    String keyUpValue = "";
    private String apiToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTeamsListBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        if (!isAdded())
            return null;

        context = requireContext();

        // Initialize views
        listTeamsRv = binding.listTeamsRv;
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

        // Delay heavy initializations until the UI is ready
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                initHeavyComponents();
            }
        }, 300);

        return root;
    }

    void initHeavyComponents() {
        // Heavy initializations like RecyclerView setup and other operations
        setupRecyclerViewFlex("search");
        // First request uses an empty query at page 1.
        searchTeams("");
    }

    /**
     * Each call builds a fresh adapter over teamsList and shows the full-screen progress in place
     * of the list. Old scroll listeners are cleared first so repeated calls from query changes and
     * retries leave a single listener.
     */
    private void setupRecyclerViewFlex(String typeShow) {
        progressVisible(0);
        allTeamsAdapter = new AllTeamsAdapter(teamsList, context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        listTeamsRv.setHasFixedSize(true);
        listTeamsRv.setLayoutManager(layoutManager);
        listTeamsRv.setAdapter(allTeamsAdapter);
        if (typeShow.equals("search")) {
            progressVisible(0);
        }
        listTeamsRv.clearOnScrollListeners();
        listTeamsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) being false means the list is at its bottom. searchTeams
                // also checks isLastPage, so paging stops after the final page.
                if (!recyclerView.canScrollVertically(1) && !isLoading) {
                    if (typeShow.equals("search")) {
                        searchTeams(keyUpValue);
                    }
                }
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem menuItem = menu.findItem(R.id.app_bar_search);
        menuItem.setVisible(true);
        inflater.inflate(R.menu.nav_bar, menu);
        android.widget.SearchView searchView = (android.widget.SearchView) menuItem.getActionView();

        searchView.setOnQueryTextListener(
                new android.widget.SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {

                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String input) {
                        errorInternetLay.setVisibility(View.GONE);
                        emptyErr.setVisibility(View.GONE);
                        keyUpValue = input;
                        // The generation is raised before the state is reset, so any reply still
                        // in flight for the old text is discarded. isLoading is cleared so the old
                        // request does not block the new one.
                        searchGeneration++;
                        currentPage = 1;
                        teamsList.clear();
                        isLastPage = false;
                        isLoading = false;
                        setupRecyclerViewFlex("search");
                        listTeamsRv.smoothScrollToPosition(0);
                        searchTeams(input);

                        return true;
                    }
                }

        );
    }


    private void searchTeams(String input) {

        if (!isAdded())
            return;

        if (isLoading || isLastPage) {
            return;
        }
        isLoading = true;
        // Captured here so every callback can check whether its query is still the current one.
        final int generation = searchGeneration;
        if (currentPage == 1) {
            loadAllWorksProgress.setVisibility(View.VISIBLE);
        } else {
            loadMoreProgress.setVisibility(View.VISIBLE);
        }

        GetAllTeams.fetchAllTeams(
                context,
                new GetAllTeams.OnDataReceivedListener() {
                    @Override
                    public void onDataReceived(JSONArray data) {

                    }

                    @Override
                    public void onSuccess(List<AllTeamsModel> data, boolean isLastPage) {
                        Activity activity = getActivity();
                        // Without an activity there is no UI thread to post to. isLoading is
                        // cleared only for the current generation, so an old reply cannot unlock a
                        // newer request.
                        if (activity == null) {
                            if (generation == searchGeneration)
                                isLoading = false;
                            return;
                        }
                        List<String> teamIds = new ArrayList<>();
                        for (AllTeamsModel listModelTmp : data) {
                            teamIds.add(
                                    listModelTmp.getTeamId()
                            );
                        }

                        Log.d("GalleryFragment", "Data received F: " + teamsList.size() + " items");
                        activity
                                .runOnUiThread(() -> {
                                    // Checked again on the UI thread, because the query can change
                                    // between the callback and this runnable.
                                    if (generation != searchGeneration)
                                        return;
                                    TeamsListFragment.this.isLastPage = isLastPage;
                                    allTeamsAdapter.newList(teamIds);
                                    teamsList.addAll(data);
                                    // Only an empty first page shows the empty message. An empty
                                    // later page just ends the list.
                                    if (data.isEmpty() && currentPage == 1) {
                                        errorVoid(0);
                                    }
                                    allTeamsAdapter.notifyDataSetChanged();
                                    loadAllWorksProgress.setVisibility(View.GONE);
                                    loadMoreProgress.setVisibility(View.GONE);
                                    progressVisible(1);
                                    isLoading = false;
                                    // The page advances only after results are applied, so a
                                    // failed or dropped reply leaves the same page to be asked for
                                    // again.
                                    currentPage++;
                                });
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // Shows the network error layout with its retry button.
                        errorVoid(1);
                        loadAllWorksProgress.setVisibility(View.GONE);
                        loadMoreProgress.setVisibility(View.GONE);
                        isLoading = false;
                    }

                    @Override
                    public void onErrorReceived() {
                        if (generation != searchGeneration)
                            return;
                        // On the first page this shows the empty-result layout. On later pages
                        // only the spinners are hidden.
                        if (currentPage == 1)
                            errorVoid(0);
                        loadAllWorksProgress.setVisibility(View.GONE);
                        loadMoreProgress.setVisibility(View.GONE);
                        isLoading = false;
                    }
                },
                currentPage,
                input,
                WaveInfos.getInstance().getApiToken()
        );
    }

    /**
     * Mode 1 shows the network error with a retry button, and mode 0 shows the empty-result
     * layout. Both hide the list and the full-screen spinner. Other values change nothing.
     */
    void errorVoid(int errorMode) {
        if (errorMode == 1) {
            listTeamsRv.setVisibility(View.INVISIBLE);
            loadAllWorksProgress.setVisibility(View.INVISIBLE);
            errorInternetLay.setVisibility(View.VISIBLE);
            // Retry hides the error, rebuilds the list and asks for the same page again.
            retryButton.setOnClickListener(view -> {
                errorInternetLay.setVisibility(View.GONE);
                setupRecyclerViewFlex("search");
                searchTeams(keyUpValue);
            });
        }
        if (errorMode == 0) {
            listTeamsRv.setVisibility(View.INVISIBLE);
            loadAllWorksProgress.setVisibility(View.INVISIBLE);
            emptyErr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Value 1 shows the list and hides the full-screen spinner, and 0 does the reverse. Other
     * values do nothing.
     */
    void progressVisible(int visible) {

        if (visible == 1) {
            loadAllWorksProgress.setVisibility(View.INVISIBLE);
            listTeamsRv.setVisibility(View.VISIBLE);
        } else if (visible == 0) {
            loadAllWorksProgress.setVisibility(View.VISIBLE);
            listTeamsRv.setVisibility(View.INVISIBLE);
        }
    }
}
