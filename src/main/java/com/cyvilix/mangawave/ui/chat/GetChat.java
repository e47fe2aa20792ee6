/*
 * Posts a request for one conversation page through the app's shared Volley queue and turns the
 * JSON array reply into ChatModel objects. The raw array goes to the listener first, then either
 * the parsed, reordered list with a last-page flag or an error message through onFailure.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches one page of a conversation's messages. The server sends a page newest first; the list
 * handed to the listener is oldest first, as the chat shows it. A page shorter than the limit is
 * the last one.
 */
public class GetChat {

    public static void fetchConversations(Context context, final OnDataReceivedListener callback, int page, int limit,
                                          String providerId, String wId, String convId) {
        StringRequest request = new StringRequest(Request.Method.POST, WaveInfos.getInstance().getDomain() + Constants.GET_CHAT,
                response -> {
                    try {
                        JSONArray dataArray = new JSONArray(response);
                        // Called before parsing, so it still runs when a later field is missing
                        // and the page ends in onFailure.
                        callback.onDataReceived(dataArray);
                        List<ChatModel> messages = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.getJSONObject(i);
                            ChatModel model = new ChatModel();
                            // Each key is required: a missing or mistyped one throws
                            // JSONException, and the whole page is dropped, not just that message.
                            model.setMessageId(object.getInt("message_id"));
                            model.setMessage(object.getString("message"));
                            model.setSender(object.getString("sender"));
                            model.setPostTime(object.getString("postTime"));
                            model.setIsViewed(object.getInt("isViewed"));
                            messages.add(model);
                        }
                        // Counted before the reverse, which does not change the size; with limit
                        // 20, 13 messages mark the last page, while exactly 20 do not, so paging
                        // ends only when a further request returns fewer.
                        boolean isLastPage = messages.size() < limit;
                        Collections.reverse(messages);
                        callback.onSuccess(messages, isLastPage);
                    } catch (JSONException e) {
                        callback.onFailure(e.getMessage());
                    }
                },
                error -> callback.onFailure(error.getMessage())) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields that Volley reads when it builds the POST body; page and
                // limit go as decimal strings.
                Map<String, String> parms = new HashMap<>();
                parms.put("user", wId);
                parms.put("apiKeyGen", providerId);
                parms.put("conv_id", convId);
                parms.put("page", String.valueOf(page));
                parms.put("limit", String.valueOf(limit));
                return parms;
            }
        };
        FunctionsGet.getRequestQueue(context).add(request);
    }

    public interface OnDataReceivedListener {
        void onSuccess(List<ChatModel> convs, boolean isLastPage);
        void onFailure(String errorMessage);
        void onDataReceived(JSONArray dataArray);
        void onErrorReceived();
    }
}
