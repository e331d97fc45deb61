/*
 * Lists language names from a resource array. On a tap it stores the code at the same position,
 * returns to the settings screen and closes itself.
 */
package com.velrovik.lockscreenios.me.language;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velrovik.lockscreenios.R;
import com.velrovik.lockscreenios.p00.SettingActivity;

import lockscreen.BaseActivity;
import lockscreen.overlay.PasscodeSettings;

public class LanguageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        // The codes and names arrays must match in order and length, because the tapped row's
        // position indexes codes directly.
        String[] codes = getResources().getStringArray(R.array.language_codes);
        ListView list = findViewById(R.id.language_list);
        list.setAdapter(ArrayAdapter.createFromResource(this, R.array.language_names, android.R.layout.simple_list_item_1));
        list.setOnItemClickListener((parent, view, position, id) -> {
            PasscodeSettings.setLanguage(this, codes[position]);
            // The new language applies to activities created after this point, since BaseActivity
            // reads it when attaching the context; clear top removes any screens above an existing
            // settings screen.
            startActivity(new Intent(this, SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
    }
}
