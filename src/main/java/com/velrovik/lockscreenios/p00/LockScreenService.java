/*
 * Notification listener service that shows a full-screen lock overlay when the screen turns off
 * and feeds the current notifications to the registered NotificationsListener. onCreate publishes
 * the instance statically and registers for screen-off broadcasts, and each broadcast calls
 * showOverlay, which keeps at most one NotificationOverlay window at a time. Listener connection,
 * posted notifications and removed notifications each call refreshNotifications, which pushes a
 * freshly built list to the static listener. removeOverlay takes a window away and clears the
 * field only when it matches the current overlay, so a later screen-off can build a new one.
 */
package com.velrovik.lockscreenios.p00;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lockscreen.overlay.NotificationOverlay;
import lockscreen.overlay.PasscodeSettings;

public class LockScreenService extends NotificationListenerService {
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever the service
     * is not running.
     */
    private static LockScreenService instance;
    public static NotificationsListener notificationsListener;
    public static boolean connected;
    public NotificationOverlay overlay;

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showOverlay();
        }
    };

    public static LockScreenService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        removeOverlay(overlay);
        instance = null;
        connected = false;
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        connected = true;
        refreshNotifications();
    }

    @Override
    public void onListenerDisconnected() {
        connected = false;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        refreshNotifications();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        refreshNotifications();
    }

    public void refreshNotifications() {
        // The static field is read into a local once, so the null check and the call below use the
        // same listener even if the field changes in between.
        NotificationsListener listener = notificationsListener;
        if (listener == null) {
            return;
        }
        List<StatusBarNotification> notifications = new ArrayList<>();
        // With notifications switched off the listener is still called, with an empty list, so a
        // list that is already shown gets cleared.
        if (PasscodeSettings.isNotificationEnabled(this)) {
            // getActiveNotifications may throw, for instance while the listener is not bound. The
            // exception is printed and the list stays empty because nothing was added.
            try {
                Collections.addAll(notifications, getActiveNotifications());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        listener.setNotifications(notifications);
    }

    private void showOverlay() {
        // Returns early when an overlay already exists, the lock is disabled, or the app may not
        // draw over other apps. This way repeated screen-offs never stack windows.
        if (overlay != null || !PasscodeSettings.isPasscodeEnabled(this) || !Settings.canDrawOverlays(this)) {
            return;
        }
        // A full-screen window. API 26 and above require TYPE_APPLICATION_OVERLAY for app-drawn
        // windows, so older releases fall back to TYPE_PHONE. FLAG_SHOW_WHEN_LOCKED keeps the
        // window visible over the system keyguard.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT);
        overlay = new NotificationOverlay(this);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(overlay, params);
        overlay.scheduleHint();
    }

    public void removeOverlay(NotificationOverlay removed) {
        if (removed == null) {
            return;
        }
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(removed);
        // A stale overlay passed in is still taken off the window manager, but it leaves the
        // current overlay field untouched.
        if (overlay == removed) {
            overlay = null;
        }
    }

    public interface NotificationsListener {
        void setNotifications(List<StatusBarNotification> notifications);
    }
}
