/*
 * Robolectric tests of the home tab against a fresh stub backend. Each test logs a user in and
 * seeds colleagues or schedules through Backend and Screens, then builds FirstViewActivity. It
 * waits with Backend.await until the activity's background loads fill list or numList. Rows are
 * then inflated straight from the activity's adapter and read field by field. The checks cover the
 * target and ranking group, what one colleague sees of his own target, the per-group badges and
 * the frame's total badge, the counts stored for the user, a pull-down while offline, and the "+"
 * menu and search.
 */
package com.nordenix.part1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordenix.camera.CameraActivity;
import com.nordenix.displaycloud.R;
import com.nordenix.displaycloud.TabbarFrameActivity;
import com.nordenix.headpart.User;
import com.nordenix.host.Backend;
import com.nordenix.part3.Part3AddCustomerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The home tab: target and ranking, the message groups with their badges, the "+" menu and search. */
@RunWith(RobolectricTestRunner.class)
public class FirstViewActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every Backend call in a test relies on this server, so it is started before each test
        // and each test seeds its own company.
        Backend.start();
    }

    /**
     * Reads the text of the TextView with the given id inside an inflated row; the id must name a
     * TextView or the cast fails.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void targetAndRankingOfTheCompanyReloadOnPullDown() throws Exception {
        // The returned company value is what register needs to add colleagues to the same company.
        String company = Backend.loggedIn("启明展览", "lina");
        Backend.register(company, "zhao", "secret");
        // the roles the seed gives these mobile numbers (the app cannot give one)
        Backend.register(company, "sun", "secret", "13800138011");
        // As the comment above says, this number carries the projects department role, which gives
        // qian a square-metre target.
        Backend.register(company, "qian", "secret", "13800138012");
        FirstViewActivity home = Robolectric.buildActivity(FirstViewActivity.class).setup().get();
        // The ranking loads asynchronously: four rows means lina, zhao, sun and qian have all
        // arrived.
        Backend.await(() -> home.list.size() == 4);

        // Group and child views are inflated outside any list, so a throwaway FrameLayout serves
        // as their parent.
        ViewGroup parent = new FrameLayout(home);
        View target = home.adapter.getGroupView(0, false, null, parent);
        assertEquals("1,191,800/2,905,000 元", text(target, R.id.progress_layout1_textview));
        String[] rows = new String[4];
        for (int i = 0; i < 4; i++) {
            View row = home.adapter.getChildView(0, i, false, null, parent);
            View title = row.findViewById(R.id.adpter_c4_texttitle);
            // A department title is shown only on that department's first row, so a hidden title
            // becomes "" and each row reads "title|name|rank|progress".
            rows[i] = (title.getVisibility() == View.VISIBLE ? text(row, R.id.adpter_c4_texttitle) : "") + "|" + text(row, R.id.adpter_c4_textname) + "|"
                    + text(row, R.id.adpter_c4_rank_textview) + "|" + text(row, R.id.progress_layout1_textview);
            // the department's kind picks the bar: sales the first, design the second, projects the third
            int[] bars = {R.id.progress_layout1_prbar1, R.id.progress_layout1_prbar2, R.id.progress_layout1_prbar3};
            // Rows 0 and 1 are the two sales people and use bar 0; rows 2 and 3 map through i - 1
            // to bar 1 for design and bar 2 for projects.
            int bar = i < 2 ? 0 : i - 1;
            for (int b = 0; b < 3; b++) {
                // Exactly one of the three bars may be visible in each row.
                assertEquals(b == bar ? View.VISIBLE : View.GONE, row.findViewById(bars[b]).getVisibility());
            }
        }
        // zhao shares lina's sales department, so his row has no title and ranks 2.
        assertEquals(Arrays.asList("销售一部|lina|1.|860,000/2,000,000 元", "|zhao|2.|210,000/600,000 元",
                "设计部|sun|1.|120,000/300,000 元", "工程部|qian|1.|1,800/5,000 平方米"), Arrays.asList(rows));
        // The projects row shows 1,800 of 5,000, which is 36 percent on the third bar.
        assertEquals(36, ((android.widget.ProgressBar) home.adapter.getChildView(0, 3, false, null, parent)
                .findViewById(R.id.progress_layout1_prbar3)).getProgress());

        // A fifth colleague only shows up if the pull-down really reloads the ranking from the
        // server.
        Backend.register(company, "zhou", "secret");
        home.onPullDownToRefresh(home.listView);
        Backend.await(() -> home.list.size() == 5);
    }

    /** A colleague sees his own target only, in his department's unit. */
    @Test
    public void aProjectManagerSeesHisOwnTarget() throws Exception {
        // Logging in as qian after registering him makes the home tab load his own view instead of
        // the manager's.
        String company = Backend.loggedIn("启明展览", "lina");
        Backend.register(company, "qian", "secret", "13800138012");
        Backend.logIn(company, "qian");
        FirstViewActivity home = Robolectric.buildActivity(FirstViewActivity.class).setup().get();
        // His group header shows his own target in his department's unit, square metres.
        Backend.await(() -> "1,800/5,000 平方米".equals(text(home.adapter.getGroupView(0, false, null,
                new FrameLayout(home)), R.id.progress_layout1_textview)));
        // Checked only after the header has loaded; a colleague gets no ranking rows at all.
        assertEquals(0, home.list.size());
    }

    @Test
    public void openingAGroupMarksItsMessagesRead() throws Exception {
        Backend.loggedIn("启明展览", "lina");
        // The saved schedule produces the single schedule reminder counted in the badge below.
        Screens.saveSchedule(new Intent(RuntimeEnvironment.getApplication(), NewScheduleActivity.class), "周例会", "100",
                Screens.day(0), Screens.day(1));
        // the frame's badge listens for the home tab's total (tabs are started on their own here)
        TabbarFrameActivity frame = Robolectric.buildActivity(TabbarFrameActivity.class).setup().get();
        // The tab bar badge holds the total of all the home tab's group counts.
        TextView badge = frame.findViewById(R.id.tabbarcontro_textnum);
        FirstViewActivity home = Robolectric.buildActivity(FirstViewActivity.class).setup().get();
        // one schedule reminder, the seed's twelve projects awaiting approval, two bid-won and two assistant messages
        Backend.await(() -> "17".equals(badge.getText().toString()));
        // There is one count per group: index 1 holds the reminder, 2 the twelve approvals, 3 the
        // bid-won messages and 5 the assistant's; groups 0 and 4 hold 0.
        assertEquals(Arrays.asList(0, 1, 12, 2, 0, 2), home.numList);
        // Group 1's own badge shows its count as text.
        assertEquals("1", text(home.adapter.getGroupView(1, false, null, new FrameLayout(home)), R.id.adpter_c2_textnum));

        ExpandableListView groups = home.listView.getRefreshableView();
        // The list sits inside a pull-to-refresh view, so the click position is the group's flat
        // position plus the header rows.
        groups.performItemClick(new View(home), groups.getHeaderViewsCount()
                + groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
        // Opening group 1 starts the schedule reminder screen.
        Backend.started(home, ScheduleReminderActivity.class);
        // Only group 1's single message is marked read, so the total drops from 17 to 16.
        Backend.await(() -> "16".equals(badge.getText().toString()));
        assertEquals("only the opened group is read", Arrays.asList(0, 0, 12, 2, 0, 2), home.numList);

        FirstViewActivity again = Robolectric.buildActivity(FirstViewActivity.class).setup().get();
        // Group 3 is awaited as a sign that the counts have loaded, before the whole list is
        // compared.
        Backend.await(() -> again.numList.get(3) == 2);
        // A new home tab still shows group 1 at 0, so the read marker outlives the activity.
        assertEquals("the marker is kept", Arrays.asList(0, 0, 12, 2, 0, 2), again.numList);
    }

    @Test
    public void theFirstCountsAreStoredForTheUser() throws Exception {
        Backend.loggedIn("启明展览", "lina");
        FirstViewActivity home = Robolectric.buildActivity(FirstViewActivity.class).setup().get();
        Backend.await(() -> home.numList.get(3) == 2);
        // The counts are stored under the user's token; the record for message type 2 holds "2" as
        // a string.
        assertEquals("2", home.homeMessageCountDao.getCurrentHmcb(User.getUser(home).getToken()).getMsg_type2_count());
    }

    @Test
    public void pullDownEmptiesTheOpenRankingInStep() throws Exception {
        Backend.loggedIn("启明展览", "lina");
        FirstViewActivity home = Robolectric.buildActivity(FirstViewActivity.class).setup().get();
        // With only lina registered, the ranking has one row.
        Backend.await(() -> home.list.size() == 1);
        ExpandableListView groups = home.listView.getRefreshableView();
        // Expanding group 0 adds its ranking rows to the flat count checked below.
        groups.expandGroup(0);
        Backend.offline();
        // The backend is offline, so any reload fails; the open ranking must still be emptied at
        // once, not after a reply.
        home.onPullDownToRefresh(home.listView);
        // Six rows remain once headers and footers are left out: one per group, with no children
        // under the expanded group.
        assertEquals(6, groups.getCount() - groups.getHeaderViewsCount() - groups.getFooterViewsCount());
    }

    @Test
    public void plusMenuAndSearchOpenTheirScreens() throws Exception {
        Backend.loggedIn("启明展览", "lina");
        FirstViewActivity home = Robolectric.buildActivity(FirstViewActivity.class).setup().get();
        View bar = home.findViewById(R.id.a2_bar_addview);
        Class<?>[] screens = {Part3AddCustomerActivity.class, NewScheduleActivity.class, CameraActivity.class,
                QuickSignActivity.class};
        // A 0 marks the camera, which reports nothing back; each other screen shows its toast when
        // it returns code 200.
        int[] toasts = {R.string.hud_txt_161, R.string.hud_text_102, 0, R.string.hud_txt_160};
        for (int tag = 1; tag <= 4; tag++) {
            // The bar is reopened for every tag because picking an entry hides it again.
            Backend.clickString(home, "home_add");
            assertEquals(View.VISIBLE, bar.getVisibility());
            // The menu entries are found by their tags "1" to "4", which index the screens and
            // toasts at tag - 1.
            bar.findViewWithTag("" + tag).performClick();
            assertEquals(View.GONE, bar.getVisibility());
            Intent opened = Backend.started(home, screens[tag - 1]);
            if (toasts[tag - 1] != 0) {
                // Robolectric does not pass results between separately built activities, so the
                // result is fed back by hand.
                shadowOf(home).receiveResult(opened, 200, new Intent());
                assertEquals(home.getString(toasts[tag - 1]), ShadowToast.getTextOfLatestToast());
            }
        }

        // The search hint opens the search screen.
        Backend.clickString(home, "home_search_hint");
        Backend.started(home, HomeSearchActivity.class);
    }
}
