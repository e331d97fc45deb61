/*
 * Forwards touch events to a GestureDetector only after enable has been called, and turns detected
 * double taps into a listener callback.
 */
package gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureHelper extends GestureDetector.SimpleOnGestureListener {
    private final GestureDetector detector;
    private TouchListener listener;
    private boolean enabled;

    public SwipeGestureHelper(Context context) {
        detector = new GestureDetector(context, this);
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public void enable() {
        enabled = true;
    }

    public void onTouchEvent(MotionEvent event) {
        // Until enable runs, every event is dropped without reaching the detector.
        if (enabled) {
            detector.onTouchEvent(event);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // A listener must be set before enabling, because a double tap calls it directly.
        listener.onDoubleTap();
        return true;
    }
}
