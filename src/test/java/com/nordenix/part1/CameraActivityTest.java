/*
 * Covers the business-card scan under a camera shadow that hands back a JPEG of a blank card. From
 * the home tab, the scan button starts CameraActivity. Two shutter presses set result 200 with the
 * saved file's path. The home screen, given that result, starts Part3AddContactActivity with the
 * same path. Two more tests check that a retake whose save fails hands on no photo, and that
 * tapping the preview with no camera keeps the screen open.
 */
package com.nordenix.part1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;

import com.nordenix.camera.CameraActivity;
import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;
import com.nordenix.part3.Part3AddContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** Scanning a business card from the home tab: the photo goes to the new-contact form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.CardCamera.class)
public class CameraActivityTest {

    /** The device's camera (Robolectric's), here taking a landscape photo of a card. */
    @Implements(Camera.class)
    public static class CardCamera extends ShadowCamera {
        /**
         * Calls only the jpeg callback, at once and on the caller's thread, with the encoded
         * bytes; the shutter and raw callbacks are never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // A landscape 1600×1200 near-white image stands for the card.
            Bitmap card = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
            card.eraseColor(0xFFFAFAFA);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            card.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @Test
    public void aCardPhotoIsHandedToTheNewContactForm() throws Exception {
        Backend.start();
        Backend.loggedIn("启明展览", "lina");
        // Registers camera 0 so the activity finds a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        FirstViewActivity home = Robolectric.buildActivity(FirstViewActivity.class).setup().get();
        // The scan button has no id, so it is found by the text of its string resource.
        Backend.clickString(home, "homebutton_12");
        // The intent the home screen started; it is used both to build the camera screen and to
        // route the result back.
        Intent scan = Backend.started(home, CameraActivity.class);

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, scan).setup().get();
        camera.findViewById(R.id.view_camera_button).performClick();
        // The result is only checked after this second press of the same button.
        camera.findViewById(R.id.view_camera_button).performClick();
        assertEquals(200, shadowOf(camera).getResultCode());
        String photo = shadowOf(camera).getResultIntent().getStringExtra("imgeUrl");
        // The photo was written to a file that is not empty.
        assertTrue(new File(photo).length() > 0);

        // Built activities are not linked, so the camera's result is handed to the home screen
        // explicitly, matched by the scan intent.
        shadowOf(home).receiveResult(scan, 200, shadowOf(camera).getResultIntent());
        // The path returned under "imgeUrl" must reach the form unchanged under "imagePath".
        assertEquals(photo, Backend.started(home, Part3AddContactActivity.class).getStringExtra("imagePath"));
    }

    @Test
    public void aRetakeThatCannotBeSavedHandsOnNoEarlierPhoto() throws Exception {
        Backend.start();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Takes a picture, which cancel then discards.
        camera.findViewById(R.id.view_camera_button).performClick();
        Backend.clickString(camera, "cancel");
        String tmp = System.getProperty("java.io.tmpdir");
        // Points the temp folder at a folder that does not exist, so saving the next picture
        // fails. It is restored in finally so later tests can write files.
        System.setProperty("java.io.tmpdir", new File(tmp, "no-such-folder").getPath());
        try {
            camera.findViewById(R.id.view_camera_button).performClick();
        } finally {
            System.setProperty("java.io.tmpdir", tmp);
        }
        // This press has no saved photo to pass on: the toast cell_txt_301 is expected and the
        // activity stays open, rather than returning the cancelled photo.
        camera.findViewById(R.id.view_camera_button).performClick();
        assertEquals(camera.getString(R.string.cell_txt_301), ShadowToast.getTextOfLatestToast());
        assertFalse(camera.isFinishing());
    }

    @Test
    public void tappingThePreviewWithoutACameraKeepsTheScreen() throws Exception {
        // No camera info is added and no backend is started here; the tap must not finish the
        // activity.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.findViewById(R.id.view_camera_centerimg).performClick();
        assertFalse(camera.isFinishing());
    }
}
