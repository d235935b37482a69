/* Stand-in for Google Mobile Ads (not served here): called members only; ads "load" at once and report it. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Unlike Google Mobile Ads, which fetches a banner asynchronously, loadAd here only logs and calls
 * onAdLoaded at once, and no ad is drawn.
 */
public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener = new AdListener();

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner " + adUnitId + " loaded: " + request);
        adListener.onAdLoaded();
    }

    public void resume() {
        Log.i("Ads", "banner " + adUnitId + " resumed");
    }

    public void destroy() {
        Log.i("Ads", "banner " + adUnitId + " destroyed");
    }
}
