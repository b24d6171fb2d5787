/*
 * Robolectric test of Part2CellActivity, a list opened only by an intent whose "rid" extra picks
 * the list and its title. One test saves a schedule, opens the schedule reminder list and waits
 * for its five items. It checks that a seed message row opens nothing, while the schedule row
 * opens the form in edit mode with the message and its source id. The other feeds a reply whose
 * second item lacks fields and expects the error report with one row kept.
 */
package com.nordenix.part1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.nordenix.bean.MesseageBean;
import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;
import com.nordenix.host.Replies;
import com.nordenix.part2.Part2CellActivity;
import com.nordenix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home page's items (nothing in the app opens this list: it starts by its intent). */
@RunWith(RobolectricTestRunner.class)
public class Part2CellActivityTest {

    @Test
    public void homePageItemsAScheduleOpensForEditing() throws Exception {
        StubServer server = Backend.start();
        Backend.loggedIn("启明展览", "lina");
        // This saved schedule becomes the list's first item.
        Screens.saveSchedule(new Intent(RuntimeEnvironment.getApplication(), NewScheduleActivity.class), "周例会", "100",
                Screens.day(0), Screens.day(1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Part2CellActivity.class)
                .putExtra("rid", R.string.home_text_239);
        Part2CellActivity page = Robolectric.buildActivity(Part2CellActivity.class, intent).setup().get();
        android.widget.ListView list = page.findViewById(R.id.d5_listview);
        // The adapter fills asynchronously; five items means the load is done.
        Backend.await(() -> list.getAdapter().getCount() == 5);
        assertEquals("日程提醒", ((TextView) page.findViewById(R.id.head1_navi_txt)).getText().toString());

        list.performItemClick(null, 4, 0);
        // Row 4 is a seed message, so clicking it starts nothing.
        assertNull("a message of the seed is no schedule", shadowOf(page).getNextStartedActivity());
        list.performItemClick(null, 0, 0);
        Intent edit = Backend.started(page, NewScheduleActivity.class);
        // The form is opened in edit mode through the "fromEdite" flag.
        assertTrue(edit.getBooleanExtra("fromEdite", false));
        MesseageBean item = (MesseageBean) edit.getSerializableExtra("messeageBean");
        // The message text begins with the schedule's three-character name and a space.
        assertEquals("周例会 ", item.getMsg_text().substring(0, 4));
        // The message's sour_id links it to the stored schedule.
        assertEquals(server.store.first("schedules", s -> "周例会".equals(s.optString("cale_name"))).getLong("sour_id"),
                item.getSour_id());
    }

    @Test
    public void anItemWithoutAFieldIsReportedAndTheListKeepsTheOnesBeforeIt() throws Exception {
        // Replies.open builds the activity with this canned reply; the second item has no title or
        // source.
        Part2CellActivity page = Replies.open(Part2CellActivity.class, "{\"ret\":0,\"items\":[{\"head\":\"日程\",\"id\":\"7\","
                + "\"sour_id\":1,\"title\":\"周例会\",\"type0\":0,\"type1\":\"1\"},{\"id\":\"8\",\"type0\":0}]}");
        // hud_txt_166 is reported and one row stays.
        Replies.reported(page, R.string.hud_txt_166, page.findViewById(R.id.d5_listview), 1);
    }
}
