/*
 * Loads a native ad or a native banner for one unit id from WaveInfos and, once it arrives, draws
 * it into the caller's FrameLayout. Each public method builds the ad object and starts the load
 * with a listener from listener(). On success, that listener calls showAd only if the activity is
 * still alive. showAd replaces the container's children with the inflated item layout, fills its
 * texts from the ad, and registers views for clicks. Load errors are only logged and leave the
 * container untouched.
 */
package com.cyvilix.mangawave.functions.ads;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.functions.WaveInfos;

import java.util.Arrays;
import java.util.List;

/**
 * Native ads shown inside lists and readers. The config carries one native unit id (fNative, kept
 * as WaveInfos.nativeFacebook), so both slots load from Audience Network into the caller's
 * container, drawn with R.layout.facebook_item_native. A failed load leaves the container empty.
 */
public class NativeFunctions {
    /**
     * Log tag used when a load fails.
     */
    private static final String TAG = "NativeFunctions";

    // Full native ad with a media view
    public void loadAndShowAdMobNativeAd(Activity activity, FrameLayout container) {
        // The unit id is read from the WaveInfos singleton on every call, so it must already be
        // set before an ad is requested.
        NativeAd nativeAd = new NativeAd(activity, WaveInfos.getInstance().getNativeFacebook());
        // The listener captures this ad object so that onAdLoaded can check that the callback
        // belongs to it.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener(activity, container, nativeAd)).build());
    }

    // Smaller native banner: icon, texts and button, no media view
    public void loadAndShowAdMobNativeBannerAd(Activity activity, FrameLayout container) {
        // Same flow as the full ad, but NativeBannerAd has no media view, and showAd hides the
        // media slot for it.
        NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, WaveInfos.getInstance().getNativeFacebook());
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(listener(activity, container, nativeBannerAd)).build());
    }

    /**
     * Builds one listener per load, bound to that load's activity, container and ad. Only onError
     * and onAdLoaded do any work; the other callbacks are empty.
     */
    private NativeAdListener listener(Activity activity, FrameLayout container, NativeAdBase ad) {
        return new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad a) {
            }

            @Override
            public void onError(Ad a, AdError adError) {
                // Nothing is drawn on failure, so whatever the container held before remains.
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad a) {
                // The ad may arrive after the screen was closed.
                if (activity.isFinishing() || activity.isDestroyed() || ad != a) return;
                // Reached only while the activity is alive and when the loaded ad is the one this
                // listener was created for.
                showAd(activity, container, ad);
            }

            @Override
            public void onAdClicked(Ad a) {
            }

            @Override
            public void onLoggingImpression(Ad a) {
            }
        };
    }

    /**
     * Fills the item layout from a loaded ad and wires it for clicks.
     */
    private void showAd(Activity activity, FrameLayout container, NativeAdBase ad) {
        // Clears any earlier registration of this ad before its views are registered again below.
        ad.unregisterView();
        // Inflated with attach set to false so that the container's old children can be removed
        // first. After that, the new view is the container's only child.
        View adView = LayoutInflater.from(activity).inflate(R.layout.facebook_item_native, container, false);
        container.removeAllViews();
        container.addView(adView);

        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // AdOptionsView gets a NativeAdLayout only when the container is one; otherwise it gets
        // null.
        NativeAdLayout nativeAdLayout = container instanceof NativeAdLayout ? (NativeAdLayout) container : null;
        adChoicesContainer.removeAllViews();
        // Index 0 puts the ad-choices view first in its container, which was just cleared.
        adChoicesContainer.addView(new AdOptionsView(activity, ad, nativeAdLayout), 0);

        MediaView icon = adView.findViewById(R.id.native_ad_icon);
        MediaView media = adView.findViewById(R.id.native_ad_media);
        TextView title = adView.findViewById(R.id.native_ad_title);
        TextView socialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        TextView body = adView.findViewById(R.id.native_ad_body);
        Button callToAction = adView.findViewById(R.id.native_ad_call_to_action);

        title.setText(ad.getAdvertiserName());
        socialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        body.setText(ad.getAdBodyText());
        callToAction.setText(ad.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        callToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        // Only the title and the call-to-action button are passed as clickable views.
        List<View> clickableViews = Arrays.asList(title, callToAction);
        // A full ad registers both its media and icon views. A banner registers only the icon, and
        // its media slot is hidden.
        if (ad instanceof NativeAd) {
            ((NativeAd) ad).registerViewForInteraction(adView, media, icon, clickableViews);
        } else {
            media.setVisibility(View.GONE);
            ((NativeBannerAd) ad).registerViewForInteraction(adView, icon, clickableViews);
        }
    }
}
