/*
 * Drives the follow-up form under Robolectric against a stub server. It logs in, adds a customer
 * and opens the form with that customer's id. It then tries an empty submit, takes a camera photo,
 * picks a map point and makes a real submit, and checks the stored follow-up record. The map
 * result is fed back through receiveResult, so the form sees only what SelectMapPointActivity
 * itself returned. The second test calls the map's location and geocode callbacks with null and
 * expects a toast.
 */
package com.nordenix.part3;

import static com.nordenix.part3.Screens.addCustomer;
import static com.nordenix.part3.Screens.clickText;
import static com.nordenix.part3.Screens.customer;
import static com.nordenix.host.Backend.started;
import static com.nordenix.part3.Screens.text;
import static com.nordenix.part3.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nordenix.bean.GprsDocBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.host.Backend;
import com.nordenix.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A follow-up: its text (required), a photo, and a point picked on the map, which shows its address (and passes over a missing fix or address). */
@RunWith(RobolectricTestRunner.class)
public class CustomerFollowupActivityTest {

    @Test
    public void textPhotoAndMapPoint() throws Exception {
        StubServer server = Backend.start();
        Backend.loggedIn("客户公司", "小李");
        addCustomer("星河展览");
        // cust_id is stored as a number but the form takes it as a string extra. The same string
        // later finds the stored follow-up through optString.
        String id = String.valueOf(customer(server, "星河展览").getLong("cust_id"));
        CustomerFollowupActivity form = Robolectric.buildActivity(CustomerFollowupActivity.class,
                new Intent().putExtra("cust_id", id)).setup().get();

        form.findViewById(R.id.head3_right_button).performClick();
        // With no text typed, the submit must not go through; the form staying unfinished is the
        // sign checked.
        assertFalse("no text, nothing sent", form.isFinishing());

        form.findViewById(R.id.c9_cell3_img1).performClick();
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries a 40x30 bitmap under "data", and the form must show it in the
        // ImageView that was tapped.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        assertNotNull(((ImageView) form.findViewById(R.id.c9_cell3_img1)).getDrawable());

        // The map button is found by its tag "1" across the whole window, not by id.
        form.getWindow().getDecorView().findViewWithTag("1").performClick();
        Intent pick = started(form, SelectMapPointActivity.class);
        SelectMapPointActivity map = Robolectric.buildActivity(SelectMapPointActivity.class, pick).setup().get();
        // The location text is filled asynchronously, so the test waits for 北纬39.915 before
        // confirming; an earlier OK would return no point.
        Backend.await(() -> text(map.getWindow().getDecorView(), R.id.d3_locationtext).startsWith("北纬39.915"));
        clickText(map, R.string.ok);
        Intent picked = shadowOf(map).getResultIntent();
        // lat comes back as the string "39.915", while the shown address formats it with six
        // decimals, 39.915000.
        assertEquals("39.915", ((GprsDocBean) picked.getSerializableExtra("gprsDocBean")).getLat());
        shadowOf(form).receiveResult(pick, shadowOf(map).getResultCode(), picked);
        assertEquals("北纬39.915000° 东经116.404000°", text(form.getWindow().getDecorView(), R.id.c9_address));

        // Spaces are typed around the text on purpose; the stored content must be trimmed to 谈了展位.
        type(form, R.id.c9_edittext, "  谈了展位  ");
        form.findViewById(R.id.head3_right_button).performClick();
        Backend.await(form::isFinishing);
        assertEquals(HeadFile.RESULTCODE_OK.intValue(), shadowOf(form).getResultCode());
        JSONObject f = server.store.first("followups", r -> r.optString("cust_id").equals(id));
        assertEquals("谈了展位", f.getString("content"));
        assertEquals("北纬39.915000° 东经116.404000°", f.getJSONObject("gprs_doc").getString("address"));
        // The first image id must name a non-empty file in the stub store, so the captured bitmap
        // was uploaded.
        assertTrue(server.store.file(f.getJSONArray("images").getString(0)).length > 0);
    }

    @Test
    public void theMapPassesOverNoFixAndNoAddress() {
        SelectMapPointActivity map = Robolectric.buildActivity(SelectMapPointActivity.class).setup().get();
        // No server is started here; both callbacks get null and must raise a toast rather than
        // throw.
        map.onReceiveLocation(null);
        map.onGetReverseGeoCodeResult(null);
        assertNotNull("the failure is shown", ShadowToast.getTextOfLatestToast());
    }
}
