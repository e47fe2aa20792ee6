/*
 * Reads the team id from the host activity's intent and posts it with the API token to the
 * team-members endpoint. The reply fills four lists, which are then handed to a new
 * TeamMembersAdapter. The lists are final fields that are cleared and refilled in place, so this
 * fragment and the adapter share the same objects. A parse failure or a network error is only
 * logged, and no new adapter is set.
 */
package com.cyvilix.mangawave.ui.teams.ui.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.databinding.FragmentTeamMembersBinding;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.functions.WaveInfos;
import com.cyvilix.mangawave.ui.admins.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Members of the team named in the host activity's "teamId" extra, with the leader, editor and
 * translator lists that TeamMembersAdapter shows as badges and changes in place.
 */
public class TeamMembersFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    FragmentTeamMembersBinding binding;
    private RecyclerView teamMembersRV;
    private TeamMembersAdapter teamMembersAdapter;
    /**
     * Final fields that are cleared rather than replaced, so they keep the same objects across
     * replies and view recreation.
     */
    private final List<MembersTeamModel> membersList = new ArrayList<>();
    private final List<String> editorsList = new ArrayList<>();
    private final List<String> translatorsList = new ArrayList<>();
    private final List<String> membersUids = new ArrayList<>();
    private String teamId;

    public TeamMembersFragment() {
        // Required empty public constructor
    }

    public static TeamMembersFragment newInstance(int index) {
        TeamMembersFragment fragment = new TeamMembersFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentTeamMembersBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        teamMembersRV = binding.teamMembersRV;
        teamMembersRV.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Taken from the activity's intent rather than from this fragment's arguments, which hold
        // only the section number.
        teamId = requireActivity().getIntent().getStringExtra("teamId");
        getMembers();
        return root;
    }

    /**
     * Role lists come as comma-separated wIds, matched exactly like teamMembers in TeamInfoActiviy.
     */
    void getMembers() {
        String url = FunctionsFirst.getDomain(requireContext()) + Constants.USERS_TEAM_MEMBERS;
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            // The reply can arrive after the fragment has been detached. Skipping it then avoids
            // requireActivity and requireContext throwing below.
            if (!isAdded()) return;
            try {
                JSONObject responseObj = new JSONObject(response);
                // getString throws JSONException if a key is missing. teamLeader is read before
                // any list is cleared, so its absence leaves the old lists intact.
                String teamLeader = responseObj.getString("teamLeader");
                // Clearing first means a repeated load replaces the entries rather than appending
                // duplicates.
                editorsList.clear();
                translatorsList.clear();
                membersUids.clear();
                membersList.clear();
                // For example, "u1,u2" gives [u1, u2]. Spaces are kept, so "u1, u2" gives "u1" and
                // " u2".
                editorsList.addAll(splitIds(responseObj.getString("teamEditors")));
                translatorsList.addAll(splitIds(responseObj.getString("teamTranslators")));
                membersUids.addAll(splitIds(responseObj.getString("teamMembers")));
                JSONArray usersArray = responseObj.getJSONArray("users");
                // Each entry needs user, userName and image. One missing key jumps to the catch
                // with the lists partly refilled and no adapter set.
                for (int i = 0; i < usersArray.length(); i++) {
                    JSONObject userObj = usersArray.getJSONObject(i);
                    MembersTeamModel model = new MembersTeamModel();
                    model.setwId(userObj.getString("user"));
                    model.setUsername(userObj.getString("userName"));
                    model.setAvatar(userObj.getString("image"));
                    membersList.add(model);
                }
                // The adapter is built once the leader is known; it keeps these lists by reference.
                teamMembersAdapter = new TeamMembersAdapter(requireActivity(), teamLeader, editorsList, translatorsList, membersUids, membersList);
                teamMembersRV.setAdapter(teamMembersAdapter);
            } catch (Exception e) {
                Log.e("TeamMembers", "Error parsing response", e);
            }
        }, error -> Log.e("TeamMembers", "Error: " + error.getMessage())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("teamId", teamId);
                params.put("apiKeyGen", WaveInfos.getInstance().getApiToken());
                return params;
            }
        };
        // The callbacks run after onCreateView has returned, which is why the reply checks isAdded
        // first.
        FunctionsGet.getRequestQueue(requireContext()).add(request);
    }

    /**
     * "" gives an empty list rather than one empty id.
     */
    private List<String> splitIds(String ids) {
        // A trailing comma is dropped by split, so "a," gives [a], but ",a" gives ["", a]. The
        // result is a new ArrayList in every case.
        if (ids.isEmpty()) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(ids.split(",")));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
