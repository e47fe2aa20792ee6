package com.cyvilix.mangawave.ui.getdata.teams;

import android.content.Context;

import com.cyvilix.mangawave.ui.admins.Constants;
import com.cyvilix.mangawave.ui.getdata.WorksRequest;
import com.cyvilix.mangawave.ui.review.ListMangaReviewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of the works waiting for review whose name matches search for a reviewer, who is identified by apiKeyGen (provider id) and
 * user (wId).
 */
public class SearchDataReview {

    public static void fetchWorks(Context context, final OnDataReceivedListener listener, int page, String search, String providerId, String wId) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("search", search);
        params.put("apiKeyGen", providerId);
        params.put("user", wId);
        WorksRequest.fetch(context, Constants.SEARCH_FOR_REVIEW, params, SearchDataReview::toReviewWorks, listener);
    }

    public interface OnDataReceivedListener extends WorksRequest.Listener<ListMangaReviewModel> {
    }

    /** Reads the review rows, which carry the poster and the team beside the work. */
    static List<ListMangaReviewModel> toReviewWorks(JSONArray data) throws JSONException {
        List<ListMangaReviewModel> works = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject o = data.getJSONObject(i);
            ListMangaReviewModel model = new ListMangaReviewModel();
            model.setId(o.getInt("id"));
            model.setWorkName(o.getString("workName"));
            model.setWorkImage(o.optString("workImage", null));
            model.setType(o.optString("type", null));
            model.setName(o.optString("name", null));
            model.setPostTime(o.optString("postTime", null));
            model.setTeamIdentification(o.optString("teamId", null));
            model.setUserIdentification(o.optString("userIdentification", null));
            works.add(model);
        }
        return works;
    }
}
