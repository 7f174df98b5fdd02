/*
 * Splash screen that starts loading an interstitial ad as soon as it opens and leads to the main
 * screen from its start button. If the ad has not loaded when the button is tapped, the main
 * screen opens at once. Otherwise a non-cancelable loading dialog shows for 3 seconds; then the
 * ad's listener is replaced with one that opens the main screen on dismissal or error, the dialog
 * is dismissed and the ad is shown. The interstitial lives in a single field that the click
 * handler uses and onDestroy releases.
 */
package com.belmero.solutions.SarkariResult.So_activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.belmero.solutions.SarkariResult.R;

import lal.adhish.gifprogressbar.GifView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

@SuppressLint("WrongConstant")
public class So_SplashActivity extends AppCompatActivity {
    /**
     * Null until loadInterstitialAd runs in onCreate, which happens before the start button's
     * listener is set.
     */
    public InterstitialAd interstitialAd;
    public AlertDialog adDialog;

    /**
     * Returns the field itself, so the listeners and the delayed step read whatever instance is
     * current when they run.
     */
    private InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * Creates the interstitial with the placement id from the interstitial_fb string and a first
     * listener that only logs errors and starts loading another ad after each dismissal; the start
     * button later replaces this listener.
     */
    public final void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitial_fb));
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(
                new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        getInterstitialAd().loadAd(); // Load Next Ad Here
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("Interstitial Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }
        ).build();
        interstitialAd.loadAd(loadAdConfig);
        interstitialAd.loadAd();
    }


    /**
     * Shows a non-cancelable dialog holding the GIF from R.mipmap.ad over a transparent window
     * background. It is kept in adDialog because only the delayed step in onCreate dismisses it.
     */
    public void showAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.dialog_ad, null);
        builder.setView(dialogView);
        builder.setCancelable(false);

        GifView loadingAd = dialogView.findViewById(R.id.gifView);
        loadingAd.setImageResource(R.mipmap.ad);

        adDialog = builder.create();

        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.setCancelable(false);
        adDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        loadInterstitialAd();
        findViewById(R.id.start_Btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The ad's state is checked at tap time: if it has not loaded, the main
                        // screen opens straight away with no dialog.
                        if (!getInterstitialAd().isAdLoaded()) {
                            Intent intent = new Intent(So_SplashActivity.this, So_MainActivity.class);
                            startActivity(intent);
                        } else {
//                            add Gif Ads Dialogue
                            showAdDialog();
                            // After 3000 ms the ad is checked again, and the dialog is closed and
                            // the ad shown only if it is still loaded.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
//                                    Next Activity
                                    if (getInterstitialAd() != null && getInterstitialAd().isAdLoaded()) {
                                        // This listener opens the main screen when the ad is
                                        // dismissed, or when it fails to load or show.
                                        getInterstitialAd().loadAd(
                                                getInterstitialAd().buildLoadAdConfig().withAdListener(
                                                        new InterstitialAdListener() {
                                                            @Override
                                                            public void onInterstitialDisplayed(Ad ad) {

                                                            }

                                                            @Override
                                                            public void onInterstitialDismissed(Ad ad) {
                                                                Intent intent = new Intent(So_SplashActivity.this, So_MainActivity.class);
                                                                startActivity(intent);

                                                            }

                                                            @Override
                                                            public void onError(Ad ad, AdError adError) {
                                                                Intent intent = new Intent(So_SplashActivity.this, So_MainActivity.class);
                                                                startActivity(intent);
                                                            }

                                                            @Override
                                                            public void onAdLoaded(Ad ad) {

                                                            }

                                                            @Override
                                                            public void onAdClicked(Ad ad) {

                                                            }

                                                            @Override
                                                            public void onLoggingImpression(Ad ad) {

                                                            }
                                                        }

                                                ).build()
                                        );

                                        // The dialog cannot be cancelled by the user, so it is
                                        // closed here, just before the ad is shown.
                                        adDialog.dismiss();
                                        getInterstitialAd().show();

                                    }

                                }
                            }, 3000);
                        }
                    }
                }
        );
    }

    /**
     * Releases the interstitial created in onCreate before the activity goes away.
     */
    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
