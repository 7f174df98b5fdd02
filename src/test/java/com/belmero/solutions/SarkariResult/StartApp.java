/*
 * Launches the app from its launcher intent and walks it from the splash screen through the
 * start-button dialog to the main activity, saving the decor view of each step to a PNG. The steps
 * must run in this order: each `idleFor` advances the main looper's clock so the delayed work
 * posted by the step before it has run. `launch` turns an intent into a fully set-up activity, and
 * `save` renders a view into a bitmap on disk.
 */
package com.belmero.solutions.SarkariResult;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The app's start in its host: `mvn -B test -Dtest=StartApp` launches the manifest's LAUNCHER activity as Android
 * does, presses start_Btn, and saves each screen that shows as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // `getLaunchIntentForPackage` returns an intent with an explicit component. `launch` needs
        // that component to find the activity class.
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        save(splash.getWindow().getDecorView(), "1-splash");
        // Advances the main looper one second, so delayed tasks posted during the splash's setup
        // run before the button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        splash.findViewById(R.id.start_Btn).performClick();
        // `getLatestDialog` returns the most recently shown dialog, so the click must have shown
        // one; otherwise this is null and the call throws.
        save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "2-ad-dialog");
        // Three seconds is enough for an `InterstitialAd` load, which reports `onAdLoaded`
        // `LOAD_MILLIS` (500 ms) after it is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // `getNextStartedActivity` consumes the intent the splash started. If none was started it
        // is null and `launch` fails.
        Activity main = launch(shadowOf(splash).getNextStartedActivity());
        save(main.getWindow().getDecorView(), "3-main");
        save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "4-permissions");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Works only for intents with an explicit component. `asSubclass` throws
        // `ClassCastException` if the named class is not an `Activity`.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // `setup()` runs create, start, postCreate, resume and visible, so the window is laid out
        // before it is drawn.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void save(View screen, String name) throws IOException {
        // Runs pending main-looper tasks first, so the captured view reflects them.
        shadowOf(Looper.getMainLooper()).idle();
        File folder = new File("target/screens");
        folder.mkdirs();
        // `createBitmap` throws `IllegalArgumentException` when the view has not been laid out and
        // its width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are produced only because the class runs in `NATIVE` graphics mode.
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screens/" + name + ".png");
    }
}
