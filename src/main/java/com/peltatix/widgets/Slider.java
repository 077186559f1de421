/*
 * Keeps an int value between min and max and draws it. Touches map the finger's x inside the
 * padding to that range, and onDraw maps the value back to an x the same way.
 */
package com.peltatix.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider: a track, its filled part and a thumb at the value. Dragging or tapping moves
 * the value; the listener hears the value where the user lets go. setValue does not call it.
 */
public class Slider extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * All three start at 0, and setValue is not clamped to the range.
     */
    private int min, max, value;
    private OnValueChangedListener listener;

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With an empty range, touches are refused, so the gesture is not tracked.
        if (max <= min) {
            return false;
        }
        // Example: width 200 with padding 10 on each side and x 100 give (100 − 10) / 180 = 0.5,
        // so a range of 0..60000 yields 30000.
        float f = Math.max(0, Math.min(1, (event.getX() - getPaddingLeft()) / (getWidth() - getPaddingLeft() - getPaddingRight())));
        setValue(min + Math.round(f * (max - min)));
        // Each move redraws the thumb, but only the lift reports the value.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onValueChanged(value);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), width = getWidth() - left - getPaddingRight(), y = getHeight() / 2f;
        float x = left + (max > min ? width * (value - min) / (max - min) : 0);
        // Sizes follow the height: at 30 px high the line is 5 px thick and the thumb's radius is
        // 10.
        paint.setStrokeWidth(y / 3);
        paint.setColor(0x66FFFFFF);
        canvas.drawLine(left, y, left + width, y, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, y / 1.5f, paint);
    }
}
