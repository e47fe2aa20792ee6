/*
 * Fetches data for the app from Firebase Cloud Messaging and from the app's server, and hands each
 * result to a caller-supplied listener instead of returning it. getDeviceToken starts the token
 * lookup on a private background executor and reports the token, or null on failure, through
 * OnTokenReceivedListener. getDataWork posts a work id with the current user's credentials to
 * getWorkInfo.php, reads a fixed set of keys from the JSON reply and passes them to
 * OnWorkDataReceivedListener in one call. Parse failures and network failures both reach that
 * listener's onErrorResponse.
 */
package com.cyvilix.mangawave.functions.data;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.auth.User;
import com.cyvilix.mangawave.functions.FunctionsFirst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class DataGetter {
    /**
     * One worker thread shared by every getDeviceToken call, so token requests start in the order
     * they were made.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Receives the messaging token, or null when the lookup did not succeed.
     */
    public interface OnTokenReceivedListener {
        void onTokenReceived(String token);
    }

    /**
     * The executor only starts the asynchronous getToken task; the result arrives later in the
     * completion listener. When the context is an Activity, the callback is posted to its UI
     * thread. Otherwise it runs on whatever thread the task library uses for completion listeners.
     */
    public static void getDeviceToken(Context context, OnTokenReceivedListener listener) {
        executor.execute(() -> {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            String token = task.getResult();
                            // The Activity check decides where the callback runs; any other
                            // Context, such as a Service, gets the call directly.
                            if (context instanceof Activity) {
                                ((Activity) context).runOnUiThread(() -> listener.onTokenReceived(token));
                            } else {
                                listener.onTokenReceived(token);
                            }
                        } else {
                            // A failed task still answers the listener, with a null token, so
                            // callers must null-check before using it.
                            if (context instanceof Activity) {
                                ((Activity) context).runOnUiThread(() -> listener.onTokenReceived(null));
                            } else {
                                listener.onTokenReceived(null);
                            }
                        }
                    });
        });
    }

    /**
     * Takes every field of the work in one call; parameter order must match the argument order
     * used in getDataWork.
     */
    public interface OnWorkDataReceivedListener {
        void onDataReceived(String workImage, int target, int wSt, double rating, String wTp, String wYr, String cats, String workStory, String anotherNames, String artistRaw, String writerRaw, String workRaw, String workDate, String userRate, String tId, String tName, String tLink, List<String> chaps, String rtNum, String libs, String deviceToken, String releaseDays);

        void onErrorResponse(VolleyError error);
    }

    /**
     * Sends a Volley POST with the work id and optional user fields. The queue comes from
     * FunctionsGet, so the request runs asynchronously and the listener fires later on Volley's
     * delivery thread.
     */
    public static void getDataWork(Context context, User user, String idWorkVal, OnWorkDataReceivedListener listener) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, FunctionsFirst.getDomain(context) + "androidV8/hanout/getWorkInfo.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Every read below uses get*, which throws JSONException if the key is
                            // missing or has the wrong type, so one absent field fails the whole
                            // response.
                            JSONObject jsonObject = new JSONObject(response);
                            String workImage = jsonObject.getString("workImage");
                            int wSt = jsonObject.getInt("workStatus");
                            double rating = jsonObject.getDouble("rating");
                            String wTp = jsonObject.getString("workType");
                            String wYr = jsonObject.getString("workYear");
                            String cats = jsonObject.getString("genre");
                            String workStory = jsonObject.getString("workStory");
                            String anotherNames = jsonObject.getString("anotherNames");
                            String artistRaw = jsonObject.getString("artistRaw");
                            String writerRaw = jsonObject.getString("writerRaw");
                            String workRaw = jsonObject.getString("workRaw");
                            String workDate = jsonObject.getString("postTime"); // public date
                            String rtNum = jsonObject.getString("numberOfRatings"); // # rating
                            String userRate = jsonObject.getString("userRating"); // users rate for this work
                            String deviceToken = jsonObject.getString("deviceToken");
                            int target = jsonObject.getInt("target");
                            String libs = jsonObject.getString("libs"); // # liberaries
                            String tId = jsonObject.getString("tId");
                            String tName = jsonObject.getString("tName");
                            // The avatar value goes through FunctionsFirst.handleImages before it
                            // reaches the listener; every other field is passed on as read.
                            String tLink = FunctionsFirst.handleImages(jsonObject.getString("tAvatar"));
                            String chaps = jsonObject.getString("chaptersNumbers"); // # chaps
                            String rtLiday = jsonObject.getString("releaseDays"); // release days

                            if (listener != null) {
                                // The chapters value is a single string, so the list holds one
                                // element with that whole string; the listener is responsible for
                                // splitting it.
                                listener.onDataReceived(workImage, target, wSt, rating, wTp, wYr, cats, workStory, anotherNames, artistRaw, writerRaw, workRaw, workDate, userRate, tId, tName, tLink, new ArrayList<>(Arrays.asList(chaps)), rtNum, libs, deviceToken, rtLiday);
                            }
                        } catch (JSONException e) {
                            // The JSON error is logged under tag "mmm" and then wrapped in a
                            // VolleyError, so callers handle bad JSON and network errors in one
                            // place.
                            Log.d("mmm", e.getMessage());
                            if (listener != null) {
                                listener.onErrorResponse(new VolleyError(e));
                            }
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onErrorResponse(error);
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("id", idWorkVal);
                // User fields are added only when non-null, so an anonymous user sends just the id
                // and the server decides what to return.
                if (user.getWId() != null)
                    map.put("userRating", user.getWId());

                if (user.getProviderId() != null)
                    map.put("apiKeyGen", user.getProviderId());

                return map;
            }
        };
        RequestQueue queue = FunctionsGet.getRequestQueue(context);
        queue.add(stringRequest);
    }

}
