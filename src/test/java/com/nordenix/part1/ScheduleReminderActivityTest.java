/*
 * Tests the schedule reminder screen against a stub backend started before each test. Schedules
 * are created through the real new-schedule form (Screens.saveSchedule), and then the reminder
 * screen is opened. Days are chosen by binding and clicking a day-strip cell directly (tapDay),
 * and the test waits on the screen's rmList or its no-data view. Each test logs in first, because
 * schedules belong to the logged-in user of a company.
 */
package com.nordenix.part1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenix.adpter.ScheduleAdapter;
import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;
import com.nordenix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;

/** Schedule reminders: a day's schedules from the day strip, deleting one, a new one. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleReminderActivityTest {

    /**
     * Kept across the test so that a deletion can be checked in the stub's own store, not only on
     * screen.
     */
    private StubServer server;

    /**
     * Each test gets a freshly started backend, so schedules saved by one test are not seen by the
     * next.
     */
    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    /** Taps the day strip's cell of the day that many days from today. */
    private static void tapDay(ScheduleReminderActivity screen, int fromToday) {
        // The holder is made without attaching it to the RecyclerView, so the click reaches only
        // what the bind step set on the cell's view.
        ScheduleAdapter.ViewHolder cell = screen.adapter.onCreateViewHolder(screen.recyclerView, 0);
        // The strip's position for today is taken as 90, so each offset is added to it: fromToday
        // 4 binds position 94.
        screen.adapter.onBindViewHolder(cell, 90 + fromToday);
        cell.itemView.performClick();
    }

    @Test
    public void aDaysSchedulesAreShownAndOneIsDeleted() throws Exception {
        Backend.loggedIn("启明展览", "lina");
        Intent form = new Intent(RuntimeEnvironment.getApplication(), NewScheduleActivity.class);
        Screens.saveSchedule(form, "华东客户拜访", "101", Screens.day(0), Screens.day(1));
        Screens.saveSchedule(form, "布展", "102", Screens.day(3), Screens.day(5));

        ScheduleReminderActivity screen = Robolectric.buildActivity(ScheduleReminderActivity.class).setup().get();
        // Only today's visit is expected on opening; the other schedule runs from day 3 to day 5.
        Backend.await(() -> screen.rmList.size() == 1);
        View row = screen.rmAdapter.getView(0, null, new FrameLayout(screen));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Screens.day(0).getTime());
        // Name and status are joined so one assertion checks both; type "101" is the visit type
        // picked in the form.
        assertEquals("华东客户拜访|拜访客户", ((TextView) row.findViewById(R.id.adpter_c7_name)).getText() + "|"
                + ((TextView) row.findViewById(R.id.adpter_c7_status)).getText());
        // Only dates were picked in the form, so the begin time shown is the form's own. The 22
        // characters are 10 for the date, 1 space, 8 for the time and 3 for " - ".
        assertEquals(today + " 09:00:00 - ", ((TextView) row.findViewById(R.id.adpter_c7_time)).getText().toString()
                .substring(0, 22));

        // Day 2 falls between the two schedules, so the no-data view is expected.
        tapDay(screen, 2);
        Backend.await(() -> screen.findViewById(R.id.f2_nodataview).getVisibility() == View.VISIBLE);
        // Day 4 lies inside the day 3 to day 5 span, so that schedule is listed and the header
        // shows day 4's date.
        tapDay(screen, 4);
        Backend.await(() -> screen.rmList.size() == 1 && "布展".equals(screen.rmList.get(0).getCale_name()));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(Screens.day(4).getTime()),
                ((TextView) screen.findViewById(R.id.f2_schedul_date)).getText().toString());

        ListView list = screen.listView.getRefreshableView();
        // Position 1 is the first data row, because the pull-to-refresh list holds a header at
        // position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.custom_dialog_okrelative).performClick();
        Backend.await(() -> screen.rmList.isEmpty());
        // Checks the deletion reached the stub's store and did not only remove the row locally.
        assertNull(server.store.first("schedules", s -> "布展".equals(s.optString("cale_name"))));

        // Clicks the view labelled with the schedule_new string and expects the new-schedule form
        // to be the next activity started.
        Backend.clickString(screen, "schedule_new");
        Backend.started(screen, NewScheduleActivity.class);
    }

    @Test
    public void anotherDayOfflineShowsNoneOfTheDayBefore() throws Exception {
        Backend.loggedIn("启明展览", "lina");
        Screens.saveSchedule(new Intent(RuntimeEnvironment.getApplication(), NewScheduleActivity.class), "华东客户拜访",
                "101", Screens.day(0), Screens.day(1));
        ScheduleReminderActivity screen = Robolectric.buildActivity(ScheduleReminderActivity.class).setup().get();
        Backend.await(() -> screen.rmList.size() == 1);
        // The backend goes offline only after today's schedule is loaded, so a failed load for day
        // 2 must still clear the old rows.
        Backend.offline();
        tapDay(screen, 2);
        Backend.await(() -> screen.findViewById(R.id.f2_nodataview).getVisibility() == View.VISIBLE);
        assertEquals(0, screen.rmList.size());
    }

    /** A colleague's day shows his own schedules, not another user's. */
    @Test
    public void aColleagueSeesOnlyHisOwn() throws Exception {
        // The returned company is reused so that the colleague is registered in the same company
        // as the first user.
        String company = Backend.loggedIn("启明展览", "lina");
        Screens.saveSchedule(new Intent(RuntimeEnvironment.getApplication(), NewScheduleActivity.class), "华东客户拜访",
                "101", Screens.day(0), Screens.day(1));
        Backend.register(company, "zhao", "secret");
        Backend.logIn(company, "zhao");
        ScheduleReminderActivity his = Robolectric.buildActivity(ScheduleReminderActivity.class).setup().get();
        // Zhao sees an empty day even though lina's visit is today in the same company.
        Backend.await(() -> his.findViewById(R.id.f2_nodataview).getVisibility() == View.VISIBLE);
        assertEquals(0, his.rmList.size());
    }
}
