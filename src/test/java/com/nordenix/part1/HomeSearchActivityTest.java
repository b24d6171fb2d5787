/*
 * Robolectric tests of HomeSearchActivity, which searches the home messages as text is typed into
 * its box. One test answers every request with a canned reply whose second item lacks fields, and
 * expects an error report with the first item kept. The other saves same-named schedules for two
 * companies and types two searches. It checks that only the logged-in company's schedule is found
 * and that only a schedule row opens the edit form. Saving that form must change the stored
 * schedule rather than add a second one.
 */
package com.nordenix.part1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;
import com.nordenix.host.Replies;
import com.nordenix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Searching the home messages as one types; a schedule found opens for editing. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server is kept so the last test can read its stored schedules.
        server = Backend.start();
    }

    @Test
    public void aHitWithoutAFieldIsReportedAndTheListKeepsTheOnesBeforeIt() throws Exception {
        // Every request gets this body; the second item carries only an id and a type.
        Backend.answerAll("{\"ret\":0,\"items\":[{\"id\":\"1\",\"msg_type\":\"2\",\"msg_text\":\"中标\",\"udt\":\"1\","
                + "\"sour_id\":0,\"type0\":1},{\"id\":\"2\",\"msg_type\":\"2\"}]}");
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.a7_search_edittext)).setText("中标");
        // The error text hud_txt_166 is reported and the list keeps one row, the complete item
        // before the broken one.
        Replies.reported(search, R.string.hud_txt_166, search.listView, 1);
    }

    @Test
    public void aScheduleFoundOpensForEditingAndSavesInPlace() throws Exception {
        Backend.loggedIn("别家公司", "chen");       // another company's schedule is never found
        Screens.saveSchedule(new Intent(RuntimeEnvironment.getApplication(), NewScheduleActivity.class), "华东展台搭建", "101",
                Screens.day(1), Screens.day(2));
        Backend.loggedIn("启明展览", "lina");
        Screens.saveSchedule(new Intent(RuntimeEnvironment.getApplication(), NewScheduleActivity.class), "华东客户拜访", "101",
                Screens.day(1), Screens.day(2));
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.a7_search_edittext);

        // Typing alone starts the search; "中标" finds the seed's two bid-won messages.
        box.setText("中标");
        Backend.await(() -> search.list.size() == 2);
        search.listView.performItemClick(null, 0, 0);
        // Clicking a bid-won row opens nothing.
        assertNull("a bid-won message is no schedule", shadowOf(search).getNextStartedActivity());

        box.setText("华东");
        // Only one hit means the other company's schedule is left out.
        Backend.await(() -> search.list.size() == 1);
        View row = search.homeViewAdpter.getView(0, null, new FrameLayout(search));
        // A schedule row is labelled with homecell_text_221.
        assertEquals(search.getString(R.string.homecell_text_221), ((TextView) row.findViewById(R.id.adpter_a2_textview1)).getText());
        search.listView.performItemClick(row, 0, 0);

        Intent edit = Backend.started(search, NewScheduleActivity.class);
        // The intent the search started is used to build the real form, which then loads the
        // schedule by itself.
        NewScheduleActivity form = Robolectric.buildActivity(NewScheduleActivity.class, edit).setup().get();
        EditText title = form.findViewById(R.id.b2_cell1_edittext);
        Backend.await(() -> "华东客户拜访".equals(title.getText().toString()));
        // Type "101" is shown as its name on the type button.
        assertEquals("拜访客户", ((Button) form.findViewById(R.id.b2_cell1_button)).getText().toString());
        title.setText("华东客户回访");
        form.findViewById(R.id.head3_right_button).performClick();
        Backend.await(form::isFinishing);
        // Exactly one matching schedule remains, so the edit replaced the old one instead of
        // adding a new one.
        assertEquals(1, server.store.find("schedules", s -> s.optString("cale_name").startsWith("华东客户")).size());
        assertEquals("华东客户回访", server.store.first("schedules", s -> s.optString("cale_name").startsWith("华东客户")).getString("cale_name"));
    }
}
