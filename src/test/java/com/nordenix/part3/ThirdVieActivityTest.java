/*
 * Covers the customers tab against the stub server, each test starting from a fresh backend and a
 * logged-in user. The first test adds customers until the list spans two pages, checks
 * newest-first order and paging, then opens a customer and its follow-up form from a row. The
 * second checks the header's three buttons. It also checks that an OK result from the new-customer
 * form reloads the list with the new customer on top.
 */
package com.nordenix.part3;

import static com.nordenix.part3.Screens.addCustomer;
import static com.nordenix.part3.Screens.clickText;
import static com.nordenix.part3.Screens.customer;
import static com.nordenix.part3.Screens.row;
import static com.nordenix.part3.Screens.rows;
import static com.nordenix.host.Backend.started;
import static com.nordenix.part3.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordenix.bean.ThirdKehuBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.host.Backend;
import com.nordenix.part2.HuikanSearchActivity;
import com.nordenix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The customers tab: the customers 10 a page, open one, follow up, and its header's buttons. */
@RunWith(RobolectricTestRunner.class)
public class ThirdVieActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.loggedIn("客户公司", "小李");
    }

    @Test
    public void customersTenAPageOpenAndFollowUp() throws Exception {
        for (int i = 1; i <= 6; i++) {
            // Six customers on top of those the company already holds fill more than one page of
            // ten; the format gives two-digit names, 01 to 06.
            addCustomer(String.format("客户%02d", i));
        }
        ThirdVieActivity tab = Robolectric.buildActivity(ThirdVieActivity.class).setup().get();
        PullToRefreshListView list = tab.findViewById(R.id.a4_listview);
        ListView lv = rows(list, 10);
        // The adapter counts two rows besides the customers, so exactly ten customers are on the
        // first page.
        assertEquals(10, lv.getAdapter().getCount() - 2);
        assertEquals("客户06", text(row(lv, 0), R.id.adpter_c5_name));
        tab.onPullUpToRefresh(list);
        rows(list, 11);
        // Row 10, the eleventh, is a customer that was in the store before the six were added, the
        // oldest listed.
        assertEquals("the company's first customer", "华东建设集团", text(row(lv, 10), R.id.adpter_c5_name));

        // Position 1, as the header row takes position 0.
        lv.performItemClick(row(lv, 0), 1, 0);
        ThirdKehuBean bean = (ThirdKehuBean) started(tab, Part3CusomerDetail.class).getSerializableExtra("thirdKehuBean");
        String id = String.valueOf(customer(server, "客户06").getLong("cust_id"));
        assertEquals(id, bean.getCust_id());

        // The row's own follow-up button opens the form for that customer, with no detail screen
        // in between.
        row(lv, 0).findViewById(R.id.adpter_c5_relate).performClick();
        Intent follow = started(tab, CustomerFollowupActivity.class);
        assertEquals(id, follow.getStringExtra("cust_id"));
        shadowOf(tab).receiveResult(follow, HeadFile.RESULTCODE_OK, new Intent());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cell_txt_165), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headerButtonsAndANewCustomerShown() throws Exception {
        ThirdVieActivity tab = (ThirdVieActivity) Backend.tab(2);
        rows(tab.findViewById(R.id.a4_listview), 5);

        clickText(tab, R.string.navigation_txt_111);
        started(tab, Part3AllContactsActivity.class);
        clickText(tab, R.string.txt_15);
        started(tab, HuikanSearchActivity.class);
        clickText(tab, R.string.homebutton_13);
        Intent add = started(tab, Part3AddCustomerActivity.class);

        addCustomer("新客户");
        shadowOf(tab).receiveResult(add, HeadFile.RESULTCODE_OK, new Intent());
        // The list held at least five rows before; the reload is awaited at six and must put the
        // new customer first.
        ListView lv = rows(tab.findViewById(R.id.a4_listview), 6);
        assertEquals("新客户", text(row(lv, 0), R.id.adpter_c5_name));
    }
}
