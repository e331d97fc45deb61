// Stand-in for Google's User Messaging Platform (the consent SDK): with no consent server here, consent is never obtained.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }
}
