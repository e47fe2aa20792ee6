/*
 * Sends POST requests to the app's server and turns the JSON replies into listener callbacks.
 * getDownloadData reads a work's details plus a chapter's images link, building its URL from the
 * domain stored in WaveInfos. getUser fetches a user's profile, building its URL from
 * FunctionsFirst and Constants. Both requests go through the one queue returned by
 * getRequestQueue. Their response and error handlers run when Volley delivers the reply, after the
 * calling method has already returned.
 */
package com.cyvilix.mangawave.functions;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyvilix.mangawave.functions.json.JsonObject;
import com.cyvilix.mangawave.ui.admins.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call builds its own POST request, sent through one shared Volley RequestQueue, and hands the parsed fields to a
 * caller-supplied listener.
 */
public class FunctionsGet {
    /**
     * Created on first use and then reused by every request built here, so all calls share one set
     * of Volley network threads.
     */
    private static RequestQueue sharedQueue;

    /**
     * Synchronized so two threads racing on the first call cannot each build a queue; the
     * application context is used so the long-lived queue keeps no Activity alive.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedQueue;
    }

    public void getDownloadData(String workId, Context context, DownloadListener listener) {
        // Targets the stored domain with the download-data path appended, so WaveInfos.init must
        // have run before this call or getInstance throws.
        StringRequest downloadImagesLink = new StringRequest(Request.Method.POST,WaveInfos.getInstance().
                getDomain() + "wapi/hanout/v1/series/chapter/download-data",
                response -> {
                    // A false success flag skips every field read and reports failure instead.
                    if (JsonObject.parse(response).getBoolean("success")){
                        // الحصول على JSON Object "work" من الاستجابة
                        JsonObject workObject = JsonObject.parse(response).getObject("work");
                        // Work details come from the work object, but the images link comes from
                        // the separate chapter object.
                        JsonObject workObject2 = JsonObject.parse(response).getObject("chapter");
                        String workImage = workObject.getString("workImage");
                        double workRate = workObject.getDouble("rating");
                        String workType = workObject.getString("workType");
                        String workYear = workObject.getString("workYear");
                        String genre = workObject.getString("genre");
                        String workStory = workObject.getString("workStory");
                        String anotherNames = workObject.getString("anotherNames");
                        String imagesLink = workObject2.getString("imagesLink");
                        // Arguments follow the interface order, so workYear lands in the parameter
                        // that DownloadListener names workTitle.
                        listener.onDataRetrieved(workImage,workRate,workType,workYear,genre,workStory,anotherNames,imagesLink);


                    } else {
                        // When success is false a toast is shown and the listener gets an error
                        // callback.
                        Toast.makeText(context,"فشل التحميل",Toast.LENGTH_SHORT).show();
                        listener.onError("فشل التحميل");
                    }
                },
                error -> {
                    // استجابة خطأ
                    if (listener != null) {
                        Toast.makeText(context,"فشل التحميل",Toast.LENGTH_SHORT).show();
                        // Network and HTTP failures reach here; the listener gets Volley's message
                        // with an "Error: " prefix, which reads "Error: null" when the error
                        // carries no message.
                        listener.onError("Error: " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Volley sends this map as a form-encoded POST body, so the server receives id and
                // token as form fields.
                params.put("id",  workId);
                params.put("token","YOUR_API_TOKEN");
                return params;
            }
        };

        // إنشاء RequestQueue لإرسال الطلب
        RequestQueue requestQueueDownLoad = getRequestQueue(context);
        // The queue is created once and shared by every request of the app.
        requestQueueDownLoad.add(downloadImagesLink);
    }
    public interface DownloadListener {
        /**
         * Each handler above calls just one of these two methods per request, either with the
         * parsed fields or with an error text.
         */
        void onDataRetrieved(String workImage,double workRate,String workType,String workTitle, String genre, String workStory, String anotherNames,String imagesLink);
        void onError(String error);
    }
    /**
     * Posts the requester's apiKeyGen and the target userGeted, then reports the profile through
     * the single UserListener callback whatever the outcome.
     */
    public void getUser(Context context, String userGeted, String apiKeyGen, UserListener listener) {
        StringRequest getUserRequest = new StringRequest(Request.Method.POST, FunctionsFirst.getDomain(context) + Constants.GET_USER_INFO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any missing key or non-JSON body throws JSONException, so the whole profile
                    // falls back to the failure values in the catch block.
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("jsonhh", jsonObject.toString());
                    String userName = jsonObject.getString("userName");
                    String image = jsonObject.getString("image");
                    String desc = jsonObject.getString("desc");
                    String date = jsonObject.getString("date");
                    String cover = jsonObject.getString("cover");
                    String roles = jsonObject.getString("roles");
                    int xp = jsonObject.getInt("xp");
                    int level = jsonObject.getInt("level");
                    int nextLevel = jsonObject.getInt("nextLevel");
                    int requiredXP = jsonObject.getInt("required_xp");
                    int initialXp = jsonObject.getInt("initial_xp");
                    listener.onUserGeted(userName,image,desc,date,cover,roles,xp,level,nextLevel,requiredXP,initialXp);

                } catch (JSONException e) {
                    // Callers see a failed parse as null strings and -1 for every int.
                    listener.onUserGeted(null, null,null,null,null,null,-1,-1,-1,-1,-1);
                    Log.e("jsonhh", "Failed to parse user info", e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures send the same null and -1 values as a parse failure, so callers
                // cannot tell the two apart.
                listener.onUserGeted(null, null,null,null,null,null,-1,-1,-1,-1,-1);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("apiKeyGen", apiKeyGen);
                params.put("userGeted", userGeted);
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue(context);
        requestQueue.add(getUserRequest);


    }
    public interface UserListener {
        /**
         * Success and failure share this one method; failure shows only as null strings and -1
         * ints.
         */
        void onUserGeted(String userName,String image,String desc,String data,String cover,String roles,int xp,int level,int nextLevel,int requiredXP,int initialXp);
    }
}
