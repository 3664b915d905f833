/*
 * Starts the app from the package manager's launch intent, the way the launcher would, and then
 * follows the chain of screens the app opens on its own. On each pass it idles the main looper and
 * renders the current activity's window to a PNG. It then polls for up to five seconds for an
 * activity that screen started. The walk ends at the first screen that starts nothing within that
 * time.
 */
package com.ralralin.birthdaybannermaker.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: starts the app as Android does, from the manifest's launcher
 * activity inside its Application, lets the splash pass and writes each screen that it reaches to
 * target/screens/ as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by name from the intent's component because only the manifest says
        // which activity launches. setup() runs create, start and resume, so the window is
        // measured before the first draw.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        for (int screen = 1; activity != null; screen++) {
            shadowOf(Looper.getMainLooper()).idle();
            writeScreen(activity, screen);
            Intent next = null;
            // The splash moves on from a timer thread after 3 s.
            for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
                // Idling inside the poll runs work the timer thread posted to the main looper. The
                // real sleep is still needed because that thread runs on wall-clock time.
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            // A null next ends the outer loop, so a screen that starts nothing within five seconds
            // is the last one written.
            activity = next == null ? null : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /**
     * Draws the decor view at its current size, so the activity must already be laid out. A zero
     * width or height makes createBitmap throw.
     */
    static void writeScreen(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Names carry the screen's order and class, for example 2-MainActivity.png for a second
        // screen. mkdirs creates target/screens on first use.
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screen + ": " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
