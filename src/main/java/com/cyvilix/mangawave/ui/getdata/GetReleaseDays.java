package com.cyvilix.mangawave.ui.getdata;

import android.content.Context;

import com.cyvilix.mangawave.ui.admins.Constants;
import com.cyvilix.mangawave.ui.gallery.ListMangaModel;

import java.util.HashMap;
import java.util.Map;


/**
 * Fetches one page of the works released on one weekday ("mon" to "sun"). onDataReceived gets the raw rows before onSuccess gets them parsed.
 */
public class GetReleaseDays {

    public static void fetchWorks(Context context, final OnDataReceivedListener listener, int page, String day) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("day", day);
        WorksRequest.fetch(context, Constants.RELEASE_DAYS, params, WorksRequest::toWorks, listener);
    }

    public interface OnDataReceivedListener extends WorksRequest.Listener<ListMangaModel> {
    }
}
