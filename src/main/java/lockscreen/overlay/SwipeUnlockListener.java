/*
 * Drags a view upward with the finger and, on a long enough release, toggles the overlay's
 * visibility.
 */
package lockscreen.overlay;

import android.view.View;

import gesture.TouchListener;

public class SwipeUnlockListener implements TouchListener {
    private static final float THRESHOLD_DP = 120;
    private final NotificationOverlay overlay;

    public SwipeUnlockListener(NotificationOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onMove(View view, float distance) {
        overlay.cancelHint();
        // Only upward drags move the view, since a negative distance is clamped to 0.
        view.setTranslationY(-Math.max(0, distance));
    }

    @Override
    public void onRelease(View view, float distance) {
        view.animate().translationY(0).setDuration(200).start();
        // 120 dp is turned into pixels, so at density 2.0 the release must exceed 240 px.
        if (distance > THRESHOLD_DP * view.getResources().getDisplayMetrics().density) {
            NotificationOverlay.toggleVisibilityOf(overlay);
        }
    }
}
