/*
 * Robolectric tests of the two message screens, each loading its own type of message from the
 * seed. The bid-won reminders and the assistant's messages are each waited on until their two
 * seeded entries arrive. The first row is then read as "title|time|text" from the screen's
 * adapter. A last test feeds a reply whose second message lacks fields and expects the error
 * report with the first message kept.
 */
package com.nordenix.part1;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;
import com.nordenix.host.Replies;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bid-won reminders and the assistant's messages, each a list of its own type. */
@RunWith(RobolectricTestRunner.class)
public class MessageListsTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Both screens read lina's company seed, which holds two messages of each type.
        Backend.loggedIn("启明展览", "lina");
    }

    /**
     * Joins a row's title, time and text with "|" so one assertion covers the whole row.
     */
    private static String row(android.app.Activity a, android.widget.BaseAdapter adapter, int i) {
        View row = adapter.getView(i, null, new FrameLayout(a));
        return ((TextView) row.findViewById(R.id.adpter_a2_textview1)).getText() + "|"
                + ((TextView) row.findViewById(R.id.adpter_a2_textview2)).getText() + "|"
                + ((TextView) row.findViewById(R.id.adpter_a2_textview3)).getText();
    }

    @Test
    public void bidWonReminders() throws Exception {
        ZhongbiaoTixingActivity screen = Robolectric.buildActivity(ZhongbiaoTixingActivity.class).setup().get();
        Backend.await(() -> screen.list.size() == 2);
        // The first row shows the bid-won title, its time and the message text.
        assertEquals("中标|2025-12-03 14:40:00|深圳电子展 3号馆标准展位项目已中标", row(screen, screen.homeViewAdpter, 0));
    }

    @Test
    public void assistantMessages() throws Exception {
        ZhanxiaomiActivity screen = Robolectric.buildActivity(ZhanxiaomiActivity.class).setup().get();
        Backend.await(() -> screen.list.size() == 2);
        // The assistant's rows carry its own name as title.
        assertEquals("展小秘|2025-11-28 17:30:00|上海国际家具展下周一开幕，记得提前确认展位搭建进度", row(screen, screen.homeViewAdpter, 0));
    }

    @Test
    public void aMessageWithoutAFieldIsReportedAndTheListKeepsTheOnesBeforeIt() throws Exception {
        // The second message has only an id and a type, so it cannot be shown.
        Backend.answerAll("{\"ret\":0,\"items\":[{\"id\":\"7\",\"msg_type\":\"100\",\"msg_text\":\"开幕\",\"udt\":\"1\"},"
                + "{\"id\":\"8\",\"msg_type\":\"100\"}]}");
        ZhanxiaomiActivity screen = Robolectric.buildActivity(ZhanxiaomiActivity.class).setup().get();
        // hud_txt_166 is reported and one row stays.
        Replies.reported(screen, R.string.hud_txt_166, screen.listView.getRefreshableView(), 1);
    }
}
