// Stand-in for the Google Mobile Ads rewarded ad (com.google.android.gms.ads.rewarded.RewardedAd): load()
// succeeds on the main looper (a request without an ad unit id fails); show() runs the full-screen
// callbacks and grants the unit's reward between the impression and the dismissal. The server-side
// verification options stay on the ad.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    /** The reward a rewarded unit grants when none is configured for it: one item of type "reward". */
    static final int REWARD_AMOUNT = 1;
    static final String REWARD_TYPE = "reward";

    private ServerSideVerificationOptions serverSideVerificationOptions;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        postOnMain(() -> {
            LoadAdError error = FullScreenAd.checkAdUnitId(adUnitId);
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        serverSideVerificationOptions = options;
    }

    public void show(Activity activity, OnUserEarnedRewardListener userEarnedRewardListener) {
        showFullScreen(() -> userEarnedRewardListener.onUserEarnedReward(new RewardItem(REWARD_AMOUNT, REWARD_TYPE)));
    }
}
