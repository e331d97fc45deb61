/*
 * Wraps the User Messaging Platform's consent state in one lazily created instance per process, so
 * any ad code can ask whether ads may be requested before loading them.
 */
package ads;

import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public class AdConsentManager {
    private static AdConsentManager instance;
    private final ConsentInformation consentInformation;

    private AdConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static AdConsentManager getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used, and it is reduced to the application context;
            // later callers' contexts are ignored.
            instance = new AdConsentManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }
}
