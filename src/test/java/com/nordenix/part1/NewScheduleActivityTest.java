/*
 * Robolectric tests of the new schedule form and its type screen. The first test fills every
 * field, saves and reads the stored schedule back from the stub server, checking the dates as
 * 09:00 of the chosen days and no reminder message. The second presses save repeatedly to show the
 * order of the checks: title first, then type, which opens the type screen, then the dates. The
 * type screen's result is handed back by hand, because separately built activities don't pass
 * results to each other.
 */
package com.nordenix.part1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nordenix.displaycloud.R;
import com.nordenix.headpart.User;
import com.nordenix.host.Backend;
import com.nordenix.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** A new schedule: its form, its type screen, and the rules it checks before saving. */
@RunWith(RobolectricTestRunner.class)
public class NewScheduleActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server is kept so saved schedules and messages can be read back from its store.
        server = Backend.start();
    }

    /**
     * Copies the day so the caller's calendar is untouched, sets it to 09:00:00 on the same date
     * and returns Unix seconds; dividing by 1000 drops any milliseconds the copy still carries.
     */
    private static long nineOClock(Calendar day) {
        Calendar c = (Calendar) day.clone();
        c.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 9, 0, 0);
        return c.getTimeInMillis() / 1000;
    }

    @Test
    public void aScheduleWithTypeDatesReminderAndContentIsSaved() throws Exception {
        Backend.loggedIn("启明展览", "lina");
        NewScheduleActivity form = Robolectric.buildActivity(NewScheduleActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.b2_cell1_edittext)).setText("华东客户拜访");
        // Type "101" is shown as 拜访客户 on the type button.
        Screens.pickType(form, "101");
        assertEquals("拜访客户", ((Button) form.findViewById(R.id.b2_cell1_button)).getText().toString());
        // pickDate works on the row that holds the date text, not on the text itself.
        Screens.pickDate((View) form.findViewById(R.id.b2_cell_3_textview2).getParent(), Screens.day(2));
        Screens.pickDate((View) form.findViewById(R.id.b2_cell_4_textview2).getParent(), Screens.day(4));
        // This turns the reminder off, so the schedule is saved with notify_type 0 and no reminder
        // message is created.
        form.findViewById(R.id.b2_switch).performClick();
        ((EditText) form.findViewById(R.id.b2_cell5_edittext)).setText("带上新样册");
        form.findViewById(R.id.head3_right_button).performClick();

        Backend.await(form::isFinishing);
        // The form finishes with result code 200.
        assertEquals(200, shadowOf(form).getResultCode());
        long me = Long.parseLong(User.getUser(form).getUserId());
        JSONObject saved = server.store.first("schedules", s -> s.optLong("user_id") == me);
        assertEquals("拜访客户|华东客户拜访|带上新样册|0", saved.getString("cale_type") + "|" + saved.getString("cale_name")
                + "|" + saved.getString("content") + "|" + saved.getInt("notify_type"));
        // A picked day is stored as 09:00 of that day.
        assertEquals(nineOClock(Screens.day(2)), saved.getLong("beg_time"));
        assertEquals(nineOClock(Screens.day(4)), saved.getLong("end_time"));
        assertNull("no reminder when it is switched off", server.store.first("messages", m -> m.optLong("user_id") == me));
    }

    @Test
    public void titleTypeAndDatesAreCheckedInThatOrder() throws Exception {
        Backend.loggedIn("启明展览", "lina");
        NewScheduleActivity form = Robolectric.buildActivity(NewScheduleActivity.class).setup().get();
        View save = form.findViewById(R.id.head3_right_button);
        save.performClick();
        // An empty title is the first thing rejected, with def_text_39.
        assertEquals(form.getString(R.string.def_text_39), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.b2_cell1_edittext)).setText("周例会");
        save.performClick();
        // With a title but no type, save opens the type screen instead of saving.
        Intent typeScreen = Backend.started(form, ScheduleTypeActivity.class);
        ScheduleTypeActivity types = Robolectric.buildActivity(ScheduleTypeActivity.class, typeScreen).setup().get();
        assertEquals("no type yet, no tick", View.GONE, types.findViewById(R.id.b3_cell_flag_1).getVisibility());
        // Choosing tag "102" sets the screen's result, which is then delivered to the form below.
        types.getWindow().getDecorView().findViewWithTag("102").performClick();
        shadowOf(form).receiveResult(typeScreen, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());

        save.performClick();
        // With no dates chosen, save shows hud_text_100.
        assertEquals("no dates", form.getString(R.string.hud_text_100), ShadowToast.getTextOfLatestToast());
        Screens.pickDate((View) form.findViewById(R.id.b2_cell_3_textview2).getParent(), Screens.day(1));
        Screens.pickDate((View) form.findViewById(R.id.b2_cell_4_textview2).getParent(), Screens.day(1));
        // The reset makes sure the next assertion sees a new toast and not the last one.
        ShadowToast.reset();
        save.performClick();
        // The same start and end day is rejected with the same message.
        assertEquals("the same day", form.getString(R.string.hud_text_100), ShadowToast.getTextOfLatestToast());
        Screens.pickDate((View) form.findViewById(R.id.b2_cell_4_textview2).getParent(), Screens.day(0));
        ShadowToast.reset();
        save.performClick();
        // An end day before the start day is rejected too, and the form stays open.
        assertEquals("ending before it starts", form.getString(R.string.hud_text_100), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        form.findViewById(R.id.b2_cell1_button).performClick();
        ScheduleTypeActivity again = Robolectric.buildActivity(ScheduleTypeActivity.class,
                Backend.started(form, ScheduleTypeActivity.class)).setup().get();
        // For the chosen type 102 the third tick is shown and the first stays hidden.
        assertEquals("the chosen type is ticked", View.VISIBLE, again.findViewById(R.id.b3_cell_flag_3).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.b3_cell_flag_1).getVisibility());
    }
}
