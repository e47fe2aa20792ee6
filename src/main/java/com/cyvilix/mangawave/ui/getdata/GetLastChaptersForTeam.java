/*
 * Builds a POST to the team last-chapters script and turns its JSON reply into
 * TeamLastChaptersModel rows for one page. The request goes on the app's shared Volley queue. The
 * form fields are built only when Volley asks for them, from the values fetchWorks captured. In
 * the response lambda the raw array reaches onDataReceived before any row is parsed, so a listener
 * can get onDataReceived and then onErrorReceived when a later row or the isLastPage flag can't be
 * read.
 */
package com.cyvilix.mangawave.ui.getdata;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.ui.admins.Constants;
import com.cyvilix.mangawave.ui.teams.ui.main.TeamLastChaptersModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of a team's latest chapters, limit per page, and hands the parsed page and the
 * server's last-page flag to the listener.
 */
public class GetLastChaptersForTeam {

    /**
     * page and limit go out as decimal strings, so page 3 with limit 20 becomes "3" and "20"; the
     * client does no slicing of its own.
     */
    public static void fetchWorks(Context context, final OnDataReceivedListener listener, int page, String apiToken, String teamId, int limit) {
        RequestQueue queue = FunctionsGet.getRequestQueue(context);
        String url = FunctionsFirst.getDomain(context) + Constants.GET_TEAM_LAST_CHAPTERS;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONObject responseObj = new JSONObject(response);
                        // A reply without "data" is the server's error answer.
                        if (!responseObj.has("data")) {
                            listener.onErrorReceived();
                            return;
                        }
                        JSONArray chaptersArray = responseObj.getJSONArray("data");
                        listener.onDataReceived(chaptersArray);
                        List<TeamLastChaptersModel> chapters = new ArrayList<>();
                        for (int i = 0; i < chaptersArray.length(); i++) {
                            JSONObject chapterObj = chaptersArray.getJSONObject(i);
                            TeamLastChaptersModel model = new TeamLastChaptersModel();
                            model.setWorkName(chapterObj.getString("workName"));
                            model.setWorkImage(chapterObj.getString("workImage"));
                            // getDouble followed by a float cast keeps fractional chapter numbers
                            // such as 12.5; a missing or non-numeric value throws and sends the
                            // whole page to onErrorReceived.
                            model.setChapterNumber((float) chapterObj.getDouble("chapterNumber"));
                            model.setPostTime(chapterObj.getString("postTime"));
                            chapters.add(model);
                        }
                        // A missing or non-boolean isLastPage also throws here, after
                        // onDataReceived has already fired but before onSuccess.
                        listener.onSuccess(chapters, responseObj.getBoolean("isLastPage"));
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
        // Queuing starts the request asynchronously; fetchWorks returns at once and the listener
        // is called later.
        queue.add(stringRequest);
    }

    /**
     * A fetch ends in onSuccess (after onDataReceived with the raw items), onErrorReceived or
     * onFailure.
     */
    public interface OnDataReceivedListener {
        void onDataReceived(JSONArray works);
        void onSuccess(List<TeamLastChaptersModel> works, boolean isLastPage);
        void onFailure(String error);
        void onErrorReceived();
    }
}
