package gesture;

import android.view.View;

/**
 * Callbacks for vertical drags and double taps; each has an empty default, so implementers
 * override only what they need.
 */
public interface TouchListener {
    default void onMove(View view, float distance) {
    }

    default void onRelease(View view, float distance) {
    }

    default void onDoubleTap() {
    }
}
