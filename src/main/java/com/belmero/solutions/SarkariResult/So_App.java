/*
 * Initializes the Audience Network ads SDK when the process starts and keeps one pending string of
 * intent data; getIntentData returns it once and then clears it to null, and both accessors are
 * synchronized.
 */
package com.belmero.solutions.SarkariResult;

import com.facebook.ads.AudienceNetworkAds;

import unnamed.BaseApplication;

public class So_App extends BaseApplication {
    public String intentData = null;

    public synchronized String getIntentData() {
        String intentDataCopy = intentData;
        intentData = null;
        return intentDataCopy;
    }

    public synchronized void setIntentData(String intentData) {
        this.intentData = intentData;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
