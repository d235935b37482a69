/* Stand-in for Google Mobile Ads (not served here): called members only; ads "load" at once and report it. */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewarded(RewardItem item);
    void onRewardedVideoStarted();
    void onRewardedVideoCompleted();
    void onRewardedVideoAdOpened();
    void onRewardedVideoAdLoaded();
    void onRewardedVideoAdLeftApplication();
    void onRewardedVideoAdFailedToLoad(int errorCode);
    void onRewardedVideoAdClosed();
}
