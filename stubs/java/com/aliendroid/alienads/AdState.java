package com.aliendroid.alienads;

/**
 * Stand-in for the AlienAds library (an ad network, not linked in this build): whether an ad was
 * shown. Nothing here shows one.
 */
public class AdState {
    public static boolean adShown;
}
