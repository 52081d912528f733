/*
 * Draws a tuning dial from the latest reading. setReading stores the note and cents and
 * invalidates; onDraw then draws a grey 90-degree arc, a needle whose angle follows the cents, and
 * the note name below the centre.
 */
package com.renvinex.mianfeitiaoyinqi.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A dial: the needle points at the cents given (-50 left, 0 up, +50 right), the note name under it. */
public class DashboardView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String note = "";
    private float cents;

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(6);
    }

    public void setReading(String note, float cents) {
        this.note = note;
        this.cents = cents;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre sits three quarters down the view and the radius is 90% of the smaller
        // half-extent, so the arc fits both ways.
        float cx = getWidth() / 2f, cy = getHeight() * 0.75f, r = Math.min(cx, cy) * 0.9f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        // Canvas angles run clockwise from 3 o'clock, so 225 to 315 degrees is the upper arc, 45
        // degrees either side of straight up.
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, 225, 90, false, paint);
        // 45 degrees per 50 cents, minus 90 so that 0 points up; e.g. +50 gives -45 degrees (upper
        // right).
        double angle = Math.toRadians(cents * 45 / 50 - 90);
        paint.setColor(Math.abs(cents) <= 5 ? Color.GREEN : Color.RED);
        canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(r / 3);
        canvas.drawText(note, cx, cy + r / 3, paint);
    }
}
