/*
 * Posts a request for a page of the user's conversations through the shared Volley queue and maps
 * each JSON object of the array reply onto a ConversationsModel, keeping the server's order. The
 * listener receives the raw array first and then either the list with a last-page flag or an error
 * message.
 */
package com.cyvilix.mangawave.ui.chat;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.functions.WaveInfos;
import com.cyvilix.mangawave.ui.admins.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches one page of the signed-in user's conversations, most recent first, and hands the parsed
 * list to the listener. A page shorter than the limit is the last one.
 */
public class GetConversations {

    public static void fetchConversations(Context context, final OnDataReceivedListener callback, int page, int limit,
                                          String providerId, String wId) {
        StringRequest request = new StringRequest(Request.Method.POST, WaveInfos.getInstance().getDomain() + Constants.GET_CONVS,
                response -> {
                    try {
                        JSONArray dataArray = new JSONArray(response);
                        // Runs for every array that parses, even one whose objects later fail to
                        // parse.
                        callback.onDataReceived(dataArray);
                        List<ConversationsModel> convs = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.getJSONObject(i);
                            ConversationsModel model = new ConversationsModel();
                            model.setConversationId(object.getString("conv_id"));
                            model.setUser(object.getString("user"));
                            model.setUserName(object.getString("userName"));
                            model.setAvatar(object.getString("avatar"));
                            model.setLastMessage(object.getString("lastMessage"));
                            model.setLastTime(object.getString("lastTime"));
                            model.setSender(object.getString("sender"));
                            // org.json's getBoolean accepts true/false or the strings
                            // "true"/"false"; a 0 or 1 from the server throws and fails the whole
                            // page.
                            model.setLastViewed(object.getBoolean("lastViewed"));
                            convs.add(model);
                        }
                        // With limit 20, a full page of 20 keeps paging open, while 0 to 19
                        // conversations mark the end.
                        callback.onSuccess(convs, convs.size() < limit);
                    } catch (JSONException e) {
                        callback.onFailure(e.getMessage());
                    }
                },
                error -> callback.onFailure(error.getMessage())) {
            @Override
            protected Map<String, String> getParams() {
                // The same fields as GetChat's request minus conv_id; the values are captured from
                // the method arguments.
                Map<String, String> parms = new HashMap<>();
                parms.put("user", wId);
                parms.put("apiKeyGen", providerId);
                parms.put("page", String.valueOf(page));
                parms.put("limit", String.valueOf(limit));
                return parms;
            }
        };
        FunctionsGet.getRequestQueue(context).add(request);
    }

    public interface OnDataReceivedListener {
        void onSuccess(List<ConversationsModel> convs, boolean isLastPage);
        void onFailure(String errorMessage);
        void onDataReceived(JSONArray dataArray);
        void onErrorReceived();
    }
}
