/*
 * Binds a list of pins to a grid whose items show the image, loaded by Picasso, and a favourite
 * heart. Each bind reads FavoriteStore to colour the heart, and the heart's tag then records that
 * colour, so a tap knows whether to add or remove the pin. A Filter searches the full list and
 * swaps its results in as the shown list, leaving the full list untouched.
 */
package wallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatix.bingkaifoto17agustus.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of board pins. Each item shows the image and a heart: red when the pin is a favourite,
 * gray when not; a tap on it saves or removes the pin. getFilter() keeps the pins whose
 * description holds the query.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.Holder> implements Filterable {
    private final Context context;
    /**
     * The unfiltered list every search starts from; pins is what the grid currently shows and
     * starts as this same list object.
     */
    private final List<Pin> allPins;
    private List<Pin> pins;
    private final FavoriteStore favoriteStore = new FavoriteStore();

    public WallpaperAdapter(Context context, List<Pin> pins) {
        this.context = context;
        this.allPins = pins;
        this.pins = pins;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.wall_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Pin pin = pins.get(position);
        holder.bind(pin);
        ImageView fav = holder.fav;
        // Loads and parses the saved JSON on every bind; contains matches by pin id through
        // Pin.equals.
        setHeart(fav, favoriteStore.load(context).contains(pin));
        fav.setOnClickListener(v -> {
            // The tag holds the heart's state: gray saves the pin, red removes it.
            if (fav.getTag().toString().equalsIgnoreCase("gray")) {
                favoriteStore.add(context, pin);
                setHeart(fav, true);
            } else {
                favoriteStore.remove(context, pin);
                setHeart(fav, false);
            }
        });
    }

    private static void setHeart(ImageView fav, boolean red) {
        // The tag string is what the click handler tests, so the two words here must match its
        // check.
        fav.setTag(red ? "red" : "gray");
        fav.setBackgroundResource(red ? R.drawable.ic_baseline_favorite_24 : R.drawable.ic_baseline_favorite_border_24x);
    }

    @Override
    public int getItemCount() {
        return pins.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                // Only the query is lower-cased; the description is matched as stored, and an
                // empty query keeps every pin.
                String text = query.toString().toLowerCase();
                List<Pin> found = new ArrayList<>();
                for (Pin pin : allPins) {
                    if (pin.getDescription().contains(text)) {
                        found.add(pin);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence query, FilterResults results) {
                // performFiltering runs off the main thread; its result is applied here on the
                // main thread, where the shown list is replaced rather than changed.
                pins = (List<Pin>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * A grid item: the pin's image and its heart.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * Package-visible so FavoriteAdapter can set the heart on the same layout.
         */
        final ImageView image;
        final ImageView fav;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.imgWall);
            fav = view.findViewById(R.id.imgFav);
        }

        void bind(Pin pin) {
            Picasso.get().load(pin.getUrl()).into(image);
        }
    }
}
