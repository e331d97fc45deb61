/*
 * TextView used as a keypad key. A click reports the key's current text to a listener, hide
 * shrinks and fades it, and becoming visible again restores full size and opacity.
 */
package com.velrovik.lockscreenios.me;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class NumberImageView extends TextView implements View.OnClickListener {
    private NumberClickListener listener;

    public NumberImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setNumberTextViewClick(NumberClickListener listener) {
        this.listener = listener;
    }

    public void hide() {
        animate().alpha(0f).scaleX(0.5f).scaleY(0.5f).setDuration(130).start();
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The digit comes from the displayed text, so the listener receives whatever string
            // was set on the key.
            listener.onNumberPressed(getText().toString());
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Cancelling first stops a hide animation that is still running from overwriting the reset
        // values applied below.
        if (visibility == View.VISIBLE) {
            animate().cancel();
            setAlpha(1f);
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    public interface NumberClickListener {
        void onNumberPressed(String number);
    }
}
