package lockscreen.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * At the end of the closing animation, asks the lock screen service to remove the overlay, then
 * starts any launch intent queued for after the close.
 */
public class OverlayRemoveListener extends AnimatorListenerAdapter {
    private final NotificationOverlay notificationOverlay;
    private final NotificationOverlay overlay;

    public OverlayRemoveListener(NotificationOverlay notificationOverlay, NotificationOverlay overlay) {
        this.notificationOverlay = notificationOverlay;
        this.overlay = overlay;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Two overlay references are held: the service and the intent come from the first, and the
        // removed view is the second.
        notificationOverlay.lockScreenService.removeOverlay(overlay);
        if (notificationOverlay.launchIntent != null) {
            notificationOverlay.startLaunchIntent();
        }
    }
}
