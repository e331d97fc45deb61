/*
 * Starts the app in Robolectric from its launcher entry and checks which screen it settles on: the
 * language screen first, then the settings screen once a language has been stored through
 * PasscodeSettings. launch keeps following any activity that finishes during setup on to the
 * activity it started, so pass-through screens are skipped.
 */
package com.velrovik.lockscreenios;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovik.lockscreenios.me.language.LanguageActivity;
import com.velrovik.lockscreenios.p00.SettingActivity;

import lockscreen.overlay.PasscodeSettings;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartAppTest extends AppTest {
    private Activity launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity activity;
        // Each pass builds one activity through its full setup lifecycle. The loop stops at the
        // first activity that stays open, or at one that finishes without starting another.
        do {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = shadowOf(activity).getNextStartedActivity();
        } while (activity.isFinishing() && intent != null);
        return activity;
    }

    /**
     * Walks the view tree depth-first and prints the text of each visible TextView.
     */
    private void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void landsOnLanguagesFirstAndOnSettingsAfterwards() throws Exception {
        Activity first = launch();
        System.out.println("The app lands on " + first.getClass().getName() + ":");
        print(first.getWindow().getDecorView());
        assertEquals(LanguageActivity.class, first.getClass());
        PasscodeSettings.setLanguage(app, "en");
        assertEquals(SettingActivity.class, launch().getClass());
    }
}
