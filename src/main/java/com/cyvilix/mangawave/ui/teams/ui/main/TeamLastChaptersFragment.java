/*
 * Shows a team's latest chapters in a vertical list that loads one page at a time from
 * GetLastChaptersForTeam, for the team id taken from the host activity's intent. onCreateView
 * binds the views and, once an API token exists, calls setupRecyclerViewFlex. That method resets
 * paging and starts the first fetch, and its scroll listener asks for the next page when the list
 * reaches its bottom. The fetch callbacks and the listener share currentPage, isLastPage and
 * isLoading, which keep a single request in flight and stop paging after the last page. errorVoid
 * and progressVisible switch between the list, the two spinners, the empty panel and the
 * network-error panel.
 */
package com.cyvilix.mangawave.ui.teams.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.cyvilix.mangawave.databinding.FragmentTeamLastChaptersBinding;
import com.cyvilix.mangawave.functions.WaveInfos;
import com.cyvilix.mangawave.ui.gallery.ListMangaAdapter;
import com.cyvilix.mangawave.ui.getdata.GetLastChaptersForTeam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TeamLastChaptersFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    FragmentTeamLastChaptersBinding binding;
    Button retryButton, searchWithFilterBtn, buttonFilterButton;
    LinearLayout errorInternetLay, loadMMlay, emptyErr;
    TextView loadMoreTv;
    NestedScrollView filterLay;
    ChipGroup chipGroupYears, genresGroup;
    private RecyclerView listMangaRv;
    private int currentPage = 1;
    private boolean isLastPage = false;
    private boolean isLoading = false;
    private ListMangaAdapter listAdapter;
    private List<TeamLastChaptersModel> mangaList = new ArrayList<>();
    private TeamLastChaptersAdapter teamLastChaptersAdapter;
    private ProgressBar loadMoreProgress, loadAllWorksProgress;
    private String apiToken;

    public TeamLastChaptersFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the index in the argument bundle, so it survives when the framework re-creates the
     * fragment through the empty constructor.
     */
    public static TeamLastChaptersFragment newInstance(int index) {
        TeamLastChaptersFragment fragment = new TeamLastChaptersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentTeamLastChaptersBinding.inflate(inflater, container, false);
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
        loadMMlay = binding.loadMMlay;
        emptyErr = binding.emptyErr;
        loadMoreTv = binding.loadMoreTv;

        // With a null token nothing is set up or fetched, and the views keep their layout
        // defaults.
        apiToken = WaveInfos.getInstance().getApiToken();
        if (apiToken != null){
            setupRecyclerViewFlex("filter");
            // setupRecyclerViewFlex has already started the first fetch and set isLoading, so this
            // call returns at the isLoading guard.
            getFilteredWorks();
        }




        return root;
    }


    /**
     * Builds a new adapter over the cleared mangaList, from the first page, with one scroll
     * listener.
     */
    private void setupRecyclerViewFlex(String filter) {
        // Clear existing data

        mangaList.clear();
        // isLoading is not reset here, so a rebuild relies on the failure callbacks having already
        // cleared it.
        currentPage = 1;
        isLastPage = false;
        teamLastChaptersAdapter = new TeamLastChaptersAdapter(mangaList,requireContext());
        listMangaRv.setHasFixedSize(true);
        listMangaRv.setLayoutManager(new LinearLayoutManager(requireContext()));
        listMangaRv.setAdapter(teamLastChaptersAdapter);
        progressVisible(0);
        getFilteredWorks();



        // Clearing first keeps exactly one listener after each rebuild; otherwise every retry
        // would add another listener and fire extra fetches.
        listMangaRv.clearOnScrollListeners();
        listMangaRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false at the bottom, and also when the items don't
                // fill the screen, so a short first page asks for the next one on the first scroll
                // event.
                if (!recyclerView.canScrollVertically(1) && !isLoading) {
                        getFilteredWorks();
                }
            }
        });
    }

    void getFilteredWorks() {

        // requireContext throws and getActivity returns null once the fragment is detached, and a
        // late scroll callback could arrive then.
        if (!isAdded()) {
            return; // Exit if fragment is not attached to activity
        }
        if (isLoading ||isLastPage ) return;
        isLoading = true;
        // The first page uses the full-screen spinner, and later pages use the small one below the
        // list.
        if (currentPage == 1) {
            loadAllWorksProgress.setVisibility(View.VISIBLE);
        } else loadMoreProgress.setVisibility(View.VISIBLE);
        // The request carries currentPage, the token and the "teamId" extra of the host activity's
        // intent.
        GetLastChaptersForTeam.fetchWorks(requireContext(), new GetLastChaptersForTeam.OnDataReceivedListener() {
            @Override
            public void onDataReceived(JSONArray works) {

            }

            // currentPage only advances here, so after a failure the next scroll asks for the same
            // page again.
            @Override
            public void onSuccess(List<TeamLastChaptersModel> works, boolean isWorksLastPage) {
                // Update UI with the parsed data
                isLastPage = isWorksLastPage;
                // Append the new items to the list
                List<String> workNames = new ArrayList<>();
                for (TeamLastChaptersModel work : works) {
                    workNames.add(work.getWorkName());
                }
                teamLastChaptersAdapter.newList(workNames);
                // Items are appended, so page 2 follows page 1 in the list and earlier rows stay.
                mangaList.addAll(works);
                currentPage++;

                // Notify the adapter about the newly added items
                loadMoreProgress.setVisibility(View.GONE);
                emptyErr.setVisibility(View.GONE);
                errorInternetLay.setVisibility(View.GONE);
                teamLastChaptersAdapter.notifyDataSetChanged();
                loadAllWorksProgress.setVisibility(View.GONE);
                loadMoreProgress.setVisibility(View.GONE);

                // Shows the list again and clears isLoading, which lets the scroll listener ask
                // for the next page.
                progressVisible(1);
                isLoading = false;
                // The empty panel appears only when nothing was ever loaded; an empty later page
                // leaves the earlier rows on screen.
                if (works.isEmpty() && mangaList.isEmpty()) {
                    errorVoid(0);
                }

            }

            // A failure shows the network panel with retry, while onErrorReceived shows the empty
            // panel instead. Both clear isLoading so that a scroll or a retry can fetch again.
            @Override
            public void onFailure(String error) {
                // Handle failure
                errorVoid(1);

                loadAllWorksProgress.setVisibility(View.GONE);
                loadMoreProgress.setVisibility(View.GONE);
                isLoading = false;

            }

            @Override
            public void onErrorReceived() {
                errorVoid(0);
                loadAllWorksProgress.setVisibility(View.GONE);
                loadMoreProgress.setVisibility(View.GONE);
                isLoading = false;
            }
        }, currentPage, apiToken, getActivity().getIntent().getStringExtra("teamId"),30);

    }



    /**
     * Code 1 shows the network panel with its retry button, code 0 shows the empty panel, and any
     * other value changes nothing. Both hide the list with INVISIBLE.
     */
    void errorVoid(int error) {
        if (error == 1) {
            listMangaRv.setVisibility(View.INVISIBLE);
            loadAllWorksProgress.setVisibility(View.INVISIBLE);
            errorInternetLay.setVisibility(View.VISIBLE);

            // Retry hides the error and rebuilds the list through setupRecyclerViewFlex.
            // currentPage goes back to the first page.
            retryButton.setOnClickListener(v -> {
                errorInternetLay.setVisibility(View.GONE);
                setupRecyclerViewFlex("filter");

            });
        }
        if (error == 0) {
            listMangaRv.setVisibility(View.INVISIBLE);
            loadAllWorksProgress.setVisibility(View.INVISIBLE);
            emptyErr.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Value 1 reveals the list and value 0 shows the main spinner, while other values do nothing.
     * INVISIBLE keeps the list's space in the layout.
     */
    void progressVisible(int a) {
        if (a == 1) {
            loadAllWorksProgress.setVisibility(View.GONE);
            listMangaRv.setVisibility(View.VISIBLE);
        } else if (a == 0) {
            loadAllWorksProgress.setVisibility(View.VISIBLE);
            listMangaRv.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding after the view is destroyed lets the old view hierarchy be released
        // while the fragment itself lives on.
        binding = null;

    }
}
