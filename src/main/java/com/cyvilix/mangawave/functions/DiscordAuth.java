/*
 * Keeps a Discord OAuth2 refresh token in private shared preferences, with a field that mirrors
 * it, and can post that token to Discord's token endpoint for a new access token. The constructor
 * loads the field. The setter and logOutUser change the field and the preference together. The
 * refresh request goes through a shared Volley queue, and its reply is only logged: no field or
 * preference changes from it.
 */
package com.cyvilix.mangawave.functions;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DiscordAuth {
    private SharedPreferences sharedPreferences;
    private static final String PREF_NAME = "discordPref";
    /**
     * Mirrors the stored "refresh_token" entry; null when nothing is stored or after logOutUser.
     */
    private String refreshToken = null;
    private static final String TAG = "DiscordRefreshToken";

    public DiscordAuth(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        refreshToken = sharedPreferences.getString("refresh_token", null);
    }
    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * The parameter is stored as the refresh token whatever its name says. apply() updates the
     * in-memory preferences at once and writes to disk asynchronously.
     */
    public void setRefreshToken(String discordId) {
        this.refreshToken = discordId;
        sharedPreferences.edit().putString("refresh_token", discordId).apply();
    }

    public void refreshToken(Context context) {
        // The token comes from the cached field, not from a fresh preference read.
        String refreshToken = this.getRefreshToken();
        Map<String, String> postData = new HashMap<>();
        postData.put("client_id", "YOUR_DISCORD_CLIENT_ID");
        postData.put("client_secret", "YOUR_DISCORD_CLIENT_SECRET");
        postData.put("grant_type", "refresh_token");
        postData.put("refresh_token", refreshToken);
        postData.put("redirect_uri", "androidV7/hanout/v1/discord-auth.php");

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://discord.com/api/v10/oauth2/token",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // Fails when the response carries no access token
                            jsonResponse.getString("access_token");
                            // optString with a null fallback lets a reply without a new refresh
                            // token through. The getInt and getString calls that follow still
                            // throw into the catch below if expires_in or token_type is missing.
                            String newRefreshToken = jsonResponse.optString("refresh_token", null);
                            int expiresIn = jsonResponse.getInt("expires_in");
                            String tokenType = jsonResponse.getString("token_type");

                            Log.d(TAG, "New Access Token received");
                            // Only whether a new refresh token arrived is logged, never its value.
                            Log.d(TAG, "New Refresh Token: " + (newRefreshToken != null ? "provided" : "Not provided"));
                            Log.d(TAG, "Expires In: " + expiresIn);
                            Log.d(TAG, "Token Type: " + tokenType);
                        } catch (Exception e) {
                            Log.e(TAG, "Error parsing response: " + e.getMessage());
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Error refreshing token: " + error.getMessage());
                    }
                }
        ) {
            // Volley calls getParams when it builds the request body, so the map filled above is
            // sent as form fields.
            @Override
            protected Map<String, String> getParams() {
                return postData;
            }
        };
        // All calls share one request queue.
        FunctionsGet.getRequestQueue(context).add(stringRequest);
    }

    /**
     * The stored entry is removed and the cached field is cleared.
     */
    public void logOutUser(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("refresh_token");
        editor.apply();
        refreshToken = null;
    }

}
