/*
 * Drives the main frame under Robolectric against the stub backend. After a reset and a fresh
 * login, it clicks each bottom-bar label's parent and checks three things: the tab index, the
 * activity the frame's LocalActivityManager shows, and the tint of the chosen label. It then waits
 * for the badge to appear and sends the tab-count broadcast with several numbers, checking the
 * badge's visibility and text each time.
 */
package com.nordenix.displaycloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nordenix.headpart.HeadFile;
import com.nordenix.host.Backend;
import com.nordenix.part1.FirstViewActivity;
import com.nordenix.part2.SecondViewActivity;
import com.nordenix.part3.ThirdVieActivity;
import com.nordenix.part4.FourViewActivity;
import com.nordenix.part5.FifthViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main frame: the bottom bar switches the five tabs, the badge follows the unread count. */
@RunWith(RobolectricTestRunner.class)
public class TabbarFrameActivityTest {

    @Test
    public void bottomBarSwitchesTabsAndBadgeShowsTheCount() throws Exception {
        // Must run before the frame is built, so the app points at the stub backend and its
        // singletons start empty.
        Backend.start();
        Backend.loggedIn("云帆展览", "zhao");
        TabbarFrameActivity frame = Robolectric.buildActivity(TabbarFrameActivity.class).setup().get();
        // The frame opens on tab 0, whose root is FirstViewActivity.
        assertEquals(FirstViewActivity.class, frame.getLocalActivityManager().getCurrentActivity().getClass());

        Class<?>[] roots = {FirstViewActivity.class, SecondViewActivity.class, ThirdVieActivity.class,
                FourViewActivity.class, FifthViewActivity.class};
        int[] labels = {R.id.tabbar_txv_1, R.id.tabbar_txv_2, R.id.tabbar_txv_3, R.id.tabbar_txv_4, R.id.tabbar_txv_5};
        int tint = frame.getResources().getColor(R.color.zlycolor_tintcolor);
        // This order visits every tab once, never clicks the tab already shown, and ends back on
        // the home tab.
        for (int tab : new int[]{2, 4, 1, 3, 0}) {
            ((View) frame.findViewById(labels[tab]).getParent()).performClick();
            assertEquals(tab, TabbarFrameActivity.mTabHost.getCurrentTab());
            assertEquals(roots[tab], frame.getLocalActivityManager().getCurrentActivity().getClass());
            assertEquals("the chosen tab's label is tinted", tint, ((TextView) frame.findViewById(labels[tab])).getCurrentTextColor());
        }

        TextView badge = frame.findViewById(R.id.tabbarcontro_textnum);
        // The count arrives from the backend on another thread, so await keeps idling the main
        // looper until the badge shows.
        Backend.await(() -> badge.getVisibility() == View.VISIBLE); // the home tab's unread messages
        for (int num : new int[]{7, 120, 0}) {
            frame.sendBroadcast(new Intent(HeadFile.BROADCAST_UPDATE_TABBARNUM).putExtra("num", num));
            // The broadcast is only delivered once the main looper runs.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(num == 0 ? View.GONE : View.VISIBLE, badge.getVisibility());
            if (num > 0) {
                // For example, 7 shows "7" and 120 is capped to "99+"; for 0 the badge is GONE and
                // its text is not checked.
                assertEquals(num > 99 ? "99+" : String.valueOf(num), badge.getText().toString());
            }
        }
    }
}
