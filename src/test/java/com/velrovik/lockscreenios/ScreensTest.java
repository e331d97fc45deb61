/*
 * Tests of the settings screens that change what the lock overlay does: language choice, passcode
 * entry, wallpaper picking, and the notification and double-tap switches. Each screen is driven
 * through its views, and the effect is checked on stored settings or on a later overlay.
 */
package com.velrovik.lockscreenios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovik.lockscreenios.me.language.LanguageActivity;
import com.velrovik.lockscreenios.p00.DoubleTapActivity;
import com.velrovik.lockscreenios.p00.NotificationActivity;
import com.velrovik.lockscreenios.p00.PasscodeActivity;
import com.velrovik.lockscreenios.p00.SettingActivity;
import com.velrovik.lockscreenios.p00.WallpaperActivity;

import java.io.File;
import java.io.FileOutputStream;

import lockscreen.overlay.NotificationOverlay;
import lockscreen.overlay.PasscodeSettings;
import lockscreen.overlay.WallpaperCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

public class ScreensTest extends AppTest {
    private void flipSwitch(Class<? extends Activity> screen) {
        // Each call opens a fresh activity and clicks its switch once, so two calls turn the
        // option off and back on.
        Robolectric.setupActivity(screen).findViewById(R.id.option_switch).performClick();
    }

    private boolean savePasscode(boolean sixDigits, String passcode, String repeated) {
        PasscodeActivity activity = Robolectric.setupActivity(PasscodeActivity.class);
        // Picks the length first, then fills both fields and saves. The activity finishing shows
        // that the passcode was accepted.
        activity.findViewById(sixDigits ? R.id.six_digits : R.id.four_digits).performClick();
        ((EditText) activity.findViewById(R.id.passcode_input)).setText(passcode);
        ((EditText) activity.findViewById(R.id.passcode_repeat)).setText(repeated);
        activity.findViewById(R.id.save_button).performClick();
        return activity.isFinishing();
    }

    @Test
    public void pickedLanguageShowsSettingsInThatLanguage() {
        LanguageActivity activity = Robolectric.setupActivity(LanguageActivity.class);
        ListView list = activity.findViewById(R.id.language_list);
        // Clicks the second entry. The screen must start SettingActivity and finish, and the
        // settings screen built from that intent shows a translated header.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        View header = settings.findViewById(R.id.header_layout);
        assertEquals("Màn hình khóa", ((TextView) ((ViewGroup) header).getChildAt(0)).getText().toString());
    }

    @Test
    public void passcodeTypedTwiceAlikeIsSavedAndOpensThePad() {
        assertTrue(savePasscode(false, "4321", "4321"));
        // The second save replaces the first and sets the length to 6. Four typed digits therefore
        // do not unlock, and the remaining two do.
        assertTrue(savePasscode(true, "654321", "654321"));
        assertEquals(6, PasscodeSettings.getPasscodeLength(app));
        NotificationOverlay overlay = lock(true);
        swipeUp(overlay, 300);
        type(overlay, "6543");
        assertTrue(windows().contains(overlay));
        type(overlay, "21");
        assertFalse(windows().contains(overlay));
    }

    @Test
    public void passcodeThatDiffersOrHasTheWrongLengthIsRefused() {
        PasscodeSettings.setPasscode(app, "1111");
        // A mismatch or a wrong length is refused with a toast, and the stored passcode and its
        // length stay unchanged.
        assertFalse(savePasscode(false, "1234", "1235"));
        assertEquals("The passcodes differ", ShadowToast.getTextOfLatestToast());
        assertFalse(savePasscode(true, "1234", "1234"));
        assertEquals("The passcode must have 6 digits", ShadowToast.getTextOfLatestToast());
        assertEquals("1111", PasscodeSettings.getPasscode(app));
        assertEquals(4, PasscodeSettings.getPasscodeLength(app));
    }

    @Test
    public void pickedImageBecomesTheWallpaperAndDropsTheCache() throws Exception {
        File image = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both cache files are created beforehand so the test can see whether picking a wallpaper
        // deletes them.
        assertTrue(WallpaperCache.getWallpaperFile(app).createNewFile() && WallpaperCache.getBlurFile(app).createNewFile());
        WallpaperActivity activity = Robolectric.setupActivity(WallpaperActivity.class);
        activity.findViewById(R.id.choose_button).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A cancelled pick changes nothing: the cache files remain and the screen stays open.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(WallpaperCache.getWallpaperFile(app).exists());
        assertFalse(activity.isFinishing());

        // A successful pick sets the system wallpaper from the chosen image, deletes both cache
        // files and finishes the screen.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ShadowWallpaperManager wallpaper = Shadow.extract(WallpaperManager.getInstance(app));
        assertNotNull(wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertFalse(WallpaperCache.getWallpaperFile(app).exists() || WallpaperCache.getBlurFile(app).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationOptionDecidesWhetherTheLockScreenListsThem() {
        post("com.example.chat", 1, "Hello", true);
        // One flip hides the notification rows and the second shows them again. The overlay is
        // removed in between so the next lock builds a new one that reads the setting.
        flipSwitch(NotificationActivity.class);
        NotificationOverlay overlay = lock(true);
        assertEquals(0, overlay.notificationAdapter.getItemCount());
        service().removeOverlay(overlay);
        flipSwitch(NotificationActivity.class);
        assertEquals(1, lock(true).notificationAdapter.getItemCount());
    }

    @Test
    public void doubleTapOptionMakesADoubleTapActAsTheSwipe() {
        NotificationOverlay overlay = lock(true);
        // With the default setting a double tap does nothing. After one flip, a double tap opens
        // the pad on the overlay that already exists, so the option is read at tap time. A second
        // flip turns it off again.
        doubleTap(overlay);
        assertEquals(View.GONE, overlay.passcodeScreen.getVisibility());
        flipSwitch(DoubleTapActivity.class);
        doubleTap(overlay);
        assertEquals(View.VISIBLE, overlay.passcodeScreen.getVisibility());
        service().removeOverlay(overlay);
        flipSwitch(DoubleTapActivity.class);
        overlay = lock(true);
        doubleTap(overlay);
        assertEquals(View.GONE, overlay.passcodeScreen.getVisibility());
    }
}
