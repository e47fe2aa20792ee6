/*
 * Shared page loader: post sends a form to the domain plus a script path and unwraps the JSON
 * envelope, and fetch adds a Parser on top, so a simple loader supplies only its parameters and a
 * row reader. Control runs from a loader's fetchWorks into fetch, then post, then Volley. The
 * reply comes back through the PageHandler that fetch builds and on to the loader's Listener.
 * toWorks is the Parser the best, views and release-day loaders pass in.
 */
package com.cyvilix.mangawave.ui.getdata;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.ui.gallery.ListMangaModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts form fields to one androidV8 script and reads its page envelope
 * {"success":bool, "data":[...], "isLastPage":bool}. Volley delivers every callback on the main
 * thread. success false ends in onErrorReceived, a network or parse error in onFailure.
 */
public class WorksRequest {

    /**
     * This is the lower-level callback of post; a JSONException thrown from onPage is caught by
     * post and reported as onFailure.
     */
    public interface PageHandler {
        void onPage(JSONArray data, boolean isLastPage) throws JSONException;
        void onFailure(String error);
        void onErrorReceived();
    }

    /** What a loader's listener hears: the raw rows, then the parsed ones. */
    public interface Listener<T> {
        void onDataReceived(JSONArray data);
        void onSuccess(List<T> items, boolean isLastPage);
        void onFailure(String error);
        void onErrorReceived();
    }

    public interface Parser<T> {
        List<T> parse(JSONArray data) throws JSONException;
    }

    /** Posts for one page; the rows are parsed before onDataReceived and onSuccess get them. */
    public static <T> void fetch(Context context, String path, Map<String, String> params, final Parser<T> parser, final Listener<T> listener) {
        post(context, path, params, new PageHandler() {
            @Override
            public void onPage(JSONArray data, boolean isLastPage) throws JSONException {
                // Because parsing comes first, a bad row reaches the listener only as onFailure,
                // and neither onDataReceived nor onSuccess is called for that page.
                List<T> items = parser.parse(data);
                listener.onDataReceived(data);
                listener.onSuccess(items, isLastPage);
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

    public static void post(Context context, String path, final Map<String, String> params, final PageHandler handler) {
        RequestQueue queue = FunctionsGet.getRequestQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST, FunctionsFirst.getDomain(context) + path,
                response -> {
                    try {
                        JSONObject object = new JSONObject(response);
                        // A missing or false success counts as a refusal, so a reply of
                        // {"data":[]} alone ends in onErrorReceived.
                        if (!object.optBoolean("success", false)) {
                            handler.onErrorReceived();
                            return;
                        }
                        JSONArray data = object.optJSONArray("data");
                        // A missing data array becomes an empty page, and a missing isLastPage
                        // counts as the last page, so a caller that pages on that flag stops.
                        handler.onPage(data != null ? data : new JSONArray(), object.optBoolean("isLastPage", true));
                    } catch (JSONException e) {
                        // Unreadable JSON, or a JSONException from onPage, lands here as
                        // onFailure, whereas GetTeamWorks and similar loaders report parse errors
                        // as onErrorReceived.
                        handler.onFailure(e.getMessage());
                    }
                },
                error -> handler.onFailure(error.toString())) {
            @Override
            protected Map<String, String> getParams() {
                // This returns the caller's own map, so any change made to it after post is called
                // shows up in the body Volley builds later.
                return params;
            }
        };
        queue.add(request);
    }

    /**
     * Reads the work rows shared by the best, views and release-day lists.
     */
    public static List<ListMangaModel> toWorks(JSONArray data) throws JSONException {
        List<ListMangaModel> works = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject o = data.getJSONObject(i);
            ListMangaModel model = new ListMangaModel();
            model.setId(o.getInt("id"));
            model.setWorkName(o.getString("workName"));
            // Only id and workName are required. A missing image or type leaves null, a missing
            // rating gives 0, and a missing status gives -1, which is outside the 0..2 codes of
            // C.STATUS.
            model.setWorkImage(o.optString("workImage", null));
            model.setRating(o.optDouble("rating", 0));
            model.setStatus(o.optInt("status", -1));
            model.setType(o.optString("type", null));
            // optInt truncates a fractional chapter, so 12.5 is stored as 12.
            model.setChapterNumber(o.optInt("chapterNumber", 0));
            List<String> genre = new ArrayList<>();
            // A missing or non-array genre field gives an empty list, so every row gets a non-null
            // genre list, possibly empty.
            JSONArray genres = o.optJSONArray("genre");
            if (genres != null) {
                for (int g = 0; g < genres.length(); g++) genre.add(genres.getString(g));
            }
            model.setGenre(genre);
            works.add(model);
        }
        return works;
    }
}
