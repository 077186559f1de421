package ads;

import android.app.Activity;

/**
 * Start-up of the Alien ad network. No ad network is linked in this build: it shows no ad.
 */
public class AlienAds {
    public static void init(Activity activity, String appId) {
    }
}
