/*
 * Starts the stub backend and asks the package manager for the launch intent, which names the
 * manifest's launcher activity. It builds that activity with the intent, lays out its window at
 * the display size, and draws it into a bitmap. The bitmap is written as a PNG under target/start,
 * and the backend address and file path are printed.
 */
package com.nordenix.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, the way the app's host does it: the stub backend, then the manifest's launcher activity under
 * Robolectric, and a screenshot of the first screen. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stub backend at " + Backend.start().url());
        Context context = RuntimeEnvironment.getApplication();
        // The component of this intent names the launcher activity's class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded by name, narrowed with asSubclass, and built with the launch intent
        // itself so it sees what a real launch passes.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        View root = activity.getWindow().getDecorView();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Exact measure and layout at the display's size are needed before drawing; otherwise the
        // decor view has no size and the picture stays blank.
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap shot = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        // The canvas draws straight into the bitmap's pixels.
        root.draw(new Canvas(shot));
        // The file is named after the activity's simple class name and overwritten on each run.
        File png = new File("target/start/" + activity.getClass().getSimpleName() + ".png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("first screen " + launch.getComponent().getShortClassName() + " shown, screenshot: " + png);
    }
}
