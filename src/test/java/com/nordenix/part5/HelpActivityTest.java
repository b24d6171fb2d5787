/*
 * A Robolectric test with native graphics waits until the help picture is ready, then checks that
 * its source width is 360 pixels and its scale equals the screen width divided by 360.
 */
package com.nordenix.part5;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpActivityTest {

    /** The help picture (360 pixels wide) is shown at the scale that fits it to the screen's width. */
    @Test
    public void helpPictureFitsWidth() throws Exception {
        Backend.start();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        SubsamplingScaleImageView img = help.findViewById(R.id.f1_img);
        // Each poll draws the view onto an offscreen canvas of its own size before asking isReady.
        Canvas screen = new Canvas(Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888));
        Backend.await(() -> {
            img.draw(screen);
            return img.isReady();
        });
        // One more draw runs after readiness, before the source width and scale are read.
        img.draw(screen);
        assertEquals(360, img.getSWidth());
        // For example, a 1080-pixel-wide screen gives 1080 / 360 = 3.0, with 0.001 tolerance.
        assertEquals(help.getResources().getDisplayMetrics().widthPixels / 360f, img.getScale(), 0.001f);
    }
}
