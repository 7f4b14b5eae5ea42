/*
 * Declares two abstract ad hooks for subclasses: toggling a banner and showing an interstitial.
 */
package com.brivolix.loveball;

public abstract class DoodleHelper {

    public abstract void showBanner( final boolean show );
    public abstract void showInterstitial();

}
