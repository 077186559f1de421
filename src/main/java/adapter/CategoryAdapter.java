/*
 * Binds each Category to an item_category row with its name and an image loaded by Picasso. Rows
 * reach the song screen only through MusicActivity's static searchText field, which must exist
 * when a row is tapped.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatix.bingkaifoto17agustus.R;
import com.peltatix.mp3player.activity.MusicActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

import model.Category;

/**
 * The category strip. Tapping a category puts its name in the search box, so the song list shows
 * that category's songs.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    private final List<Category> categories;
    private final Context context;

    /**
     * The list is held, not copied, so later changes to it show only after a notify call.
     */
    public CategoryAdapter(List list, Context context) {
        this.categories = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Category category = categories.get(position);
        holder.name.setText(category.name);
        Picasso.get().load(category.image).into(holder.image);
        // The listener keeps the category bound at this position; a recycled row gets a new
        // listener at its next bind.
        holder.itemView.setOnClickListener(v -> MusicActivity.searchText.setText(category.name));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        Holder(View view) {
            super(view);
            // Views are looked up once per inflated row and reused on each rebind.
            name = view.findViewById(R.id.category_name);
            image = view.findViewById(R.id.category_image);
        }
    }
}
