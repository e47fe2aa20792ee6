package com.cyvilix.mangawave.ui.getdata;

import android.content.Context;

import com.cyvilix.mangawave.ui.admins.Constants;
import com.cyvilix.mangawave.ui.gallery.ListMangaModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fetches one page of the works released on one weekday ("mon" to "sun"). onDataReceived gets the raw rows before onSuccess gets them parsed.
 */
public class GetReleaseDays {

    public static void fetchWorks(Context context, final OnDataReceivedListener listener, int page, String day) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("day", day);
        WorksRequest.post(context, Constants.RELEASE_DAYS, params, new WorksRequest.PageHandler() {
            @Override
            public void onPage(JSONArray data, boolean isLastPage) throws JSONException {
                List<ListMangaModel> works = WorksRequest.toWorks(data);
                listener.onDataReceived(data);
                listener.onSuccess(works, isLastPage);
            }

            @Override
            public void onFailure(String error) {
                listener.onFailure(error);
            }

            @Override
            public void onErrorReceived() {
                listener.onErrorReceived();
            }
        });
    }

    public interface OnDataReceivedListener {
        void onDataReceived(JSONArray responseArray);
        void onSuccess(List<ListMangaModel> mangaList, boolean isLastPage);
        void onFailure(String errorMessage);
        void onErrorReceived();
    }
}
