package config;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * The music player's ad calls and its server. No ad network is linked in this build: the ad calls
 * show no ad and return at once, so the screen's flow goes on as it would after an ad.
 */
public class AppUtils {
    /** The music server's song list (the local stand-in, stubs/server). */
    public static String serverUrl = "http://localhost:8089/music.json";

    public static void initAds(Activity activity) {
    }

    public static void loadInterstitial(Activity activity) {
    }

    public static void showBanner(Activity activity, RelativeLayout layout) {
    }

    public static void loadRewarded(Activity activity) {
    }

    public static void loadNative(Activity activity) {
    }

    public static void showInterstitial(Activity activity, int index) {
    }
}
