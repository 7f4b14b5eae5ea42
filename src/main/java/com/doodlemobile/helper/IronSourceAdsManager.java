/*
 * Holds one process-wide IronSource demand-only session shared by the interstitial and
 * rewarded-video adapters, and acts as the SDK listener for both ad units. Adapters call
 * getInstance, register themselves per instance id through InitInterstitial or
 * InitVideoAdsIronSource, then load, poll and show by that id. SDK callbacks are routed back by
 * looking the id up in the two maps. The first adapter registered for an id is kept and later ones
 * are not stored.
 */
package com.doodlemobile.helper;

import android.os.Build;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

public class IronSourceAdsManager implements ISDemandOnlyRewardedVideoListener, ISDemandOnlyInterstitialListener {
	private static String TAG = "IronSource ";
	/**
	 * Created lazily in getInstance and cleared by dispose; the static onPause and onResume read
	 * it directly.
	 */
	private static IronSourceAdsManager _instance;
	
	/**
	 * Instance id to the interstitial adapter that receives load, failure and close callbacks for
	 * that id.
	 */
	private Map<String, InterstitialBase> interstitialAdsMap = new HashMap<String, InterstitialBase>();
	private Map<String, VideoIronSourceSingle> videoAdsMap = new HashMap<String, VideoIronSourceSingle>();
	private DoodleAdsListener listener;
	private String app_id;
	
	/**
	 * Listeners are set before initISDemandOnly so callbacks raised during initialisation reach
	 * this object. Any exception, such as from a null activity, is printed and the instance is
	 * still returned by getInstance.
	 */
	private IronSourceAdsManager(String app_id, DoodleAdsListener listener) {
		this.listener = listener;
		this.app_id = app_id;
		try {
			IronSource.setISDemandOnlyInterstitialListener(this);
			IronSource.setISDemandOnlyRewardedVideoListener(this);
			IronSource.initISDemandOnly(listener.getActivity(), app_id, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
			IntegrationHelper.validateIntegration(listener.getActivity());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only drops the static reference, so the next getInstance builds a new object and calls the
	 * SDK init again.
	 */
	public static void dispose() {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "IronSource dispose");
		_instance = null;
	}
	
	public static IronSourceAdsManager getInstance(String app_id, DoodleAdsListener listener) {
		// If reading SDK_INT throws, the version stays 0 and the check below rejects the device.
		int currSdkVersion = 0;
	    try{
	    	currSdkVersion = Build.VERSION.SDK_INT;
	    }catch(Exception ae){
			ae.printStackTrace();
		}
		if (currSdkVersion < 11) {
			DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "IronSource create failed: sdk too low = "+currSdkVersion);
			return null;
		}
		// The app id and listener of the first accepted call are kept; later callers' arguments
		// are ignored until dispose.
		if (_instance == null) {
			_instance = new IronSourceAdsManager(app_id, listener);
		}
		
		return _instance;
	}

	/**
	 * Before getInstance the null instance raises NullPointerException, which is caught and only
	 * printed.
	 */
	public static void onPause() {
		try {
			IronSource.onPause(_instance.listener.getActivity());
		}
		catch(Exception ae) {
			ae.printStackTrace();
		}
	}

	public static void onResume() {
		try {
			IronSource.onResume(_instance.listener.getActivity());
		}
		catch(Exception ae) {
			ae.printStackTrace();
		}
	}
	
	/**
	 * An id already registered is ignored, so neither a second load nor a replacement adapter
	 * happens for it.
	 */
	public void InitInterstitial(InterstitialBase interstitial, String instanceId) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "InitInterstitial "+instanceId);
		if (!interstitialAdsMap.containsKey(instanceId)) {
			LoadInterstitialAds(instanceId);
			interstitialAdsMap.put(instanceId, interstitial);
		}
	}
	
	public void InitVideoAdsIronSource(VideoIronSourceSingle videoSingle, String instanceId) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "InitVideoAdsIronSource "+instanceId);
		if (!videoAdsMap.containsKey(instanceId)) {
			LoadVideoAds(instanceId);
			videoAdsMap.put(instanceId, videoSingle);
		}
	}
	
	public boolean IsInterstitialAdsReady(String instanceId) {
		return IronSource.isISDemandOnlyInterstitialReady(instanceId);
	}
	
	public boolean IsVideoAdsReady(String instanceId) {
		return IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId);
	}
	
	/**
	 * Posted to the activity's UI thread; an exception while posting is printed and otherwise
	 * ignored.
	 */
	public void LoadInterstitialAds(final String instanceId) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "LoadInterstitialAds "+instanceId);
		try {
			listener.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					IronSource.loadISDemandOnlyInterstitial(instanceId);
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void LoadVideoAds(String instanceId) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "LoadVideoAds instanceId=" + instanceId);
		IronSource.loadISDemandOnlyInterstitial(instanceId);
	}

	public void ShowInterstitial(String instanceId) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "ShowInterstitial "+instanceId);
		IronSource.showISDemandOnlyInterstitial(instanceId);
	}
	
	/**
	 * True means only that the SDK call returned without throwing; a later failure arrives through
	 * onRewardedVideoAdShowFailed.
	 */
	public boolean ShowRewardVideoAds(String instanceId) {
		try {
			IronSource.showISDemandOnlyRewardedVideo(instanceId);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onInterstitialAdClicked(String instanceId) {
	
	}

	/**
	 * The adapter is told of the close first and then reloads higher-priority ads; ids never
	 * registered here are ignored.
	 */
	@Override
	public void onInterstitialAdClosed(String instanceId) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onInterstitialAdClosed");
		if (interstitialAdsMap.containsKey(instanceId)){
			InterstitialBase interstitial = interstitialAdsMap.get(instanceId);
			if (interstitial != null) {
				interstitial.onInterstitialAdClosed();
				interstitial.reloadAllHigherPorityAds();
			}
		}
	}

	/**
	 * Only the interstitial map is consulted, so a failure for a video id is logged and dropped.
	 */
	@Override
	public void onInterstitialAdLoadFailed(String instanceId, IronSourceError e) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, instanceId + " onAdsFailedCalled " + e.getErrorCode() + " " + e.getErrorMessage());
		if (interstitialAdsMap.containsKey(instanceId)){
			InterstitialBase interstitial = interstitialAdsMap.get(instanceId);
			if (interstitial != null) {
				interstitial.onInterstitialLoadFailed();
			}
		}
	}

	@Override
	public void onInterstitialAdOpened(String instanceId) {
		
	}

	@Override
	public void onInterstitialAdReady(String instanceId) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onAdsReadyCalled");
		if (interstitialAdsMap.containsKey(instanceId)){
			InterstitialBase interstitial = interstitialAdsMap.get(instanceId);
			if (interstitial != null) {
				interstitial.onInterstitialLoaded();
			}
		}
	}

	@Override
	public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onInterstitialAdShowFailed code="+error.getErrorCode()+" msg="+error.getErrorMessage());	
	}

	@Override
	public void onInterstitialAdShowSucceeded(String instanceId) {
		
	}
	
	@Override
	public void onRewardedVideoAdClicked(String instanceID, Placement placementId) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoAdClicked instanceID="+instanceID+" placementId="+placementId);
	}

	@Override
	public void onRewardedVideoAdClosed(String instanceID) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoAdClosed instanceID="+instanceID);
		if (videoAdsMap.containsKey(instanceID)){
			VideoIronSourceSingle video = videoAdsMap.get(instanceID);
			if (video != null) {
				video.reloadAllHigherPorityAds();
			}
		}
	}

	@Override
	public void onRewardedVideoAdOpened(String instanceID) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoAdOpened instanceID="+instanceID);
		if (listener != null) {
			listener.onVideoShowStart(AdsType.IronSource);
		}
	}

	/**
	 * The reward event is forwarded to the listener as onVideoAdsClosed, while the close callback
	 * above only triggers reloads.
	 */
	@Override
	public void onRewardedVideoAdRewarded(String instanceID, Placement placementId) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoAdRewarded instanceID="+instanceID+" placementId="+placementId);
		if(listener != null){
			listener.onVideoAdsClosed(AdsType.IronSource);
		}
	}

	@Override
	public void onRewardedVideoAdShowFailed(String instanceID, IronSourceError e) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoAdShowFailed instanceID="+instanceID+" errCode="+e.getErrorCode()+" errMsg="+e.getErrorMessage());
	}

	/**
	 * Only a change to available is forwarded; losing availability is just logged.
	 */
	@Override
	public void onRewardedVideoAvailabilityChanged(String instanceID, boolean ready) {
		DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onRewardedVideoAvailabilityChanged instanceID="+instanceID+ " "+ready);
		if (ready && listener != null) {
			listener.onVideoAdsReady(AdsType.IronSource);
		}
	}
}
