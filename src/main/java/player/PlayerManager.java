package player;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import model.Song;

/**
 * The player the music screen drives: it keeps the playlist and the current song, plays through
 * PlaybackService and tells the screen it was given (a PlayerListener) what happens.
 */
public class PlayerManager {
    /** "1": the next song is picked at random. */
    public static String shuffleMode = "0";
    /** "1": after the list's last song comes its first, before its first its last. */
    public static String repeatMode = "0";
    static PlayerManager instance;

    /** The PlaybackStateCompat state of the current song. */
    public int state = PlaybackStateCompat.STATE_NONE;
    private Context context;
    private PlayerListener listener;
    private List<Song> playlist = new ArrayList<>();
    private boolean serviceEnabled, notificationEnabled;
    private PendingIntent contentIntent;
    private Song current;
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Reports the position every second while a song plays. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onProgressChanged(PlaybackService.mediaPlayer.getCurrentPosition());
            }
            handler.postDelayed(this, 1000);
        }
    };
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /** The one player; context (a PlayerListener) gets its callbacks from now on. */
    public static PlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerManager();
        }
        instance.attach(context);
        return instance;
    }

    private void attach(Context context) {
        this.context = context;
        if (context instanceof PlayerListener) {
            listener = (PlayerListener) context;
        }
    }

    /** Attaches the screen and, with the service enabled, binds it to PlaybackService. */
    public void bind(Context context) {
        attach(context);
        if (serviceEnabled) {
            context.bindService(new Intent(context, PlaybackService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    /** Unbinds the service; playback goes on. */
    public void unbind() {
        if (serviceEnabled) {
            context.unbindService(connection);
        }
    }

    public void setServiceEnabled(boolean enabled) {
        serviceEnabled = enabled;
    }

    public void setPlaylist(List list) {
        playlist = list;
    }

    public void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
    }

    /** The intent the notification opens. */
    public void setContentIntent(PendingIntent intent) {
        contentIntent = intent;
    }

    /** Plays song from its start; the current song, when paused, resumes instead. */
    public void play(Song song) {
        if (song == current && state == PlaybackStateCompat.STATE_PAUSED) {
            resume();
            return;
        }
        if (serviceEnabled) {
            context.startService(new Intent(context, PlaybackService.class));
        }
        load(song);
    }

    private void load(Song song) {
        current = song;
        PlaybackService.load(this, song);
        setState(PlaybackStateCompat.STATE_BUFFERING);
        if (listener != null) {
            listener.onSongLoaded(playlist.indexOf(song), song);
        }
    }

    /** PlaybackService prepared the song: it starts. */
    void started() {
        PlaybackService.mediaPlayer.start();
        if (listener != null) {
            listener.onSongStarted(playlist.indexOf(current), current);
        }
        setState(PlaybackStateCompat.STATE_PLAYING);
    }

    /** The song ended: the next one plays, or the player stops at the list's end. */
    void completed() {
        if (!skip(1)) {
            stop();
        }
    }

    public void pause() {
        PlaybackService.mediaPlayer.pause();
        setState(PlaybackStateCompat.STATE_PAUSED);
    }

    /** Goes on with a paused song. */
    public void resume() {
        if (state == PlaybackStateCompat.STATE_PAUSED) {
            PlaybackService.mediaPlayer.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
        }
    }

    public void stop() {
        PlaybackService.release();
        setState(PlaybackStateCompat.STATE_STOPPED);
        if (listener != null) {
            listener.onPlayerReset();
        }
        context.stopService(new Intent(context, PlaybackService.class));
    }

    /** Moves a prepared song to ms. */
    public void seekTo(int ms) {
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) {
            PlaybackService.mediaPlayer.seekTo(ms);
        }
    }

    public void skipNext() {
        skip(1);
    }

    public void skipPrevious() {
        skip(-1);
    }

    /**
     * Plays the song step (1 or -1) away from the current one, at random in shuffle mode. Past the
     * list's ends it wraps round in repeat mode; otherwise nothing plays and false is returned.
     */
    private boolean skip(int step) {
        int n = playlist.size(), i = playlist.indexOf(current);
        if (shuffleMode.equals("1") && n > 1) {
            int r = random.nextInt(n - 1);
            i = r < i ? r : r + 1;
        } else {
            i += step;
            if (i < 0 || i >= n) {
                if (!repeatMode.equals("1") || n == 0) {
                    return false;
                }
                i = (i + n) % n;
            }
        }
        load(playlist.get(i));
        if (listener != null) {
            listener.onSongChanged(i, current);
        }
        return true;
    }

    public boolean isPlaying() {
        return state == PlaybackStateCompat.STATE_PLAYING;
    }

    public Song getCurrentSong() {
        return current;
    }

    /** Sets the state: while playing, progress ticks and the notification shows. */
    private void setState(int state) {
        this.state = state;
        handler.removeCallbacks(tick);
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            handler.postDelayed(tick, 1000);
            if (notificationEnabled) {
                PlaybackService.showNotification(context, current, contentIntent);
            }
        } else {
            PlaybackService.cancelNotification(context);
        }
        if (listener != null) {
            listener.onPlaybackStateChanged(state);
        }
    }
}
