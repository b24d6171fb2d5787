/*
 * Checks the all-customers list, sorted by pinyin, twenty a page. The first test adds sixteen
 * customers to the company's five seeded ones. It checks the first and last rows across two pages
 * and opens a customer from the list. It then searches and opens a customer from the search
 * result. Both paths go through opens(), which builds the customer page from the started intent
 * and waits for the name. The second test lets a pull-down fail and checks that a fresh search
 * still finds a seeded customer in the stored list.
 */
package com.nordenix.part3;

import static com.nordenix.part3.Screens.addCustomer;
import static com.nordenix.part3.Screens.clickText;
import static com.nordenix.part3.Screens.row;
import static com.nordenix.part3.Screens.rows;
import static com.nordenix.host.Backend.started;
import static com.nordenix.part3.Screens.text;
import static com.nordenix.part3.Screens.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** All customers by name, 20 a page; open one; search the stored list and open one from there; a failed refresh ends and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class Part3AllCustomerActivityTest {

    /** The customer's page opened with that intent shows the customer's name. */
    private static void opens(Intent intent, String name) throws InterruptedException {
        // The page loads the customer asynchronously, so the shown name is awaited rather than
        // read at once.
        Part3CusomerDetail detail = Robolectric.buildActivity(Part3CusomerDetail.class, intent).setup().get();
        TextView shown = detail.findViewById(R.id.head5_text_companyname);
        Backend.await(() -> name.equals(shown.getText().toString()));
    }

    @Test
    public void byNameOpenAndSearch() throws Exception {
        Backend.start();
        Backend.loggedIn("客户公司", "小李");
        // Added from 16 down to 1, so the expected order cannot come from insertion order.
        for (int i = 16; i >= 1; i--) {
            addCustomer(String.format("客户%02d", i));
        }
        // with the company's five first customers, in the order of their pinyin: 北辰…, 华东…, 客户01-16, 明德…, 星海…, 远景…
        Part3AllCustomerActivity all = Robolectric.buildActivity(Part3AllCustomerActivity.class).setup().get();
        PullToRefreshListView list = all.findViewById(R.id.b4_listview);
        // Five seeded plus sixteen make 21, one past a page, so the last customer appears only
        // after pull-up.
        ListView lv = rows(list, 20);
        assertEquals("北辰机械制造", text(row(lv, 0), R.id.adpter_a7_txt));
        all.onPullUpToRefresh(list);
        rows(list, 21);
        assertEquals("远景能源科技", text(row(lv, 20), R.id.adpter_a7_txt));

        // Row 2 is 客户01, after 北辰 and 华东; the position passed runs one ahead of the row index.
        lv.performItemClick(row(lv, 2), 3, 0);
        opens(started(all, Part3CusomerDetail.class), "客户01");

        clickText(all, R.string.txt_15);
        Part3CustomerSearchActivity search = Robolectric.buildActivity(Part3CustomerSearchActivity.class,
                started(all, Part3CustomerSearchActivity.class)).setup().get();
        ListView found = search.findViewById(R.id.d2_listview);
        // Among all names, only 客户16 contains "16".
        type(search, R.id.d2_search_edittext, "16");
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        opens(started(search, Part3CusomerDetail.class), "客户16");
    }

    @Test
    public void aFailedRefreshEndsAndTheStoredListStays() throws Exception {
        Backend.start();
        Backend.loggedIn("客户公司", "小李");
        Part3AllCustomerActivity all = Robolectric.buildActivity(Part3AllCustomerActivity.class).setup().get();
        // With nothing added, the list holds just the company's five seeded customers.
        rows(all.listView, 5);
        Screens.failedPullDown(all, all.listView);
        // After the failed refresh, a new search screen finds 星海 from the stored list.
        assertEquals(1, Screens.found(Robolectric.buildActivity(Part3CustomerSearchActivity.class).setup().get(), "星海"));
    }
}
