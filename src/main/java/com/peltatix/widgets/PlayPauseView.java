/*
 * The two show methods set one flag and a spoken description, then ask for a redraw; onDraw picks
 * the shape from that flag.
 */
package com.peltatix.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The play/pause button: a triangle while it offers play, two bars while it offers pause.
 */
public class PlayPauseView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean pause;

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    /** Shows play. */
    public void showPlay() {
        pause = false;
        // The description tells accessibility services which action the icon offers.
        setContentDescription("Play");
        invalidate();
    }

    /** Shows pause. */
    public void showPause() {
        pause = true;
        setContentDescription("Pause");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shapes are fractions of the view's size: in a 100 by 100 view the bars span x 25–42 and
        // 58–75, and the triangle's points are (30,20), (80,50) and (30,80).
        float w = getWidth(), h = getHeight();
        if (pause) {
            canvas.drawRect(w * .25f, h * .2f, w * .42f, h * .8f, paint);
            canvas.drawRect(w * .58f, h * .2f, w * .75f, h * .8f, paint);
        } else {
            Path path = new Path();
            path.moveTo(w * .3f, h * .2f);
            path.lineTo(w * .8f, h * .5f);
            path.lineTo(w * .3f, h * .8f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
