/*
 * Robolectric tests for the launcher screen. The package's launch intent must resolve to
 * So_SplashActivity, which is expected to initialise the ad SDK and begin loading an interstitial.
 * Pressing start before the ad has loaded opens So_MainActivity at once. After the ad has loaded,
 * pressing start shows a non-cancelable dialog instead, and the main screen opens only once the
 * wait is over.
 */
package com.belmero.solutions.SarkariResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import com.belmero.solutions.SarkariResult.So_activity.So_MainActivity;
import com.belmero.solutions.SarkariResult.So_activity.So_SplashActivity;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private So_SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher entry is this splash activity before building it
        // from that same intent.
        assertEquals(So_SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(So_SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void launchInitialisesAdsAndLoadsTheInterstitial() {
        So_SplashActivity splash = launch();
        assertTrue(splash.getApplication() instanceof So_App);
        assertTrue(AudienceNetworkAds.isInitialized(splash));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.start_Btn).getVisibility());
        assertFalse(splash.interstitialAd.isAdLoaded());
        // The ad is not loaded right after launch and is expected to be loaded once the looper has
        // run for LOAD_MILLIS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InterstitialAd.LOAD_MILLIS));
        assertTrue(splash.interstitialAd.isAdLoaded());
    }

    @Test
    public void startWithNoAdOpensTheMainScreenAtOnce() {
        So_SplashActivity splash = launch();
        splash.findViewById(R.id.start_Btn).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(So_MainActivity.class.getName(), next.getComponent().getClassName());
        // With no ad ready, no dialog is shown before the main screen starts.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void startWithAnAdShowsTheDialogThenTheAdThenTheMainScreen() {
        So_SplashActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InterstitialAd.LOAD_MILLIS));
        splash.findViewById(R.id.start_Btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.gifView));
        assertFalse(shadowOf(dialog).isCancelable());
        // While the dialog is showing, no activity has started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // After 3000 ms the dialog is expected to be gone and the main screen started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(So_MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
