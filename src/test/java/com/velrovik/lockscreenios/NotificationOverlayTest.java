/*
 * Tests of the lock overlay's behaviour using the shared helpers: wallpaper caching, notification
 * rows, swiping, the hint, the camera and torch buttons, and the passcode pad. Each test builds an
 * overlay with lock(true). It then checks the outcome through started activities, the window
 * manager's view list and view state after idling the looper.
 */
package com.velrovik.lockscreenios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;

import lockscreen.overlay.NotificationOverlay;
import lockscreen.overlay.PasscodeSettings;
import lockscreen.overlay.WallpaperCache;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraManager;

public class NotificationOverlayTest extends AppTest {
    private View row(NotificationOverlay overlay, int position) {
        // Idles first so the list has laid out its rows; findViewByPosition returns null for a row
        // that has not been laid out yet.
        idle(100);
        return overlay.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    private Intent nextStarted() {
        // Pops the next recorded activity start, so a second call returns the following start, or
        // null when there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void wallpaperAndBlurAreDrawnSavedAndReadBack() throws Exception {
        NotificationOverlay overlay = lock(true);
        ImageView wallpaper = overlay.findViewById(R.id.wallpaper_image);
        assertTrue(wallpaper.getDrawable() instanceof BitmapDrawable);
        assertTrue(overlay.blurBackground.getDrawable() instanceof BitmapDrawable);
        // Waits for an empty task submitted to the cache executor before the cache files are
        // checked for content.
        WallpaperCache.executor.submit(() -> { }).get();
        assertTrue(WallpaperCache.getWallpaperFile(app).length() > 0);
        assertTrue(WallpaperCache.getBlurFile(app).length() > 0);

        // Overwrites the cached wallpaper with a 7x3 image. If the next overlay shows a drawable 7
        // pixels wide, it is reading the cache rather than redrawing.
        try (FileOutputStream out = new FileOutputStream(WallpaperCache.getWallpaperFile(app))) {
            Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The old overlay is removed first; otherwise the next screen-off would be skipped.
        service().removeOverlay(overlay);
        NotificationOverlay next = lock(true);
        assertEquals(7, ((ImageView) next.findViewById(R.id.wallpaper_image)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void rowsShowNotificationsAndOpenOrClearThem() {
        post("com.example.chat", 1, "Hello", true);
        post("com.example.chat", 2, "Again", true);
        post("com.example.mail", 3, "Invoice", true);
        NotificationOverlay overlay = lock(true);
        View first = row(overlay, 0);
        assertEquals("Hello", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("Hello text", ((TextView) first.findViewById(R.id.text)).getText().toString());
        assertEquals("com.example.chat", ((TextView) first.findViewById(R.id.app_name)).getText().toString());

        // Three notifications were posted, but after this clear only one row and one active
        // notification remain.
        first.findViewById(R.id.clear_button).performClick();
        assertEquals(1, overlay.notificationAdapter.getItemCount());
        assertEquals(1, service().getActiveNotifications().length);

        // The remaining row belongs to the mail notification, so the started intent's action
        // carries its title and the overlay goes away.
        row(overlay, 0).performClick();
        idle(600);
        assertEquals("open.Invoice", nextStarted().getAction());
        assertFalse(windows().contains(overlay));
    }

    @Test
    public void rowWithoutContentIntentOpensTheAppAfterThePasscode() {
        PasscodeSettings.setPasscode(app, "1234");
        // Posted under the app's own package without a content intent, so opening the row falls
        // back to launching that package once the passcode is entered.
        post(app.getPackageName(), 1, "Own", false);
        NotificationOverlay overlay = lock(true);
        row(overlay, 0).performClick();
        idle(600);
        assertEquals(View.VISIBLE, overlay.passcodeScreen.getVisibility());
        assertNull(nextStarted());
        type(overlay, "1234");
        assertEquals(app.getPackageName(), nextStarted().getPackage());
        assertFalse(windows().contains(overlay));
    }

    @Test
    public void swipeShowsPasscodeOrUnlocksAndShortDragSpringsBack() {
        NotificationOverlay overlay = lock(true);
        // A 50-pixel drag is too short: the pad stays hidden and the button springs back to rest.
        // A 300-pixel drag reveals the pad with the blur fully opaque.
        swipeUp(overlay, 50);
        assertEquals(View.GONE, overlay.passcodeScreen.getVisibility());
        assertEquals(0f, overlay.findViewById(R.id.swipe_button).getTranslationY(), 0f);
        swipeUp(overlay, 300);
        assertEquals(View.VISIBLE, overlay.passcodeScreen.getVisibility());
        assertEquals(1f, overlay.blurBackground.getAlpha(), 0f);

        // Back closes the pad. With the lock then switched off, the same full swipe removes the
        // overlay instead of showing the pad, so the setting is read at swipe time.
        overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(1000);
        PasscodeSettings.setPasscodeEnabled(app, false);
        swipeUp(overlay, 300);
        assertFalse(windows().contains(overlay));
    }

    @Test
    public void hintAppearsAfterAWhileAndASwipeCancelsIt() {
        NotificationOverlay overlay = lock(true);
        View hint = overlay.findViewById(R.id.hint_text);
        // At 1.5 s the hint is still invisible and by 2.4 s it is fully shown. A short swipe hides
        // it again.
        idle(1500);
        assertEquals(0f, hint.getAlpha(), 0f);
        idle(900);
        assertEquals(1f, hint.getAlpha(), 0f);
        swipeUp(overlay, 50);
        assertEquals(0f, hint.getAlpha(), 0f);

        service().removeOverlay(overlay);
        NotificationOverlay next = lock(true);
        // Swiping before the hint is due means it never appears, even 3 s later.
        swipeUp(next, 50);
        idle(3000);
        assertEquals(0f, next.findViewById(R.id.hint_text).getAlpha(), 0f);
    }

    @Test
    public void cameraStartsOnceUnlockedAndFlashTogglesTheTorch() throws Exception {
        NotificationOverlay overlay = lock(true);
        overlay.findViewById(R.id.camera_button).performClick();
        // The camera does not start on the click itself; the capture intent is started only after
        // 600 ms of looper time.
        assertNull(nextStarted());
        idle(600);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted().getAction());
        assertFalse(windows().contains(overlay));

        PasscodeSettings.setPasscode(app, "1234");
        overlay = lock(true);
        overlay.findViewById(R.id.camera_button).performClick();
        idle(600);
        assertNull(nextStarted());
        type(overlay, "1234");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted().getAction());
        // The capture intent is started exactly once after the passcode.
        assertNull(nextStarted());

        // Declaring a flash feature and one camera with id 0 lets the flash button drive that
        // camera's torch. Two clicks turn it on and then off.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        ShadowCameraManager shadowCamera = Shadow.extract(cameraManager);
        shadowCamera.addCamera("0", Shadow.newInstanceOf(CameraCharacteristics.class));
        NotificationOverlay next = lock(true);
        View flash = next.findViewById(R.id.flash_button);
        flash.performClick();
        assertTrue(shadowCamera.getTorchMode("0"));
        flash.performClick();
        assertFalse(shadowCamera.getTorchMode("0"));
    }

    @Test
    public void passcodePadDeletesCancelsAndReopens() {
        PasscodeSettings.setPasscode(app, "1234");
        NotificationOverlay overlay = lock(true);
        swipeUp(overlay, 300);
        TextView deleteCancel = overlay.passcodeScreen.findViewById(R.id.delete_cancel);
        // With two digits entered the key reads Delete. Two deletes empty the entry and switch the
        // key to Cancel, and Cancel then closes the pad.
        type(overlay, "12");
        assertEquals(2, overlay.passcodeScreen.passcodeView.enteredCount);
        assertEquals("Delete", deleteCancel.getText().toString());
        deleteCancel.performClick();
        deleteCancel.performClick();
        assertEquals(0, overlay.passcodeScreen.passcodeView.enteredCount);
        assertEquals("Cancel", deleteCancel.getText().toString());
        // Tapping Emergency leaves the pad open, so the Cancel click that follows still closes it.
        overlay.passcodeScreen.findViewById(R.id.emergency).performClick();
        deleteCancel.performClick();
        idle(1000);
        assertEquals(View.GONE, overlay.passcodeScreen.getVisibility());

        swipeUp(overlay, 300);
        assertEquals(View.VISIBLE, overlay.passcodeScreen.getVisibility());
        // After reopening, the keys are fully opaque again, so the fade from the cancelled pad
        // does not carry over.
        assertEquals(1f, overlay.passcodeScreen.numberKey5.getAlpha(), 0f);
        type(overlay, "1234");
        assertFalse(windows().contains(overlay));
    }

    @Test
    public void wrongCodeClearsAndStaysLocked() {
        PasscodeSettings.setPasscode(app, "1234");
        NotificationOverlay overlay = lock(true);
        swipeUp(overlay, 300);
        // A wrong four-digit code clears the entered text and dots, vibrates for 200 ms and keeps
        // the overlay on screen.
        type(overlay, "1111");
        assertEquals("", overlay.passcodeScreen.passcode);
        assertEquals(0, overlay.passcodeScreen.passcodeView.enteredCount);
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(windows().contains(overlay));
    }
}
