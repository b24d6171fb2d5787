/*
 * Pins the JVM's default time zone for each test, then checks that StaticFunction formats epoch
 * seconds as dates. It also checks that a bitmap survives a round trip through Base64 with its
 * size and pixels intact.
 */
package com.nordenix.headpart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StaticFunctionTest {
    /**
     * Holds the zone found at setup, because TimeZone.setDefault changes it for the whole JVM and
     * later tests.
     */
    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        // Asia/Shanghai is UTC+8 with no daylight saving, so the expected strings do not depend on
        // the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void datesAreFormattedFromSeconds() {
        // 1700000000 s = 2023-11-14 22:13:20 UTC = 2023-11-15 06:13:20 in China
        assertEquals("2023-11-15 06:13", StaticFunction.dateFamatter(1700000000L));
        // The same instant, with seconds included.
        assertEquals("2023-11-15 06:13:20", StaticFunction.dateFamatterYYYYMMDD(1700000000L));
        Context context = RuntimeEnvironment.getApplication();
        // A time long past is expected to be shown with its year.
        assertTrue(StaticFunction.dateFamatterString(1700000000L, context).contains("2023"));
        long fiveMinutesAgo = System.currentTimeMillis() / 1000 - 300;
        // A time five minutes before now is expected to contain the count "5", so it is computed
        // from the current clock.
        assertTrue(StaticFunction.dateFamatterString(fiveMinutesAgo, context).contains("5"));
    }

    @Test
    public void base64RoundTripKeepsTheImage() {
        // A 3×2 image with one red pixel in its last corner shows whether width, height and pixel
        // order all survive. Native graphics mode gives real pixels.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        bitmap.setPixel(2, 1, Color.RED);
        Bitmap back = StaticFunction.base64ToBitmap(StaticFunction.bitmapToBase64(bitmap));
        assertEquals(3, back.getWidth());
        assertEquals(2, back.getHeight());
        assertEquals(Color.BLUE, back.getPixel(0, 0));
        assertEquals(Color.RED, back.getPixel(2, 1));
    }
}
