/*
 * Base class for the Robolectric tests. It lazily creates one LockScreenService per test and
 * offers helpers that post notifications, trigger a screen-off, drive touch gestures and passcode
 * keys, and advance the main looper. Every helper goes through service(), so whichever runs first
 * creates and connects the service, and destroyService tears it down after each test. Gestures and
 * typing idle the looper afterwards, so delayed actions and animations have finished before a test
 * asserts anything.
 */
package com.velrovik.lockscreenios;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;

import com.velrovik.lockscreenios.p00.LockScreenService;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import lockscreen.overlay.NotificationOverlay;
import lockscreen.overlay.PasscodeSettings;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<LockScreenService> controller;

    protected LockScreenService service() {
        // Built at most once per test instance. onListenerConnected is called by hand so the
        // service marks itself connected and refreshes the list, as it would after a real bind.
        if (controller == null) {
            controller = Robolectric.buildService(LockScreenService.class).create();
            controller.get().onListenerConnected();
        }
        return controller.get();
    }

    protected StatusBarNotification post(String packageName, int id, String title, boolean withContentIntent) {
        Notification notification = new Notification.Builder(app, "chat").setContentTitle(title).setContentText(title + " text").build();
        if (withContentIntent) {
            // Using the id as the request code gives each notification its own PendingIntent. The
            // intent action carries the title, so tests can tell which notification was opened.
            notification.contentIntent = PendingIntent.getActivity(app, id, new Intent("open." + title), PendingIntent.FLAG_IMMUTABLE);
        }
        // The shadow returns the new notification's key. The matching StatusBarNotification is
        // then found among the active ones and delivered through onNotificationPosted, just as the
        // system would on a real post.
        String key = shadowOf(service()).addActiveNotification(packageName, id, notification);
        StatusBarNotification sbn = Arrays.stream(service().getActiveNotifications()).filter(s -> s.getKey().equals(key)).findFirst().get();
        service().onNotificationPosted(sbn);
        return sbn;
    }

    protected NotificationOverlay lock(boolean enabled) {
        PasscodeSettings.setPasscodeEnabled(app, enabled);
        ShadowSettings.setCanDrawOverlays(true);
        service();
        // Sends a real screen-off broadcast so the registered receiver runs. idle(0) drains the
        // looper so onReceive has finished before the overlay field is read; the field stays null
        // when no lock is shown.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        return service().overlay;
    }

    protected List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(service().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    protected void swipeUp(NotificationOverlay overlay, int distance) {
        View swipeButton = overlay.findViewById(R.id.swipe_button);
        // Presses at y 400, moves up by distance and releases there; a distance of 300 ends at y
        // 100. The 600 ms idle lets the reveal or spring-back animation finish.
        swipeButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        swipeButton.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 400 - distance, 0));
        swipeButton.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 400 - distance, 0));
        idle(600);
    }

    protected void doubleTap(NotificationOverlay overlay) {
        long now = SystemClock.uptimeMillis();
        // Two taps on the overlay root, each lasting 50 ms, with the second one starting 150 ms
        // after the first.
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now + 150, now + 150, MotionEvent.ACTION_DOWN, 100, 100, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now + 150, now + 200, MotionEvent.ACTION_UP, 100, 100, 0));
        idle(600);
    }

    protected void type(NotificationOverlay overlay, String digits) {
        for (char digit : digits.toCharArray()) {
            // Each digit is mapped to the view id named number_key_ followed by that digit, looked
            // up by name at run time.
            overlay.passcodeScreen.findViewById(app.getResources().getIdentifier("number_key_" + digit, "id", app.getPackageName())).performClick();
        }
        idle(600);
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @After
    public void destroyService() {
        if (controller != null) {
            // Destroying the service runs onDestroy, which unregisters the receiver, removes any
            // overlay window and resets the static state, so nothing carries over into the next
            // test.
            controller.destroy();
        }
    }
}
