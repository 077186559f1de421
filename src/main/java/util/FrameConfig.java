package util;

import android.os.Environment;

import java.io.File;

import gallery.FavoriteData;

/**
 * The frame editor's shared state: where pictures are saved, the last one saved, and the frame shown.
 */
public class FrameConfig {
    /** Pictures/<app name> on external storage, which the FileProvider's external-path covers. */
    public static File saveDir = new File(Environment.getExternalStorageDirectory(),
            Environment.DIRECTORY_PICTURES + "/Bingkai Foto 17 Agustus");
    public static File savedFile;
    public static String sharedName;
    /** Nothing sets these: they name the frame a launch with no extras opens, position 1. */
    public static String frameName = FavoriteData.frames.get(1).name;
    public static String framePath = FavoriteData.frames.get(1).path;
}
