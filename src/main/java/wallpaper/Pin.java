package wallpaper;

/**
 * One image of a board: its id, the URL of its image and its description (stored lower-case).
 * Two pins are equal when their ids are.
 */
public class Pin {
    private final int id;
    private final String url;
    private final String description;

    public Pin(int id, String url, String description) {
        this.id = id;
        this.url = url;
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Pin && ((Pin) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
