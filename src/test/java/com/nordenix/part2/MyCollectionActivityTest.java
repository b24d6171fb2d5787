/*
 * Tests the favourites list. One test adds a favourite through the exhibition detail's star,
 * checks that a colleague in the same company sees none, and removes it with a confirmed long
 * press. The other test favourites 11 exhibitions through direct backend posts. It removes one row
 * and checks that the next page still brings the row that would have been skipped.
 */
package com.nordenix.part2;

import static com.nordenix.host.Backend.confirm;
import static com.nordenix.part2.Screens.list;
import static com.nordenix.part2.Screens.name;
import static com.nordenix.part2.Screens.rows;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.nordenix.displaycloud.R;
import com.nordenix.headpart.User;
import com.nordenix.host.Backend;
import com.nordenix.part4.ExhibitionDetailActivity;
import com.nordenix.part5.MyCollectionActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    /** The exhibition made a favourite on its detail is listed; a confirmed long press takes it off the list. */
    @Test
    public void listsAndRemovesFavourites() throws Exception {
        Backend.start();
        String company = Backend.loggedIn("展览公司", "sales");
        ExhibitionDetailActivity detail = Robolectric.buildActivity(ExhibitionDetailActivity.class,
                Screens.tapExhibition(1)).setup().get();
        detail.findViewById(R.id.e4_bar_right_img).performClick();
        Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        ListView list = list(a, R.id.e9_listview);
        Backend.await(() -> rows(list) == 1);
        assertEquals("2016半导体展", name(list, 0));
        // a colleague's favourites are his own
        Backend.register(company, "other", "secret");
        Backend.logIn(company, "other");
        MyCollectionActivity his = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        Backend.await(() -> his.findViewById(R.id.e9_nodataview).getVisibility() == View.VISIBLE);
        // Switches back to sales before acting on the first favourites screen.
        Backend.logIn(company, "sales");

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        // The confirmation dialog offers the removal, since the exhibition is already a favourite.
        assertEquals("取消收藏", confirm());
        Backend.await(() -> a.findViewById(R.id.e9_nodataview).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list));
    }

    /** After a row is taken off, the next page starts one earlier, so the favourite after the first page is listed. */
    @Test
    public void theNextPageAfterARemovedRowMissesNone() throws Exception {
        Backend.start();
        Backend.loggedIn("展览公司", "sales");
        String token = User.getUser(RuntimeEnvironment.getApplication()).getToken();
        // Fetches 11 exhibitions in one request, so that the favourites span more than one page of
        // 10.
        JSONArray all = Backend.post("exhi.php", "action", "get_exhi", "token", token, "page_count", "11").getJSONArray("exhi");
        for (int i = 0; i < 11; i++) {
            // Each exhibition is favourited through favor_exhi with favor 1, using the logged-in
            // token, without going through the screens.
            Backend.post("exhi.php", "action", "favor_exhi", "token", token, "j_id", all.getJSONObject(i).getString("j_id"), "favor", "1");
        }
        MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        ListView list = list(a, R.id.e9_listview);
        Backend.await(() -> rows(list) == 10);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        confirm();
        // With 10 favourites left on the server, a page 2 starting at offset 10 would return
        // nothing. Starting at 9 returns the eleventh, so the list grows back to 10.
        Backend.await(() -> rows(list) == 9);
        a.onPullUpToRefresh(null);
        Backend.await(() -> rows(list) == 10);
    }
}
