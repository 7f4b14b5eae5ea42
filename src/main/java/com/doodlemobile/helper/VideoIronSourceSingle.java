/*
 * Adapts one IronSource rewarded-video instance to the VideoAdsBase contract through the shared
 * IronSourceAdsManager. init, called directly or by the two-argument constructor, must run before
 * the other methods.
 */
package com.doodlemobile.helper;

public class VideoIronSourceSingle extends VideoAdsBase {
	private IronSourceAdsManager _instance;

	public VideoIronSourceSingle() {
	}
	public VideoIronSourceSingle(DAdsConfig config, DoodleAdsListener listener) {
		super();
		init(config, listener);
	}
	
	/**
	 * The placementId argument is ignored in favour of config.placement; before init or after
	 * onDestroy the null manager throws, which is caught and yields false.
	 */
	@Override
	public boolean IsVideoAdsReady(String placementId) {
		try {
			return _instance.IsVideoAdsReady(config.placement);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public void LoadVideoAds(String placementId) {
		try {
			_instance.LoadVideoAds(config.placement);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean ShowRewardVideoAds(String placementId) {
		try {
			return _instance.ShowRewardVideoAds(config.placement);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void init(DAdsConfig config, DoodleAdsListener listener) {
		this.config = config;
		// Null on devices below API 11, which leaves this adapter returning false and loading
		// nothing.
		_instance = IronSourceAdsManager.getInstance(config.id, listener);
		
		if (_instance != null)
			_instance.InitVideoAdsIronSource(this, config.placement);
	}

	@Override
	public void onDestroy() {
		_instance = null;
	}
}
