package lockscreen.overlay;

import gesture.TouchListener;

/**
 * Handles double taps on the overlay by toggling its visibility, but only while the double-tap
 * setting is on; moves and releases keep the empty defaults.
 */
public class OverlayGestureListener implements TouchListener {
    private final NotificationOverlay overlay;

    public OverlayGestureListener(NotificationOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onDoubleTap() {
        if (PasscodeSettings.isDoubleTapEnabled(overlay.getContext())) {
            NotificationOverlay.toggleVisibilityOf(overlay);
        }
    }
}
