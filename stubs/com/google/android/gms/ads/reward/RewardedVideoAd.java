/* Stand-in for Google Mobile Ads (not served here): called members only; ads "load" at once and report it. */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/**
 * Unlike Google Mobile Ads, loadAd reports success at once, and show fires every callback from
 * opened through onRewarded to closed synchronously, without playing video.
 */
public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        Log.i("Ads", "rewarded video " + adUnitId + " loaded: " + request);
        loaded = true;
        listener.onRewardedVideoAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }

    public void resume(Context context) {
        Log.i("Ads", "rewarded video resumed");
    }

    public void pause(Context context) {
        Log.i("Ads", "rewarded video paused");
    }

    public void destroy(Context context) {
        Log.i("Ads", "rewarded video destroyed");
    }
}
