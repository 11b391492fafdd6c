/*
 * Each draw paints a light grey pill over the whole view, then an orange pill from the left edge
 * over the progress share. Both setters call invalidate so the bar redraws with the new value.
 */
package com.landetia.asdp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar with round ends, filled to progress over max.
 */
public class RoundCornerProgressBar extends View {

    private long max = 100;
    private int progress = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as the corner radius turns both ends into semicircles.
        float radius = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // With max or progress at zero or below, no fill is drawn. This also keeps the division
        // below from running with a zero max.
        if (max > 0 && progress > 0) {
            paint.setColor(Color.rgb(245, 124, 0));
            // Example: progress 30 with max 100 on a 200 px bar gives right = 60. Progress 150 is
            // capped at the full 200.
            rect.right = getWidth() * Math.min(1f, (float) progress / max);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
