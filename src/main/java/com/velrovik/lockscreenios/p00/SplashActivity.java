/*
 * Entry screen with no layout: it sends first-time users, who have no stored language, to language
 * selection and everyone else to settings, then finishes itself.
 */
package com.velrovik.lockscreenios.p00;

import android.content.Intent;
import android.os.Bundle;

import com.velrovik.lockscreenios.me.language.LanguageActivity;

import lockscreen.BaseActivity;
import lockscreen.overlay.PasscodeSettings;

public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PasscodeSettings.getLanguage(this) == null) {
            startActivity(new Intent(this, LanguageActivity.class).putExtra("key_first", true));
        } else {
            startActivity(new Intent(this, SettingActivity.class));
        }
        finish();
    }
}
