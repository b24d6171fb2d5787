/*
 * Covers the list of every customer's follow-ups: ten a page, newest first, with pull-up bringing
 * the next page. The first test seeds eleven follow-ups over two customers and checks the top row
 * and the row that arrives on page two. It then opens one follow-up's comment detail, likes it,
 * and opens its customer's page from the same row. The second test answers every request with one
 * full item and one holding only an id. It expects hud_txt_166 reported, with the list keeping the
 * single complete row.
 */
package com.nordenix.part3;

import static com.nordenix.part3.Screens.addCustomer;
import static com.nordenix.part3.Screens.customer;
import static com.nordenix.part3.Screens.followUp;
import static com.nordenix.part3.Screens.row;
import static com.nordenix.part3.Screens.rows;
import static com.nordenix.host.Backend.started;
import static com.nordenix.part3.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordenix.bean.ActivityBean;
import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;
import com.nordenix.host.Replies;
import com.nordenix.part4.CommentDeitalActivity;
import com.nordenix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every customer's follow-ups, 10 a page; open one's detail and like it; open its customer; a reply without a field is reported. */
@RunWith(RobolectricTestRunner.class)
public class Part3ActivityRecordActivityTest {

    @Test
    public void followUpsOfAllCustomers() throws Exception {
        StubServer server = Backend.start();
        Backend.loggedIn("客户公司", "小李");
        addCustomer("星河展览");
        addCustomer("华东贸易");
        String first = customer(server, "星河展览").getString("cust_id");
        // Ten on the first customer plus one on the second make 11, one past a page, so the
        // oldest, 第1次拜访, arrives only with page two.
        for (int i = 1; i <= 10; i++) {
            followUp(first, "第" + i + "次拜访");
        }
        followUp(customer(server, "华东贸易").getString("cust_id"), "送了样品");

        Part3ActivityRecordActivity records = Robolectric.buildActivity(Part3ActivityRecordActivity.class).setup().get();
        PullToRefreshListView list = records.findViewById(R.id.b6_listview);
        ListView lv = rows(list, 10);
        // Newest first, so the last added, 送了样品 for 华东贸易, is row 0.
        View top = row(lv, 0);
        assertEquals("华东贸易", text(top, R.id.adpter_a8_cust_name));
        assertEquals("送了样品", text(top, R.id.adpter_a8_content));
        assertEquals("小李", text(top, R.id.adpter_a8_user_name));
        records.onPullUpToRefresh(list);
        rows(list, 11);
        assertEquals("第1次拜访", text(row(lv, 10), R.id.adpter_a8_content));

        // The click position runs one ahead of the row index used by row(). Position 2 is the
        // second follow-up, 第10次拜访, the newest of the first customer.
        lv.performItemClick(row(lv, 1), 2, 0);
        Intent comments = started(records, CommentDeitalActivity.class);
        // The detail screen gets partComment, expected to be 1 here, together with the follow-up
        // bean.
        assertEquals(1, comments.getIntExtra("partComment", 0));
        assertEquals("第10次拜访", ((ActivityBean) comments.getSerializableExtra("activityBean")).getContent());
        CommentDeitalActivity opened = Robolectric.buildActivity(CommentDeitalActivity.class, comments).setup().get();
        View shown = opened.getWindow().getDecorView();
        // The detail loads its content asynchronously; the wait guards the like click below.
        Backend.await(() -> "第10次拜访".equals(text(shown, R.id.c7_content)));
        ((View) opened.findViewById(R.id.c7_read_count).getParent()).performClick();
        // The like is made on the parent of the read count, not the count itself; the count then
        // reads 1+.
        Backend.await(() -> "1+".equals(text(shown, R.id.c7_read_count)));

        // The tocompany link on that row opens the customer's page, which must load and show 星河展览.
        row(lv, 1).findViewById(R.id.adpter_a8_tocompany).performClick();
        Part3CusomerDetail detail = Robolectric.buildActivity(Part3CusomerDetail.class,
                started(records, Part3CusomerDetail.class)).setup().get();
        TextView name = detail.findViewById(R.id.head5_text_companyname);
        Backend.await(() -> "星河展览".equals(name.getText().toString()));
    }

    @Test
    public void aFollowUpWithoutAFieldIsReportedAndTheListKeepsTheOnesBeforeIt() throws Exception {
        Backend.start();
        Backend.loggedIn("客户公司", "小李");
        // Every request gets this reply: a complete item with id 5, then one with only id 4 and no
        // other field.
        Backend.answerAll("{\"ret\":0,\"items\":[{\"id\":5,\"user_id\":1,\"cust_id\":2,\"cust_name\":\"星河展览\",\"user_name\":\"小李\","
                + "\"type\":0,\"content\":\"送了样品\",\"udt\":1,\"comments_count\":0,\"readers_count\":0},{\"id\":4}]}");
        Part3ActivityRecordActivity records = Robolectric.buildActivity(Part3ActivityRecordActivity.class).setup().get();
        // The incomplete item is reported with hud_txt_166, and the list keeps the 1 row parsed
        // before it.
        Replies.reported(records, R.string.hud_txt_166,
                ((PullToRefreshListView) records.findViewById(R.id.b6_listview)).getRefreshableView(), 1);
    }
}
