package com.cyvilix.mangawave.ui.getdata.teams;

import android.content.Context;

import com.cyvilix.mangawave.ui.admins.Constants;
import com.cyvilix.mangawave.ui.getdata.WorksRequest;
import com.cyvilix.mangawave.ui.review.ListMangaReviewModel;

import java.util.HashMap;
import java.util.Map;


/**
 * Fetches one page of the works waiting for review, filtered by genre, years, status and type for a reviewer, who is identified by apiKeyGen (provider id) and
 * user (wId).
 */
public class GetWorkDatasFiltersReview {

    public static void fetchWorksFiltered(Context context, final OnDataReceivedListener listener, int page, String genre, String years, String status, String type, String providerId, String wId) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("genre", genre);
        params.put("years", years);
        params.put("status", status);
        params.put("type", type);
        params.put("apiKeyGen", providerId);
        params.put("user", wId);
        WorksRequest.fetch(context, Constants.GET_REVIEW_WORKS, params, SearchDataReview::toReviewWorks, listener);
    }

    public interface OnDataReceivedListener extends WorksRequest.Listener<ListMangaReviewModel> {
    }
}
