/*
 * Stand-in for the ad service, which is not rebuilt here: the app shows no ads, and
 * initialize() does nothing.
 */
package com.gallanor.blackwallpapers.savebattery;

public final class AdsManager {

    private AdsManager() {
    }

    public static void initialize() {
    }
}
