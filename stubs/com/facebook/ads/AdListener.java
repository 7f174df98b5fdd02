/*
 * Stand-in for the Audience Network ads SDK 6 (com.facebook.ads), which no registry here serves.
 * An ad service is not rebuilt: nothing goes over the network, and only the members that the app calls are here.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
