package player;

import android.util.Log;

/**
 * The player's debug log.
 */
public class PlayerLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
