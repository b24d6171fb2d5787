/*
 * Tests the exhibition catalogue's sort chooser against the seeded stub backend. After the first
 * page of 10 rows loads, tapping the sort label shows the chooser. Picking the sort by company
 * count reorders the rows, and a tap starts the next screen with the chosen exhibition's bean.
 */
package com.nordenix.part2;

import static com.nordenix.part2.Screens.list;
import static com.nordenix.part2.Screens.name;
import static com.nordenix.part2.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.nordenix.bean.ExhibitionBean;
import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;
import com.nordenix.part4.ExhibitionCatalogueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionCatalogueActivityTest {

    /** The rows show the exhibitions; the chooser sorts them by the number of companies; a tap opens one. */
    @Test
    public void sortsAndOpensTheCatalogue() throws Exception {
        Backend.start();
        Backend.loggedIn("展览公司", "sales");
        ExhibitionCatalogueActivity a = Robolectric.buildActivity(ExhibitionCatalogueActivity.class).setup().get();
        ListView list = list(a, R.id.e1_listview);
        // The first page holds 10 rows.
        Backend.await(() -> rows(list) == 10);
        assertEquals("2016储能技术展", name(list, 0));

        // Tapping the current sort label shows the chooser panel e1_select_liner.
        Backend.click(a, "按开展时间");
        assertEquals(View.VISIBLE, a.findViewById(R.id.e1_select_liner).getVisibility());
        Backend.click(a, "按展商数");
        // Rows 1 and 2 have the seed's order under the sort by company count, which differs from
        // the order by opening date.
        Backend.await(() -> name(list, 1).equals("2016半导体展") && name(list, 2).equals("2016中国国际医疗器械博览会"));
        // Row 2's counter text shows the company count and the uploaded count for that exhibition.
        assertEquals("展商/已上传: 2/1", Screens.text(list, 2, R.id.adpter_b7_text4));

        // Position 3 is data row 2 once the header is counted, the exhibition with id 3001.
        list.performItemClick(null, 3, 0);
        ExhibitionBean picked = (ExhibitionBean) shadowOf(a).getNextStartedActivity().getSerializableExtra("exhibitionBean");
        assertEquals("3001", picked.getJ_id());
    }
}
