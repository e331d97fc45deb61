/*
 * Touch handler that records the raw Y position at finger down and reports the upward distance on
 * each move and on release or cancel.
 */
package gesture;

import android.view.MotionEvent;
import android.view.View;

public class TouchState implements View.OnTouchListener {
    public TouchListener listener;
    private float startY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Distance is start minus current, so dragging up from 800 to 650 gives 150, and
                // dragging down gives a negative value; a listener must be set before touches
                // arrive.
                listener.onMove(view, startY - event.getRawY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onRelease(view, startY - event.getRawY());
                return true;
        }
        return false;
    }
}
