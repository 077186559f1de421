package model;

/**
 * A category of songs, shown in the category strip.
 */
public class Category {
    public int id;
    public String name;
    public String image;

    public Category() {
    }

    public Category(int id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }
}
