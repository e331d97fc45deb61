package lockscreen.overlay;

import android.view.View;

import com.velrovik.lockscreenios.p00.PasscodeScreen;

/**
 * Returns the passcode screen to its idle state: typed input is emptied, the screen is hidden and
 * the overlay's blur background becomes fully transparent.
 */
public class PasscodeResetRunnable implements Runnable {
    private final NotificationOverlay overlay;
    private final PasscodeScreen passcodeScreen;

    public PasscodeResetRunnable(NotificationOverlay overlay, PasscodeScreen passcodeScreen) {
        this.overlay = overlay;
        this.passcodeScreen = passcodeScreen;
    }

    @Override
    public void run() {
        passcodeScreen.passcode = "";
        // GONE also removes the screen from layout, not just from view.
        passcodeScreen.setVisibility(View.GONE);
        overlay.blurBackground.setAlpha(0f);
    }
}
