// Stand-in for Audience Network's rewarded interstitial (com.facebook.ads.RewardedInterstitialAd), which the
// served Audience Network 5.8.0 lacks; the ad service is not rebuilt. Loading succeeds on the main looper
// (a placement id that is missing fails); show() logs the impression, grants the reward and closes, on the
// main looper. A destroyed ad reports nothing more.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedInterstitialAd implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private RewardedInterstitialAdListener listener;
    private ExtraHints extraHints;
    private boolean loaded;
    private boolean destroyed;

    public RewardedInterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public RewardedInterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedInterstitialAdLoadConfigBuilder();
    }

    public void loadAd(RewardedInterstitialLoadAdConfig config) {
        listener = config.listener;
        loadAd();
    }

    @Override
    public void loadAd() {
        loaded = false;
        mainHandler.post(() -> {
            if (destroyed) {
                return;
            }
            if (placementId == null || placementId.isEmpty()) {
                if (listener != null) {
                    listener.onError(this, new AdError(AdError.INTERNAL_ERROR_CODE, "Missing placement id"));
                }
                return;
            }
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    @Override
    public void loadAdFromBid(String bidPayload) {
        loadAd();
    }

    /** Returns false, and shows nothing, unless an ad is loaded; each load shows once. */
    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        mainHandler.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            listener.onLoggingImpression(this);
            listener.onRewardedInterstitialCompleted();
            listener.onRewardedInterstitialClosed();
        });
        return true;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void setExtraHints(ExtraHints extraHints) {
        this.extraHints = extraHints;
    }

    public class RewardedInterstitialAdLoadConfigBuilder {
        private RewardedInterstitialAdListener listener;

        public RewardedInterstitialAdLoadConfigBuilder withAdListener(RewardedInterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedInterstitialLoadAdConfig build() {
            return new RewardedInterstitialLoadAdConfig(listener);
        }
    }

    public static class RewardedInterstitialLoadAdConfig implements Ad.LoadAdConfig {
        final RewardedInterstitialAdListener listener;

        RewardedInterstitialLoadAdConfig(RewardedInterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
