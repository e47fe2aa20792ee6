// Stand-in for Fast Android Networking (com.androidnetworking.AndroidNetworking), which is not served here:
// requests are handed on to OkHttp, answers parsed with org.json, callbacks on the main looper.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    private AndroidNetworking() {
    }

    public static void initialize(Context context) {
        ANRequest.setClient(new OkHttpClient());
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
