package wallpaper;

import androidx.recyclerview.widget.RecyclerView;

import adapter.NativeAdAdapter;

/**
 * The wallpaper grid's ad wrapper: the music list's NativeAdAdapter, built by placement (items
 * between two ad slots). No ad network is linked in this build: the slots stay empty.
 */
public class AdBanner extends NativeAdAdapter {
    private AdBanner(RecyclerView.Adapter adapter, int placement) {
        super(adapter, placement);
    }

    public static class Builder {
        private final RecyclerView.Adapter adapter;
        private int placement;

        private Builder(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        /** unitId and size name the ad network's banner, which is not linked. */
        public static Builder create(String unitId, RecyclerView.Adapter adapter, String size) {
            return new Builder(adapter);
        }

        public Builder setPlacement(int placement) {
            this.placement = placement;
            return this;
        }

        public AdBanner build() {
            return new AdBanner(adapter, placement);
        }
    }
}
