/*
 * Loads and shows full-screen interstitial ads from Google AdMob and Facebook Audience Network,
 * and rate-limits them with counters kept in the "AdPrefs" shared preferences. The AdMob path and
 * the first Facebook path share one limiter: at least ten minutes between ads and at most ten per
 * rolling hour counted from the last reset, with the count and time written only when an ad
 * actually displays. The Facebook load-and-show path uses a second limiter with its own keys: two
 * minutes between ads and fifteen per clock hour, checked by canShowAd before loading and advanced
 * by updateAdShown on impression. Loaded ads are held in static fields, so all instances see and
 * replace the same AdMob and Facebook ad objects.
 */
package com.cyvilix.mangawave.functions.ads;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.snackbar.Snackbar;

public class InterstitialFunctions {

    /**
     * Minimum gap for the canShowAd limiter: 2 × 60 × 1000 = 120000 ms.
     */
    private final long MIN_AD_INTERVAL = 2 * 60 * 1000; // 2 minutes in milliseconds
    /**
     * Hourly cap for the canShowAd limiter, separate from INTERTITIAL_MAX_ADS_PER_HOUR used by the
     * other two paths.
     */
    private final int addCountPerHour = 15;

    private final String LAST_AD_TIME_KEY = "lastAdInitTime";


    //في العداد ك كل SHOW_AD_EVERY اعلان يعرض مرة
    private static final int SHOW_AD_EVERY = 1;
    private static final int INTERTITIAL_MAX_ADS_PER_HOUR = 10;
    /**
     * 10 × 60 × 1000 = 600000 ms, measured from the last displayed ad, not the last load.
     */
    private static final long INTERTITIAL_AD_INTERVAL = 600000; // 10 minute interval (in milliseconds)
    /**
     * Both limiters keep their keys in this one preferences file, opened with mode 0 (private).
     */
    private static final String PREFS_NAME = "AdPrefs";
    private static final String INTERTITIAL_LAST_AD_TIME_KEY = "Interstitial_last_ad_time";
    private static final String INTERTITIAL_LAST_RESET_TIME_KEY = "Interstitial_last_reset_time";
    private static final String INTERTITIAL_AD_COUNT_KEY = "interstitial_ad_count";
    private static final String COUNTER_KEY = "AdCounter";
    /**
     * Static, so the loaded AdMob ad is shared by every instance; null means nothing is ready to
     * show.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd;
    public static InterstitialAd fInterstitialAd;
    int hourlyAdCount;
    private RewardedInterstitialAd rewardedInterstitialAd;
    private RewardedAd rewardedAd;
    /**
     * Requests one AdMob interstitial and, once it loads, tries to show it at once through
     * showInterstitialAdmob. If the limiter blocks it there, the ad stays in mInterstitialAd for a
     * later show call.
     */
    public void initializeInterstialAdmob(final Activity activity, String adUnitId) {
        
        if (activity.isFinishing() && activity.isDestroyed()) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        showInterstitialAdmob(activity);

                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d(TAG, loadAdError.toString());
                        // Clearing the field makes later showInterstitialAdmob calls log "not
                        // ready" instead of showing an earlier ad.
                        mInterstitialAd = null;
                    }
                });
    }
    public com.google.android.gms.ads.interstitial.InterstitialAd getmInterstitialAd() {
        return mInterstitialAd;
    }

    /**
     * Applies the ten-minute and ten-per-hour limiter, then shows the cached AdMob ad if one is
     * loaded.
     */
    public void showInterstitialAdmob(final Activity activity) {

        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, 0);
        long lastAdTime = prefs.getLong(INTERTITIAL_LAST_AD_TIME_KEY, 0);
        long lastResetTime = prefs.getLong(INTERTITIAL_LAST_RESET_TIME_KEY, 0);
        int adCount = prefs.getInt(INTERTITIAL_AD_COUNT_KEY, 0);


        long currentTime = System.currentTimeMillis();

        // Check if an hour has passed since last reset
        if (currentTime - lastResetTime >= 3600000) { // 3600000 ms = 1 hour
            adCount = 0; // Reset ad count
            prefs.edit()
                    .putLong(INTERTITIAL_LAST_RESET_TIME_KEY, currentTime)
                    .putInt(INTERTITIAL_AD_COUNT_KEY, adCount)
                    .apply();
        }

        // Check if 10 minutes have passed since last ad
        if (currentTime - lastAdTime < INTERTITIAL_AD_INTERVAL) {
            return; // Not enough time has passed
        }

        // Check if we've hit the maximum allowed ads in this hour
        if (adCount >= INTERTITIAL_MAX_ADS_PER_HOUR) {
            return; // Maximum ads reached for this hour
        }


        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d(TAG, "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    Log.d(TAG, "Ad dismissed fullscreen content.");
                    mInterstitialAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    mInterstitialAd = null;
                }

                @Override
                public void onAdImpression() {
                    // Re-reads the stored count at impression time instead of using adCount
                    // captured above, so a reset or increment stored in between is kept.
                    int count = prefs.getInt(INTERTITIAL_AD_COUNT_KEY, 0);
                    prefs.edit()
                            .putInt(INTERTITIAL_AD_COUNT_KEY, count+1)
                            .putLong(INTERTITIAL_LAST_AD_TIME_KEY, System.currentTimeMillis())
                            .apply();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(TAG, "Ad showed fullscreen content.");
                }
            });
            mInterstitialAd.show(activity);
        } else {
            Log.d(TAG, "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * Applies the same ten-minute and ten-per-hour limiter as the AdMob path, then starts loading
     * a Facebook interstitial. Nothing here shows it, so showInterstitialFacebook must be called
     * once it has loaded. When the limiter blocks, it returns without calling the listener.
     */
    public void initializeInterstialFacebook(final Activity activity, String placementId, InterstitialFacebookListener listener) {

        if (activity.isFinishing() && activity.isDestroyed()) {
            return;
        }

        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, 0);
        long lastAdTime = prefs.getLong(INTERTITIAL_LAST_AD_TIME_KEY, 0);
        long lastResetTime = prefs.getLong(INTERTITIAL_LAST_RESET_TIME_KEY, 0);
        int adCount = prefs.getInt(INTERTITIAL_AD_COUNT_KEY, 0);


        long currentTime = System.currentTimeMillis();

        // Check if an hour has passed since last reset
        if (currentTime - lastResetTime >= 3600000) { // 3600000 ms = 1 hour
            adCount = 0; // Reset ad count
            prefs.edit()
                    .putLong(INTERTITIAL_LAST_RESET_TIME_KEY, currentTime)
                    .putInt(INTERTITIAL_AD_COUNT_KEY, adCount)
                    .apply();
        }

        // Check if 10 minutes have passed since last ad
        if (currentTime - lastAdTime < INTERTITIAL_AD_INTERVAL) {
            return; // Not enough time has passed
        }

        // Check if we've hit the maximum allowed ads in this hour
        if (adCount >= INTERTITIAL_MAX_ADS_PER_HOUR) {
            return; // Maximum ads reached for this hour
        }

        // Replaces the shared static ad that showInterstitialFacebook and destroyInterstitial act
        // on.
        fInterstitialAd = new com.facebook.ads.InterstitialAd(activity, placementId);


        com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

                // Counts this display against the shared limiter, so AdMob and Facebook ads draw
                // on the same ten-per-hour budget.
                int count = prefs.getInt(INTERTITIAL_AD_COUNT_KEY, 0);
                prefs.edit()
                        .putInt(INTERTITIAL_AD_COUNT_KEY, count+1)
                        .putLong(INTERTITIAL_LAST_AD_TIME_KEY, System.currentTimeMillis())
                        .apply();


            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                fInterstitialAd = null;

                // The field was cleared just above, so this call takes the else branch with an
                // empty tag: the listener gets onSkiping, then onDismiss on the next line.
                showInterstitialFacebook(listener, "");
                listener.onDismiss();

            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        fInterstitialAd.loadAd(fInterstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build());


    }

    /**
     * Shows the shared Facebook ad only once it has finished loading. Otherwise it reports through
     * the listener: onDismiss when o is "loaded", onSkiping for any other value. o must not be
     * null, since equals is called on it.
     */
    public void showInterstitialFacebook(InterstitialFacebookListener listener, String o) {
        if (fInterstitialAd != null && fInterstitialAd.isAdLoaded()) {
            fInterstitialAd.show();

        } else {
            if (o.equals("loaded")) {

                listener.onDismiss();
            } else {

                listener.onSkiping();
            }
        }
    }
    public interface InterstitialFacebookListener {
        void onDismiss();
        void onSkiping();
    }

    /**
     * Releases the shared Facebook ad if there is one; the static field still holds its reference
     * afterwards.
     */
    public void destroyInterstitial() {

        if (fInterstitialAd != null) {
            fInterstitialAd.destroy();
        }
    }

    /**
     * Checks the two-minute and fifteen-per-hour limiter, then shows the progress dialog while a
     * Facebook ad loads, and shows the ad as soon as it arrives. A blocked check shows a Snackbar
     * on mView and calls no callback. A load error dismisses the dialog and calls onSkiping, and
     * closing the ad calls onDismiss.
     */
    public void intializeInterstitialFbWithShow(final Activity activity, String placementId, final AlertDialog mProgressDialog, View mView, final InterstitialFacebookListener callback) {

        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        final SharedPreferences preferences = activity.getSharedPreferences(PREFS_NAME, 0);

        if (!canShowAd(preferences, MIN_AD_INTERVAL, addCountPerHour)) {
            Snackbar.make(mView, "لقد وصلت إلى الحد الأقصى أو يجب الانتظار قبل عرض إعلان آخر", Snackbar.LENGTH_LONG).show();
            return;
        }

        // Shown only after the limiter passes; onAdLoaded and onError both dismiss it.
        mProgressDialog.show();

        fInterstitialAd = new com.facebook.ads.InterstitialAd(activity, placementId);


        com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                fInterstitialAd = null;

                callback.onDismiss();

            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                callback.onSkiping();

                mProgressDialog.dismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {

                mProgressDialog.dismiss();

                fInterstitialAd.show();

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Advances the canShowAd limiter on impression rather than on load, so failed
                // loads neither use up the hourly quota nor restart the two-minute gap.
                updateAdShown(preferences);
            }
        };

        fInterstitialAd.loadAd(fInterstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build());

    }

    /**
     * Returns true when at least minInterval has passed since the last recorded impression and
     * fewer than maxAdsPerHour impressions fall in the current clock hour. lastAdInitTime defaults
     * to 0, so the first check passes the gap test. Hours are aligned to the epoch, not rolling:
     * currentTime 7250000 gives 7250000 − 50000 = 7200000, so every time from 7200000 to 10799999
     * falls in one bucket. The reset is written even when the result is false.
     */
    private boolean canShowAd(SharedPreferences preferences, long minInterval, int maxAdsPerHour) {
        long currentTime = System.currentTimeMillis();
        long lastAdInitTime = preferences.getLong("lastAdInitTime", 0);
        long currentHour = currentTime - (currentTime % 3600000); // 3600000 = 60 minutes in milliseconds
        long lastTrackedHour = preferences.getLong("LAST_HOUR_TRACKED", 0);
        int hourlyAdCount = preferences.getInt("HOURLY_AD_COUNT", 0);

        // Reset hourly count if it's a new hour
        if (currentHour > lastTrackedHour) {
            preferences.edit()
                    .putLong("LAST_HOUR_TRACKED", currentHour)
                    .putInt("HOURLY_AD_COUNT", 0)
                    .apply();
            // Keeps the local count in step with the value just stored, so the return check sees
            // zero.
            hourlyAdCount = 0;
        }

        // Check if we can show an ad
        return (currentTime - lastAdInitTime >= minInterval) &&
                (hourlyAdCount < maxAdsPerHour);
    }

    /**
     * Records an impression for canShowAd: it stamps the time used for the minimum gap and adds
     * one to the current hour's count. LAST_HOUR_TRACKED is not touched, so the count stays in the
     * bucket canShowAd set before the load.
     */
    private void updateAdShown(SharedPreferences preferences) {
        long currentTime = System.currentTimeMillis();
        int hourlyAdCount = preferences.getInt("HOURLY_AD_COUNT", 0);

        preferences.edit()
                .putLong("lastAdInitTime", currentTime)
                .putInt("HOURLY_AD_COUNT", hourlyAdCount + 1)
                .apply();
    }


    /**
     * Declares one callback for each interstitial outcome: skipped, dismissed after showing, or
     * failed to show.
     */
    public interface InterstitialListener {
        void onSkiping();
        void onAdDismissedFullScreenContent();
        void onAdFailedToShowFullScreenContent();
    }
}
