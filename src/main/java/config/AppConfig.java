package config;

/**
 * Settings of the wallpaper browser.
 */
public class AppConfig {
    /** Base URL of the board host; by default the local stand-in server. */
    public static String boardHost = "http://localhost:8089";
    /** Board owner and the ten boards loaded in turn; replaced by the config server's when apiEnabled is "1". */
    public static String username = "peltatix";
    public static String boardName1 = "board1";
    public static String boardName2 = "board2";
    public static String boardName3 = "board3";
    public static String boardName4 = "board4";
    public static String boardName5 = "board5";
    public static String boardName6 = "board6";
    public static String boardName7 = "board7";
    public static String boardName8 = "board8";
    public static String boardName9 = "board9";
    public static String boardName10 = "board10";
    /** The licence check runs; no key is held. */
    public static boolean piracyEnabled = true;
    public static String licenseKey = "";
    /** "1": board names come from AdsHelper.apiUrl first. */
    public static String apiEnabled = "0";
    /** "1": the start opens redirectUrl and closes this screen. */
    public static String redirectEnabled = "0";
    public static String redirectUrl = "https://play.google.com/store/apps/details?id=com.peltatix.bingkaifoto17agustus";
    /** "1" with adNetwork ADMOB or APPLOVIN-M: the grid gets an ad slot after every adPlacement items. */
    public static String adsEnabled = "0";
    public static String adNetwork = "ADMOB";
    public static int adPlacement = 6;
    /** The grid's ad unit: the network's sample unit, which shows test ads, until a release sets its own. */
    public static String nativeUnitId = "ca-app-pub-3940256099942544/2247696110";
}
