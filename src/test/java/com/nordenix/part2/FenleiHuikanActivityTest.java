/*
 * Tests the list of exhibitions for one industry, chosen by the tag extra 2. The header names the
 * industry, and the 4 rows run newest first. A tap starts a screen with the exhibition's bean, and
 * a confirmed long press makes it a favourite.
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
import android.widget.TextView;

import com.nordenix.bean.ExhibitionBean;
import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FenleiHuikanActivityTest {

    /** Only the industry's exhibitions, newest first; a tap opens one, a confirmed long press makes it a favourite. */
    @Test
    public void listsOneIndustry() throws Exception {
        Backend.start();
        Backend.loggedIn("展览公司", "sales");
        // The tag extra picks the industry; 2 is the one titled in the header below.
        FenleiHuikanActivity a = Robolectric.buildActivity(FenleiHuikanActivity.class,
                new Intent().putExtra("tag", 2)).setup().get();
        ListView list = list(a, R.id.e9_listview);
        // The first wait is for any rows, after which the exact count is asserted.
        Backend.await(() -> rows(list) > 0);
        assertEquals("能源", ((TextView) a.findViewById(R.id.head1_navi_txt)).getText().toString());
        assertEquals(4, rows(list));
        assertEquals("2016储能技术展", name(list, 0));
        assertEquals("2016上海国际新能源汽车展", name(list, 3));

        // Position 4 is data row 3, the last of the 4 rows, because of the header.
        list.performItemClick(null, 4, 0);
        assertEquals("2016上海国际新能源汽车展", ((ExhibitionBean) shadowOf(a).getNextStartedActivity()
                .getSerializableExtra("exhibitionBean")).getJ_name());

        // The listener is called directly, and the confirmation dialog is then accepted.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 4, 0);
        confirm();
        Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
