/*
 * Adapts a Vungle placement to the InterstitialBase contract through the shared VungleAdsManager,
 * using its video readiness and play calls for interstitial display. The first load is requested
 * by the manager when create registers the placement, and load itself does nothing.
 */
package com.doodlemobile.helper;

public class InterstitialVungle extends InterstitialBase {
	private VungleAdsManager mVungleHelper;
	private static final String TAG = "InterstitialVungle";
	
	@Override
	public void load() {
		
	}

	@Override
	public void create(DAdsConfig config, int depth,
			DoodleAdsListener listener, InterstitialManager manager) {
		this.config = config;
		this.depth = depth;
		this.listener = listener;
		this.manager = manager;
		// With no app id the adapter never gets a manager, so show and isLoaded return false and
		// getAdsLoadState returns the inherited state.
		if (this.config.id == null)
			return ;
		
		mVungleHelper = VungleAdsManager.getInstance(this.config.id, listener);
		if (mVungleHelper != null)
			mVungleHelper.InitInterstitial(this, config.placement);
	}
	
	@Override
	public void destroy() {
		super.destroy();	
		mVungleHelper = null;
	}
	
	@Override
	public boolean show() {
		if (mVungleHelper != null && mVungleHelper.IsVideoAdsReady(config.placement)) {
			// The result is the manager's: true unless Vungle.playAd threw.
			return mVungleHelper.ShowRewardVideoAds(config.placement);
		}
		return false;
	}

	@Override
	public int getAdsLoadState() {
		if (mVungleHelper != null) {
			// Returns 2 when Vungle can play the placement and 3 otherwise; the inherited state is
			// used only without a manager.
			if (mVungleHelper.IsVideoAdsReady(config.placement))
				return 2;
			else
				return 3;
		}
		
		return state;
	}

	@Override
	public boolean isLoaded() {
		if (mVungleHelper != null && mVungleHelper.IsVideoAdsReady(config.placement))
			return true;
		return false;
	}

}
