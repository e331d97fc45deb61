/*
 * Tests of LockScreenService itself. They check when a screen-off shows an overlay, that
 * notification changes reach its list, and that unlocking frees the slot for a fresh overlay.
 */
package com.velrovik.lockscreenios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.service.notification.StatusBarNotification;

import lockscreen.overlay.NotificationOverlay;
import lockscreen.overlay.PasscodeSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

public class LockScreenServiceTest extends AppTest {
    @Test
    public void screenOffShowsLockScreenWithActiveNotifications() {
        post("com.example.chat", 1, "Hello", true);
        post("com.example.mail", 2, "Invoice", false);
        NotificationOverlay overlay = lock(true);
        assertTrue(windows().contains(overlay));
        // Both notifications are listed, whether or not they carry a content intent.
        assertEquals(2, overlay.notificationAdapter.getItemCount());
    }

    @Test
    public void nothingShownWhenSwitchedOffOrWithoutPermission() {
        // lock(false) disables the lock before the screen-off, so no overlay is built. The second
        // case keeps the lock on but withdraws the overlay permission.
        assertNull(lock(false));
        PasscodeSettings.setPasscodeEnabled(app, true);
        ShadowSettings.setCanDrawOverlays(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertNull(service().overlay);
        assertTrue(windows().isEmpty());
    }

    @Test
    public void notificationsPostedOrRemovedWhileLockedReachTheList() {
        NotificationOverlay overlay = lock(true);
        StatusBarNotification sbn = post("com.example.chat", 1, "Hello", true);
        assertEquals(1, overlay.notificationAdapter.getItemCount());
        // Cancelling only changes the shadow's active list. The removal callback has to be
        // delivered by hand for refreshNotifications to run.
        service().cancelNotification(sbn.getKey());
        service().onNotificationRemoved(sbn);
        assertEquals(0, overlay.notificationAdapter.getItemCount());
    }

    @Test
    public void unlockingRemovesTheWindowAndNextScreenOffShowsAFreshOne() {
        PasscodeSettings.setPasscode(app, "1234");
        NotificationOverlay first = lock(true);
        swipeUp(first, 300);
        type(first, "1234");
        assertFalse(windows().contains(first));
        // Unlocking must clear the service's overlay field; otherwise the next screen-off would
        // return early and show nothing new.
        assertNull(service().overlay);
        NotificationOverlay second = lock(true);
        assertNotSame(first, second);
        assertTrue(windows().contains(second));
    }
}
