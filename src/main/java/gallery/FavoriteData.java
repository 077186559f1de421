package gallery;

import java.util.Arrays;
import java.util.List;

import model.FavoriteItem;

/**
 * The frames the app ships, as paths inside its assets.
 */
public class FavoriteData {
    public static List<FavoriteItem> frames = Arrays.asList(
            new FavoriteItem("Bingkai Merah", "frames/merah.png"),
            new FavoriteItem("Bingkai Emas", "frames/emas.png"),
            new FavoriteItem("Bingkai Biru", "frames/biru.png"));
}
