package lockscreen.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the dismiss animation ends, synchronously resets the overlay's passcode screen: typed input
 * is cleared, the screen is hidden and the blur background is made transparent.
 */
public class DismissAnimationListener extends AnimatorListenerAdapter {
    private final NotificationOverlay overlay;

    public DismissAnimationListener(NotificationOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        new PasscodeResetRunnable(overlay, overlay.passcodeScreen).run();
    }
}
