package loader;

import java.util.List;

/**
 * The answer of a song loader: the songs, or a failure when none were read.
 */
public interface SongsCallback {
    void onLoaded(List list);

    void onFailure();
}
