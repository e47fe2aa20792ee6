/*
 * Shows a team's works as a three-column grid and loads them page by page from GetTeamWorks, 30
 * per request, using the "teamId" extra of the host activity. onCreateView binds the views, shows
 * the full-screen loader and calls setupRecyclerViewFlex. That method resets the list, attaches a
 * fresh adapter and sends the first request. A scroll listener then asks for the next page
 * whenever the grid reaches its bottom. currentPage, isLoading and isLastPage are shared by the
 * request path, the scroll listener and the retry button, and together they decide whether another
 * request may start.
 */
package com.cyvilix.mangawave.ui.teams.ui.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilix.mangawave.databinding.FragmentGetTeamWorksBinding;
import com.cyvilix.mangawave.functions.WaveInfos;
import com.cyvilix.mangawave.ui.gallery.ListMangaAdapter;
import com.cyvilix.mangawave.ui.gallery.ListMangaFlexAdapter;
import com.cyvilix.mangawave.ui.gallery.ListMangaModel;
import com.cyvilix.mangawave.ui.getdata.GetTeamWorks;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GetTeamWorksFragment extends Fragment {

    /**
     * Key under which newInstance stores the tab index in the fragment's arguments.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Holds every item received so far, in page order. The same list instance is handed to
     * flexAdapter, and its size after a page is added decides whether the empty-state layout
     * appears.
     */
    private List<ListMangaModel> mangaList = new ArrayList<>();
    private RecyclerView listMangaRv;
    /**
     * 1-based page number sent with each request. It goes up by one after each successful page, so
     * after the first success the next bottom-of-grid scroll asks for page 2.
     */
    private int currentPage = 1;
    /**
     * Taken from the server callback; once true, getFilteredWorks returns without sending
     * anything.
     */
    private boolean isLastPage = false;
    /**
     * True from the moment a request is sent until its outcome is handled, so repeated scroll
     * events cannot queue duplicate requests for the same page.
     */
    private boolean isLoading = false;

    private String apiToken;
    FragmentGetTeamWorksBinding binding;
    private ListMangaAdapter listAdapter;
    private ListMangaFlexAdapter flexAdapter;
    private ProgressBar loadMoreProgress;
    private ProgressBar loadAllWorksProgress;
  LinearLayout errorInternetLay, emptyErr;
    Button retryButton;



    public GetTeamWorksFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the index into a Bundle set as the fragment's arguments, which Android keeps when it
     * recreates the fragment.
     */
    public static GetTeamWorksFragment newInstance(int index) {
        GetTeamWorksFragment fragment = new GetTeamWorksFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentGetTeamWorksBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        listMangaRv = binding.listMangaRV;
        loadMoreProgress = binding.loadMoreProgress;
        loadAllWorksProgress = binding.loadAllWorksProgress;
        errorInternetLay = binding.errorInternetLay;
        retryButton = binding.retryButton;
        emptyErr = binding.emptyErr;
        // The token is read again on each view creation. If it is null, no loader is shown and no
        // request is sent, so the screen stays blank.
        apiToken = WaveInfos.getInstance().getApiToken();
        if (apiToken != null) {
            progressVisible(0);
            setupRecyclerViewFlex();
        }
        return root;
    }


    /**
     * Clears mangaList, builds a new adapter over it and sends the page request. It then replaces
     * any earlier scroll listeners with one new listener, so running setup again from retry does
     * not leave several listeners each firing requests.
     */
    private void setupRecyclerViewFlex() {
        if (!isAdded()) return;
        mangaList.clear();
        flexAdapter = new ListMangaFlexAdapter(mangaList, requireContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 3);
        listMangaRv.setHasFixedSize(true);
        listMangaRv.setLayoutManager(gridLayoutManager);
        listMangaRv.setAdapter(flexAdapter);
        getFilteredWorks();
        // Scroll listener for pagination
        listMangaRv.clearOnScrollListeners();
        listMangaRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the grid cannot move further down. The
                // isLoading check skips the call while a page is still pending.
                if (!recyclerView.canScrollVertically(1) && !isLoading) {
                    getFilteredWorks();
                }
            }
        });
    }

    /**
     * Sends one page request unless the fragment is detached, a request is pending or the last
     * page has arrived. Results are appended to mangaList, and failures switch to one of the error
     * layouts.
     */
    void getFilteredWorks() {
        if (!isAdded()) return;
        if (isLoading || isLastPage) {
            return;
        }
        isLoading = true;
        // The first page uses the full-screen loader because the grid is still empty; later pages
        // use the smaller load-more bar under the existing items.
        if (currentPage == 1) {
            loadAllWorksProgress.setVisibility(View.VISIBLE);
        } else {
            loadMoreProgress.setVisibility(View.VISIBLE);
        }
        String teamId=getActivity().getIntent().getStringExtra("teamId");
        GetTeamWorks.fetchWorks(requireContext(), new GetTeamWorks.OnDataReceivedListener() {
            @Override
            public void onDataReceived(JSONArray works) {

            }
            @Override
            public void onSuccess(List<ListMangaModel> listMangaModels, boolean isLastPage) {
                // The callback parameter shadows the field, so the outer instance is named
                // explicitly to store it.
                GetTeamWorksFragment.this.isLastPage = isLastPage;
                Log.d("islast", String.valueOf(isLastPage));
                List<String> worksList = new ArrayList<>();
                for (ListMangaModel listMangaModel : listMangaModels) {
                    worksList.add(listMangaModel.getWorkName());
                }
                flexAdapter.newList(worksList);
                mangaList.addAll(listMangaModels);
                currentPage++;
                Log.d("GalleryFragment", "Data received F: " + mangaList.size() + " items");
                // View changes are posted to the main thread. isLoading is cleared only inside
                // this block, so no new request can start before the grid has been refreshed.
                requireActivity().runOnUiThread(() -> {
                    if (!isAdded()) return;
                    flexAdapter.notifyDataSetChanged();
                    loadAllWorksProgress.setVisibility(View.GONE);
                    loadMoreProgress.setVisibility(View.GONE);
                    emptyErr.setVisibility(View.GONE);
                    errorInternetLay.setVisibility(View.GONE);
                    progressVisible(1);
                    isLoading = false;
                    // Checked on the whole list, not on the page: an empty later page keeps the
                    // items already shown, while an empty first page shows the empty-state layout.
                    if (mangaList.isEmpty()) {
                        errorVoid(0);
                    }
                });
            }
            @Override
            public void onFailure(String error) {
                // onFailure shows the network-error layout with its retry button; onErrorReceived
                // below shows the empty-state layout instead.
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
        }, currentPage, 30, apiToken,teamId);
    }
    /**
     * 1 hides the grid and shows the network-error layout with a retry button; 0 hides the grid
     * and shows the empty-state layout. Any other value changes nothing.
     */
    void errorVoid(int error) {
        if (error == 1) {
            listMangaRv.setVisibility(View.INVISIBLE);
            loadAllWorksProgress.setVisibility(View.INVISIBLE);
            errorInternetLay.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(v -> {
                errorInternetLay.setVisibility(View.GONE);
                // Retry goes back to page 1 and runs the full setup, which also empties the list
                // and attaches a new adapter.
                currentPage = 1;
                setupRecyclerViewFlex();
            });
        }

        if (error == 0) {
            listMangaRv.setVisibility(View.INVISIBLE);
            loadAllWorksProgress.setVisibility(View.INVISIBLE);
            emptyErr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 0 shows the full-screen loader over a hidden grid, and 1 shows the grid and hides the
     * loader. Other values do nothing.
     */
    void progressVisible(int x) {
        if (x == 1) {
            loadAllWorksProgress.setVisibility(View.INVISIBLE);
            listMangaRv.setVisibility(View.VISIBLE);
        } else if (x == 0) {
            loadAllWorksProgress.setVisibility(View.VISIBLE);
            listMangaRv.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Paging state is kept across pauses so loading continues where it stopped.
     */
    @Override
    public void onPause() {
        super.onPause();
    }
}
