/*
 * Robolectric tests of the my-posts screen. One test publishes one entry as a colleague and two as
 * the current user through cricle.php. It expects only the user's two posts, newest first, and a
 * tap that opens the comment detail with partComment 3. The other test gives the screen a canned
 * reply whose second item lacks fields, and checks through Replies that hud_txt_166 is shown while
 * the row before it stays listed.
 */
package com.nordenix.part5;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordenix.bean.ActivityBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.User;
import com.nordenix.host.Backend;
import com.nordenix.host.Replies;
import com.nordenix.part4.CommentDeitalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Part5MyActivitysActivityTest {

    /**
     * Publishes with no address, zero coordinates and an empty image array; the reply is not
     * checked.
     */
    private static void publish(String content) throws Exception {
        Backend.post("cricle.php", "action", "publish", "token", User.getUser(RuntimeEnvironment.getApplication()).getToken(),
                "content", content, "gprs_doc[address]", "", "gprs_doc[lat]", "0.0", "gprs_doc[lng]", "0.0",
                "gprs_doc[map_data]", "", "gprs_doc[name]", "mapview.png", "images_doc", "[]");
    }

    /** My posts (not a colleague's), newest first, from get_mine; a tap opens the post's detail. */
    @Test
    public void myPosts() throws Exception {
        Backend.start();
        String company = Backend.loggedIn("华展", "钱设计");
        Backend.register(company, "孙经理", "secret");
        // Switching the login lets the colleague publish under their own token. Switching back
        // makes the screen load the current user's posts.
        Backend.logIn(company, "孙经理");
        publish("一位同事的帖子");
        Backend.logIn(company, "钱设计");
        publish("上午去了展馆");
        publish("下午见了客户");
        Part5MyActivitysActivity mine = Robolectric.buildActivity(Part5MyActivitysActivity.class).setup().get();
        Backend.await(() -> mine.list.size() == 2);
        assertEquals("下午见了客户", mine.list.get(0).getContent());

        ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.c6_listview)).getRefreshableView();
        // Position 1 reaches list entry 0, because one row comes before the posts in the
        // refreshable list.
        rows.performItemClick(null, 1, 0);
        Intent detail = Screens.started(mine, CommentDeitalActivity.class);
        assertEquals(3, detail.getIntExtra("partComment", 0));
        assertEquals(mine.list.get(0).getId(), ((ActivityBean) detail.getSerializableExtra("activityBean")).getId());
    }

    @Test
    public void aPostWithoutAFieldIsReportedAndTheListKeepsTheOnesBeforeIt() throws Exception {
        // The first item has every field; the second has only user_id and type.
        Part5MyActivitysActivity mine = Replies.open(Part5MyActivitysActivity.class, "{\"ret\":0,\"items\":[{\"user_id\":1,"
                + "\"user_name\":\"钱设计\",\"type\":3,\"content\":\"上午去了展馆\",\"udt\":1,\"comments_count\":0,\"readers_count\":0,"
                + "\"id\":7},{\"user_id\":1,\"type\":3}]}");
        // The 1 matches the single complete item that comes ahead of the broken one.
        Replies.reported(mine, R.string.hud_txt_166, ((PullToRefreshListView) mine.findViewById(R.id.c6_listview)).getRefreshableView(), 1);
    }
}
