// Stand-in for the Google Mobile Ads rewarded ad (com.google.android.gms.ads.rewarded.RewardedAd): load()
// succeeds on the main looper (a request without an ad unit id fails); show() runs the full-screen
// callbacks and grants the unit's reward between the impression and the dismissal. With server-side
// verification options set, the ad service first calls the app's verification callback, as the ad
// network's server does: a GET to the backend (system property mangawave.backend, default
// http://127.0.0.1:8080/) at ads/reward-verify, with the ad unit, the reward, a transaction id and the custom data.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class RewardedAd extends FullScreenAd {
    /** The reward a rewarded unit grants when none is configured for it: one item of type "reward". */
    static final int REWARD_AMOUNT = 1;
    static final String REWARD_TYPE = "reward";
    static final String CALLBACK_PATH = "wapi/hanout/v1/ads/reward-verify";

    private final String adUnitId;
    private ServerSideVerificationOptions serverSideVerificationOptions;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        postOnMain(() -> {
            LoadAdError error = FullScreenAd.checkAdUnitId(adUnitId);
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        serverSideVerificationOptions = options;
    }

    public void show(Activity activity, OnUserEarnedRewardListener userEarnedRewardListener) {
        Runnable reward = () -> userEarnedRewardListener.onUserEarnedReward(new RewardItem(REWARD_AMOUNT, REWARD_TYPE));
        if (serverSideVerificationOptions == null) {
            showFullScreen(reward);
            return;
        }
        new Thread(() -> {
            verify(serverSideVerificationOptions.getCustomData());
            showFullScreen(reward);
        }).start();
    }

    /** The ad network's server-side verification call to the app's backend. */
    private void verify(String customData) {
        String base = System.getProperty("mangawave.backend", "http://127.0.0.1:8080/");
        if (!base.endsWith("/")) base += "/";
        try {
            String query = "ad_network=5450213213286189855&ad_unit=" + encode(adUnitId)
                    + "&custom_data=" + encode(customData == null ? "" : customData)
                    + "&reward_amount=" + REWARD_AMOUNT + "&reward_item=" + REWARD_TYPE
                    + "&timestamp=" + System.currentTimeMillis() + "&transaction_id=" + UUID.randomUUID().toString().replace("-", "");
            HttpURLConnection connection = (HttpURLConnection) new URL(base + CALLBACK_PATH + "?" + query).openConnection();
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            Log.w("RewardedAd", "server-side verification failed: " + e);
        }
    }

    private static String encode(String value) throws java.io.UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
