/*
 * Drives a customer's detail screen against the stub server. The first test adds a customer with
 * two contacts and eleven follow-ups, then opens the screen with a bean carrying only the customer
 * id. It walks the info tab (contacts, calls, approval cells), then the follow-ups tab (paging,
 * like, comment, new follow-up), checking each action through the intent it starts, the toast it
 * shows or the row stored on the server. A second screen, on a customer the store already holds,
 * checks the company call. The other test feeds a camera result straight into the screen.
 */
package com.nordenix.part3;

import static com.nordenix.part3.Screens.addCustomer;
import static com.nordenix.part3.Screens.clickText;
import static com.nordenix.part3.Screens.customer;
import static com.nordenix.part3.Screens.followUp;
import static com.nordenix.part3.Screens.row;
import static com.nordenix.part3.Screens.rows;
import static com.nordenix.host.Backend.started;
import static com.nordenix.part3.Screens.text;
import static com.nordenix.part3.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordenix.bean.ContactBean;
import com.nordenix.bean.ThirdKehuBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.host.Backend;
import com.nordenix.part4.ExaminationApprovalActivity;
import com.nordenix.stubserver.StubServer;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A customer's page: its info and contacts, calls (the company's office phone too), the approval cells; its follow-ups 10 a page, like, comment; a photo taken opens the new-contact form. */
@RunWith(RobolectricTestRunner.class)
public class Part3CusomerDetailTest {

    /**
     * Reads an app string resource, so expected toasts and labels follow the app's own texts.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void infoContactsAndFollowUps() throws Exception {
        StubServer server = Backend.start();
        Backend.loggedIn("客户公司", "小李");
        addCustomer("星河展览", "王经理", "13800000001", "李助理", "021-5555");
        String id = String.valueOf(customer(server, "星河展览").getLong("cust_id"));
        // Eleven follow-ups, one more than a page of ten, so the first page shows the 11th down to
        // the 2nd and a pull-up brings the oldest.
        for (int i = 1; i <= 11; i++) {
            followUp(id, "第" + i + "次拜访");
        }
        // The screen gets only the id and loads the rest itself, which is why the name check below
        // waits for that load.
        ThirdKehuBean bean = new ThirdKehuBean();
        bean.setCust_id(id);
        Part3CusomerDetail detail = Robolectric.buildActivity(Part3CusomerDetail.class,
                new Intent().putExtra("thirdKehuBean", bean)).setup().get();
        PullToRefreshListView list = detail.findViewById(R.id.d4_listview);

        // the info tab
        TextView name = detail.findViewById(R.id.head5_text_companyname);
        Backend.await(() -> "星河展览".equals(name.getText().toString()));
        ListView lv = rows(list, 1);
        // The info tab is one row holding its own list of contacts; the wait ends once both
        // contacts given to addCustomer are in it.
        Backend.await(() -> {
            ListView contacts = row(lv, 0).findViewById(R.id.adpter_b6_listview);
            return contacts.getAdapter() != null && contacts.getAdapter().getCount() == 2;
        });
        View info = row(lv, 0);
        ListView contactList = info.findViewById(R.id.adpter_b6_listview);
        // The nested list's first row is built straight from its adapter, not taken from laid-out
        // children.
        View first = contactList.getAdapter().getView(0, null, contactList);
        assertEquals("王经理", text(first, R.id.adpter_d2_text1));
        first.findViewById(R.id.adpter_d2_callrela).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        contactList.performItemClick(first, 0, 0);
        ContactBean cb = (ContactBean) started(detail, Part3ContactDetail.class).getSerializableExtra("contactBean");
        assertEquals("星河展览", cb.getCust_name());
        // The customer added here has no company office phone, so the company call ends in the
        // hud_txt_172 toast rather than a dial intent.
        clickText(detail, R.string.lab_text_128);
        assertEquals(string(R.string.hud_txt_172), ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.adpter_b6_relat2).performClick();
        Intent approved = started(detail, ExaminationApprovalActivity.class);
        assertEquals(id, approved.getStringExtra("cust_id"));
        assertEquals(true, approved.getBooleanExtra("fromHomePage", false));
        info.findViewById(R.id.adpter_b6_relat3).performClick();
        // With a default of true, the assertion passes only when the screen sets the extra to
        // false.
        assertFalse(started(detail, ExaminationApprovalActivity.class).getBooleanExtra("fromHomePage", true));

        // the follow-ups tab: 10 a page, like and comment
        detail.findViewById(R.id.head5_select_button2).performClick();
        rows(list, 10);
        assertEquals("第11次拜访", text(row(lv, 0), R.id.adpter_c8_content2));
        // Calls the listener directly, as a pull-up gesture would, to fetch the second page.
        detail.onPullUpToRefresh(list);
        rows(list, 11);
        assertEquals("第1次拜访", text(row(lv, 10), R.id.adpter_c8_content2));
        row(lv, 0).findViewById(R.id.adpter_c8_zan2).performClick();
        // The toast is awaited rather than asserted at once because the like's answer comes later;
        // the row's like text is read only after it.
        Backend.await(() -> string(R.string.text_285).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(string(R.string.text_286), text(row(lv, 0), R.id.adpter_c8_zan_text2));
        row(lv, 0).findViewById(R.id.adpter_c8_pin2).performClick();
        type(detail, R.id.d4_comment_edittext, "下周再约");
        clickText(detail, R.string.cell_txt_190);
        Backend.await(() -> text(row(lv, 0), R.id.adpter_c8_comments_text2).equals("小李: 下周再约"));
        // The like and the comment are checked on the stored follow-up too: the comment under
        // comments, the liking user under readers.
        JSONObject stored = Screens.stored(server, "followups", f -> f.optString("content").equals("第11次拜访"));
        assertEquals("下周再约", stored.getJSONArray("comments").getJSONObject(0).getString("comment"));
        assertEquals("小李", stored.getJSONArray("readers").getJSONObject(0).getString("user_name"));

        clickText(detail, R.string.cell_txt_164);
        Intent follow = started(detail, CustomerFollowupActivity.class);
        assertEquals(id, follow.getStringExtra("cust_id"));
        // Hands back the follow-up form's result by hand; an OK result shows the cell_txt_165
        // toast.
        shadowOf(detail).receiveResult(follow, HeadFile.RESULTCODE_OK, new Intent());
        assertEquals(string(R.string.cell_txt_165), ShadowToast.getTextOfLatestToast());
        clickText(detail, R.string.homebutton_13);
        started(detail, Part3AddCustomerActivity.class);

        // a customer the new company was given has an office phone, which the company call dials
        bean.setCust_id(String.valueOf(customer(server, "远景能源科技").getLong("cust_id")));
        Part3CusomerDetail seeded = Robolectric.buildActivity(Part3CusomerDetail.class,
                new Intent().putExtra("thirdKehuBean", bean)).setup().get();
        TextView seededName = seeded.findViewById(R.id.head5_text_companyname);
        Backend.await(() -> "远景能源科技".equals(seededName.getText().toString()));
        clickText(seeded, R.string.lab_text_128);
        assertEquals("tel:010-84370202", shadowOf(seeded).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPhotoTakenOpensTheNewContactFormWithIt() throws Exception {
        StubServer server = Backend.start();
        Backend.loggedIn("客户公司", "小李");
        ThirdKehuBean bean = new ThirdKehuBean();
        bean.setCust_id(String.valueOf(customer(server, "远景能源科技").getLong("cust_id")));
        Part3CusomerDetail detail = Robolectric.buildActivity(Part3CusomerDetail.class,
                new Intent().putExtra("thirdKehuBean", bean)).setup().get();
        detail.photoPath = File.createTempFile("card", ".jpg");
        // Request code 100 with no data: the new-contact form gets its image path from photoPath,
        // which is set just before.
        detail.onActivityResult(100, Activity.RESULT_OK, null);
        Intent form = started(detail, Part3AddContactActivity.class);
        assertEquals(detail.photoPath.getAbsolutePath(), form.getStringExtra("imagePath"));
    }
}
