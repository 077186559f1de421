package player;

import model.Song;

/**
 * What the player tells its screen. Positions are indexes in the playlist; times are in ms.
 */
public interface PlayerListener {
    /** The player stopped: times and progress go back to zero. */
    void onPlayerReset();

    /** state is a PlaybackStateCompat state. */
    void onPlaybackStateChanged(int state);

    void onProgressChanged(int progress);

    /** A skip or a song's end moved to another song. */
    void onSongChanged(int currentPosition, Song song);

    /** The song was handed to the media player, which prepares it. */
    void onSongLoaded(int currentPosition, Song song);

    /** The song is prepared and starts. */
    void onSongStarted(int currentPosition, Song song);
}
