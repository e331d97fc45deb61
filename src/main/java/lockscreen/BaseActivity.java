package lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import lockscreen.overlay.PasscodeSettings;

/**
 * Base for the app's screens. It wraps the context in the stored language's locale before the
 * activity attaches it, so resources resolve in that language.
 */
public class BaseActivity extends Activity {
    @Override
    protected void attachBaseContext(Context base) {
        String language = PasscodeSettings.getLanguage(base);
        if (language != null) {
            // Copying the current configuration keeps every other setting; without a stored
            // language, the base context is used unchanged.
            Configuration configuration = new Configuration(base.getResources().getConfiguration());
            configuration.setLocale(new Locale(language));
            base = base.createConfigurationContext(configuration);
        }
        super.attachBaseContext(base);
    }
}
