/*
 * Draws a white rounded bar across the full width, covering the middle fifth of the height; e.g.
 * at 100 px high it spans 40 to 60 px with a 10 px corner radius.
 */
package com.velrovik.lockscreenios.me;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SwipeButton2 extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwipeButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        canvas.drawRoundRect(0, height * 0.4f, getWidth(), height * 0.6f, height * 0.1f, height * 0.1f, paint);
    }
}
