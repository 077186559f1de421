package wallpaper;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps the grid's adapter and puts an ad slot after every `placement` items. No ad network is
 * linked here, so the slots stay empty: each is a blank container of the banner's height
 * ("small" 50 dp, else 250 dp).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class AdBanner extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int AD = -1;
    private final RecyclerView.Adapter adapter;
    private final String size;
    private final int placement;

    private AdBanner(Builder builder) {
        adapter = builder.adapter;
        size = builder.size;
        placement = builder.placement;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    private boolean isAd(int position) {
        return placement > 0 && (position + 1) % (placement + 1) == 0;
    }

    /** The wrapped adapter's position for a non-ad position. */
    private int inner(int position) {
        return placement > 0 ? position - (position + 1) / (placement + 1) : position;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? AD : adapter.getItemViewType(inner(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != AD) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        RelativeLayout slot = new RelativeLayout(parent.getContext());
        float dp = parent.getResources().getDisplayMetrics().density;
        slot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (("small".equals(size) ? 50 : 250) * dp)));
        return new RecyclerView.ViewHolder(slot) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!isAd(position)) {
            adapter.onBindViewHolder(holder, inner(position));
        }
    }

    @Override
    public int getItemCount() {
        int count = adapter.getItemCount();
        return placement > 0 ? count + count / placement : count;
    }

    /**
     * Builds the wrapper: create(unitId, adapter, size), then setPlacement(items between slots).
     */
    public static class Builder {
        private final RecyclerView.Adapter adapter;
        private final String size;
        private int placement;

        private Builder(RecyclerView.Adapter adapter, String size) {
            this.adapter = adapter;
            this.size = size;
        }

        /**
         * unitId names the ad unit; with no ad network here nothing loads it.
         */
        public static Builder create(String unitId, RecyclerView.Adapter adapter, String size) {
            return new Builder(adapter, size);
        }

        public Builder setPlacement(int placement) {
            this.placement = placement;
            return this;
        }

        public AdBanner build() {
            return new AdBanner(this);
        }
    }
}
