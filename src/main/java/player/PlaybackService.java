package player;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.peltatix.bingkaifoto17agustus.R;
import com.peltatix.mp3player.activity.MusicActivity;

import java.io.IOException;

import model.Song;

/**
 * The service the songs play in, with MediaPlayer. It runs while songs are played and the screen is
 * bound, so playback goes on after the screen closes; while a song plays its notification shows.
 */
public class PlaybackService extends Service {
    public static MediaPlayer mediaPlayer;
    public static int audioSessionId;

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    /**
     * Hands song to a new media player, which replaces the old one and prepares it. Once prepared,
     * the screen's slider and total times get its length and it starts; at its end manager moves on.
     * A player error stops it.
     */
    static void load(final PlayerManager manager, Song song) {
        release();
        mediaPlayer = new MediaPlayer();
        audioSessionId = mediaPlayer.getAudioSessionId();
        mediaPlayer.setOnPreparedListener(mp -> {
            MusicActivity.progressSlider.setMax(mp.getDuration());
            MusicActivity.totalTimeText.setText(MusicActivity.formatDuration(mp.getDuration()));
            MusicActivity.totalTimeBottomText.setText(MusicActivity.formatDuration(mp.getDuration()));
            manager.started();
        });
        mediaPlayer.setOnCompletionListener(mp -> manager.completed());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            manager.stop();
            return true;
        });
        try {
            mediaPlayer.setDataSource(song.getLink());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            PlayerLog.log("PlaybackService", e.toString());
        }
    }

    static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Shows the playing song's notification; tapping it sends intent. */
    static void showNotification(Context context, Song song, PendingIntent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("player", context.getString(R.string.music_name), NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(1, new NotificationCompat.Builder(context, "player")
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(song.getTitle())
                .setContentText(song.getCategory())
                .setContentIntent(intent)
                .setOngoing(true)
                .build());
    }

    static void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).cancel(1);
    }
}
