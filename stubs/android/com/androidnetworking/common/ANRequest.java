// Stand-in for Fast Android Networking's request (com.androidnetworking.common.ANRequest) and its GET and
// POST builders: getAsJSONObject sends the request through OkHttp and parses a 2xx answer as a JSON object.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * getAsJSONObject enqueues the request on OkHttp as soon as it is called. The priority set on the
 * builder is stored but never read here, unlike the library, where Priority orders requests in its
 * own executor queue.
 */
public class ANRequest {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static volatile OkHttpClient client;

    private final Request request;
    private final Priority priority;

    private ANRequest(Request request, Priority priority) {
        this.request = request;
        this.priority = priority;
    }

    public static void setClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onError(new ANError(ANError.CONNECTION_ERROR, 0, null, e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ANError error;
                try (Response answer = response) {
                    String body = answer.body() != null ? answer.body().string() : "";
                    if (answer.isSuccessful()) {
                        JSONObject json = new JSONObject(body);
                        new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(json));
                        return;
                    }
                    error = new ANError(ANError.RESPONSE_FROM_SERVER_ERROR, answer.code(), body, null);
                } catch (JSONException e) {
                    error = new ANError(ANError.PARSE_ERROR, response.code(), null, e);
                } catch (IOException e) {
                    error = new ANError(ANError.CONNECTION_ERROR, 0, null, e);
                }
                ANError failure = error;
                new Handler(Looper.getMainLooper()).post(() -> listener.onError(failure));
            }
        });
    }

    public static class GetRequestBuilder {
        final String url;
        final Headers.Builder headers = new Headers.Builder();
        Priority priority = Priority.MEDIUM;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder addHeaders(String key, String value) {
            headers.add(key, value);
            return this;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url).headers(headers.build()).get().build(), priority);
        }
    }

    public static class PostRequestBuilder {
        final String url;
        final Headers.Builder headers = new Headers.Builder();
        Priority priority = Priority.MEDIUM;
        private String jsonBody;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            headers.add(key, value);
            return this;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            jsonBody = jsonObject.toString();
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        /** Without a body the POST goes out empty. */
        public ANRequest build() {
            RequestBody body = jsonBody != null ? RequestBody.create(jsonBody, JSON) : RequestBody.create(new byte[0]);
            return new ANRequest(new Request.Builder().url(url).headers(headers.build()).post(body).build(), priority);
        }
    }
}
