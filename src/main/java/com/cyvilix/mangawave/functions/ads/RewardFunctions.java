/*
 * Gates rewarded ads behind two limits kept in the "AdPrefs" preferences: a minimum gap since the
 * call behind the last impression, and at most addCountPerHour impressions per clock hour. Once
 * both pass, it loads and shows either an AdMob rewarded ad or a Facebook rewarded interstitial.
 * Each ad-showing method repeats the same steps: read the stored time, hour and count, reset the
 * count when a new hour has begun, then either start a load or show a limit or wait message.
 * Impression callbacks write the time and the new count back through the editor created at the
 * start of that call, with countedThisHour choosing the base count. The caller hears the outcome
 * through EarnedRewardListener, and destroyReward releases the Facebook ad held in the shared
 * field.
 */
package com.cyvilix.mangawave.functions.ads;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.RewardedInterstitialAd;
import com.facebook.ads.RewardedInterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;

public class RewardFunctions {
    /**
     * Set when an AdMob ad loads and cleared on load failure, show failure or dismissal.
     * initializeAd and initializeAdmobDownloads share it.
     */
    private RewardedAd rewardedAd;
    /**
     * Holds the Facebook ad of the latest showRewardFacebook or showRewardFacebookDownloads call.
     * It is destroyed before being replaced, and again by destroyReward.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Equals 120,000 ms. It is compared with the time since the stored LAST_AD_TIME_KEY value,
     * which is the start time of the call whose ad made an impression, not the moment of the
     * impression itself.
     */
    private final long MIN_AD_INTERVAL = 2 * 60 * 1000; // دقيقتين بالمللي ثانية
    /**
     * A call goes ahead only while the count is below this. Counts 0 through 9 allow an ad, and
     * the tenth impression in an hour blocks further ones until the hour changes.
     */
    private final int  addCountPerHour = 10;
    /**
     * A missing value reads as 0, so on a fresh install the first call always passes the interval
     * check.
     */
    private final String LAST_AD_TIME_KEY = "lastAdInitTime";
    /**
     * Holds the count read by the latest call. Impression callbacks add one to the count stored
     * for the current hour, not to this field.
     */
    int hourlyAdCount;

    /**
     * Runs the gate, then loads an AdMob rewarded ad for the given unit id and shows it as soon as
     * it loads, reporting through Toasts. The loading dialog is shown before the request and
     * dismissed on either load success or load failure. rewardListener.onEarnedReward fires only
     * from the reward callback, and onFaild only on load failure; a dismissal or a show failure
     * calls neither.
     */
    public void initializeAd(Activity activity, AlertDialog loadingDialog, String add_reward_admob, EarnedRewardListener rewardListener) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        long currentTime = System.currentTimeMillis();
        long lastAdTime = sharedPreferences.getLong(LAST_AD_TIME_KEY, 0);

        // Floors the time to the start of its hour in epoch milliseconds. For example, 7,500,000
        // ms leaves a remainder of 300,000 and gives 7,200,000. Hours are counted from the epoch,
        // so they follow UTC hour boundaries.
        long currentHour = currentTime - (currentTime % (60 * 60 * 1000));
        long lastTrackedHour = sharedPreferences.getLong("LAST_HOUR_TRACKED", 0);
        hourlyAdCount = sharedPreferences.getInt("HOURLY_AD_COUNT", 0);

        // A new hour zeroes the local count and stages the new hour in the editor. Nothing is
        // committed here. The staged hour reaches storage only when an impression callback calls
        // apply on this same editor, so a failed load leaves the stored hour and count unchanged.
        if (currentHour > lastTrackedHour) {
            hourlyAdCount = 0;
            editor.putLong("LAST_HOUR_TRACKED", currentHour);
        }

        // Both limits must pass. On a fresh install both lastAdTime and the tracked hour read as
        // 0, so the first call goes through with a count of 0.
        if ((currentTime - lastAdTime >= MIN_AD_INTERVAL) && (hourlyAdCount < addCountPerHour)) {
            loadingDialog.show();
            AdRequest adRequest = new AdRequest.Builder().build();

            // The load is asynchronous. The callbacks below run later and capture the currentTime,
            // currentHour and editor of this call.
            RewardedAd.load(activity, add_reward_admob,
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            loadingDialog.dismiss();
                            Toast.makeText(activity, "فشل عرض الاعلان, حاول مجددا", Toast.LENGTH_SHORT).show();
                            Log.d(TAG, loadAdError.toString());
                            rewardedAd = null;
                            rewardListener.onFaild();
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            rewardedAd = ad;
                            loadingDialog.dismiss();
                            // The content callback is attached before show, so the impression,
                            // failure and dismissal events of this ad reach it.
                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when ad is shown.
                                    Log.d(TAG, "Ad showed fullscreen content.");
                                }

                                @Override
                                public void onAdImpression() {
                                    // Records this call's start time rather than the impression
                                    // time, so the two-minute gap is measured from when the call
                                    // began.
                                    editor.putLong(LAST_AD_TIME_KEY, currentTime);
                                    // Example: the stored hour is the previous one and the stored
                                    // count is 10. The staged new hour is not yet in storage, so
                                    // countedThisHour returns 0, and apply writes a count of 1
                                    // together with the new hour.
                                    editor.putInt("HOURLY_AD_COUNT", countedThisHour(sharedPreferences, currentHour) + 1);
                                    editor.apply();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    Toast.makeText(activity, "حصل خطأ ما", Toast.LENGTH_SHORT).show();
                                    // Called when ad fails to show.
                                    rewardedAd = null;
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {

                                    Toast.makeText(activity, "لن يتم فتح الفصل ما لم تشاهد للنهاية", Toast.LENGTH_SHORT).show();
                                    // Set the ad reference to null so you don't show the ad a second time.
                                    rewardedAd = null;
                                }

                                @Override
                                public void onAdClicked() {
                                    // Called when a click is recorded for an ad.

                                }
                            });
                            if (rewardedAd != null) {
                                // The reward listener is passed to show. onEarnedReward runs only
                                // when the user earns the reward, independent of the dismissal
                                // Toast.
                                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        rewardListener.onEarnedReward();

                                    }
                                });
                            } else {
                                Log.d(TAG, "Rewarded ad was not ready to be shown.");
                            }
                        }
                    });
        } else {
              // Picks which message to show. The limit message appears once the count reaches
              // addCountPerHour (10 of 10); below that, the wait message is shown.
              if ((hourlyAdCount >= addCountPerHour)) {
                  Toast.makeText(activity, "لقد وصلت إلى الحد الأقصى للإعلانات في هذه الساعة", Toast.LENGTH_SHORT).show();

              }else {
                    Toast.makeText(activity, "يجب الانتظار لمدة دقيقتين قبل عرض إعلان آخر", Toast.LENGTH_SHORT).show();
                }
        }

    }

    /**
     * Uses the same gate as initializeAd, but loads a Facebook rewarded interstitial for the given
     * placement id and shows it from onAdLoaded. Completing the ad calls onEarnedReward, while a
     * load error dismisses the dialog and calls onFaild. The dialog is dismissed as soon as the ad
     * loads, before it is shown.
     */
    public void showRewardFacebook(Activity activity, String add_reward_facebook, AlertDialog loadingDialog, View v, String name, String url, EarnedRewardListener rewardListener) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        long currentTime = System.currentTimeMillis();
        long lastAdTime = sharedPreferences.getLong(LAST_AD_TIME_KEY, 0);

        long currentHour = currentTime - (currentTime % (60 * 60 * 1000));
        long lastTrackedHour = sharedPreferences.getLong("LAST_HOUR_TRACKED", 0);
        hourlyAdCount = sharedPreferences.getInt("HOURLY_AD_COUNT", 0);

        if (currentHour > lastTrackedHour) {
            hourlyAdCount = 0;
            editor.putLong("LAST_HOUR_TRACKED", currentHour);
        }

        // The gate reads the same preference keys as the AdMob methods, so AdMob and Facebook
        // impressions share one interval and one hourly count.
        if ((currentTime - lastAdTime >= MIN_AD_INTERVAL) && (hourlyAdCount < addCountPerHour)) {
            loadingDialog.show();
            // The ad of an earlier call is destroyed before the field is replaced.
            if (rewardedInterstitialAd != null) {
                rewardedInterstitialAd.destroy();
            }
            rewardedInterstitialAd = new RewardedInterstitialAd(activity, add_reward_facebook);
            RewardedInterstitialAdListener rewardedInterstitialAdListener = new RewardedInterstitialAdListener() {
                @Override
                public void onError(Ad ad, com.facebook.ads.AdError error) {
                    // Rewarded interstitial ad failed to load
                    Log.e(TAG, error.getErrorMessage());
                    loadingDialog.dismiss();
                    rewardListener.onFaild();
                    Toast.makeText(activity, "فشل عرض الاعلان, حاول مجددا", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Rewarded interstitial ad is loaded and ready to be displayed
                    
                    loadingDialog.dismiss();
                    // Reads the field rather than the ad passed in, so it shows whichever ad the
                    // field holds when this callback fires.
                    rewardedInterstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Rewarded interstitial ad clicked
                    Log.d(TAG, "Rewarded video ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Rewarded interstitial ad impression logged
                    editor.putLong(LAST_AD_TIME_KEY, currentTime);
                    // Follows the same increment rule as the AdMob impression callback, using the
                    // hour captured when this call started.
                    editor.putInt("HOURLY_AD_COUNT", countedThisHour(sharedPreferences, currentHour) + 1);
                    editor.apply();
                    Log.d(TAG, "Rewarded video ad impression logged!");
                }

                // Closing the ad triggers nothing, so the reward depends only on the completion
                // callback above.
                @Override
                public void onRewardedInterstitialCompleted() {
                    // Rewarded interstitial ad completed
                    rewardListener.onEarnedReward();
                }

                @Override
                public void onRewardedInterstitialClosed() {
                    // Rewarded interstitial ad closed
                }
            };

            // Starting the load is the last step, and the listener attached here receives every
            // event of this ad.
            rewardedInterstitialAd.loadAd(
                    rewardedInterstitialAd
                            .buildLoadAdConfig()
                            .withAdListener(rewardedInterstitialAdListener)
                            .build());
        }else {
            if ((hourlyAdCount >= addCountPerHour)) {
                Toast.makeText(activity, "لقد وصلت إلى الحد الأقصى للإعلانات في هذه الساعة", Toast.LENGTH_SHORT).show();

            }else {
                Toast.makeText(activity, "يجب الانتظار لمدة دقيقتين قبل عرض إعلان آخر", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Destroys only the Facebook ad. The AdMob ad in rewardedAd is not touched, and the field
     * keeps its reference.
     */
    public void destroyReward() {
        if (rewardedInterstitialAd != null) {
            rewardedInterstitialAd.destroy();
        }
    }

    // Reads the stored count at impression time, treating an older tracked hour as zero.
    private int countedThisHour(SharedPreferences prefs, long currentHour) {
        // Reads storage, not the editor, so an hour staged by the calling method but not yet
        // applied still counts as older. Example: a stored hour of 3,600,000 with currentHour
        // 7,200,000 gives 0, while equal hours return the stored count.
        if (prefs.getLong("LAST_HOUR_TRACKED", 0) < currentHour) {
            return 0;
        }
        return prefs.getInt("HOURLY_AD_COUNT", 0);
    }


    /**
     * Lets the caller react to the outcome: onEarnedReward when the user earns the reward, onFaild
     * when an ad fails to load.
     */
    public interface EarnedRewardListener{
        public void onEarnedReward();
        public void onFaild();
    }




    /**
     * Follows the same flow as initializeAd but reports through Snackbars on mainLay, and keeps
     * the loading dialog up while the ad is on screen.
     */
    public void initializeAdmobDownloads(Activity activity, AlertDialog loadingDialog, String add_reward_admob, View mainLay, EarnedRewardListener rewardListener) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        long currentTime = System.currentTimeMillis();
        long lastAdTime = sharedPreferences.getLong(LAST_AD_TIME_KEY, 0);

        long currentHour = currentTime - (currentTime % (60 * 60 * 1000));
        long lastTrackedHour = sharedPreferences.getLong("LAST_HOUR_TRACKED", 0);
        hourlyAdCount = sharedPreferences.getInt("HOURLY_AD_COUNT", 0);

        if (currentHour > lastTrackedHour) {
            hourlyAdCount = 0;
            editor.putLong("LAST_HOUR_TRACKED", currentHour);
        }

        if ((currentTime - lastAdTime >= MIN_AD_INTERVAL) && (hourlyAdCount < addCountPerHour)) {
            loadingDialog.show();
            AdRequest adRequest = new AdRequest.Builder().build();

            // The result callbacks below capture mainLay, so the view must still be usable when
            // they fire.
            RewardedAd.load(activity, add_reward_admob,
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            loadingDialog.dismiss();
                            Snackbar.make(mainLay,"فشل عرض الاعلان, حاول مجددا", Snackbar.LENGTH_LONG).show();

                            Log.d(TAG, loadAdError.toString());
                            rewardedAd = null;
                            rewardListener.onFaild();
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            // The loading dialog stays up here. It is dismissed only when the ad
                            // is closed, fails to load or fails to show.
                            rewardedAd = ad;

                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when ad is shown.
                                    Log.d(TAG, "Ad showed fullscreen content.");
                                }

                                @Override
                                public void onAdImpression() {
                                    editor.putLong(LAST_AD_TIME_KEY, currentTime);
                                    editor.putInt("HOURLY_AD_COUNT", countedThisHour(sharedPreferences, currentHour) + 1);
                                    editor.apply();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // The ad never appeared, so the dialog that has stayed up
                                    // since onAdLoaded is dismissed here.
                                    loadingDialog.dismiss();
                                    Snackbar.make(mainLay,"حصل خطأ ما", Snackbar.LENGTH_LONG).show();

                                    // Called when ad fails to show.
                                    rewardedAd = null;
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // This is the normal end of a shown ad, and the dialog is
                                    // released only at this point. The message appears even when
                                    // the reward was earned.
                                    loadingDialog.dismiss();
                                    Snackbar.make(mainLay,"لن يتم فتح الفصل ما لم تشاهد للنهاية", Snackbar.LENGTH_LONG).show();


                                    // Set the ad reference to null so you don't show the ad a second time.
                                    rewardedAd = null;
                                }

                                @Override
                                public void onAdClicked() {
                                    // Called when a click is recorded for an ad.
                                }
                            });
                            if (rewardedAd != null) {
                                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                                        rewardListener.onEarnedReward();

                                    }
                                });
                            } else {
                                Log.d(TAG, "Rewarded ad was not ready to be shown.");
                            }
                        }
                    });
        } else {
            // When both limits fail, the count is checked first, so the limit message is shown
            // rather than the wait message.
            if ((hourlyAdCount >= addCountPerHour)) {
                Snackbar.make(mainLay, "لقد وصلت إلى الحد الأقصى للإعلانات في هذه الساعة", Snackbar.LENGTH_LONG).show();
            }else {

                Snackbar.make(mainLay, "يجب الانتظار لمدة دقيقتين قبل عرض إعلان آخر", Snackbar.LENGTH_LONG).show();

            }
        }
    }
    /**
     * Matches showRewardFacebook in its gate, listener and messages. It keeps its ad in the same
     * field, so destroyReward affects whichever of the two ran last.
     */
    public void showRewardFacebookDownloads(Activity activity, String add_reward_facebook, AlertDialog loadingDialog, View v, String name, String url, EarnedRewardListener rewardListener) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        long currentTime = System.currentTimeMillis();
        long lastAdTime = sharedPreferences.getLong(LAST_AD_TIME_KEY, 0);

        long currentHour = currentTime - (currentTime % (60 * 60 * 1000));
        long lastTrackedHour = sharedPreferences.getLong("LAST_HOUR_TRACKED", 0);
        hourlyAdCount = sharedPreferences.getInt("HOURLY_AD_COUNT", 0);

        if (currentHour > lastTrackedHour) {
            hourlyAdCount = 0;
            editor.putLong("LAST_HOUR_TRACKED", currentHour);
        }

        if ((currentTime - lastAdTime >= MIN_AD_INTERVAL) && (hourlyAdCount < addCountPerHour)) {
            loadingDialog.show();
            // Overwrites the same field as showRewardFacebook, so calling either method destroys
            // and replaces the other's ad.
            if (rewardedInterstitialAd != null) {
                rewardedInterstitialAd.destroy();
            }
            rewardedInterstitialAd = new RewardedInterstitialAd(activity, add_reward_facebook);
            RewardedInterstitialAdListener rewardedInterstitialAdListener = new RewardedInterstitialAdListener() {
                @Override
                public void onError(Ad ad, com.facebook.ads.AdError error) {
                    // Rewarded interstitial ad failed to load
                    Log.e(TAG, error.getErrorMessage());
                    loadingDialog.dismiss();
                    rewardListener.onFaild();
                    Toast.makeText(activity, "فشل عرض الاعلان, حاول مجددا", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Rewarded interstitial ad is loaded and ready to be displayed
                    loadingDialog.dismiss();
                    rewardedInterstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Rewarded interstitial ad clicked
                    Log.d(TAG, "Rewarded video ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Rewarded interstitial ad impression logged
                    editor.putLong(LAST_AD_TIME_KEY, currentTime);
                    // Adds one to the count stored for this hour at impression time, not to the
                    // count read when this call started.
                    editor.putInt("HOURLY_AD_COUNT", countedThisHour(sharedPreferences, currentHour) + 1);
                    // Commits any new hour staged by the gate together with the time and count, in
                    // one write.
                    editor.apply();
                    Log.d(TAG, "Rewarded video ad impression logged!");
                }

                @Override
                public void onRewardedInterstitialCompleted() {
                    // Rewarded interstitial ad completed
                    rewardListener.onEarnedReward();
                }

                @Override
                public void onRewardedInterstitialClosed() {
                    // Rewarded interstitial ad closed
                }
            };

            rewardedInterstitialAd.loadAd(
                    rewardedInterstitialAd
                            .buildLoadAdConfig()
                            .withAdListener(rewardedInterstitialAdListener)
                            .build());
        }else {
            // As in the other methods, a full hourly count takes priority over a pending interval
            // when choosing the message.
            if ((hourlyAdCount >= addCountPerHour)) {
                Toast.makeText(activity, "لقد وصلت إلى الحد الأقصى للإعلانات في هذه الساعة", Toast.LENGTH_SHORT).show();

            }else {
                Toast.makeText(activity, "يجب الانتظار لمدة دقيقتين قبل عرض إعلان آخر", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
