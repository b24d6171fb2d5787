/*
 * Robolectric tests of the me tab run against an in-process backend. The tab loads the logged-in
 * user's profile and shows the name. Its header opens the details screen, and its cells open
 * MyCollectionActivity, ZhanxiaomiActivity, the help screen, an mqqwpa link and the settings. When
 * nothing on the device handles that link, a message is shown in place of the link.
 */
package com.nordenix.part5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;
import com.nordenix.part1.ZhanxiaomiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FifthViewActivityTest {

    /** The me tab shows the profile the server keeps, and its cells open the screens below. */
    @Test
    public void profileAndCells() throws Exception {
        Backend.start();
        Backend.loggedIn("华展", "王经理");
        FifthViewActivity me = Robolectric.buildActivity(FifthViewActivity.class).setup().get();
        TextView name = me.findViewById(R.id.a6_name_textview);
        // The name arrives with the server's profile, so the test waits for non-empty text.
        Backend.await(() -> name.getText().length() > 0);
        assertEquals("王经理", name.getText().toString());

        ((android.view.View) me.findViewById(R.id.a6_head_img).getParent()).performClick();
        assertEquals(PersonalInfoActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());

        ExpandableListView cells = me.findViewById(R.id.a6_listview);
        // opens and flat run in step: flat holds each cell's flat position in the expandable list,
        // and null in opens marks the cell that starts an mqqwpa link rather than an activity.
        Class<?>[] opens = {MyCollectionActivity.class, ZhanxiaomiActivity.class, HelpActivity.class, null, SettingActivity.class};
        int[] flat = {1, 3, 4, 5, 7};
        for (int i = 0; i < flat.length; i++) {
            Screens.tapCell(cells, flat[i]);
            Intent started = shadowOf(me).getNextStartedActivity();
            if (opens[i] == null) {
                assertEquals("mqqwpa", started.getData().getScheme());
            } else {
                assertEquals(opens[i].getName(), started.getComponent().getClassName());
            }
        }
    }

    /** Online support on a device without the chat app that opens its link: a message, not a crash. */
    @Test
    public void onlineSupportWithoutTheChatApp() throws Exception {
        Backend.start();
        Backend.loggedIn("华展", "王经理");
        FifthViewActivity me = Robolectric.buildActivity(FifthViewActivity.class).setup().get();
        // With activity checking on, the mqqwpa intent has no handler, so cell 5 must end in the
        // hud_txt_166 toast rather than an exception.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Screens.tapCell(me.findViewById(R.id.a6_listview), 5);
        assertEquals(me.getString(R.string.hud_txt_166), ShadowToast.getTextOfLatestToast());
    }
}
