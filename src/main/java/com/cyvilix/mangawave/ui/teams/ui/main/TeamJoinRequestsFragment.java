/*
 * Loads the pending join requests for the team named by the host activity's "teamId" extra and
 * shows them in a vertical list. onCreateView binds the views, shows the full-screen loader and
 * starts one POST to getTeamsJoinRequests.php. The request carries the signed-in user's key and id
 * and the current page. Each reply is parsed into TeamUsersRequestsModel items and placed in a new
 * TeamJoinRequestsAdapter, which then handles the accept and decline actions itself. A parse
 * failure leads to the empty-state layout, and a network failure leads to the error layout with a
 * retry button.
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

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.chip.ChipGroup;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.auth.User;
import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.databinding.FragmentTeamJoinRequestsBinding;
import com.cyvilix.mangawave.functions.FunctionsFirst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamJoinRequestsFragment extends Fragment {

    private RecyclerView listTeamsRv;
    private TeamJoinRequestsAdapter teamJoinRequestsAdapter;
    /**
     * Sent as the page parameter; nothing in this class changes it after it starts at 1.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    /**
     * Guards fetchAllTusers against starting a second request while one is pending; it is cleared
     * on every outcome.
     */
    private boolean isLoading = false;
    private ProgressBar loadMoreProgress;
    private ProgressBar loadAllWorksProgress;
    FragmentTeamJoinRequestsBinding binding;
    NestedScrollView filterLay;
    Button searchWithFilterBtn;
    ChipGroup chipGroupYears, genresGroup;

    Button buttonFilterButton;
    String teamId;
    /**
     * Taken once when the fragment is created; its provider id and user id go into every request.
     */
    User user= UserManager.INSTANCE.getUser();
    private String apiToken;
    LinearLayout errorInternetLay, emptyErr;
    Button retryButton;

    public TeamJoinRequestsFragment() {
        // Required empty public constructor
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
        binding = FragmentTeamJoinRequestsBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // teamId stays null when the activity was started without that extra.
        if (getActivity().getIntent() != null) {
            teamId = getActivity().getIntent().getStringExtra("teamId");
        }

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
        // The loader must be shown before the request starts, because only the reply handlers hide
        // it again.
        progressVisible(0);
        setupRecyclerView();
        return root;
    }

    public void setupRecyclerView() {
        fetchAllTusers();
    }
    /**
     * Sends the join-request query unless the fragment is detached, a request is pending or
     * isLastPage is set. The reply replaces the adapter rather than appending to an existing one.
     */
    public void fetchAllTusers() {
        if (!isAdded()) return;

        if (isLoading || isLastPage) {
            return;
        }

        isLoading = true;
        if (currentPage == 1) {
            // Check if loadAllWorksProgress is not null before accessing it
            if (loadAllWorksProgress != null) {
                loadAllWorksProgress.setVisibility(View.VISIBLE);
            }
        } else {
            loadMoreProgress.setVisibility(View.VISIBLE);
        }

        String url = FunctionsFirst.getDomain(requireContext()) + "androidV8/hanout/teams/getTeamsJoinRequests.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        // A reply without a users array, or an entry missing user, image or
                        // userName, throws here. The catch then shows the empty-state layout.
                        JSONObject jsonResponse = new JSONObject(response);
                        JSONArray jsonMangaArray = jsonResponse.getJSONArray("users");
                        List<TeamUsersRequestsModel> teamUsersRequestsModelList = new ArrayList<>();

                        for (int i = 0; i < jsonMangaArray.length(); i++) {
                            TeamUsersRequestsModel teamUsersRequestsModel = new TeamUsersRequestsModel();
                            JSONObject teamUsersObj = jsonMangaArray.getJSONObject(i);
                            // The server's user field becomes the row id. The adapter sends this
                            // id back as the new member and uses it to find the row to remove.
                            teamUsersRequestsModel.setId(teamUsersObj.getString("user"));
                            teamUsersRequestsModel.setAvatar(teamUsersObj.getString("image"));
                            teamUsersRequestsModel.setUsername(teamUsersObj.getString("userName"));
                            teamUsersRequestsModelList.add(teamUsersRequestsModel);
                        }

                        // The adapter receives the list it will shrink as requests are handled,
                        // plus the team id and the user's provider id.
                        teamJoinRequestsAdapter = new TeamJoinRequestsAdapter(teamUsersRequestsModelList, requireContext(),teamId,user.getProviderId());
                        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
                        listTeamsRv.setLayoutManager(layoutManager);
                        listTeamsRv.setAdapter(teamJoinRequestsAdapter);
                        // A successful parse of an empty users array also reaches this point, so
                        // it shows an empty list rather than the empty-state layout.
                        progressVisible(1);
                        isLoading = false;
                    } catch (Exception e) {
                        Log.e("VolleyError", "Error parsing response", e);
                        errorVoid(0);
                        isLoading = false;
                    }
                }, error -> {
            Log.e("volley", "Error: " + error.getMessage());
            // Network or HTTP failures show the error layout with retry; parse failures above show
            // the empty-state layout instead.
            errorVoid(1);
            isLoading = false;
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {
                // Built when Volley encodes the body, so it reads currentPage and teamId as they
                // are at send time.
                Map<String, String> params = new HashMap<>();
                params.put("apiKeyGen", user.getProviderId());
                params.put("teamId", teamId);
                params.put("page", String.valueOf(currentPage));
                params.put("user", user.getWId());
                return params;
            }
        };
        FunctionsGet.getRequestQueue(requireContext()).add(stringRequest);
    }

    /**
     * 1 hides the list and shows the network-error layout; its retry button hides that layout and
     * runs the fetch again. 0 hides the list and shows the empty-state layout.
     */
    void errorVoid(int error) {

        if (error == 1) {
                listTeamsRv.setVisibility(View.INVISIBLE);
            loadAllWorksProgress.setVisibility(View.INVISIBLE);
            errorInternetLay.setVisibility(View.VISIBLE);
            // The retry does not show the loader again; the list stays hidden until the next reply
            // calls progressVisible(1).
            retryButton.setOnClickListener(v -> {
                errorInternetLay.setVisibility(View.GONE);
                setupRecyclerView();
            });
        }

        if (error == 0) {
                listTeamsRv.setVisibility(View.INVISIBLE);
            loadAllWorksProgress.setVisibility(View.INVISIBLE);
            emptyErr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 1 shows the list and hides the full-screen loader; 0 does the reverse. Other values change
     * nothing.
     */
    void progressVisible(int x) {
        if (x == 1) {
            loadAllWorksProgress.setVisibility(View.INVISIBLE);
            listTeamsRv.setVisibility(View.VISIBLE);
        }
        if (x==0){
            loadAllWorksProgress.setVisibility(View.VISIBLE);
            listTeamsRv.setVisibility(View.INVISIBLE);
        }
    }

}
