package config;

/**
 * The music player's settings. dataSource "0" reads the songs from the bundled music.json, "1" from
 * the music server at AppUtils.serverUrl.
 */
public class Settings {
    public static String dataSource = "0";
    /** "1" shows menu_main (with server data), anything else menu_main2. */
    public static String menuVariant = "1";
    public static String showCategory = "1";
    /** "1" sends the user to redirectUrl when the screen opens. */
    public static String redirectEnabled = "0";
    public static String redirectUrl = "";
    public static String adsEnabled = "1";
    public static String adProvider = "ADMOB";
    /** The song list's native ad unit: the network's sample unit, which shows test ads, until a release sets its own. */
    public static String nativeUnitId = "ca-app-pub-3940256099942544/2247696110";
    /** Skips (forward or backward) before the interstitial overlay shows. */
    public static int adThreshold = 3;
    /** Song rows between two native ad slots. */
    public static int nativeInterval = 3;
    public static String alienAppId = "";
    public static int settingsId = 0;
    public static boolean piracyCheck = true;
    /** No licence key is held: the check refuses. */
    public static String licenseKey = "";
}
