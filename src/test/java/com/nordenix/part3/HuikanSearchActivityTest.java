/*
 * Exercises the customer search screen. Typing a name fragment narrows the list, and a status chip
 * filters it by project status. The chip panel stays hidden while searching by text until a text
 * button shows it. A row opens the customer page with a ThirdKehuBean extra, and a row's relate
 * button opens the follow-up form. When that form returns RESULTCODE_OK, the search screen shows a
 * toast.
 */
package com.nordenix.part3;

import static com.nordenix.part3.Screens.addCustomer;
import static com.nordenix.part3.Screens.clickText;
import static com.nordenix.part3.Screens.customer;
import static com.nordenix.host.Backend.started;
import static com.nordenix.part3.Screens.text;
import static com.nordenix.part3.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.nordenix.bean.ThirdKehuBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.host.Backend;
import com.nordenix.part2.HuikanSearchActivity;
import com.nordenix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The customer search: by a part of the name and by project status; open a customer, follow one up. */
@RunWith(RobolectricTestRunner.class)
public class HuikanSearchActivityTest {

    @Test
    public void searchByTextAndStatus() throws Exception {
        StubServer server = Backend.start();
        Backend.loggedIn("客户公司", "小李");
        addCustomer("华夏展览");

        HuikanSearchActivity search = Robolectric.buildActivity(HuikanSearchActivity.class).setup().get();
        ListView lv = search.findViewById(R.id.e8_listview);
        type(search, R.id.e8_search_edittext, "华");
        // 华 matches both the added 华夏展览 and the company's seeded 华东建设集团, hence 2.
        Backend.await(() -> lv.getAdapter().getCount() == 2);
        // While the search is by text, the status panel stays GONE.
        assertEquals(View.GONE, search.findViewById(R.id.e8_linear).getVisibility());

        // the status chip 已出图 finds the company's seeded customer of that status
        search.findViewById(R.id.e8_linear).findViewWithTag("1").performClick();
        Backend.await(() -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("华东建设集团", text(row, R.id.adpter_c5_name));
        assertEquals("已出图", text(row, R.id.adpter_c5_status));

        // cell_txt_184 shows the panel again. Chip tag "0" then drops the status filter, so the
        // text alone gives 2 rows.
        clickText(search, R.string.cell_txt_184);
        assertEquals(View.VISIBLE, search.findViewById(R.id.e8_linear).getVisibility());
        search.findViewById(R.id.e8_linear).findViewWithTag("0").performClick();
        Backend.await(() -> lv.getAdapter().getCount() == 2);

        // In this state row 0 is 华夏展览 and row 1 is 华东建设集团; both checks below rely on that order.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        ThirdKehuBean bean = (ThirdKehuBean) started(search, Part3CusomerDetail.class).getSerializableExtra("thirdKehuBean");
        assertEquals("华夏展览", bean.getCust_name());
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.adpter_c5_relate).performClick();
        Intent follow = started(search, CustomerFollowupActivity.class);
        // The follow-up form gets cust_id as a string, the same form CustomerFollowupActivityTest
        // passes it in.
        assertEquals(String.valueOf(customer(server, "华东建设集团").getLong("cust_id")), follow.getStringExtra("cust_id"));
        shadowOf(search).receiveResult(follow, HeadFile.RESULTCODE_OK, new Intent());
        // The toast is compared as text through the application's string, not by resource id.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cell_txt_165), ShadowToast.getTextOfLatestToast());
    }
}
