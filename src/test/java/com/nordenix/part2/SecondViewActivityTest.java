/*
 * Tests the exhibitions tab with a logged-in sales user for each test. It covers paging, where a
 * pull-up appends and a pull-down reloads the first page. It also covers the detail intent of a
 * tap, a long press that toggles the favourite both ways, and the buttons that start the category,
 * search, favourites and customer search screens. The favourite count is read back from the
 * backend with a direct post.
 */
package com.nordenix.part2;

import static com.nordenix.host.Backend.confirm;
import static com.nordenix.part2.Screens.list;
import static com.nordenix.part2.Screens.name;
import static com.nordenix.part2.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;
import com.nordenix.part5.MyCollectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecondViewActivityTest {

    /**
     * Each test gets a fresh backend and a logged-in user, so favourites made in one test do not
     * carry over.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.loggedIn("展览公司", "sales");
    }

    /** Newest first, 10 a page: pulling up appends the rest, pulling down loads the first page again. */
    @Test
    public void pagesTheExhibitionsNewestFirst() throws Exception {
        SecondViewActivity a = Screens.tab();
        ListView list = list(a, R.id.a3_listview);
        assertEquals(10, rows(list));
        assertEquals("2016储能技术展", name(list, 0));
        // The seed has 14 exhibitions: 10 on the first page and 4 appended by the pull-up.
        a.onPullUpToRefresh(null);
        Backend.await(() -> rows(list) == 14);
        assertEquals("2016中国国际医疗器械博览会", name(list, 13));
        // Pulling down replaces the rows with the first page again, so the count drops back to 10.
        a.onPullDownToRefresh(null);
        Backend.await(() -> rows(list) == 10);
    }

    @Test
    public void tapOpensTheDetail() throws Exception {
        Intent detail = Screens.tapExhibition(0);
        assertEquals("2016储能技术展", ((com.nordenix.bean.ExhibitionBean) detail.getSerializableExtra("exhibitionBean")).getJ_name());
    }

    /** A long press, once confirmed, adds the exhibition to the favourites; the next one takes it off again. */
    @Test
    public void longPressTogglesTheFavourite() throws Exception {
        SecondViewActivity a = Screens.tab();
        ListView list = list(a, R.id.a3_listview);
        // Position 2 is data row 1; the same row is pressed twice, so the dialog's wording checks
        // which way it toggles.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        assertEquals("收藏", confirm());
        Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, favourites());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        assertEquals("取消收藏", confirm());
        Backend.await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, favourites());
    }

    /** In the frame, the heads open their industry, the header the exhibition search and my favourites; and the customer search. */
    @Test
    public void opensCategoriesSearchesAndFavourites() throws Exception {
        // The tab is taken from the home frame, where the industry heads and header buttons live.
        SecondViewActivity a = (SecondViewActivity) Backend.tab(1);
        Backend.await(() -> rows(list(a, R.id.a3_listview)) > 0);
        // The head tagged "3" is clicked, and the started activity must carry that tag as its int
        // extra; the -1 default makes an absent extra fail.
        a.getWindow().getDecorView().findViewWithTag("3").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FenleiHuikanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("tag", -1));
        Backend.click(a, "搜索");
        assertEquals(HuikanSousuoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Backend.click(a, "我的收藏");
        assertEquals(MyCollectionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Backend.click(a, "搜索客户");
        assertEquals(HuikanSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static int favourites() throws Exception {
        // Counts the entries of the exhi array that a get_exhi post of query_type 3 returns for
        // the logged-in user's token, with reco_count 0 and page_count 10. The tests use this as
        // the favourite count.
        return Backend.post("exhi.php", "action", "get_exhi", "token", com.nordenix.headpart.User.getUser(
                org.robolectric.RuntimeEnvironment.getApplication()).getToken(), "reco_count", "0", "page_count", "10",
                "query_type", "3").getJSONArray("exhi").length();
    }
}
