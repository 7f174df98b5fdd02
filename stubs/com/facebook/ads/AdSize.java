/*
 * Stand-in for the Audience Network ads SDK 6 (com.facebook.ads), which no registry here serves.
 * An ad service is not rebuilt: nothing goes over the network, and only the members that the app calls are here.
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
