// Part of the Google Mobile Ads stand-in: what the interstitial and rewarded stand-ins share. Loads succeed
// on the main looper; show() runs the full-screen callbacks there in the order the SDK does (shown,
// impression, then dismissed). A second show() of the same ad fails to show.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {

    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    protected static void postOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A request without an ad unit id fails, as the real SDK's does; every other load succeeds. */
    protected static LoadAdError checkAdUnitId(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid request: missing ad unit id",
                    AdError.DOMAIN);
        }
        return null;
    }

    /** Runs the callbacks; whileShown runs between the impression and the dismissal (a reward). */
    protected void showFullScreen(Runnable whileShown) {
        boolean again = shown;
        shown = true;
        postOnMain(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (again) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(
                            new AdError(1, "The ad has already been shown.", AdError.DOMAIN));
                }
                return;
            }
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (whileShown != null) {
                whileShown.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
