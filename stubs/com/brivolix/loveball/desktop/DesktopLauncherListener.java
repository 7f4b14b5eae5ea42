package com.brivolix.loveball.desktop;

import com.badlogic.gdx.Gdx;
import com.brivolix.loveball.HelloZombieGame;
import com.brivolix.loveball.LauncherListener;
import com.brivolix.loveball.listeners.FullScreenListener;

/**
 * Stand-in for the phone's ad, billing and rating services behind LauncherListener. The video ad
 * is always ready and "plays" to its end at once, an interstitial shows nothing and closes at
 * once, the banner and rating only log, and buy never pays.
 */
public class DesktopLauncherListener implements LauncherListener {
    private boolean readyReported;

    private static HelloZombieGame game() {
        return (HelloZombieGame) Gdx.app.getApplicationListener();
    }

    @Override
    public void showBanner(boolean shown) {
        Gdx.app.log("LauncherListener", "showBanner(" + shown + ")");
    }

    @Override
    public void showInterstitial(float delay, final FullScreenListener listener) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listener.adClosed();
            }
        });
    }

    @Override
    public boolean isFullScreenAdReady() {
        return true;
    }

    /**
     * The game first asks from its create(); the ready report follows once, on the next frame.
     */
    @Override
    public boolean isVideoAdReady() {
        if (!readyReported) {
            readyReported = true;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    game().unityAdReady(true);
                }
            });
        }
        return true;
    }

    @Override
    public void playUnityAds() {
        game().handlePendingAction(true);
    }

    @Override
    public boolean resumeFromInterstitialAd() {
        return false;
    }

    @Override
    public void buy(int id) {
        Gdx.app.log("LauncherListener", "buy(" + id + "): not paid");
    }

    @Override
    public void rate() {
        Gdx.app.log("LauncherListener", "rate()");
    }
}
