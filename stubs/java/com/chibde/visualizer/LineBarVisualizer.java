package com.chibde.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the audio visualizer library, which no registry here serves: a view that captures an
 * audio session's waveform through android.media.audiofx.Visualizer and draws it as density bars
 * in the colour set, each as tall as the waveform's swing at its place.
 */
public class LineBarVisualizer extends View {
    private final Paint paint = new Paint();
    private int density = 50;
    private byte[] waveform;
    private Visualizer visualizer;

    public LineBarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setDensity(int density) {
        this.density = density;
    }

    /** Captures the waveform of the audio session audioSessionId, in place of the one before. */
    public void setPlayer(int audioSessionId) {
        if (visualizer != null) {
            visualizer.release();
        }
        visualizer = new Visualizer(audioSessionId);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                waveform = bytes;
                postInvalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (waveform == null) {
            return;
        }
        float bar = (float) getWidth() / density, mid = getHeight() / 2f;
        for (int i = 0; i < density; i++) {
            // samples are unsigned 8-bit, 128 being silence
            float swing = Math.abs((waveform[i * waveform.length / density] & 0xFF) - 128) / 128f * mid;
            canvas.drawRect(i * bar + 1, mid - swing, (i + 1) * bar - 1, mid + swing, paint);
        }
    }
}
