package lockscreen.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the animation it listens to ends, calls the overlay's cancelHint.
 */
public class ShowPasscodeListener extends AnimatorListenerAdapter {
    private final NotificationOverlay overlay;

    public ShowPasscodeListener(NotificationOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        overlay.cancelHint();
    }
}
