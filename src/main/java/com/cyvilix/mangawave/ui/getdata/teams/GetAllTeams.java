/*
 * Posts page, the search keyword and the apiKeyGen token to the all-teams script and reads each
 * row into an AllTeamsModel. Volley takes the request from the shared queue and calls getParams
 * when it builds the form body, using the values fetchAllTeams captured. The raw array reaches
 * onDataReceived before parsing starts, so onDataReceived can be followed by onErrorReceived when
 * a row or the isLastPage flag is malformed.
 */
package com.cyvilix.mangawave.ui.getdata.teams;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.ui.admins.Constants;
import com.cyvilix.mangawave.ui.teams.AllTeamsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of teams whose name matches keyword ("" for all) and hands the parsed page and
 * the server's last-page flag to the listener.
 */
public class GetAllTeams {

    /**
     * keyword goes out as the search field. Unlike the team loaders, this request sends no limit
     * field.
     */
    public static void fetchAllTeams(Context context, final OnDataReceivedListener listener, int page, String keyword, String apiToken) {
        RequestQueue queue = FunctionsGet.getRequestQueue(context);
        String url = FunctionsFirst.getDomain(context) + Constants.GET_ALL_TEAMS;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONObject responseObj = new JSONObject(response);
                        // A reply without "data" is the server's error answer.
                        if (!responseObj.has("data")) {
                            listener.onErrorReceived();
                            return;
                        }
                        JSONArray teamsArray = responseObj.getJSONArray("data");
                        listener.onDataReceived(teamsArray);
                        List<AllTeamsModel> teams = new ArrayList<>();
                        for (int i = 0; i < teamsArray.length(); i++) {
                            JSONObject teamObj = teamsArray.getJSONObject(i);
                            AllTeamsModel model = new AllTeamsModel();
                            // teamId is read with getString, which turns a numeric id into its
                            // text form. Every field is required, so one bad row sends the whole
                            // page to onErrorReceived.
                            model.setTeamId(teamObj.getString("teamId"));
                            model.setTeamName(teamObj.getString("teamName"));
                            model.setTeamImage(teamObj.getString("teamImage"));
                            // teamRating accepts any number, such as 4 or 4.5, while
                            // numberOfMembers goes through getInt, which truncates a fractional
                            // count.
                            model.setTeamRating(teamObj.getDouble("teamRating"));
                            model.setNumberOfMembers(teamObj.getInt("numberOfMembers"));
                            teams.add(model);
                        }
                        listener.onSuccess(teams, responseObj.getBoolean("isLastPage"));
                    } catch (JSONException e) {
                        listener.onErrorReceived();
                    }
                },
                // Network and HTTP errors arrive here; Volley delivers both listeners on the main
                // thread.
                error -> listener.onFailure(error.getMessage())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("page", String.valueOf(page));
                params.put("search", keyword);
                params.put("apiKeyGen", apiToken);
                return params;
            }
        };
        // Queuing returns at once; the listener hears back later.
        queue.add(stringRequest);
    }

    /**
     * A fetch ends in onSuccess (after onDataReceived with the raw items), onErrorReceived or
     * onFailure.
     */
    public interface OnDataReceivedListener {
        void onDataReceived(JSONArray data);
        void onSuccess(List<AllTeamsModel> data, boolean isLastPage);
        void onFailure(String errorMessage);
        void onErrorReceived();
    }
}
