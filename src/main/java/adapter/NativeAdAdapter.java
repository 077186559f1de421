/*
 * Interleaves an empty ad row into a wrapped adapter's rows, mapping positions both ways by
 * interval. Builder collects the adapter and the interval, and the constructor then listens for
 * the wrapped adapter's full changes. interval must be above zero, since the count and every
 * position mapping divide by it.
 */
package adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list's adapter with a native ad slot after every interval rows. No ad network is linked in
 * this build: the slots stay empty.
 */
public class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the ad rows; the wrapped adapter's own view types must differ from -1.
     */
    private static final int AD = -1;
    private final RecyclerView.Adapter adapter;
    private final int interval;

    protected NativeAdAdapter(RecyclerView.Adapter adapter, int interval) {
        this.adapter = adapter;
        this.interval = interval;
        // A full change of the wrapped data becomes a full change here, so the count and ad
        // positions are recomputed.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public static class Builder {
        private final RecyclerView.Adapter adapter;
        /**
         * Zero until adItemInterval is called.
         */
        private int interval;

        private Builder(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        /** unitId and size name the ad network's native ad, which is not linked. */
        public static Builder with(String unitId, RecyclerView.Adapter adapter, String size) {
            return new Builder(adapter);
        }

        public Builder adItemInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public NativeAdAdapter build() {
            return new NativeAdAdapter(adapter, interval);
        }
    }

    private boolean isAd(int position) {
        // With interval 3, every fourth position (3, 7, 11 and so on) is an ad.
        return position % (interval + 1) == interval;
    }

    @Override
    public int getItemCount() {
        int n = adapter.getItemCount();
        // Example: 7 items with interval 3 give 9 rows, and 6 items give 8 rows ending with an ad
        // slot.
        return n + n / interval;
    }

    @Override
    public int getItemViewType(int position) {
        // Subtracting the ads before a position finds its item: with interval 3, position 8 has
        // two ads before it and maps to item 6.
        return isAd(position) ? AD : adapter.getItemViewType(position - position / (interval + 1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD) {
            // An empty frame, so ad slots show no content.
            return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isAd(position)) {
            adapter.onBindViewHolder(holder, position - position / (interval + 1));
        }
    }
}
