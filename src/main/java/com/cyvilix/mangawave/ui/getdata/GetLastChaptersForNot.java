/*
 * Fetches one page of recent chapter updates from the server as a JSON array and turns each
 * element into a ListMangaUpdatesModel. The request is sent through the shared Volley queue and
 * answered asynchronously. The caller gets the result only through OnDataReceivedListener:
 * onSuccess receives the whole parsed list, and onFailure receives a message from either a network
 * error or a parse error.
 */
package com.cyvilix.mangawave.ui.getdata;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.ui.home.ListMangaUpdatesModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLastChaptersForNot {

    /**
     * offset and limit are appended to the query string unchecked, so paging is decided by the
     * server; for example, offset 20 and limit 10 produce
     * "...lastChapters.php?offset=20&limit=10".
     */
    public static void fetchChapters(Context context, int offset, int limit, final OnDataReceivedListener callback) {
        RequestQueue queue = FunctionsGet.getRequestQueue(context);
        // The domain is concatenated directly with the path, so the value from
        // FunctionsFirst.getDomain must end with a slash for the URL to be well formed.
        String url = FunctionsFirst.getDomain(context) + "androidV7/hanout/lastChapters.php?offset=" + offset
                + "&limit=" + limit;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Any missing key or wrong type in any element aborts the whole page: the
                        // models built so far are discarded and onFailure gets the JSONException
                        // message instead.
                        try {
                            List<ListMangaUpdatesModel> chapters = new ArrayList<>();

                            for (int i = 0; i < response.length(); i++) {
                                JSONObject chapterObject = response.getJSONObject(i);
                                ListMangaUpdatesModel model = new ListMangaUpdatesModel();

                                // Set data to the model
                                model.setWorkName(chapterObject.getString("workName"));
                                model.setWorkImage(chapterObject.getString("workImage"));
                                model.setPostTime(chapterObject.getString("postTime"));
                                // The server sends genre as one string, which is wrapped in an
                                // immutable one-element list; for example, "Action" becomes
                                // ["Action"], so later code must not add to it.
                                model.setGenre(Collections.singletonList(chapterObject.getString("genre")));
                                model.setChapterNumber(chapterObject.getInt("chapterNumber"));

                                // Add model to chapters list
                                chapters.add(model);
                            }

                            // Pass the chapters back to the callback
                            callback.onSuccess(chapters);

                        } catch (JSONException e) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The message comes from Throwable.getMessage, so it can be null and
                        // listeners should handle that.
                        callback.onFailure(error.getMessage());
                    }
                }
        );

        // Add request to the request queue
        queue.add(jsonArrayRequest);
    }

    /**
     * Implemented by the caller; each fetch reports through one of these two methods.
     */
    public interface OnDataReceivedListener {
        void onSuccess(List<ListMangaUpdatesModel> chapters);
        void onFailure(String errorMessage);
    }
}
