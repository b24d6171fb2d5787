/*
 * Tests the contact list, grouped under pinyin letters with '#' last, twenty a page. Each test
 * starts with a fresh stub server and a logged-in user. The first test checks the letter order
 * across two pages and a search by character and by pinyin. The second opens a contact, adds one
 * and reloads, then lists one customer's contacts given by cust_id. The third checks that a failed
 * pull-down leaves the stored contacts searchable. It then checks that a reply with an incomplete
 * item is reported while the complete items stay sorted. Rows are read through letters(), which
 * joins group headers and names into one string.
 */
package com.nordenix.part3;

import static com.nordenix.part3.Screens.addContact;
import static com.nordenix.part3.Screens.addCustomer;
import static com.nordenix.part3.Screens.clickText;
import static com.nordenix.part3.Screens.customer;
import static com.nordenix.part3.Screens.row;
import static com.nordenix.part3.Screens.rows;
import static com.nordenix.host.Backend.started;
import static com.nordenix.part3.Screens.text;
import static com.nordenix.part3.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordenix.bean.ContactBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.host.Backend;
import com.nordenix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** All contacts: by pinyin letter with '#' last, 20 a page; open, add and search one; one customer's contacts; a failed reload keeps the stored ones, a reply without a field is reported. */
@RunWith(RobolectricTestRunner.class)
public class Part3AllContactsActivityTest {

    /**
     * Restarted and logged in by setUp before each test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.loggedIn("客户公司", "小李");
    }

    /**
     * Joins the first n rows as header letter, shown only when the row's header layout is VISIBLE,
     * followed by the name, with spaces between rows. For example "AAlice 艾米" means Alice opens
     * group A and 艾米 shares it with no header of its own.
     */
    private static String letters(ListView lv, int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            View r = row(lv, i);
            s.append(r.findViewById(R.id.adpter_b1_relative).getVisibility() == View.VISIBLE
                    ? text(r, R.id.adpter_b1_headtextview) : "").append(text(r, R.id.adpter_b1_textview)).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void letterOrderPagesAndSearchOverThemAll() throws Exception {
        // Chinese, Latin and digit-led names plus 17 孙 names make 22 contacts, two past a 20-row
        // page.
        for (String name : new String[]{"张三", "Alice", "123号", "李四", "艾米"}) {
            addContact(name, "星河展览");
        }
        for (int i = 1; i <= 17; i++) {
            addContact(String.format("孙%02d", i), "星河展览");
        }
        Part3AllContactsActivity all = Robolectric.buildActivity(Part3AllContactsActivity.class).setup().get();
        PullToRefreshListView list = all.findViewById(R.id.b7_listview);
        ListView lv = rows(list, 20);
        // Alice and 艾米 share group A; 李四 and 孙01 head L and S.
        assertEquals("AAlice 艾米 L李四 S孙01", letters(lv, 4));
        // replaceAll keeps only the text after the last space, the 20th row. 123号 is already on
        // page one and shown last there under '#'.
        assertEquals("#123号", letters(lv, 20).replaceAll(".* ", ""));
        all.onPullUpToRefresh(list);
        rows(list, 22);
        // After page two adds 孙17 and 张三, 123号 moves behind them, so '#' stays last over the
        // merged list.
        assertEquals("孙17 Z张三 #123号", letters(lv, 22).replaceAll(".*孙16 ", ""));

        all.findViewById(R.id.b7_search_linear).performClick();
        Part3ContactSearchActivity search = Robolectric.buildActivity(Part3ContactSearchActivity.class,
                started(all, Part3ContactSearchActivity.class)).setup().get();
        ListView found = search.findViewById(R.id.d2_listview);
        // The search covers all stored contacts: 李 finds 李四, and the pinyin "zhang" finds only 张三.
        type(search, R.id.d2_search_edittext, "李");
        assertEquals("李四", text(found.getAdapter().getView(0, null, found), R.id.adpter_b1_textview));
        type(search, R.id.d2_search_edittext, "zhang");
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertEquals("张三", ((ContactBean) started(search, Part3ContactDetail.class)
                .getSerializableExtra("contactBean")).getContact_name());
    }

    @Test
    public void openAddAndOneCustomersContacts() throws Exception {
        // The customer is created with two contacts, 王经理 and 李助理, so the list shows 2 rows.
        addCustomer("星河展览", "王经理", "13800000001", "李助理", "021-5555");
        Part3AllContactsActivity all = Robolectric.buildActivity(Part3AllContactsActivity.class).setup().get();
        PullToRefreshListView list = all.findViewById(R.id.b7_listview);
        ListView lv = rows(list, 2);
        // Row 1 is 王经理, after 李助理; the position passed runs one ahead of the row index.
        lv.performItemClick(row(lv, 1), 2, 0);
        ContactBean cb = (ContactBean) started(all, Part3ContactDetail.class).getSerializableExtra("contactBean");
        assertEquals("王经理", cb.getContact_name());
        assertEquals("星河展览", cb.getCust_name());

        clickText(all, R.string.cell_txt_162);
        Intent add = started(all, Part3AddContactActivity.class);
        // The contact is stored directly while the add form is only started. The RESULTCODE_OK
        // result then makes the list reload to 3.
        addContact("艾米", "星河展览");
        shadowOf(all).receiveResult(add, HeadFile.RESULTCODE_OK, new Intent());
        rows(list, 3);
        assertEquals("A艾米 L李助理 W王经理", letters(lv, 3));

        // one customer's contacts, started as the customer's page would
        String id = customer(server, "星河展览").getString("cust_id");
        // Belongs to another customer, so the per-customer list must not show it.
        addContact("赵会计", "别的公司");
        Part3AllContactsActivity one = Robolectric.buildActivity(Part3AllContactsActivity.class,
                new Intent().putExtra("cust_id", id)).setup().get();
        PullToRefreshListView oneList = one.findViewById(R.id.b7_listview);
        ListView oneLv = rows(oneList, 3);
        // Counts adapter notifications, so the test can wait for the pull-up load even when it
        // adds no rows.
        int[] loads = {0};
        oneLv.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        one.onPullUpToRefresh(oneList);
        Backend.await(() -> loads[0] > 0);
        // Three rows of 星河展览 only, in letter order, with 赵会计 absent.
        assertEquals("A艾米 L李助理 W王经理", letters(oneLv, oneLv.getAdapter().getCount() - 2));
    }

    @Test
    public void aFailedReloadKeepsTheStoredContactsAndAContactWithoutAFieldIsReported() throws Exception {
        addContact("张三", "星河展览");
        Part3AllContactsActivity all = Robolectric.buildActivity(Part3AllContactsActivity.class).setup().get();
        PullToRefreshListView list = all.findViewById(R.id.b7_listview);
        ListView lv = rows(list, 1);
        // After the failed pull-down, a new search screen still finds the stored 张三 by "zhang".
        Screens.failedPullDown(all, list);
        assertEquals(1, Screens.found(Robolectric.buildActivity(Part3ContactSearchActivity.class).setup().get(), "zhang"));

        String item = "{\"cust_id\":\"1\",\"contact_id\":\"%s\",\"contact_name\":\"%s\",\"contact_position\":\"\","
                + "\"office_phone\":\"\",\"mobile_number\":\"\",\"contact_address\":\"\",\"qq\":\"\",\"email\":\"\",\"cust_name\":\"星河展览\"}";
        // Two complete items, Bob before Alice, then one with only contact_id.
        Backend.answerAll("{\"ret\":0,\"items\":[" + String.format(item, 8, "Bob") + "," + String.format(item, 9, "Alice")
                + ",{\"contact_id\":\"10\"}]}");
        all.onPullDownToRefresh(list);
        // The incomplete third item must raise hud_txt_166.
        Backend.await(() -> all.getString(R.string.hud_txt_166).equals(ShadowToast.getTextOfLatestToast()));
        // The row count leaves out header and footer views; the two complete items show sorted,
        // Alice before Bob.
        assertEquals("AAlice BBob", letters(lv, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount()));
    }
}
