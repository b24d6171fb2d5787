/*
 * A Robolectric test drives a post from the work circle feed to the write screen and back. It
 * starts the write activity from the intent the feed launched, answers the camera and map-picker
 * requests with made-up results, publishes, and hands the write screen's result back to the feed.
 * The feed, reloaded from the in-process backend, must then hold the text, one image, and the
 * place with its coordinates.
 */
package com.nordenix.part4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenix.bean.GprsDocBean;
import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;
import com.nordenix.part3.SelectMapPointActivity;
import com.nordenix.part5.SentRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A new post from the work circle: text, a photo and a place, then back in the feed. */
@RunWith(RobolectricTestRunner.class)
public class SentRecordActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.loggedIn("发布公司", "张伟");
    }

    @Test
    public void publishAPostWithAPhotoAndAPlace() throws Exception {
        WorkingCycleActivity feed = Robolectric.buildActivity(WorkingCycleActivity.class).setup().get();
        // Calls the header's right-hand action without a view. The intent it starts is kept so the
        // result can be routed back later.
        feed.rightAction(null);
        Intent write = shadowOf(feed).getNextStartedActivity();
        SentRecordActivity sent = Robolectric.buildActivity(SentRecordActivity.class, write).setup().get();
        ((EditText) sent.findViewById(R.id.c9_edittext)).setText("今天完成了三个展位的方案");

        sent.findViewById(R.id.c9_cell3_img1).performClick();      // the first empty slot opens the camera
        Intent camera = shadowOf(sent).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera answer carries a 16x16 bitmap under "data", the extra in which a thumbnail
        // capture returns its picture.
        shadowOf(sent).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));

        // Once a photo is taken, the view tagged "1" opens the map point picker.
        sent.getWindow().getDecorView().findViewWithTag("1").performClick();
        Intent pick = shadowOf(sent).getNextStartedActivity();
        assertEquals(SelectMapPointActivity.class.getName(), pick.getComponent().getClassName());
        GprsDocBean place = new GprsDocBean();
        place.setAddress("深圳会展中心");
        place.setLat("22.53");
        place.setLng("114.05");
        // The place comes back with result code 200, not RESULT_OK, as a GprsDocBean under
        // "gprsDocBean". The address label must show it at once.
        shadowOf(sent).receiveResult(pick, 200, new Intent().putExtra("gprsDocBean", place));
        assertEquals("深圳会展中心", ((TextView) sent.findViewById(R.id.c9_address)).getText().toString());

        sent.findViewById(R.id.head3_right_button).performClick();
        // Publishing is asynchronous, so the test waits for the write screen to finish before
        // collecting its result.
        Backend.await(sent::isFinishing);
        // Robolectric does not deliver results between activities by itself. The write screen's
        // result code and intent are handed to the feed by hand, against the original intent.
        shadowOf(feed).receiveResult(write, shadowOf(sent).getResultCode(), shadowOf(sent).getResultIntent());
        // The feed reloads after the result. Waiting for exactly one entry confirms the new post
        // arrived.
        Backend.await(() -> feed.list.size() == 1);
        assertEquals("今天完成了三个展位的方案", feed.list.get(0).getContent());
        assertEquals(1, feed.list.get(0).getImages().size());
        assertEquals("深圳会展中心", feed.list.get(0).getGprs_doc().getAddress());
        assertEquals("22.53", feed.list.get(0).getGprs_doc().getLat());
    }
}
