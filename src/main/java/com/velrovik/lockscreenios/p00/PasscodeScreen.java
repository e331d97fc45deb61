/*
 * A passcode keypad view: each digit key appends to the entered string and has the PasscodeView
 * draw one more dot, and the PasscodeView calls back into checkPasscode to compare the entry with
 * the passcode stored in PasscodeSettings. A match fires the overlay's pending content intent and
 * launch intent, then animates the overlay out. A mismatch vibrates, shakes and resets. The
 * listener must be a NotificationOverlay and must be set through setListenerPassCodeScreen before
 * any check or cancel, since it is cast directly.
 */
package com.velrovik.lockscreenios.p00;

import android.app.PendingIntent;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import databinding.PasscodeScreenBinding;

import com.velrovik.lockscreenios.R;
import com.velrovik.lockscreenios.common.PasscodeView;
import com.velrovik.lockscreenios.me.NumberImageView;

import lockscreen.overlay.NotificationOverlay;
import lockscreen.overlay.PasscodeSettings;

import java.util.Objects;

public class PasscodeScreen extends ConstraintLayout implements NumberImageView.NumberClickListener, PasscodeView.PasscodeCheckListener, View.OnClickListener {
    public PasscodeListener listener;
    /**
     * Digits entered so far, compared as a string, so "0123" and "123" differ.
     */
    public String passcode = "";
    public PasscodeView passcodeView;
    public TextView deleteCancelText;
    public TextView emergencyText;
    public ImageView lockIcon;
    public NumberImageView numberKey0;
    public NumberImageView numberKey1;
    public NumberImageView numberKey2;
    public NumberImageView numberKey3;
    public NumberImageView numberKey4;
    public NumberImageView numberKey5;
    public NumberImageView numberKey6;
    public NumberImageView numberKey7;
    public NumberImageView numberKey8;
    public NumberImageView numberKey9;
    /**
     * ENTER_PASS once a digit is typed and CAN_OUT when the entry is empty; it picks both the
     * label and the action of the delete/cancel text. It stays null until the first setState, and
     * null is treated like CAN_OUT in onClick.
     */
    public PasscodeState state;
    public int passcodeLength;

    public PasscodeScreen(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read once here, so a length changed later in settings does not reach this instance.
        this.passcodeLength = PasscodeSettings.getPasscodeLength(context);

        try {
            // Clears any existing children before inflating, so the layout is held only once.
            removeAllViews();
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PasscodeScreenBinding binding = PasscodeScreenBinding.inflate(LayoutInflater.from(context), this);

        this.passcodeView = binding.passcodeView;
        this.passcodeView.setCheckPassListener(this);
        this.passcodeView.setPasscodeLength(this.passcodeLength);

        this.deleteCancelText = binding.deleteCancel;
        this.deleteCancelText.setOnClickListener(this);
        this.emergencyText = binding.emergency;
        this.emergencyText.setOnClickListener(this);
        this.lockIcon = binding.lockIcon;

        this.numberKey0 = binding.numberKey0;
        this.numberKey0.setNumberTextViewClick(this);
        this.numberKey1 = binding.numberKey1;
        this.numberKey1.setNumberTextViewClick(this);
        this.numberKey2 = binding.numberKey2;
        this.numberKey2.setNumberTextViewClick(this);
        this.numberKey3 = binding.numberKey3;
        this.numberKey3.setNumberTextViewClick(this);
        this.numberKey4 = binding.numberKey4;
        this.numberKey4.setNumberTextViewClick(this);
        this.numberKey5 = binding.numberKey5;
        this.numberKey5.setNumberTextViewClick(this);
        this.numberKey6 = binding.numberKey6;
        this.numberKey6.setNumberTextViewClick(this);
        this.numberKey7 = binding.numberKey7;
        this.numberKey7.setNumberTextViewClick(this);
        this.numberKey8 = binding.numberKey8;
        this.numberKey8.setNumberTextViewClick(this);
        this.numberKey9 = binding.numberKey9;
        this.numberKey9.setNumberTextViewClick(this);

        // Starts transparent; onVisibilityChanged fades it in.
        this.setAlpha(0);
    }

    private void setState(PasscodeState state) {
        this.state = state;
        // For example, after one digit the text shows delete_state, and after a wrong code it
        // shows cancel_state.
        this.deleteCancelText.setText(this.getContext().getText(state == PasscodeState.ENTER_PASS ? R.string.delete_state : R.string.cancel_state));
    }

    @Override
    public void onNumberPressed(String numberClicked) {
        // There is no length check here; the PasscodeView triggers checkPasscode through the
        // listener registered in the constructor.
        this.setState(PasscodeState.ENTER_PASS);
        this.passcode += numberClicked;
        this.passcodeView.addDigit();
    }

    @Override
    public void checkPasscode() {
        // The stored passcode is read again on every check.
        if (this.passcode.equals(PasscodeSettings.getPasscode(this.getContext()))) {
            NotificationOverlay overlay = (NotificationOverlay) this.listener;
            Objects.requireNonNull(overlay);
            try {
                // Order: the notification's content intent, then the launch intent, then the exit
                // animation.
                if (overlay.contentIntent != null) {
                    overlay.contentIntent.send();
                }
                if (overlay.launchIntent != null) {
                    overlay.startLaunchIntent();
                }
                overlay.animateOut();
            } catch (PendingIntent.CanceledException | SecurityException e) {
                overlay.animateOut();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PasscodeSettings.vibrate(this.getContext());
            PasscodeSettings.shake(this.passcodeView);
            PasscodeSettings.shake(this.lockIcon);
            // The string and the dots are reset together so they stay in step.
            this.passcode = "";
            this.passcodeView.clear();
            this.setState(PasscodeState.CAN_OUT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_cancel:
                if (this.state != PasscodeState.ENTER_PASS) {
                    NotificationOverlay overlay = (NotificationOverlay) this.listener;
                    // Cancel dismisses only while the passcode screen is actually showing.
                    if (overlay.passcodeScreen != null && overlay.passcodeScreen.getVisibility() == View.VISIBLE) {
                        overlay.dismiss(true);
                    }
                } else {
                    this.passcode = PasscodeSettings.removeLastChar(this.passcode);
                    // The guard keeps the dot count from going below zero when the entry is
                    // already empty.
                    if (this.passcodeView.enteredCount > 0) {
                        this.passcodeView.enteredCount--;
                    }
                    this.passcodeView.invalidate();
                    // For example, "12" becomes "1" after one delete and stays ENTER_PASS; a
                    // second delete leaves "", and the label returns to cancel.
                    if (this.passcode.equals("")) {
                        this.setState(PasscodeState.CAN_OUT);
                    }
                }
                break;
            case R.id.emergency:
                // The emergency text has no action.
                break;
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Each time the screen is shown, any earlier entry is discarded before it fades and slides
        // in.
        if (visibility == View.VISIBLE) {
            this.passcode = "";
            this.passcodeView.clear();
            this.setState(PasscodeState.CAN_OUT);
            this.deleteCancelText.animate().alpha(1.0f).setDuration(50).setInterpolator(new DecelerateInterpolator()).start();
            this.emergencyText.animate().alpha(1.0f).setDuration(50).setInterpolator(new DecelerateInterpolator()).start();

            // translationY(0) moves the view back from any offset set before it was shown.
            this.animate().alpha(1.0f).translationY(0).setStartDelay(0).setDuration(500).setInterpolator(new DecelerateInterpolator()).start();
        } else {
            // Resetting alpha to 0 when hidden makes the next show fade in again.
            this.setAlpha(0);
        }
    }

    public void setListenerPassCodeScreen(PasscodeListener passcodeListener) {
        this.listener = passcodeListener;
    }

    public enum PasscodeState {
        ENTER_PASS,
        CAN_OUT
    }

    /**
     * A marker interface with no methods; its implementer is cast to NotificationOverlay to reach
     * the intents and dismiss calls.
     */
    public interface PasscodeListener {
    }
}
