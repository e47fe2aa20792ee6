/*
 * Posts page, limit, the apiKeyGen token and the team id to the team-works script and parses each
 * row of the reply into a ListMangaModel. The form fields are built lazily in getParams from the
 * values fetchWorks captured, and the request runs on the app's shared Volley queue. Parsing
 * starts only after onDataReceived has handed over the raw array, so one bad row still lets the
 * listener see the raw data before onErrorReceived.
 */
package com.cyvilix.mangawave.ui.getdata;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.ui.admins.Constants;
import com.cyvilix.mangawave.ui.gallery.ListMangaModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of a team's works, limit per page, and hands the parsed page and the server's
 * last-page flag to the listener.
 */
public class GetTeamWorks {

    /**
     * The argument order differs from GetLastChaptersForTeam.fetchWorks, where limit comes last.
     * apiToken and teamId are both Strings, so swapping them still compiles and sends the wrong
     * values.
     */
    public static void fetchWorks(Context context, final OnDataReceivedListener listener, int page, int limit, String apiToken, String teamId) {
        RequestQueue queue = FunctionsGet.getRequestQueue(context);
        String url = FunctionsFirst.getDomain(context) + Constants.GET_TEAM_WORKS;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONObject responseObj = new JSONObject(response);
                        // A reply without "data" is the server's error answer.
                        if (!responseObj.has("data")) {
                            listener.onErrorReceived();
                            return;
                        }
                        JSONArray worksArray = responseObj.getJSONArray("data");
                        listener.onDataReceived(worksArray);
                        List<ListMangaModel> works = new ArrayList<>();
                        for (int i = 0; i < worksArray.length(); i++) {
                            JSONObject workObj = worksArray.getJSONObject(i);
                            ListMangaModel model = new ListMangaModel();
                            // All five fields use the throwing getters, so a row that lacks any of
                            // them, or has a non-numeric status, sends the whole page to
                            // onErrorReceived instead of skipping that row.
                            model.setId(workObj.getInt("id"));
                            model.setWorkName(workObj.getString("workName"));
                            model.setWorkImage(workObj.getString("workImage"));
                            model.setRating(workObj.getDouble("rating"));
                            model.setStatus(workObj.getInt("status"));
                            works.add(model);
                        }
                        // The isLastPage flag is required as well; without it no onSuccess is
                        // delivered.
                        listener.onSuccess(works, responseObj.getBoolean("isLastPage"));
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
                params.put("limit", String.valueOf(limit));
                params.put("apiKeyGen", apiToken);
                params.put("teamId", teamId);
                return params;
            }
        };
        // This only queues the request; fetchWorks returns before any listener method runs.
        queue.add(stringRequest);
    }

    /**
     * A fetch ends in onSuccess (after onDataReceived with the raw items), onErrorReceived or
     * onFailure.
     */
    public interface OnDataReceivedListener {
        void onDataReceived(JSONArray works);
        void onSuccess(List<ListMangaModel> works, boolean isLastPage);
        void onFailure(String error);
        void onErrorReceived();
    }
}
