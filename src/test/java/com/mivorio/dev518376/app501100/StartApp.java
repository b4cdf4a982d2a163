/*
 * Finds every launcher activity of the app's own package through the package manager and, for each
 * one in turn, builds it with Robolectric from a copy of the launcher intent. It then lets the
 * main looper drain for a while, draws the window's decor view into a bitmap and saves it as a PNG
 * named after the activity class. Each screen is handled fully, from build to file, before the
 * next starts. Nothing is asserted, so the run fails only if a step throws.
 */
package com.mivorio.dev518376.app501100;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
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
import java.util.List;

/**
 * Starts the app in its host, Robolectric: MivorioApplication, then each launcher screen as the
 * launcher starts it, and writes a picture of each screen under target/screens/. Not part of the
 * test run; start it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // setPackage keeps the query to this app's activities, so library or platform launchers
        // are not pictured.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> screens = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Relative to the working directory, which under Maven is the module root; mkdirs
        // returning false when the folder already exists is harmless.
        File folder = new File("target/screens");
        folder.mkdirs();
        for (ResolveInfo screen : screens) {
            // Copying the launcher intent keeps ACTION_MAIN and CATEGORY_LAUNCHER, so each
            // activity sees the same intent a home screen would send.
            Intent intent = new Intent(launcher).setClassName(screen.activityInfo.packageName, screen.activityInfo.name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen.activityInfo.name);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // idle() runs only main-thread work already due; the 20 ms sleeps let delayed or
            // background work post its results, about 400 ms in all across the 20 rounds.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View decor = activity.getWindow().getDecorView();
            // createBitmap throws if the decor view has zero width or height, so the window must
            // have been laid out by setup().
            Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(picture));
            // Two activities sharing a simple class name would write the same file, the later one
            // replacing the earlier.
            File file = new File(folder, type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen " + type.getSimpleName() + ": " + file.getAbsolutePath());
        }
    }
}
