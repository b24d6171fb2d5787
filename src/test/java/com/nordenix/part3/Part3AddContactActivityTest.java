/*
 * Fills the add-contact form opened with a card picture's path. The photo slot already holds the
 * card, so tapping it starts nothing. Saving with no name, then with no company, shows two
 * different toasts and keeps the form open. With both filled plus a mobile number, the form
 * finishes with RESULTCODE_OK and a contact is stored with one image and an empty remark.
 */
package com.nordenix.part3;

import static com.nordenix.part3.Screens.text;
import static com.nordenix.part3.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.host.Backend;
import com.nordenix.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/** A new contact: name and company required; a card picture is kept as its photo, the form is filled by hand. */
@RunWith(RobolectricTestRunner.class)
public class Part3AddContactActivityTest {

    /**
     * Resolves a string resource, so toasts are compared against the text the app shows.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void requiredFieldsAndACardPicture() throws Exception {
        StubServer server = Backend.start();
        Backend.loggedIn("客户公司", "小李");
        File card = File.createTempFile("card", ".jpg");
        // A real 320x200 JPEG is written so the form has a decodable picture at imagePath.
        ImageIO.write(new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB), "jpg", card);

        Part3AddContactActivity form = Robolectric.buildActivity(Part3AddContactActivity.class,
                new Intent().putExtra("imagePath", card.getPath())).setup().get();
        View root = form.getWindow().getDecorView();
        form.findViewById(R.id.b8_photo_img).performClick();
        // A null next activity shows that no camera or gallery was launched.
        assertNull("the card is the photo", shadowOf(form).getNextStartedActivity());

        form.findViewById(R.id.head3_right_button).performClick();
        // The checks run in order: the name first with cell_txt_139, then the company with
        // cell_txt_140.
        assertEquals(string(R.string.cell_txt_139), ShadowToast.getTextOfLatestToast());
        type(form, R.id.b8_edittext1, "王经理");
        form.findViewById(R.id.head3_right_button).performClick();
        assertEquals(string(R.string.cell_txt_140), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        type(form, R.id.b8_edittext2, "星河展览");
        type(form, R.id.b8_edittext6, "13800000001");
        form.findViewById(R.id.head3_right_button).performClick();
        Backend.await(form::isFinishing);
        assertEquals(HeadFile.RESULTCODE_OK.intValue(), shadowOf(form).getResultCode());
        // The record is looked up by the name typed by hand.
        JSONObject c = Screens.stored(server, "contacts", r -> r.optString("contact_name").equals("王经理"));
        assertEquals("13800000001", c.getString("mobile_number"));
        // the recognition stand-in's empty card, answered long before, filled nothing in
        assertEquals("", text(root, R.id.b8_edittext10));
        // The name typed by hand is still there after saving, so nothing overwrote the field.
        assertEquals("王经理", text(root, R.id.b8_edittext1));
        assertEquals("", c.getString("remark"));
        // The card picture is uploaded as the contact's only image.
        assertEquals(1, c.getJSONArray("images").length());
    }
}
