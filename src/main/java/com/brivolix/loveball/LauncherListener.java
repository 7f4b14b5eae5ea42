/*
 * Platform hooks the game calls for ads, purchases and rating; HelloZombieGame reads
 * isVideoAdReady on every update.
 */
package com.brivolix.loveball;

import com.brivolix.loveball.listeners.FullScreenListener;

public interface LauncherListener {
    void showBanner(boolean shown);

    void showInterstitial(float delay, FullScreenListener listener);

    boolean isFullScreenAdReady();

    boolean isVideoAdReady();

    void playUnityAds();

    boolean resumeFromInterstitialAd();

    void buy(int id);

    void rate();
}
