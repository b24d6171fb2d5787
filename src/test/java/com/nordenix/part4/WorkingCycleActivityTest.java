/*
 * Robolectric tests of the work circle feed run over an in-process backend. publish() creates
 * posts directly through cricle.php as the logged-in user, with encoded 8x8 bitmaps and an
 * optional place, so each test starts from known data. rows() unwraps the pull-to-refresh list.
 * One test checks a row's author, text, images and place, and that the place opens the map screen
 * and a tap opens the comment detail. The other checks that paging continues from the last post
 * received, and that a post without a place opens nothing.
 */
package com.nordenix.part4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordenix.bean.ActivityBean;
import com.nordenix.bean.GprsDocBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.StaticFunction;
import com.nordenix.headpart.User;
import com.nordenix.host.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The work circle feed: the company's posts, a post's comments and place, paging by the last id. */
@RunWith(RobolectricTestRunner.class)
public class WorkingCycleActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.loggedIn("工作圈公司", "陈静");
    }

    /** A post by the logged-in user, with a place if address isn't empty and that many pictures (set-up only). */
    static void publish(String content, String address, int pictures) throws Exception {
        // Each picture is an 8x8 bitmap encoded by StaticFunction.bitmapToBase64 and named
        // upload.png. The array goes out as a JSON string in images_doc.
        JSONArray images = new JSONArray();
        for (int i = 0; i < pictures; i++) {
            images.put(new JSONObject().put("name", "upload.png")
                    .put("data", StaticFunction.bitmapToBase64(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))));
        }
        // Every post gets the coordinates 31.2 and 121.5; only the address varies.
        JSONObject r = Backend.post("cricle.php", "action", "publish", "token", User.getUser(RuntimeEnvironment.getApplication()).getToken(),
                "content", content, "gprs_doc[address]", address, "gprs_doc[lat]", "31.2", "gprs_doc[lng]", "121.5",
                "gprs_doc[map_data]", "", "gprs_doc[name]", "mapview.png", "images_doc", images.toString());
        // The whole reply is the assertion message, so a failed publish shows what the server
        // returned. A ret of 0 is success.
        assertEquals(r.toString(), 0, r.getInt("ret"));
    }

    static ListView rows(WorkingCycleActivity a) {
        // The pull-to-refresh widget wraps a ListView, and clicks and getView must target that
        // inner list.
        return ((PullToRefreshListView) a.findViewById(R.id.b9_listview)).getRefreshableView();
    }

    @Test
    public void feedOpensAPostsCommentsAndPlace() throws Exception {
        publish("展台搭建完成", "上海新国际博览中心", 2);
        WorkingCycleActivity feed = Robolectric.buildActivity(WorkingCycleActivity.class).setup().get();
        Backend.await(() -> feed.list.size() == 1);
        assertEquals("工作圈", ((TextView) feed.findViewById(R.id.head2_navi_txt)).getText().toString());

        // getView with a null convertView inflates a fresh row for position 0.
        View row = feed.adpter.getView(0, null, rows(feed));
        assertEquals("陈静", ((TextView) row.findViewById(R.id.adpter_b2_user_name)).getText().toString());
        assertEquals("展台搭建完成", ((TextView) row.findViewById(R.id.adpter_b2_content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.adpter2_img_linearlayout).getVisibility());
        // Two pictures make the image strip visible and fill the second image slot.
        assertNotNull(((android.widget.ImageView) row.findViewById(R.id.adpter2_cell3_img2)).getDrawable());
        assertEquals("上海新国际博览中心", ((TextView) row.findViewById(R.id.adpter_b2_address)).getText().toString());

        row.findViewById(R.id.adpter_b2_showlocation_relative).performClick();
        Intent place = shadowOf(feed).getNextStartedActivity();
        ShowUserLocationActivity map = Robolectric.buildActivity(ShowUserLocationActivity.class, place).setup().get();
        assertEquals("上海新国际博览中心", ((TextView) map.findViewById(R.id.b1_locationtext)).getText().toString());

        // Position 1 maps to list entry 0, because the refreshable list puts one row ahead of the
        // posts.
        rows(feed).performItemClick(null, 1, 0);
        Intent detail = shadowOf(feed).getNextStartedActivity();
        assertEquals(CommentDeitalActivity.class.getName(), detail.getComponent().getClassName());
        // The feed sends partComment 2 along with the post, where the my-posts screen sends 3.
        assertEquals(2, detail.getIntExtra("partComment", 0));
        assertEquals(feed.list.get(0).getId(), ((ActivityBean) detail.getSerializableExtra("activityBean")).getId());
    }

    @Test
    public void pagesFollowTheLastIdReceived() throws Exception {
        // Twelve posts are more than one page of ten. Posting them first means the activity's
        // first load sees them all.
        for (int i = 1; i <= 12; i++) {
            publish("动态" + i, "", 0);
        }
        WorkingCycleActivity feed = Robolectric.buildActivity(WorkingCycleActivity.class).setup().get();
        // The first page holds the ten newest posts, 动态12 down to 动态3.
        Backend.await(() -> feed.list.size() == 10);
        assertEquals("newest first", "动态12", feed.list.get(0).getContent());
        // Pull-up continues after the last id received, so only the two oldest posts are added,
        // ending with 动态1 at index 11.
        feed.onPullUpToRefresh(null);
        Backend.await(() -> feed.list.size() == 12);
        assertEquals("动态1", feed.list.get(11).getContent());
        // 动态12 was published with an empty address, so its place must open no map.
        GprsDocBean noPlace = feed.list.get(0).getGprs_doc();
        feed.showLocationInMapAction(noPlace);
        assertNull("a post without a place opens no map", shadowOf(feed).getNextStartedActivity());

        // Pull-down starts over and replaces the twelve with the first ten instead of appending.
        feed.onPullDownToRefresh(null);
        Backend.await(() -> feed.list.size() == 10);
    }
}
