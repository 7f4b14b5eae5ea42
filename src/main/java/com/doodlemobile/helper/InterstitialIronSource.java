/*
 * Wraps an IronSource demand-only interstitial placement behind the InterstitialBase contract,
 * delegating each load, readiness check and show to the shared IronSourceAdsManager keyed by
 * config.placement. create must run first: it stores config, depth, listener and manager, obtains
 * the manager unless config.id is null, and registers this object so the manager can route load
 * and close events back.
 */
package com.doodlemobile.helper;

public class InterstitialIronSource extends InterstitialBase {
	private static final String TAG = "InterstitialIronSource";
	private IronSourceAdsManager mIronSourceHelper;
	
	@Override
	public void load() {
		// The SDK load is posted to the UI thread of the listener's activity; it does nothing if
		// create never obtained a manager.
		this.listener.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mIronSourceHelper != null) {
					mIronSourceHelper.LoadInterstitialAds(config.placement);
				}
			}
		});
	}

	@Override
	public void create(DAdsConfig config, int depth,
			DoodleAdsListener listener, InterstitialManager manager) {
		this.config = config;
		this.depth = depth;
		this.listener = listener;
		this.manager = manager;
		if (this.config.id == null)
			return ;
		
		// getInstance returns null below API level 11, which leaves show and isLoaded returning
		// false for good.
		mIronSourceHelper = IronSourceAdsManager.getInstance(this.config.id, listener);
		if (mIronSourceHelper != null)
			mIronSourceHelper.InitInterstitial(this, config.placement);
		
		// Registration above already requests a load for a new placement id, so the placement can
		// be requested twice here.
		load();
	}
	
	@Override
	public void destroy() {
		mIronSourceHelper = null;
	}
	
	@Override
	public boolean show() {
		if (mIronSourceHelper != null && mIronSourceHelper.IsInterstitialAdsReady(config.placement)) {
			mIronSourceHelper.ShowInterstitial(config.placement);
			return true;
		}
		return false;
	}

	@Override
	public int getAdsLoadState() {
		// Returns 2 when the SDK reports the placement ready and 3 when it does not; the inherited
		// state is used only when no manager exists.
		if (mIronSourceHelper != null) {
			if (mIronSourceHelper.IsInterstitialAdsReady(config.placement))
				return 2;
			else
				return 3;
		}
		
		return state;
	}

	@Override
	public boolean isLoaded() {
		if (mIronSourceHelper != null && mIronSourceHelper.IsInterstitialAdsReady(config.placement))
			return true;
		return false;
	}

}
