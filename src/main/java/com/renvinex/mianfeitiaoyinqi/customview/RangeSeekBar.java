/*
 * Draws a grey horizontal track and a round marker whose x follows the last cents set; setCents
 * stores the value and invalidates.
 */
package com.renvinex.mianfeitiaoyinqi.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A bar from -50 to +50 cents with a marker at the cents given. */
public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cents;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCents(float cents) {
        this.cents = cents;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, h / 2 - 2, w, h / 2 + 2, paint);
        paint.setColor(Math.abs(cents) <= 5 ? Color.GREEN : Color.RED);
        // The marker's centre moves at most half the width minus its radius, so at ±50 the circle
        // touches the edge; e.g. w=400, h=40, cents=25 gives x=200+0.5*180=290.
        canvas.drawCircle(w / 2 + cents / 50 * (w / 2 - h / 2), h / 2, h / 2, paint);
    }
}
