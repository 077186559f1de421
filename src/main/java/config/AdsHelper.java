package config;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * The wallpaper browser's ad helper. No ad network is linked here: it shows no ad. It also names
 * the config server.
 */
public class AdsHelper {
    /** The config server: {"Wallpaper":[{username, dasboard_name .. dasboard_name10}]}. */
    public static String apiUrl = "http://localhost:8089/config.json";

    /** Would show a banner in the layout; with no ad network it leaves it empty. */
    public static void show(Activity activity, RelativeLayout layout) {
    }
}
