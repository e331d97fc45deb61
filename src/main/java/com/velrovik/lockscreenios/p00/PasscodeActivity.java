/*
 * Settings screen where a new passcode is typed twice and saved only when it has the chosen length
 * and both entries match.
 */
package com.velrovik.lockscreenios.p00;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.velrovik.lockscreenios.R;

import lockscreen.BaseActivity;
import lockscreen.overlay.PasscodeSettings;

public class PasscodeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        findViewById(R.id.save_button).setOnClickListener(v -> save());
    }

    private void save() {
        // Only the six-digit radio being checked means 6; any other state, including no selection,
        // means 4.
        int length = ((RadioButton) findViewById(R.id.six_digits)).isChecked() ? 6 : 4;
        String passcode = ((EditText) findViewById(R.id.passcode_input)).getText().toString();
        String repeated = ((EditText) findViewById(R.id.passcode_repeat)).getText().toString();
        // Length is checked before matching, so "123" for a four-digit code reports wrong length
        // even if the repeat is also "123"; the characters themselves are not checked here.
        if (passcode.length() != length) {
            Toast.makeText(this, getString(R.string.passcode_wrong_length, length), Toast.LENGTH_SHORT).show();
        } else if (!passcode.equals(repeated)) {
            Toast.makeText(this, R.string.passcode_mismatch, Toast.LENGTH_SHORT).show();
        } else {
            // Saving also records the passcode's length as the stored length.
            PasscodeSettings.setPasscode(this, passcode);
            Toast.makeText(this, R.string.passcode_saved, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
