/*
 * Stand-in for the Audience Network ads SDK 6 (com.facebook.ads), which no registry here serves.
 * An ad service is not rebuilt: nothing goes over the network, and only the members that the app calls are here.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
