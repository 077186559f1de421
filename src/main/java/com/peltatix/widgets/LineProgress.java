package com.peltatix.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import player.PlaybackService;

/**
 * A thin line filled to the played part of the song: seconds played over the song's length.
 */
public class LineProgress extends View {
    private final Paint paint = new Paint();
    private int progress, length;

    public LineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    /** progress is in seconds; the length is read from the player while it plays. */
    public void setLineProgress(int progress) {
        MediaPlayer player = PlaybackService.mediaPlayer;
        if (player != null && player.isPlaying()) {
            length = player.getDuration() / 1000;
        }
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (length > 0) {
            canvas.drawRect(0, 0, getWidth() * Math.min(1f, (float) progress / length), getHeight(), paint);
        }
    }
}
