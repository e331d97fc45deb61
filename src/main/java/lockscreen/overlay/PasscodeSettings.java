package lockscreen.overlay;

import android.animation.ObjectAnimator;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.View;

/**
 * Static helpers over one private preferences file that holds the passcode, its length, the
 * language and the on/off settings. It also offers small feedback utilities for wrong entries:
 * vibrate, shake and dropping the last typed character. Setters write with apply, which returns
 * before the write reaches disk; every screen that passes a context reads the same preferences
 * name.
 */
public class PasscodeSettings {
    private static final String PREFERENCES = "lockscreen_settings";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getPasscode(Context context) {
        // Empty string when no passcode has been saved.
        return preferences(context).getString("passcode", "");
    }

    public static int getPasscodeLength(Context context) {
        // Four until a passcode is saved; setPasscode keeps this value in step with the stored
        // passcode's length.
        return preferences(context).getInt("passcode_length", 4);
    }

    public static void setPasscode(Context context, String passcode) {
        preferences(context).edit().putString("passcode", passcode).putInt("passcode_length", passcode.length()).apply();
    }

    public static boolean isPasscodeEnabled(Context context) {
        return preferences(context).getBoolean("passcode_enabled", false);
    }

    public static void setPasscodeEnabled(Context context, boolean enabled) {
        preferences(context).edit().putBoolean("passcode_enabled", enabled).apply();
    }

    public static boolean isNotificationEnabled(Context context) {
        return preferences(context).getBoolean("notification_enabled", true);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        preferences(context).edit().putBoolean("notification_enabled", enabled).apply();
    }

    public static boolean isDoubleTapEnabled(Context context) {
        return preferences(context).getBoolean("double_tap_enabled", false);
    }

    public static void setDoubleTapEnabled(Context context, boolean enabled) {
        preferences(context).edit().putBoolean("double_tap_enabled", enabled).apply();
    }

    public static String getLanguage(Context context) {
        // Null means no language has been chosen yet; the splash screen then shows language
        // selection first.
        return preferences(context).getString("language", null);
    }

    public static void setLanguage(Context context, String language) {
        preferences(context).edit().putString("language", language).apply();
    }

    public static boolean shouldShowLockNoneDialog(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True only while the dialog has not been turned off and the device has a secure keyguard
        // such as a PIN, pattern or password.
        return preferences(context).getBoolean("show_lock_none_dialog", true) && keyguardManager.isKeyguardSecure();
    }

    public static void setShowLockNoneDialog(Context context, boolean show) {
        preferences(context).edit().putBoolean("show_lock_none_dialog", show).apply();
    }

    public static void setLastOpenedTime(Context context, long time) {
        preferences(context).edit().putLong("last_opened_time", time).apply();
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // One 200 ms pulse; skipped when no vibrator service is returned.
            vibrator.vibrate(200);
        }
    }

    public static void shake(View view) {
        // Shakes sideways through shrinking offsets of 25, 15 and 6 pixels over 500 ms and ends at
        // rest.
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, 25, -25, 25, -25, 15, -15, 6, -6, 0).setDuration(500).start();
    }

    public static String removeLastChar(String text) {
        // Empty input is returned unchanged; "1234" becomes "123".
        return text.isEmpty() ? text : text.substring(0, text.length() - 1);
    }
}
