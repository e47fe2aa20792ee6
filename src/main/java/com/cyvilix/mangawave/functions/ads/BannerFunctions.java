/*
 * Places banner ads into a LinearLayout from either AdMob or Facebook Audience Network, behind one
 * shared frequency limit. Each of the three show methods first reads and updates the same two
 * default-preference keys, last banner time and banner count, so a banner shown by any of them
 * counts against all. When the limit allows, the method replaces the container's views with a new
 * ad view and starts loading. The AdMob variants size the ad with getAdSize, and the Facebook
 * variant keeps its view in adView2 so the next call can destroy it.
 */
package com.cyvilix.mangawave.functions.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import androidx.preference.PreferenceManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public class BannerFunctions {
    // ================= Limit system for Banner Ads =================
    private final int MAX_BANNER_ADS_PER_HOUR = 50;
    /**
     * 60 * 1000 ms is one minute; with the cap of 50 per hour, banners come at least a minute
     * apart.
     */
    private final long MIN_DELAY_BETWEEN_BANNER_ADS_MS = 60 * 1000;
    /**
     * Holds the Facebook banner last added by showfacebookBanner; the AdMob methods keep no
     * reference to their views.
     */
    public AdView adView2;

    // Returns an adaptive AdSize based on screen width
    public AdSize getAdSize(Activity activity) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // Width used below Android 11: the physical display width in pixels.
        int adWidthPixels = displayMetrics.widthPixels;

        // Use full window width for Android 11+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and later the current window's bounds are used, which are narrower
            // than the display in split-screen or windowed mode.
            adWidthPixels = activity.getWindowManager()
                    .getCurrentWindowMetrics()
                    .getBounds()
                    .width();
        }

        float density = displayMetrics.density;
        // Converts pixels to density-independent pixels, as the adaptive size API expects; for
        // example 1080 px at density 2.75 gives 392 dp after truncation.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    // Shows a standard AdMob banner
    public void showAdmobBanner(LinearLayout bannerContainer, Activity activity, String bannerId) {
        if (bannerContainer == null) return;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        long lastAdTime = prefs.getLong("last_ad_time_banner", 0);
        int adsInLastHour = prefs.getInt("ad_count_hour_banner", 0);
        long currentTime = System.currentTimeMillis();

        // Reset ad count each hour
        if (currentTime - lastAdTime > 60 * 60 * 1000) {
            prefs.edit().putInt("ad_count_hour_banner", 0).apply();
            adsInLastHour = 0;
        }

        if (adsInLastHour >= MAX_BANNER_ADS_PER_HOUR) return;
        // With lastAdTime at t, a call at t + 30 s returns here without showing anything, while
        // one at t + 90 s goes on.
        if (currentTime - lastAdTime < MIN_DELAY_BETWEEN_BANNER_ADS_MS) return;

        // Update ad stats
        adsInLastHour++;
        // Stats are saved before the ad loads, so a banner that then fails to load still counts
        // toward the cap and the one-minute gap.
        prefs.edit()
                .putLong("last_ad_time_banner", currentTime)
                .putInt("ad_count_hour_banner", adsInLastHour)
                .apply();

        // Create and configure the AdMob banner
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        adView.setAdUnitId(bannerId);
        adView.setAdSize(getAdSize(activity));

        // Clearing first leaves this ad as the container's only child, replacing any banner from
        // an earlier call.
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {}
            @Override
            public void onAdLoaded() {}
            @Override
            public void onAdClicked() {}
            @Override public void onAdImpression() {}
            @Override
            public void onAdOpened() {}
            @Override
            public void onAdClosed() {}
        });
    }

    // Shows a collapsible AdMob banner
    public void showCollapsibleAdmobBanner(LinearLayout adContainerView, Activity activity, String bannerId) {
        if (adContainerView == null) return;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        long lastAdTime = prefs.getLong("last_ad_time_banner", 0);
        int adsInLastHour = prefs.getInt("ad_count_hour_banner", 0);
        long currentTime = System.currentTimeMillis();

        // Reset ad count each hour
        if (currentTime - lastAdTime > 60 * 60 * 1000) {
            prefs.edit().putInt("ad_count_hour_banner", 0).apply();
            adsInLastHour = 0;
        }

        if (adsInLastHour >= MAX_BANNER_ADS_PER_HOUR) return;
        if (currentTime - lastAdTime < MIN_DELAY_BETWEEN_BANNER_ADS_MS) return;

        // Update ad stats
        adsInLastHour++;
        prefs.edit()
                .putLong("last_ad_time_banner", currentTime)
                .putInt("ad_count_hour_banner", adsInLastHour)
                .apply();

        // Create and configure the collapsible banner
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        adView.setAdUnitId(bannerId);
        adView.setAdSize(getAdSize(activity));

        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        Bundle extras = new Bundle();
        // Asks AdMob for the collapsible format anchored at the bottom, passed as an AdMobAdapter
        // network extra; everything else matches showAdmobBanner.
        extras.putString("collapsible", "bottom");

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {}
            @Override
            public void onAdLoaded() {}
            @Override
            public void onAdClicked() {}
            @Override public void onAdImpression() {}
            @Override
            public void onAdOpened() {}
            @Override
            public void onAdClosed() {}
        });
    }

    // Shows a Facebook Audience Network banner
    public void showfacebookBanner(Activity activity, LinearLayout bannerContainer, String bannerId) {
        if (bannerContainer == null) return;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        long lastAdTime = prefs.getLong("last_ad_time_banner", 0);
        int adsInLastHour = prefs.getInt("ad_count_hour_banner", 0);
        long currentTime = System.currentTimeMillis();

        // Reset ad count each hour
        if (currentTime - lastAdTime > 60 * 60 * 1000) {
            prefs.edit().putInt("ad_count_hour_banner", 0).apply();
            adsInLastHour = 0;
        }

        if (adsInLastHour >= MAX_BANNER_ADS_PER_HOUR) return;
        if (currentTime - lastAdTime < MIN_DELAY_BETWEEN_BANNER_ADS_MS) return;

        // Update ad stats
        adsInLastHour++;
        prefs.edit()
                .putLong("last_ad_time_banner", currentTime)
                .putInt("ad_count_hour_banner", adsInLastHour)
                .apply();

        // Create and add Facebook Banner
        if (adView2 != null && adView2.getParent() == bannerContainer) adView2.destroy();
        bannerContainer.removeAllViews();
        // Facebook banners use the fixed 50-dp-high size rather than getAdSize.
        adView2 = new AdView(activity, bannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(adView2);

        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {}

            @Override
            public void onAdLoaded(Ad ad) {}

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}
        };

        // The listener travels inside the load config passed to loadAd; its callbacks are all
        // empty, so load errors are ignored.
        adView2.loadAd(adView2.buildLoadAdConfig().withAdListener(adListener).build());
    }

    public void destroyBanner() {

    }

}
