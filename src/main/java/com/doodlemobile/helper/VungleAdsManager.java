/*
 * Keeps a single Vungle SDK session shared by the interstitial and video adapters and turns
 * Vungle's load and play callbacks into adapter and listener events. Adapters register a placement
 * once through InitInterstitial or InitVideoAds, and the map holding the placement decides how its
 * callbacks are treated, with the interstitial map checked first. Load and play errors pass
 * through checkInitStatus, which can run initialisation again.
 */
package com.doodlemobile.helper;

import android.util.Log;

import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.HashMap;
import java.util.Map;

public class VungleAdsManager {
	final static String TAG = "VungleAds ";
	/**
	 * Public and mutable; getInstance creates it on first use and dispose clears it.
	 */
	public static VungleAdsManager _instance;

	private Map<String, VideoAdsBase> videoAdsMap = new HashMap<String, VideoAdsBase>();
	private Map<String, InterstitialBase> interstitialAdsMap = new HashMap<String, InterstitialBase>();
	private DoodleAdsListener listener;
	private String app_id;
	private final PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {
		@Override
		public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, " PlayAdCallback - onAdEnd"
					+ "\n\tPlacement Reference ID = " + placementId
					+ "\n\tView Completed = " + completed
					+ "\n\tDownload Clicked = " + isCTAClicked);
			// A placement present in both maps is handled only as an interstitial.
			if (interstitialAdsMap.containsKey(placementId)) {
				InterstitialBase interstitial = interstitialAdsMap.get(placementId);
				if (interstitial != null) {
					interstitial.onInterstitialAdClosed();
					interstitial.reloadAllHigherPorityAds();
				}
			}
			else if (videoAdsMap.containsKey(placementId)) {
				if (listener != null) {
					// completed chooses whether the listener hears closed or skipped; the reload
					// below runs in both cases.
					if(completed) {
						listener.onVideoAdsClosed(AdsType.Vungle);
					} else {
						listener.onVideoAdsSkipped(AdsType.Vungle);
					}
				}
				VideoAdsBase video = videoAdsMap.get(placementId);
				if (video != null) {
					video.reloadAllHigherPorityAds();
				}
			}
		}
		
		@Override
		public void onAdStart(String placementId) {
			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "PlayAdCallback - onAdStart"
					+ "\n\tPlacement Reference ID = " + placementId);
			if (listener != null) {
				// Interstitial placements are excluded, so only video plays report a show start.
				if (!interstitialAdsMap.containsKey(placementId)) {
					listener.onVideoShowStart(AdsType.Vungle);
					DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "ShowRewardVideoAds ");
				}	
			}
		}
		
		@Override
		public void onError(String placementId, VungleException e) {
			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, " PlayAdCallback - onError"
					+ "\n\tPlacement Reference ID = " + placementId
					+ "\n\tError = " + e.getLocalizedMessage());
			checkInitStatus(e);
		}
	};

	/**
	 * One callback object serves every loadAd call; the placement id tells results apart.
	 */
	private final LoadAdCallback vungleLoadAdCallback = new LoadAdCallback() {
		@Override
		public void onAdLoad(String placementId) {
			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "LoadAdCallback - onAdLoad"
					+ "\n\tPlacement Reference ID = " + placementId);

			if (interstitialAdsMap.containsKey(placementId)) {
				InterstitialBase interstitial = interstitialAdsMap.get(placementId);
				if (interstitial != null) {
					interstitial.onInterstitialLoaded();
				}
			}
			else if (videoAdsMap.containsKey(placementId)) {
				// Video readiness goes to the listener, not to the registered adapter.
				if(listener != null)listener.onVideoAdsReady(AdsType.Vungle);
			}
		}
		
		@Override
		public void onError(String placementId, VungleException e) {
			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "LoadAdCallback - onError"
					+ "\n\tPlacement Reference ID = " + placementId
					+ "\n\tError = " + e.getLocalizedMessage());
			// Only interstitials get a failure callback; a failed video load is just logged before
			// the init check.
			if (interstitialAdsMap.containsKey(placementId)) {
				InterstitialBase interstitial = interstitialAdsMap.get(placementId);
				if (interstitial != null) {
					interstitial.onInterstitialLoadFailed();
				}
			}
			checkInitStatus(e);
		}
	};
	
	public VungleAdsManager(String app_id, DoodleAdsListener listener) {
		this.listener = listener;
		this.app_id = app_id;
		
		try {
			initSDK();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Re-initializes the SDK when Vungle reports exception code 9.
	private void checkInitStatus(Throwable e) {
		// A throwable of another type makes the cast fail; that is logged with Log.d and nothing
		// else happens.
		try {
			VungleException ve = (VungleException) e;
			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "" + ve.getExceptionCode());
			if (ve.getExceptionCode() == 9) {
				initSDK();
			}
		}
		catch (ClassCastException cce) {
			Log.d(TAG, cce.getMessage());
		}
	}

	public static void dispose() {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "Vungle dispose");
		_instance = null;
	}
	
	public static VungleAdsManager getInstance(String app_id, DoodleAdsListener listener) {
		if (_instance == null) {
			_instance = new VungleAdsManager(app_id, listener);
		}
		
		return _instance;
	}
	
	/**
	 * Exceptions, such as from a null listener or activity, are printed and leave the SDK
	 * uninitialised. In onAutoCacheAdAvailable any placement missing from the interstitial map,
	 * even one never registered, is reported as video readiness.
	 */
	private void initSDK() {
		try {
			Vungle.init(app_id, listener.getActivity().getApplicationContext(), new InitCallback() {
				@Override
				public void onAutoCacheAdAvailable(String placementId) {
					DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, " InitCallback - onAutoCacheAdAvailable"
							+ "\n\tPlacement Reference ID = " + placementId);
					if (interstitialAdsMap.containsKey(placementId)) {
						InterstitialBase interstitial = interstitialAdsMap.get(placementId);
						if (interstitial != null) {
							interstitial.onInterstitialLoaded();
						}
					}
					else {
						if(listener != null)listener.onVideoAdsReady(AdsType.Vungle);
					}
				}
				
				@Override
				public void onError(VungleException e) {
					DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "InitCallback - onError: " + e.getLocalizedMessage());
				}
				
				@Override
				public void onSuccess() {
					DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, " Init onSuccess");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void InitInterstitial(InterstitialBase interstitial, String placementId) {
		// LoadVideoAds does nothing until Vungle reports initialised, so a placement registered
		// before then gets no load from this call.
		if (!interstitialAdsMap.containsKey(placementId)) {
			LoadVideoAds(placementId);
			interstitialAdsMap.put(placementId, interstitial);
		}
	}
	
	public void InitVideoAds(VideoAdsBase videoSingle, String placementId) {
		if (!videoAdsMap.containsKey(placementId)) {
			LoadVideoAds(placementId);
			videoAdsMap.put(placementId, videoSingle);
		}
	}
	
	public boolean IsVideoAdsReady(String placementId) {
		try {
			// Both checks run inside the try, so any exception yields false.
			return (Vungle.isInitialized() && Vungle.canPlayAd(placementId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void LoadVideoAds(String placementId) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "LoadVideoAds: " + placementId);
		if (Vungle.isInitialized()) {
			Vungle.loadAd(placementId, vungleLoadAdCallback);
		}
	}

	public boolean ShowRewardVideoAds(String placementId) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "ShowRewardVideoAds called " );
		try
		{
			// True means only that playAd did not throw; the outcome arrives through
			// vunglePlayAdCallback.
			Vungle.playAd(placementId, null, vunglePlayAdCallback);
			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
