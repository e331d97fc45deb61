// Stand-in for Google's User Messaging Platform (the consent SDK): with no consent server here, consent is never obtained.
package com.google.android.ump;

public class ConsentInformation {
    public boolean canRequestAds() {
        return false;
    }
}
