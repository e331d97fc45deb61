/*
 * A two-state toggle drawn straight onto the canvas. A click flips the checked flag, asks for a
 * redraw and then notifies the registered listener. Calling setChecked alone only redraws and
 * never notifies, so setting the state from code does not fire the listener.
 */
package com.velrovik.lockscreenios.common.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import listener.OnCheckedChangeListener;

public class SwitchView extends View implements View.OnClickListener {
    private boolean checked;
    private OnCheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public void onClick(View view) {
        // The flag is flipped before the listener runs, so the listener receives the new state and
        // isChecked already returns it.
        setChecked(!checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height serves as both the corner radius, giving fully rounded ends, and the
        // knob radius. For a 100x40 view the radius is 20, so the knob centre sits at x 20 when
        // off and x 80 when on, with a radius of 18.
        float radius = getHeight() / 2f;
        paint.setColor(checked ? Color.rgb(52, 199, 89) : Color.rgb(229, 229, 234));
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? getWidth() - radius : radius, radius, radius - 2, paint);
    }
}
