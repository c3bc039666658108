/*
 * Runs the app's launch path once and records what it shows. The launch intent from the package
 * manager opens the first activity, and if that activity starts another, that one is shown as
 * well. For each activity, show lets the looper settle, prints every visible non-empty text in
 * tree order and renders the decor view into a PNG. Native graphics mode and the fixed qualifiers
 * turn the picture into real pixels at a set size.
 */
package com.syvanix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): starts the app under Robolectric as Android does, prints what the
 * launcher screen and the screen it opens show, and writes each as target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The stopwatch binding goes in before any activity exists, so the launch sees a bound
        // service as it would on a device.
        App app = (App) RuntimeEnvironment.getApplication();
        Host.bindStopwatch(app);
        // The package manager returns the activity that the manifest marks as the launcher entry.
        Activity launcher = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Only the first activity started during the launcher's setup and its 3 s of idling is
        // followed; null means the launcher screen stayed alone.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next != null) {
            show(next);
        }
    }

    private static Activity show(Intent intent) throws Exception {
        // The class comes from the intent's component name, so the activity is built exactly as
        // the intent addresses it, with the intent attached for its extras.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Three seconds of looper time let delayed posts and animations finish before texts and
        // pixels are captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + type.getSimpleName());
        printTexts(root);
        // The size comes from the qualifiers: 360 by 640 dp at xhdpi, twice the baseline density,
        // is 720 by 1280 pixels for a full-screen window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + type.getSimpleName() + ".png");
        // mkdirs creates target/screens on the first run and does nothing once it exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen written to " + file);
        return activity;
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden branch is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, so blank labels and empty inputs add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
