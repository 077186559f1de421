package wallpaper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved pins, kept as JSON in SharedPreferences so they outlast a restart.
 */
public class FavoriteStore {
    private static final String PREFS = "wall_favorites";
    private static final String KEY = "pins";

    /**
     * The saved pins, in the order they were saved; an empty list when none are.
     */
    public List<Pin> load(Context context) {
        String json = prefs(context).getString(KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<Pin>>() { }.getType());
    }

    public void add(Context context, Pin pin) {
        List<Pin> pins = load(context);
        pins.add(pin);
        save(context, pins);
    }

    public void remove(Context context, Pin pin) {
        List<Pin> pins = load(context);
        pins.remove(pin);
        save(context, pins);
    }

    private void save(Context context, List<Pin> pins) {
        prefs(context).edit().putString(KEY, new Gson().toJson(pins)).apply();
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
