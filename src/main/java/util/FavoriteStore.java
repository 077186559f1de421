/*
 * Stores the frame favourites as one JSON array under the key "favorites" in the "frame_favorites"
 * preferences; each add or remove reads the whole list, changes it in memory and writes it all
 * back.
 */
package util;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.FavoriteItem;

/**
 * Keeps the favourite frames as a JSON list in SharedPreferences, so they outlive the screen.
 */
public class FavoriteStore {
    /** The saved favourites, or null when none were ever saved. */
    public List<FavoriteItem> getFavorites(Context context) {
        String json = context.getSharedPreferences("frame_favorites", Context.MODE_PRIVATE)
                .getString("favorites", null);
        if (json == null) return null;
        // Wrapped in an ArrayList because Arrays.asList is fixed-size and addFavorite adds to the
        // result.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, FavoriteItem[].class)));
    }

    public void addFavorite(Context context, FavoriteItem item) {
        List<FavoriteItem> favorites = getFavorites(context);
        if (favorites == null) favorites = new ArrayList<>();
        favorites.add(item);
        save(context, favorites);
    }

    public void removeFavorite(Context context, FavoriteItem item) {
        List<FavoriteItem> favorites = getFavorites(context);
        if (favorites == null) return;
        // Removes only the first item equal to the given one by FavoriteItem.equals; addFavorite
        // never checks for an existing match, so a duplicate can stay behind.
        favorites.remove(item);
        save(context, favorites);
    }

    private void save(Context context, List<FavoriteItem> favorites) {
        context.getSharedPreferences("frame_favorites", Context.MODE_PRIVATE).edit()
                .putString("favorites", new Gson().toJson(favorites)).apply();
    }
}
