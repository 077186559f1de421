package model;

import java.util.Objects;

/**
 * A frame the app ships: its name and its path (an asset path, or an http or https address).
 */
public class FavoriteItem {
    public String name;
    public String path;

    public FavoriteItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    /** Two items are the same frame when name and path match, as after a round trip in the store. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FavoriteItem)) return false;
        FavoriteItem f = (FavoriteItem) o;
        return Objects.equals(name, f.name) && Objects.equals(path, f.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, path);
    }
}
