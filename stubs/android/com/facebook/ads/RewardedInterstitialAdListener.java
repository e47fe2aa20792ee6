// Stand-in for Audience Network's rewarded interstitial listener (com.facebook.ads.RewardedInterstitialAdListener),
// which the served Audience Network 5.8.0 lacks.
package com.facebook.ads;

public interface RewardedInterstitialAdListener extends AdListener {
    void onRewardedInterstitialCompleted();

    void onRewardedInterstitialClosed();
}
