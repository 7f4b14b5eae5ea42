/*
 * Callback with one method, adClosed, for closing a full-screen ad.
 */
package com.brivolix.loveball.listeners;

/**
 * @Description: 插屏广告
 */

public interface FullScreenListener {
    void adClosed();
}
