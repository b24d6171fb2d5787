/*
 * Robolectric tests of the customer follow-up feed. Setup starts the stub server, logs lina in and
 * remembers the id of the first customer the store holds for her. Follow-ups are posted straight
 * to customer.php as the quick check-in screen would send them. The feed is then built and its
 * rows are inflated from its adapter to check paging by the last id and the links from a row to
 * its place, pictures and customer. Two more tests cover an incomplete server item and the like
 * and comment round trip, which is checked against the server's stored record.
 */
package com.nordenix.part1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.nordenix.bean.GprsDocBean;
import com.nordenix.bean.ThirdKehuBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.host.Backend;
import com.nordenix.host.Replies;
import com.nordenix.imageshow.ImagePagerActivity;
import com.nordenix.part3.Part3CusomerDetail;
import com.nordenix.part4.ShowUserLocationActivity;
import com.nordenix.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;

/** The customer follow-up feed: paging by the last id, a row's customer, pictures and place, likes and comments. */
@RunWith(RobolectricTestRunner.class)
public class KehuGengjinActivityTest {

    /**
     * Kept so tests can find customers and stored follow-ups directly in the server's store.
     */
    private StubServer server;
    /**
     * The cust_id that every check-in in this class is filed under.
     */
    private String custId;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.loggedIn("启明展览", "lina");
        // the company's first customer, 华东建设集团
        String me = User.getUser(RuntimeEnvironment.getApplication()).getUserId();
        // The first stored customer whose user_id is the logged-in user's id.
        custId = server.store.first("customers", c -> c.optString("user_id").equals(me)).getString("cust_id");
    }

    /**
     * The session token the direct posts need, read from the logged-in user.
     */
    private static String token() {
        return User.getUser(RuntimeEnvironment.getApplication()).getToken();
    }

    /** A check-in as the quick check-in sends it (that screen's job, tested there). */
    private void checkIn(String content, String address, boolean picture) throws Exception {
        // With a picture, the images are a JSON array holding the app icon as Base64 under
        // "upload.png"; without one, they are the empty array "[]".
        String images = picture ? new JSONArray().put(new JSONObject().put("name", "upload.png").put("data",
                Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"))))).toString() : "[]";
        // Type "1" with fixed coordinates 31.2 and 121.5; the address goes in gprs_doc and may be
        // empty.
        JSONObject r = Backend.post("customer.php", "action", "add_followup", "token", token(), "cust_id", custId, "type", "1",
                "content", content, "gprs_doc[address]", address, "gprs_doc[lat]", "31.2", "gprs_doc[lng]", "121.5",
                "images_doc", images);
        // A ret of 0 means the server accepted it; on failure the whole reply becomes the
        // assertion message.
        assertEquals(r.toString(), 0, r.getInt("ret"));
    }

    private static View row(KehuGengjinActivity feed, int i) {
        // A new row is inflated on every call, so a read after a change shows the adapter's
        // current state.
        return feed.adpater.getView(i, null, new FrameLayout(feed));
    }

    @Test
    public void pagesByLastIdAndOpensCustomerPicturesAndPlace() throws Exception {
        // Only the first visit has an address and a picture; the later eleven have neither.
        checkIn("第1次拜访", "上海市浦东新区", true);
        for (int i = 2; i <= 12; i++) {
            checkIn("第" + i + "次拜访", "", false);
        }
        KehuGengjinActivity feed = Robolectric.buildActivity(KehuGengjinActivity.class).setup().get();
        // The first page holds ten follow-ups, newest first, so the 12th visit is on top.
        Backend.await(() -> feed.list.size() == 10);
        assertEquals("第12次拜访", feed.list.get(0).getContent());
        // Pulling up asks for the entries after the last id shown, which brings the remaining two.
        feed.onPullUpToRefresh(feed.listView);
        Backend.await(() -> feed.list.size() == 12);
        assertEquals("第1次拜访", feed.list.get(11).getContent());

        View first = row(feed, 11);
        // Row 10 is the 2nd visit, whose empty address hides the address line.
        assertEquals(View.GONE, row(feed, 10).findViewById(R.id.adpter_c8_address).getVisibility());
        TextView address = first.findViewById(R.id.adpter_c8_address);
        assertEquals(View.VISIBLE, address.getVisibility());
        address.performClick();
        Intent place = Backend.started(feed, ShowUserLocationActivity.class);
        // The location screen receives the follow-up's GprsDocBean with its address.
        assertEquals("上海市浦东新区", ((GprsDocBean) place.getSerializableExtra("gprsDocBean")).getAddress());

        GridView pictures = first.findViewById(R.id.adpter_c8_gridview);
        // The grid's listener is called directly with position 0, the only picture.
        pictures.getOnItemClickListener().onItemClick(pictures, null, 0, 0);
        Intent viewer = Backend.started(feed, ImagePagerActivity.class);
        ArrayList<?> urls = (ArrayList<?>) viewer.getSerializableExtra("image_urls");
        // Stored pictures are served from the main URL's /upload/ path.
        assertTrue(urls.get(0).toString().startsWith(UrlHelper.getUrlHelper(feed).getMainUrl() + "/upload/"));

        first.findViewById(R.id.adpter_c8_relate).performClick();
        Intent customer = Backend.started(feed, Part3CusomerDetail.class);
        // The customer link opens the customer's detail with the same cust_id.
        assertEquals(custId, ((ThirdKehuBean) customer.getSerializableExtra("thirdKehuBean")).getCust_id());
    }

    @Test
    public void aFollowUpWithoutAFieldIsReportedAndTheListKeepsTheOnesBeforeIt() throws Exception {
        // This item has every field the feed reads; the second item has only an id.
        JSONObject whole = new JSONObject().put("id", 9).put("user_id", 1).put("cust_id", 1).put("user_name", "lina")
                .put("type", 1).put("content", "拜访").put("udt", 1).put("comments_count", 0).put("readers_count", 0)
                .put("cust_name", "华东建设集团");
        Backend.answerAll(new JSONObject().put("ret", 0).put("items", new JSONArray().put(whole)
                .put(new JSONObject().put("id", 8))).toString());
        KehuGengjinActivity feed = Robolectric.buildActivity(KehuGengjinActivity.class).setup().get();
        // The error is reported and the one complete row before the broken item stays.
        Replies.reported(feed, R.string.hud_txt_166, feed.listView.getRefreshableView(), 1);
    }

    @Test
    public void likeOnceAndComment() throws Exception {
        checkIn("展前拜访", "", false);
        KehuGengjinActivity feed = Robolectric.buildActivity(KehuGengjinActivity.class).setup().get();
        Backend.await(() -> feed.list.size() == 1);

        row(feed, 0).findViewById(R.id.adpter_c8_zan).performClick();
        // The like goes to the server, so the toast text_285 is awaited rather than checked at
        // once.
        Backend.await(() -> feed.getString(R.string.text_285).equals(ShadowToast.getTextOfLatestToast()));
        View liked = row(feed, 0);
        // After a like, the label reads text_286 and the readers list names lina.
        assertEquals(feed.getString(R.string.text_286), ((TextView) liked.findViewById(R.id.adpter_c8_zan_text)).getText());
        assertEquals("lina", ((TextView) liked.findViewById(R.id.adpter_c8_reader_text)).getText().toString());
        liked.findViewById(R.id.adpter_c8_zan).performClick();
        // A second like is refused right away with hud_text_205, with no wait for the server.
        assertEquals(feed.getString(R.string.hud_text_205), ShadowToast.getTextOfLatestToast());

        liked.findViewById(R.id.adpter_c8_pin).performClick();
        // The comment button opens the comment bar on the feed itself.
        assertEquals(View.VISIBLE, feed.findViewById(R.id.f3_commentrelat).getVisibility());
        ((EditText) feed.findViewById(R.id.f3_comment_edittext)).setText("样册已送到");
        Backend.clickString(feed, "genjin_send");
        // A sent comment shows in the row as "name: text" once the reply is back.
        Backend.await(() -> "lina: 样册已送到".equals(((TextView) row(feed, 0).findViewById(R.id.adpter_c8_comments_text))
                .getText().toString()));
        JSONObject stored = server.store.first("followups", f -> f.optString("content").equals("展前拜访"));
        // The server holds one reader, so the refused second like was never sent.
        assertEquals(1, stored.getJSONArray("readers").length());
        assertEquals("样册已送到", stored.getJSONArray("comments").getJSONObject(0).getString("comment"));
    }
}
