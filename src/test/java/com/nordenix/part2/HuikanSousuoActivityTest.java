/*
 * Tests the exhibition search screen. Typing a term into the search field fills the result list
 * without a separate search action, here with 2 matches in seed order. A tap starts a screen with
 * the matching exhibition's bean.
 */
package com.nordenix.part2;

import static com.nordenix.part2.Screens.name;
import static com.nordenix.part2.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.nordenix.bean.ExhibitionBean;
import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuikanSousuoActivityTest {

    /** Typing searches the exhibition names; a tap opens the one found. (Its layout a7_homesearch is tab 1's.) */
    @Test
    public void searchesAsYouType() throws Exception {
        Backend.start();
        Backend.loggedIn("展览公司", "sales");
        HuikanSousuoActivity a = Robolectric.buildActivity(HuikanSousuoActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.a7_listview);
        ((EditText) a.findViewById(R.id.a7_search_edittext)).setText("电子");
        // Two seeded exhibition names contain the term.
        Backend.await(() -> rows(list) == 2);
        assertEquals("2016消费电子展", name(list, 0));
        assertEquals("2016中国电子信息博览会", name(list, 1));

        // Position 1 opens the exhibition with id 3003.
        list.performItemClick(null, 1, 0);
        assertEquals("3003", ((ExhibitionBean) shadowOf(a).getNextStartedActivity()
                .getSerializableExtra("exhibitionBean")).getJ_id());
    }
}
