/*
 * Wraps the Google Mobile Ads SDK behind one shared instance that loads and shows a banner, an
 * interstitial and a rewarded video, each gated by a stored remove-ads flag. initAdmob must run
 * first: it records the preference key for that flag and the banner unit id, and stamps the
 * last-shown time. setInterstitial builds and loads the interstitial. showInterstitial later shows
 * it, and in WAIT_TIME mode it refuses until the configured seconds have passed since that stamp.
 * Every ad request goes through getAdRequest, which asks for non-personalized ads for EU users
 * without consent, and resumeBanner, pause and destroyBanner pass activity lifecycle events on to
 * the ads.
 */
package com.galvivik.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdsSelector {
	
	/**
	 * Default gap in seconds between ads in WAIT_TIME mode; the setInterstitial overload without
	 * an interval resets to it.
	 */
	public static final int DEFAULT_SECONDS_TO_SHOW = 90;
    /**
     * Preference key holding the epoch milliseconds of the last shown ad, or of the initAdmob
     * call.
     */
    private static final String PREF_AD_SHOWN_AT = "PREF_AD_SHOWN_AT";

    /**
     * Created lazily by getInstance; the protected constructor limits other creation to subclasses
     * and this package.
     */
    private static AdsSelector instance = null;
	
	/**
	 * Name of the boolean preference marking ads as removed; it is null until initAdmob sets it,
	 * so isAdsRemove and removeAds depend on initAdmob running first.
	 */
	private String prefRemoveAds;
	private String admobBannerId;
	
	//Avoid instantiation
    protected AdsSelector() {
         
    }
    
    private InterstitialAd mInterstitialAdmob;
    private AdView mAdViewAdmob;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Minimum seconds between ads in WAIT_TIME mode; each setInterstitial call replaces it.
     */
    private int secondsToShoAd = DEFAULT_SECONDS_TO_SHOW;
    private boolean shouldReward = false;
    
    private AdRequest getAdRequest(Activity context) {
		// A missing consent value counts as granted, so only a stored false together with
		// PREF_IS_EU true yields the restricted request.
		boolean isEU = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_IS_EU", false);
		boolean consented_ads = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_CONSENT_ADS_GRANTED", true);

		if (isEU && !consented_ads){
			Bundle extras = new Bundle();
			// The npa extra set to 1 asks AdMob to serve non-personalized ads.
			extras.putString("npa", "1");

			return new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.build();
		}

		return new AdRequest.Builder().build();
	}
    
    public void initAdmob(Activity context, String prefRemoveAds, String admobBannerId, final OnInitCompleteListener listener) {
    	this.prefRemoveAds = prefRemoveAds;
    	this.admobBannerId = admobBannerId;
    	
    	// An ExceptionInInitializerError from the SDK is swallowed, so the listener may never
    	// fire, but the ids and the timestamp are still stored.
    	try {
		    MobileAds.initialize(context, new OnInitializationCompleteListener() {
		      @Override
		      public void onInitializationComplete(InitializationStatus initializationStatus) {
		    	if (listener != null) {
					listener.onInitCompleteListener();
				}
		      }
		    });
    	} catch (ExceptionInInitializerError ex) {
			
		}
		
        // Stamping now holds back a WAIT_TIME interstitial for secondsToShoAd after start-up, 90 s
        // by default.
        setLastAdShownTime(context);
        
    }
    
    public static AdsSelector getInstance() 
    {     
        if(instance == null)
        {    
            instance = new AdsSelector();                    
        }        
        return instance;
    }
    
    //this will control if shows an interstitial or not
	public boolean showInterstitial(Activity context, int showMode) {
		// False when ads were removed; otherwise true only if the interstitial was actually shown.
		if (showAds(context)) {
			return showInterstitialAdmob(context, showMode);
		}
		return false;
	}

	public boolean isRewardedReady(){
		// False until setRewardedVideo has run and the SDK reports a finished load.
		if (mRewardedVideoAd != null)
			return mRewardedVideoAd.isLoaded();
		
		return false;
	}
	
	public void showRewarded(final Activity context, RewardedListener listener){
		if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
				// Interstitials and rewarded videos share one timestamp, so showing a rewarded
				// video also restarts the WAIT_TIME interval.
				setLastAdShownTime(context);
				mRewardedVideoAd.show();
		} else {
			// The listener must not be null when no video is loaded.
			listener.onRewardedNotReady();	
		}
	}
	
	public void setRewardedVideo(final Activity context, final RewardedListener rewardedListener, String rewardedVideoId){
		// Each call takes the SDK's rewarded instance, replaces its listener with one bound to
		// rewardedListener, and starts a new load.
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
		shouldReward = false;
		mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
			@Override
			public void onRewarded(RewardItem item) {
				rewardedListener.onRewardUser();
			}
			
			@Override
			public void onRewardedVideoStarted() {}
			
			@Override
			public void onRewardedVideoCompleted() {}
			@Override
			public void onRewardedVideoAdOpened() {}
			@Override
			public void onRewardedVideoAdLoaded() {}
			@Override
			public void onRewardedVideoAdLeftApplication() {}
			@Override
			public void onRewardedVideoAdFailedToLoad(int errorCode) {}
			@Override
			public void onRewardedVideoAdClosed() {
				rewardedListener.onCloseVideoRewarded();
			}
		});

		mRewardedVideoAd.loadAd(rewardedVideoId, getAdRequest(context));

	}
	
    public void setInterstitial(final Activity context, int secondsToShoAd, String interstitialId, final InterstitialListener interstitialListener) {
		// The interval is stored even when ads are removed and no interstitial is built.
		this.secondsToShoAd = secondsToShoAd;
		if (showAds(context)) {
			try {
				// An IllegalStateException from building or loading is swallowed; callers get no
				// signal of it.
				setInterstitialAdmob(context, interstitialListener, interstitialId);
			} catch (IllegalStateException e) {
			}
		}
    }
    
    public void setInterstitial(final Activity context, String interstitialId, final InterstitialListener interstitialListener) {
		// Same as the overload above, but it uses the 90 second default interval.
		secondsToShoAd = DEFAULT_SECONDS_TO_SHOW;
		if (showAds(context)) {
			try {
				setInterstitialAdmob(context, interstitialListener, interstitialId);
			} catch (IllegalStateException e) {
			}
		}  
    }
	
	/**
	 * Looks up the banner container in the given rootView instead of the activity window.
	 */
	public void showBannerFromFragment(Activity context, View rootView) {
		if (showAds(context)) {
			loadAdmobBanner(context, rootView);
		} else {
			if (mAdViewAdmob != null) {
				mAdViewAdmob.destroy();
			}
			// The layout must contain admobBannerView, or findViewById returns null here.
			rootView.findViewById(R.id.admobBannerView).setVisibility(View.GONE);
		}
	}

	public void preloadBanner(Activity context, View rootView, Integer color) {
		if (rootView == null) {
			rootView = context.findViewById(android.R.id.content).getRootView();
		}
		final RelativeLayout admobView = (RelativeLayout) rootView.findViewById(R.id.admobBannerView);

		// color is a color resource id, and null leaves the background unchanged.
		if (color != null){
			admobView.setBackgroundColor(context.getResources().getColor(color));
		}
	}

	public void showBanner(Activity context) {
		if (showAds(context)) {
			context.findViewById(R.id.admobBannerView).setVisibility(View.VISIBLE);
			loadAdmobBanner(context, null);
		} else {
			if (mAdViewAdmob != null) {
				mAdViewAdmob.destroy();
			}
			context.findViewById(R.id.admobBannerView).setVisibility(View.GONE);
		}
	}
	
	public void resumeBanner(Activity context) {
		if (mAdViewAdmob != null) {
			mAdViewAdmob.resume();
		}
		if(mRewardedVideoAd != null){
			mRewardedVideoAd.resume(context);
		}
	}
	
	public void destroyBanner(Activity context) {
		if (mAdViewAdmob != null) {
			mAdViewAdmob.destroy();
		}
		if(mRewardedVideoAd != null){
			mRewardedVideoAd.destroy(context);
		}
	}

	/**
	 * Only the rewarded video is paused; the banner is not touched.
	 */
	public void pause(Activity context){
		if (mRewardedVideoAd != null){
			mRewardedVideoAd.pause(context);
		}
	}
	
	private boolean showInterstitialAdmob(final Activity context, int showMode) {
		// Three checks must pass: the interval, an interstitial built by setInterstitial, and a
		// finished load. Otherwise nothing is shown and the timestamp stays.
		if (shouldShowAd(context, secondsToShoAd, showMode)) {
			if (mInterstitialAdmob != null) {
				if (mInterstitialAdmob.isLoaded()) {
					setLastAdShownTime(context);
					mInterstitialAdmob.show();
					return true;
				}				
			}
		}
		return false;
	}
	
	private void setInterstitialAdmob(final Activity context, final InterstitialListener interstitialListener, String interstitialId) {
		// When ads are removed, no interstitial is created and any earlier one stays in
		// mInterstitialAdmob.
		boolean removeAds = isAdsRemove(context.getApplicationContext()); 
		if (!removeAds) {
			mInterstitialAdmob = new InterstitialAd(context);
			mInterstitialAdmob.setAdUnitId(interstitialId);
		    // The load and failure callbacks only call super; close and leave-app events reach
		    // interstitialListener when it is not null.
		    mInterstitialAdmob.setAdListener(new AdListener(){
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					if (interstitialListener != null)
						interstitialListener.onAdClose();
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();

					if (interstitialListener != null)
						interstitialListener.onAdLeftApplication();
				}
			});
		    mInterstitialAdmob.loadAd(getAdRequest(context));
		}
	}

	private void loadAdmobBanner(final Activity context, View rootView) {
		if (rootView == null) {
			rootView = context.findViewById(android.R.id.content).getRootView();
		}
		final RelativeLayout admobView = (RelativeLayout) rootView.findViewById(R.id.admobBannerView);
		admobView.setVisibility(View.VISIBLE);
		if (mAdViewAdmob != null) {
			// The previous AdView is destroyed and detached, so the container holds only one
			// banner at a time.
			mAdViewAdmob.destroy();
			admobView.removeView(mAdViewAdmob);
		}

		mAdViewAdmob = new AdView(context);
		mAdViewAdmob.setAdUnitId(admobBannerId);
		mAdViewAdmob.setAdSize(AdSize.SMART_BANNER);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		admobView.addView(mAdViewAdmob, params);
		mAdViewAdmob.setVisibility(View.VISIBLE);
		mAdViewAdmob.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// When an ad arrives, the container's layout params are replaced with wrap-content
				// ones centred in the parent; the rule only takes effect inside a RelativeLayout
				// parent.
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				admobView.setLayoutParams(params);
			}
		});

		try {
			// Loading is skipped when there is no size or unit id, and any exception from the load
			// is swallowed.
			if (mAdViewAdmob.getAdSize() != null && mAdViewAdmob.getAdUnitId() != null){
				mAdViewAdmob.loadAd(getAdRequest(context));
			}
		}catch(Exception e){}

	}
	
	private boolean showAds(Activity context){
		return !isAdsRemove(context);
	}
	
	public void setLastAdShownTime(Activity context) {
		// apply writes to disk in the background, but the in-memory value is visible at once to
		// the next shouldShowAd read.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(PREF_AD_SHOWN_AT, System.currentTimeMillis()).apply();
	}	
	
	public boolean shouldShowAd(Activity context, int showTime, int showMode) {
		// Any showMode other than WAIT_TIME, SHOW_NOW included, skips the timing check.
		if (showMode == WAIT_TIME) {
			Long lastShownAt = PreferenceManager.getDefaultSharedPreferences(context).getLong(PREF_AD_SHOWN_AT, 0);
			
			// Example: with showTime 90 and the last ad 60000 ms ago, 60000 < 90000, so no ad is
			// shown; with no stored time, lastShownAt is 0 and the check passes.
			if (System.currentTimeMillis() - lastShownAt < showTime * 1000) {
				return false;
			}
		}
		
		return true;
	}
	
	public boolean isAdsRemove(Context context){
		// Reads the key chosen in initAdmob, defaulting to ads shown.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(prefRemoveAds, false);
	}
	
	public void removeAds(Context context){
		// After this, showBanner hides the container and showInterstitial returns false.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(prefRemoveAds, true).apply();
	}

	/**
	 * The close and reward callbacks come from the SDK listener; not-ready comes from
	 * showRewarded.
	 */
	public interface RewardedListener {
		void onCloseVideoRewarded();
		void onRewardUser();
		void onRewardedNotReady();
	}

	/**
	 * Only close and leave-application events are passed on.
	 */
	public interface InterstitialListener {
		void onAdClose();
		void onAdLeftApplication();
	}

	public interface OnInitCompleteListener {
		void onInitCompleteListener();
	}

	/**
	 * showMode values for showInterstitial: SHOW_NOW ignores the interval and WAIT_TIME enforces
	 * it.
	 */
	public final static int SHOW_NOW = 0;
    public final static int WAIT_TIME = 1;
}
