/*
 * A Robolectric test of work logs runs against an in-process backend. The list first shows its
 * no-data view. The add screen refuses empty text with a toast, then accepts padded text and
 * finishes. Passing its result back makes the list reload, and the row shows the author and the
 * trimmed text. Ten more logs posted straight to the backend then check that a refresh loads ten
 * and that pulling up appends the next page.
 */
package com.nordenix.part4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.User;
import com.nordenix.host.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Work logs: none yet, write one, see it listed with its author. */
@RunWith(RobolectricTestRunner.class)
public class WorkReportActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.loggedIn("日志公司", "李明");
    }

    @Test
    public void writeALogAndSeeItListed() throws Exception {
        WorkReportActivity logs = Robolectric.buildActivity(WorkReportActivity.class).setup().get();
        // The no-data view turning visible is the sign that the first, empty load has finished.
        Backend.await(() -> logs.findViewById(R.id.e7_nodataview).getVisibility() == View.VISIBLE);

        logs.rightAction(null);
        Intent write = shadowOf(logs).getNextStartedActivity();
        AddWorkReportActivity add = Robolectric.buildActivity(AddWorkReportActivity.class, write).setup().get();
        assertEquals("写日志", ((TextView) add.findViewById(R.id.head3_navi_txt)).getText().toString());
        add.findViewById(R.id.head3_right_button).performClick();
        // Pressing save with nothing typed only shows the cell_txt_62 message and keeps the screen
        // open.
        assertEquals(add.getString(R.string.cell_txt_62), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.f7_edittext)).setText("  拜访华东建设，确认展台方案  ");
        // The text was typed with leading and trailing spaces, so the row below can prove the
        // content is trimmed.
        add.findViewById(R.id.head3_right_button).performClick();
        Backend.await(add::isFinishing);
        // Only the result code is passed back; the list reloads without a data intent.
        shadowOf(logs).receiveResult(write, shadowOf(add).getResultCode(), null);

        Backend.await(() -> logs.list.size() == 1);
        assertEquals(View.VISIBLE, logs.findViewById(R.id.e7_listview).getVisibility());
        // The row is built straight from the adapter against the pull-to-refresh view's inner
        // list, with no recycled view.
        View row = logs.adapter.getView(0, null, ((PullToRefreshListView) logs.findViewById(R.id.e7_listview)).getRefreshableView());
        assertEquals("李明", ((TextView) row.findViewById(R.id.adpter_c1_name)).getText().toString());
        assertEquals("拜访华东建设，确认展台方案", ((TextView) row.findViewById(R.id.adpter_c1_contxt)).getText().toString());

        // 10 a page: pulling up appends the next page
        for (int i = 1; i <= 10; i++) {
            // These go through worklog.php's add_worklog action with the saved token, bypassing
            // the add screen, which leaves eleven logs in all.
            Backend.post("worklog.php", "action", "add_worklog", "token",
                    User.getUser(RuntimeEnvironment.getApplication()).getToken(), "content", "日志" + i);
        }
        // Pull-down reloads from the start: the ten newest, led by "日志10", fill the list, and the
        // first log falls off the page.
        logs.onPullDownToRefresh(null);
        Backend.await(() -> logs.list.size() == 10 && logs.list.get(0).getContent().equals("日志10"));
        // Pull-up asks for the following page, which holds only the oldest log, so the list grows
        // to 11 with that log at index 10.
        logs.onPullUpToRefresh(null);
        Backend.await(() -> logs.list.size() == 11);
        assertEquals("拜访华东建设，确认展台方案", logs.list.get(10).getContent());
    }
}
