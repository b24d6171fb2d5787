/*
 * Tests an exhibition's company list, opened with the intent the exhibitions tab produces for its
 * first row. It checks the header name, the row texts and the state filter, which empties the list
 * and then restores it. It also checks that the header star adds a favourite, and that a tap
 * starts the company screen for a result with that company's bean.
 */
package com.nordenix.part2;

import static com.nordenix.part2.Screens.list;
import static com.nordenix.part2.Screens.rows;
import static com.nordenix.part2.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenix.bean.ExhDetailBean;
import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;
import com.nordenix.part4.ExhibitionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionDetailActivityTest {

    /** The exhibition's companies; a state filter; the header star makes it a favourite; a tap opens a company. */
    @Test
    public void listsTheCompanies() throws Exception {
        Backend.start();
        Backend.loggedIn("展览公司", "sales");
        ExhibitionDetailActivity a = Robolectric.buildActivity(ExhibitionDetailActivity.class,
                Screens.tapExhibition(0)).setup().get();
        ListView list = list(a, R.id.e4_listview);
        // The first exhibition has 3 companies in the seed.
        Backend.await(() -> rows(list) == 3);
        assertEquals("2016储能技术展", ((TextView) a.findViewById(R.id.e4_headhead_textview)).getText().toString());
        assertEquals("深圳绿源电力设备有限公司", text(list, 0, R.id.adpter_b8_name));
        assertEquals("电话: 021-58881001", text(list, 2, R.id.adpter_b8_tel));

        // No company of this exhibition is in that state yet, so the filter shows the no-data
        // view.
        Backend.click(a, "已经联系");
        Backend.await(() -> a.findViewById(R.id.e4_nodataview).getVisibility() == View.VISIBLE);
        Backend.click(a, "全部");
        // Both conditions are waited for, because the list only becomes visible again after the
        // no-data view is replaced.
        Backend.await(() -> rows(list) == 3 && list.getVisibility() == View.VISIBLE);

        a.findViewById(R.id.e4_bar_right_img).performClick();
        // The toast confirms that the exhibition was made a favourite.
        Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // Position 3 is data row 2 because of the header; the company is started for a result so
        // that the list can reload after it.
        list.performItemClick(null, 3, 0);
        ExhDetailBean company = (ExhDetailBean) shadowOf(a).getNextStartedActivityForResult().intent
                .getSerializableExtra("exhDetailBean");
        assertEquals("上海恒能储能科技有限公司", company.getJc_name());
    }
}
