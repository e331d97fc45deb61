/*
 * Single-switch screen for the notification setting: it loads the stored value, which defaults to
 * on, into the switch and saves each toggle immediately.
 */
package com.velrovik.lockscreenios.p00;

import android.os.Bundle;
import android.widget.TextView;

import com.velrovik.lockscreenios.R;
import com.velrovik.lockscreenios.common.setting.SwitchView;

import lockscreen.BaseActivity;
import lockscreen.overlay.PasscodeSettings;

public class NotificationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);
        ((TextView) findViewById(R.id.option_label)).setText(R.string.notifications);
        SwitchView optionSwitch = findViewById(R.id.option_switch);
        // The state is set before the listener is attached, so displaying the saved value does not
        // save it again.
        optionSwitch.setChecked(PasscodeSettings.isNotificationEnabled(this));
        optionSwitch.setOnCheckedChangeListener((switchView, isChecked) -> PasscodeSettings.setNotificationEnabled(this, isChecked));
    }
}
