/*
 * Adapts one Vungle video placement to the VideoAdsBase contract through the shared
 * VungleAdsManager. init, called directly or by the two-argument constructor, must run before the
 * other methods.
 */
package com.doodlemobile.helper;

public class VideoVungleSingle extends VideoAdsBase {
	private VungleAdsManager _instance;
	
	public VideoVungleSingle() {
	}
	public VideoVungleSingle(DAdsConfig config, DoodleAdsListener listener) {
		super();
		init(config, listener);
	}

	/**
	 * The placementId argument is ignored in favour of config.placement; a null manager before
	 * init or after onDestroy throws and is caught, giving false.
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
		// VungleAdsManager.getInstance never returns null, so registration always runs here.
		_instance = VungleAdsManager.getInstance(config.id, listener);
		
		if (_instance != null)
			_instance.InitVideoAds(this, config.placement);
	}
	
	@Override
	public void onDestroy() {
		_instance = null;
	}
}
