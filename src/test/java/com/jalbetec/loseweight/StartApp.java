/*
 * Points the app's four base URLs at a local Backend before any screen is built, then builds the
 * launcher activity. It lets three seconds of main-looper time pass and shows the activity that
 * screen asked for next, if any. show idles briefly, prints the visible texts depth first, lays
 * the decor out at 480 by 800 pixels and draws it into a PNG. The backend is stopped in finally
 * even when a screen throws.
 */
package com.jalbetec.loseweight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetec.loseweight.ui.start.StartActivity_;
import com.jalbetec.loseweight.util.ApiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the phone would, under Robolectric: MApp, then the launcher activity, with
 * the backend stand-in on loopback. After the splash it prints the activity on screen and its
 * texts, and writes a screenshot of each screen under target/. Run it with the README's start
 * command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend().start();
        // Set before any activity exists, so the first screen's requests already go to the local
        // server.
        ApiConstants.apiBaseUrl = backend.apiBaseUrl();
        ApiConstants.photoBaseUrl = backend.photoBaseUrl();
        ApiConstants.webBaseUrl = backend.webBaseUrl();
        ApiConstants.foodBaseUrl = backend.foodBaseUrl();
        try {
            // setup runs the activity through create, start and resume, as a launch would.
            Activity activity = Robolectric.buildActivity(StartActivity_.class).setup().get();
            show(activity);
            // Three seconds of looper time let a delayed start of the next screen run; a null
            // intent then means the first screen started nothing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // The class comes from the intent's component name and is built with that same
                // intent, so its extras reach the new screen.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                show(Robolectric.buildActivity(type, next).setup().get());
            }
        } finally {
            backend.stop();
        }
    }

    private static void show(Activity activity) throws Exception {
        // Half a second of looper time lets posted layout and data work run before the texts are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = activity.getWindow().getDecorView();
        System.out.println("On screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // A fixed exact measure and layout give the decor the same 480 by 800 size as the bitmap
        // it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file goes into the target folder under the working directory, which must already
        // exist, or FileOutputStream throws.
        File file = new File("target", "start-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // GONE and INVISIBLE views are skipped together with their whole subtree; only non-empty
        // texts are printed, indented two spaces.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
