package com.aliendroid.alienads;

import android.content.Context;

/**
 * Stand-in for the AlienAds library's Wortise start-up (an ad network, not linked in this build):
 * it does nothing.
 */
public class WortiseAds {
    public static void init(Context context) {
    }
}
