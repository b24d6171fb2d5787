package com.nordenix.part2;

import static com.nordenix.host.Backend.confirm;
import static com.nordenix.part2.Screens.list;
import static com.nordenix.part2.Screens.name;
import static com.nordenix.part2.Screens.rows;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;
import com.nordenix.part4.ExhibitionDetailActivity;
import com.nordenix.part5.MyCollectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        Backend.logIn(company, "sales");

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        assertEquals("取消收藏", confirm());
        Backend.await(() -> a.findViewById(R.id.e9_nodataview).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list));
    }
}
