/*
 * Runs the launcher path under Robolectric against a local API server. The splash activity is
 * built and set up, the main looper clock is moved three seconds so its delayed work runs, and the
 * activity it started, if any, is built from that intent. The visible texts of the screen reached
 * are printed depth-first, and its decor view is drawn into a PNG. The server is stopped in
 * finally, even when a step throws.
 */
package com.gardetro.babycare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.ApiStandIn;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric as its launcher starts it, with the web API stand-in
 * on loopback, lets the splash run, then prints the screen reached and writes target/start.png.
 * Not named like a test; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        try {
            Activity splash = Robolectric.buildActivity(FlashScreen.class).setup().get();
            // idleFor moves Robolectric's paused main looper clock forward and runs every task
            // posted with a delay of up to three seconds; with a longer splash delay, the splash
            // itself would be the screen reached.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // When the splash started nothing, the splash itself is reported. Otherwise the class
            // named in the intent is built with that same intent, so its extras reach onCreate.
            Activity screen = next == null ? splash
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Runs the tasks the new activity posted during setup before its views are read.
            shadowOf(getMainLooper()).idle();
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getName());
            print_texts(root);
            // createBitmap throws on a zero width or height, so the decor view must already have
            // been laid out at this point.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory, and FileOutputStream
            // throws if no target directory exists there.
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void print_texts(View view) {
        // A hidden or gone view ends the walk for its whole subtree, so the children of a hidden
        // group are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print_texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
