/*
 * Tests of SettingActivity: the setup dialog that walks through missing permissions, the lock
 * switch, the buttons that open other screens or store pages, and the rate dialog. open() fixes
 * the three conditions the screen checks when it starts: overlay permission, notification-listener
 * access and a secure system lock. Only then does it build the activity.
 */
package com.velrovik.lockscreenios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import com.velrovik.lockscreenios.common.setting.SwitchView;
import com.velrovik.lockscreenios.me.language.LanguageActivity;
import com.velrovik.lockscreenios.p00.DoubleTapActivity;
import com.velrovik.lockscreenios.p00.LockScreenService;
import com.velrovik.lockscreenios.p00.NotificationActivity;
import com.velrovik.lockscreenios.p00.PasscodeActivity;
import com.velrovik.lockscreenios.p00.SettingActivity;
import com.velrovik.lockscreenios.p00.WallpaperActivity;

import lockscreen.overlay.PasscodeSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTest {
    private SettingActivity open(boolean overlay, boolean listener, boolean phoneLock) {
        ShadowSettings.setCanDrawOverlays(overlay);
        // Notification access is granted by listing the service's component in the secure setting
        // as package/class; an empty value means no access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                listener ? app.getPackageName() + "/" + LockScreenService.class.getName() : "");
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(phoneLock);
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // Starts made while the screen opens are discarded, so each test sees only the starts its
        // own clicks cause.
        shadowOf(app).clearNextStartedActivities();
        return activity;
    }

    private Dialog click(int id) {
        // Clicks a view in the most recently shown dialog, lets 600 ms of delayed work run, then
        // returns whichever dialog is now the latest, which may be a new one.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle(600);
        return ShadowDialog.getLatestDialog();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensWithSavedLockStateAndPullScalesHeader() {
        PasscodeSettings.setPasscodeEnabled(app, true);
        SettingActivity activity = open(true, true, false);
        assertTrue(((SwitchView) activity.findViewById(R.id.switchPassCode)).isChecked());
        View list = activity.findViewById(R.id.bounceScrollView);
        // Dragging down 200 pixels over the scroll view pulls it past its top, which stretches the
        // header vertically.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 50, 300, 0));
        assertTrue(activity.findViewById(R.id.header_layout).getScaleY() > 1f);
    }

    @Test
    public void setupChecksAskForEachMissingPermissionInTurn() {
        // The dialog asks for the first missing permission, overlay before notification access.
        // With both granted but a secure system lock, it sends the user to change that lock, shows
        // a toast and closes.
        open(false, false, true);
        click(R.id.txt_grant);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        open(true, false, true);
        click(R.id.txt_grant);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", nextStarted().getAction());

        open(true, true, true);
        assertFalse(click(R.id.txt_grant).isShowing());
        assertEquals("android.app.action.SET_NEW_PASSWORD", nextStarted().getAction());
        assertEquals(app.getString(R.string.disable_system_lock_details), ShadowToast.getTextOfLatestToast());
        open(true, true, true);
        assertFalse(click(R.id.txt_cancel).isShowing());
        open(true, true, true);
        // After Don't show is chosen, opening the screen again shows no new dialog, so the latest
        // dialog stays the old one.
        click(R.id.txt_dont_show);
        Dialog last = ShadowDialog.getLatestDialog();
        open(true, true, true);
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void lockSwitchNeedsBothPermissions() {
        SettingActivity activity = open(false, true, false);
        SwitchView lockSwitch = activity.findViewById(R.id.switchPassCode);
        // Without overlay permission the click is undone: the switch stays unchecked, the setting
        // stays off and a dialog appears.
        lockSwitch.performClick();
        idle(600);
        assertFalse(lockSwitch.isChecked());
        assertFalse(PasscodeSettings.isPasscodeEnabled(app));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        lockSwitch = open(true, true, false).findViewById(R.id.switchPassCode);
        // Turning the lock on also asks the system to rebind the listener service, adding exactly
        // one rebind request.
        int rebinds = ShadowNotificationListenerService.getRebindRequestCount();
        lockSwitch.performClick();
        assertTrue(PasscodeSettings.isPasscodeEnabled(app));
        assertEquals(rebinds + 1, ShadowNotificationListenerService.getRebindRequestCount());
        lockSwitch.performClick();
        assertFalse(PasscodeSettings.isPasscodeEnabled(app));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        SettingActivity activity = open(true, true, false);
        int[] buttons = {R.id.wallpaperButton, R.id.doubleTapButton, R.id.pressCodeButton, R.id.notificationButton, R.id.languageButton};
        Class<?>[] screens = {WallpaperActivity.class, DoubleTapActivity.class, PasscodeActivity.class, NotificationActivity.class, LanguageActivity.class};
        // Buttons and their target screens are paired by index.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void storeDialogsOpenTheStorePageOrClose() {
        SettingActivity activity = open(true, true, false);
        int[] buttons = {R.id.pressLauncher, R.id.pressWidget, R.id.pressControliOS, R.id.pressAssitiOS};
        for (int button : buttons) {
            activity.findViewById(button).performClick();
            assertFalse(click(R.id.download_button).isShowing());
            assertTrue(nextStarted().getDataString().startsWith("market://details?id="));
            activity.findViewById(button).performClick();
            assertFalse(click(R.id.cancel_button).isShowing());
        }
        // With activity checking on and a resolver registered only for the web page, the market
        // link cannot be handled, so the download button falls back to the web address.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.ioslauncher.demoios"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        activity.findViewById(R.id.pressLauncher).performClick();
        click(R.id.download_button);
        assertEquals(web.getData(), nextStarted().getData());
    }

    @Test
    public void rateDialogNeedsAStarAndRemembersNever() {
        SettingActivity activity = open(true, true, false);
        activity.findViewById(R.id.rateButton).performClick();
        // Rating with no stars keeps the dialog open and shows a toast.
        assertTrue(click(R.id.rate).isShowing());
        assertEquals("Please add you rate", ShadowToast.getTextOfLatestToast());
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.ratingbar)).setRating(4);
        // Four stars close the dialog, store never and open nothing. Five stars open the app's own
        // store page.
        assertFalse(click(R.id.rate).isShowing());
        assertEquals("never", activity.getPreferences(Context.MODE_PRIVATE).getString("rate", null));
        assertNull(nextStarted());

        activity.findViewById(R.id.rateButton).performClick();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.ratingbar)).setRating(5);
        click(R.id.rate);
        assertEquals("market://details?id=com.velrovik.lockscreenios", nextStarted().getDataString());
        activity.findViewById(R.id.rateButton).performClick();
        // Later closes the dialog.
        assertFalse(click(R.id.later).isShowing());

        // Clearing the preferences lets the dialog be shown again. Never also closes it and stores
        // never.
        activity.getPreferences(Context.MODE_PRIVATE).edit().clear().commit();
        activity.findViewById(R.id.rateButton).performClick();
        assertFalse(click(R.id.never_action).isShowing());
        assertEquals("never", activity.getPreferences(Context.MODE_PRIVATE).getString("rate", null));
    }

    @Test
    public void moreAppsPrivacyAndPhoneLockButtonsOpenTheirPages() {
        SettingActivity activity = open(true, true, false);
        activity.findViewById(R.id.downloadButton).performClick();
        assertEquals("market://search?q=pub:Sample+Studio", nextStarted().getDataString());
        activity.findViewById(R.id.privacyButton).performClick();
        assertEquals("https://privacy-policy.example", nextStarted().getDataString());
        activity.findViewById(R.id.settingButton).performClick();
        assertEquals("android.app.action.SET_NEW_PASSWORD", nextStarted().getAction());
    }
}
