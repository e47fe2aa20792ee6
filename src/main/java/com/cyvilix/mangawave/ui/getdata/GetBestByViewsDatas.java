package com.cyvilix.mangawave.ui.getdata;

import android.content.Context;

import com.cyvilix.mangawave.ui.admins.Constants;
import com.cyvilix.mangawave.ui.gallery.ListMangaModel;

import java.util.HashMap;
import java.util.Map;


/**
 * Fetches one page of the most viewed works. onDataReceived gets the raw rows before onSuccess gets them parsed.
 */
public class GetBestByViewsDatas {

    public static void fetchWorks(Context context, final OnDataReceivedListener listener, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        WorksRequest.fetch(context, Constants.GET_BEST_BY_VIEWS, params, WorksRequest::toWorks, listener);
    }

    public interface OnDataReceivedListener extends WorksRequest.Listener<ListMangaModel> {
    }
}
