/*
 * Shows a list of favourite pins with WallpaperAdapter's item layout and Holder, every heart drawn
 * red; a tap deletes that pin from FavoriteStore and from the shown list, which this adapter
 * changes in place.
 */
package wallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatix.bingkaifoto17agustus.R;

import java.util.List;

/**
 * The saved pins, in the grid's item layout. Every heart is red; a tap removes that pin from
 * the favourites and from the list shown.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<WallpaperAdapter.Holder> {
    private final List<Pin> pins;
    private final Context context;

    public FavoriteAdapter(List<Pin> pins, Context context) {
        this.pins = pins;
        this.context = context;
    }

    @NonNull
    @Override
    public WallpaperAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WallpaperAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.wall_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WallpaperAdapter.Holder holder, int position) {
        Pin pin = pins.get(position);
        holder.bind(pin);
        holder.fav.setTag("red");
        holder.fav.setBackgroundResource(R.drawable.ic_baseline_favorite_24);
        holder.fav.setOnClickListener(v -> {
            // Both removals match through Pin.equals, which compares ids only, so a stored pin
            // with the same id is removed even when it is a different object.
            new FavoriteStore().remove(context, pin);
            pins.remove(pin);
            // Redraws every row after the removal, so the items below the removed one move up.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return pins.size();
    }
}
