/*
 * Draws a row of passcode dots, one per expected digit, filling one dot for each digit entered.
 * Once the row is full it asks a listener to check the passcode. Callers add digits with addDigit
 * and reset with clear; the view only counts digits and never holds their values.
 */
package com.velrovik.lockscreenios.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PasscodeView extends View {
    public int enteredCount;
    private int passcodeLength = 4;
    private PasscodeCheckListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCheckPassListener(PasscodeCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Changing the length resets the count, so a shorter length never leaves more filled dots than
     * exist.
     */
    public void setPasscodeLength(int passcodeLength) {
        this.passcodeLength = passcodeLength;
        clear();
    }

    public void addDigit() {
        // Digits beyond the full length are ignored, so the listener fires once per full row until
        // clear resets the count.
        if (enteredCount < passcodeLength) {
            enteredCount++;
            invalidate();
            if (enteredCount == passcodeLength && listener != null) {
                listener.checkPasscode();
            }
        }
    }

    public void clear() {
        enteredCount = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each dot gets an equal slot of the width; e.g. width 400 px, length 4 and height 60 px
        // with a 2 px stroke give step 100, radius min(100, 60) / 2 - 2 = 28, and centres at 50,
        // 150, 250 and 350.
        float step = (float) getWidth() / passcodeLength;
        float radius = Math.min(step, getHeight()) / 2 - paint.getStrokeWidth();
        for (int i = 0; i < passcodeLength; i++) {
            paint.setStyle(i < enteredCount ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, paint);
        }
    }

    public interface PasscodeCheckListener {
        void checkPasscode();
    }
}
