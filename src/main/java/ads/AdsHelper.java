package ads;

import android.app.Activity;
import android.view.View;

/**
 * The project's ad helper. No ad network is linked in this build: it shows no ad.
 */
public class AdsHelper {
    /** Would put a banner into the container; with no ad network it leaves the container empty. */
    public static void showBanner(Activity activity, View container) {
    }
}
