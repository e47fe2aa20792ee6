// Stand-in for the Google Mobile Ads interstitial (com.google.android.gms.ads.interstitial.InterstitialAd):
// load() succeeds on the main looper (a request without an ad unit id fails); show() runs the full-screen
// callbacks.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        postOnMain(() -> {
            LoadAdError error = FullScreenAd.checkAdUnitId(adUnitId);
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void show(Activity activity) {
        showFullScreen(null);
    }
}
