/*
 * Robolectric tests of the quick check-in screen. Its submit button asks for what is missing in
 * order: with no place it opens the map, with no customer the customer list, and with both it
 * sends the check-in. The map and list screens are built separately, so their results are handed
 * back by hand. Photos come from a faked camera result, and a stored follow-up is read back from
 * the server. Other tests check that the photos label opens the gallery and that the customer list
 * pages twenty at a time.
 */
package com.nordenix.part1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenix.displaycloud.R;
import com.nordenix.headpart.User;
import com.nordenix.host.Backend;
import com.nordenix.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Quick check-in at a customer: the place from the map, the customer from the list, a note and photos. */
@RunWith(RobolectricTestRunner.class)
public class QuickSignActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Every test checks in for lina's company, whose seed already holds five customers.
        server = Backend.start();
        Backend.loggedIn("启明展览", "lina");
    }

    /** Adds customers (the customers tab's job, not this one's). */
    private static void customers(String... names) throws Exception {
        // Each name is posted in turn, so later names are newer and come first in the list.
        for (String name : names) {
            Backend.post("customer.php", "action", "addnew", "token", User.getUser(RuntimeEnvironment.getApplication()).getToken(),
                    "cust_name", name);
        }
    }

    /**
     * Clicks a photo slot, expects a camera intent and returns an 80 by 60 bitmap in the "data"
     * extra, as the camera does.
     */
    private static void photo(QuickSignActivity sign, int slot) throws InterruptedException {
        sign.findViewById(slot).performClick();
        Intent camera = shadowOf(sign).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(sign).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
    }

    private static Bitmap shown(QuickSignActivity sign, int slot) {
        // Reads the bitmap the slot's image view currently shows.
        return ((BitmapDrawable) ((ImageView) sign.findViewById(slot)).getDrawable()).getBitmap();
    }

    @Test
    public void checkInWithPlaceCustomerNoteAndPhotos() throws Exception {
        QuickSignActivity sign = Robolectric.buildActivity(QuickSignActivity.class).setup().get();

        // With no place yet, submit opens the map screen first.
        Backend.clickString(sign, "sign_submit");
        Intent mapScreen = Backend.started(sign, Part1SignMapActivity.class);
        Part1SignMapActivity map = Robolectric.buildActivity(Part1SignMapActivity.class, mapScreen).setup().get();
        TextView place = map.findViewById(R.id.b1_locationtext);
        // The location text fills in asynchronously once the map has a position.
        Backend.await(() -> place.getText().toString().startsWith("北纬39.915"));
        map.findViewById(R.id.head3_right_button).performClick();
        shadowOf(sign).receiveResult(mapScreen, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // The place the map returned is shown in the first cell.
        assertEquals(place.getText().toString(), ((TextView) sign.findViewById(R.id.a8_cell_1_textview2)).getText().toString());

        Backend.clickString(sign, "sign_submit");
        // With a place but no customer, submit opens the customer list.
        Intent listScreen = Backend.started(sign, CustomerBeVisitedActivity.class);
        CustomerBeVisitedActivity list = Robolectric.buildActivity(CustomerBeVisitedActivity.class, listScreen).setup().get();
        Backend.await(() -> list.list.size() == 5);    // the company's first customers, newest first
        ListView rows = list.listView.getRefreshableView();
        // Position 1 is the second newest customer.
        rows.performItemClick(null, 1, 0);
        shadowOf(sign).receiveResult(listScreen, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("明德医疗器械", ((TextView) sign.findViewById(R.id.a8_cell_2_textview2)).getText().toString());

        ((EditText) sign.findViewById(R.id.a8_edittext)).setText("带样册拜访");
        photo(sign, R.id.a8_cell3_img1);
        photo(sign, R.id.a8_cell3_img2);
        // Clicking a filled slot asks whether to delete the photo; the dialog's OK deletes it.
        sign.findViewById(R.id.a8_cell3_img1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.custom_dialog_okrelative).performClick();
        // After the first photo is deleted, the second slot is empty and the remaining 80-pixel
        // photo shows in the first slot.
        assertEquals("one photo left", null, shown(sign, R.id.a8_cell3_img2));
        assertEquals(80, shown(sign, R.id.a8_cell3_img1).getWidth());

        // With place and customer set, submit sends the check-in.
        Backend.clickString(sign, "sign_submit");
        Backend.await(sign::isFinishing);
        assertEquals(200, shadowOf(sign).getResultCode());
        JSONObject visit = server.store.first("followups", f -> f.optString("content").equals("带样册拜访"));
        assertEquals(1, visit.getInt("type"));
        assertEquals(place.getText().toString(), visit.getJSONObject("gprs_doc").getString("address"));
        // The stored follow-up has type 1, the map's address and one image, the photo that was
        // kept.
        assertEquals(1, visit.getJSONArray("images").length());
    }

    @Test
    public void thePhotosLabelOpensTheGallery() {
        QuickSignActivity sign = Robolectric.buildActivity(QuickSignActivity.class).setup().get();
        Backend.clickString(sign, "sign_photos");
        // The photos label asks for content with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(sign).getNextStartedActivity().getAction());
    }

    @Test
    public void theCustomersComeTwentyAtATime() throws Exception {
        String[] names = new String[16];
        for (int i = 0; i < 16; i++) {
            // Zero-padded names run from 客户01 to 客户16.
            names[i] = String.format("客户%02d", i + 1);
        }
        customers(names);
        CustomerBeVisitedActivity list = Robolectric.buildActivity(CustomerBeVisitedActivity.class,
                new Intent().putExtra("selectId", -1)).setup().get();
        // 16 new customers plus the 5 seeded make 21; the first page holds 20, newest first.
        Backend.await(() -> list.list.size() == 20);
        assertEquals("客户16", list.list.get(0).getCust_name());
        list.onPullUpToRefresh(list.listView);
        // Pulling up brings the single customer left, the oldest one.
        Backend.await(() -> list.list.size() == 21);
        assertEquals("the company's first customer", "华东建设集团", list.list.get(20).getCust_name());
        list.onPullDownToRefresh(list.listView);
        // Pulling down reloads only the first page, so the list goes back to 20 instead of
        // growing.
        Backend.await(() -> list.list.size() == 20);
    }
}
