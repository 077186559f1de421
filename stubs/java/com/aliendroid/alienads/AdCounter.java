package com.aliendroid.alienads;

/**
 * Stand-in for the AlienAds library (an ad network, not linked in this build): the skip counter the
 * app's interstitial threshold reads.
 */
public class AdCounter {
    public static int count;
}
