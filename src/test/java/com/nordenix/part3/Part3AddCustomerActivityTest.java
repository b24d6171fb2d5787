/*
 * Walks through the new-customer form and then the customer's page. An empty name is refused with
 * a toast. Contact rows are added with one shared button up to three, and one is removed again.
 * The map point comes back as a hand-built GprsDocBean, and a camera bitmap becomes the photo.
 * After saving, the test checks the stored fields and contacts, then opens the customer's page.
 * The first picture URL shown there is fetched, and its bytes must match the stored file. A name
 * the company already has leaves the form open. The second test adds a gallery pick, given as a
 * file Uri, to bitmapList.
 */
package com.nordenix.part3;

import static com.nordenix.part3.Screens.clickText;
import static com.nordenix.part3.Screens.customer;
import static com.nordenix.host.Backend.started;
import static com.nordenix.part3.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.nordenix.bean.GprsDocBean;
import com.nordenix.bean.ThirdKehuBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.host.Backend;
import com.nordenix.imageshow.ImagePagerActivity;
import com.nordenix.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** A new customer: name (required), map point, contacts (three at most), remark, a photo; its pictures shown. */
@RunWith(RobolectricTestRunner.class)
public class Part3AddCustomerActivityTest {

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void newCustomerWithContactsPointAndPhoto() throws Exception {
        StubServer server = Backend.start();
        Backend.loggedIn("客户公司", "小李");
        Part3AddCustomerActivity form = Robolectric.buildActivity(Part3AddCustomerActivity.class).setup().get();
        form.findViewById(R.id.head3_right_button).performClick();
        // No name typed yet, so the save shows cell_txt_58 and the form stays open.
        assertEquals(string(R.string.cell_txt_58), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // Spaces are typed around the name; the lookup below by the bare name expects them
        // trimmed.
        type(form, R.id.b5_cell1_edittext, " 星河展览 ");
        type(form, R.id.b5_cell_edittext_name1, "王经理");
        type(form, R.id.b5_cell_edittext_phone1, "13800000001");
        // The same add button serves every row: the first two clicks open rows 2 and 3. The third
        // would make a fourth row, so it is refused with hud_txt_304.
        View add = form.findViewById(R.id.b5_part3_linear1).findViewWithTag("1");
        add.performClick();
        type(form, R.id.b5_cell_edittext_name2, "李助理");
        type(form, R.id.b5_cell_edittext_phone2, "021-5555");
        add.performClick();
        type(form, R.id.b5_cell_edittext_name3, "赵会计");
        type(form, R.id.b5_cell_edittext_phone3, "021-6666");
        add.performClick();
        assertEquals(string(R.string.hud_txt_304), ShadowToast.getTextOfLatestToast());
        // Tag "2" in the third row hides it, so 赵会计 and 021-6666 are dropped and only two contacts
        // are saved.
        form.findViewById(R.id.b5_part3_linear3).findViewWithTag("2").performClick();
        assertEquals(View.GONE, form.findViewById(R.id.b5_part3_linear3).getVisibility());
        type(form, R.id.b5_cell4_edittext, "老客户");

        clickText(form, R.string.cell_txt_141);
        Intent pick = started(form, SelectMapPointActivity.class);
        // The map screen is never built; a GprsDocBean is returned as if picked, so only the
        // form's handling of the result is tested.
        GprsDocBean point = new GprsDocBean();
        point.setAddress("北纬31.230000° 东经121.470000°");
        point.setLat("31.23");
        point.setLng("121.47");
        shadowOf(form).receiveResult(pick, HeadFile.RESULTCODE_OK, new Intent().putExtra("gprsDocBean", point));
        clickText(form, R.string.photo_txt_54);
        Intent camera = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        form.findViewById(R.id.head3_right_button).performClick();
        Backend.await(form::isFinishing);
        assertEquals(HeadFile.RESULTCODE_OK.intValue(), shadowOf(form).getResultCode());

        JSONObject c = customer(server, "星河展览");
        // The point's address becomes cust_addr, and lat is kept as the string "31.23" inside
        // gprs_doc.
        assertEquals("北纬31.230000° 东经121.470000°", c.getString("cust_addr"));
        assertEquals("31.23", c.getJSONObject("gprs_doc").getString("lat"));
        assertEquals("老客户", c.getString("remark"));
        List<JSONObject> contacts = server.store.find("contacts", r -> r.optLong("cust_id") == c.optLong("cust_id"));
        assertEquals(2, contacts.size());
        // Contacts are expected in entry order, so index 1 is 李助理 with 021-5555.
        assertEquals("021-5555", contacts.get(1).getString("mobile_number"));

        // its pictures, from the customer's page
        ThirdKehuBean bean = new ThirdKehuBean();
        // Only cust_id is set on the bean; the page must load the rest of the customer itself.
        bean.setCust_id(c.getString("cust_id"));
        Part3CusomerDetail detail = Robolectric.buildActivity(Part3CusomerDetail.class,
                new Intent().putExtra("thirdKehuBean", bean)).setup().get();
        // imagesList is read straight from the activity; size 1 means the single uploaded photo
        // has loaded.
        Backend.await(() -> detail.imagesList.size() == 1);
        clickText(detail, R.string.cell_txt_189);
        List<?> urls = (List<?>) started(detail, ImagePagerActivity.class).getSerializableExtra("image_urls");
        JSONArray images = c.getJSONArray("images");
        // The URL is really opened and read, so it must be served by the stub server with the
        // stored bytes.
        try (InputStream in = new URL((String) urls.get(0)).openStream()) {
            assertArrayEquals(server.store.file(images.getString(0)), in.readAllBytes());
        }

        // a name the company already has is refused, and the form stays open
        Part3AddCustomerActivity again = Robolectric.buildActivity(Part3AddCustomerActivity.class).setup().get();
        // 华东建设集团 is one of the company's seeded customers.
        type(again, R.id.b5_cell1_edittext, "华东建设集团");
        again.findViewById(R.id.head3_right_button).performClick();
        // The test waits for the progress dialog to close before checking that the form did not
        // finish.
        Backend.await(() -> !again.dialog.isShowing());
        assertFalse(again.isFinishing());
    }

    @Test
    public void aPictureFromTheGalleryJoinsThePhotos() throws Exception {
        Backend.start();
        Backend.loggedIn("客户公司", "小李");
        Part3AddCustomerActivity form = Robolectric.buildActivity(Part3AddCustomerActivity.class).setup().get();
        clickText(form, R.string.cell_txt_142);
        Intent pick = shadowOf(form).getNextStartedActivity();
        // The gallery button must start an ACTION_PICK intent, answered below with a PNG written
        // to a temp file.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = File.createTempFile("gallery", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The result holds only a Uri in setData; the form decodes it and adds exactly one bitmap.
        assertEquals(1, form.bitmapList.size());
    }
}
