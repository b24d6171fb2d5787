/*
 * Checks the work tab's grid of cells and the OrderIndexActivity screen that turns cells off and
 * on. The cells helper lays the grid out at phone size so that its children exist, and each cell's
 * label is read from them. One test clicks every cell and matches the started screen by class. The
 * other switches cells through OrderIndexActivity's list and pauses and resumes the tab so that
 * the grid is rebuilt from the saved choice.
 */
package com.nordenix.part4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.StaticFunction;
import com.nordenix.host.Backend;
import com.nordenix.part1.ScheduleReminderActivity;
import com.nordenix.part1.XiangmuShengheActivity;
import com.nordenix.part1.ZhanxiaomiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The work tab: its cells open their screens, and OrderIndexActivity's choice decides which cells show. */
@RunWith(RobolectricTestRunner.class)
public class FourViewActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** The grid's cells, laid out as on a phone. */
    static List<View> cells(FourViewActivity a) {
        // A RecyclerView makes child views only when measured and laid out; 1080 by 3000 fits all
        // ten cells, and only laid-out children are collected.
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.a5_recyclerview);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 3000);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            cells.add(rv.getChildAt(i));
        }
        return cells;
    }

    static String label(View cell) {
        return ((TextView) cell.findViewById(R.id.grildlayou_name_tv)).getText().toString();
    }

    @Test
    public void eachCellOpensItsScreen() {
        FourViewActivity four = Robolectric.buildActivity(FourViewActivity.class).setup().get();
        Class<?>[] screens = {WorkingCycleActivity.class, ExaminationApprovalActivity.class, Part4ContactActivity.class,
                Part4OtherContactActivity.class, XiangmuShengheActivity.class, ScheduleReminderActivity.class,
                ExhibitionCatalogueActivity.class, ZhanxiaomiActivity.class, WorkReportActivity.class, OrderIndexActivity.class};
        List<View> cells = cells(four);
        // Ten cells, one per screen, in grid order; the cell's label doubles as the failure
        // message.
        assertEquals(screens.length, cells.size());
        for (int i = 0; i < screens.length; i++) {
            cells.get(i).performClick();
            Intent next = shadowOf(four).getNextStartedActivity();
            assertEquals(label(cells.get(i)), screens[i].getName(), next.getComponent().getClassName());
            if (screens[i] == Part4OtherContactActivity.class) {
                // The other-contacts screen receives the cell's label as the rid extra, to use as
                // its title.
                assertEquals("the cell's label is its title", R.string.homebutton_14, next.getIntExtra("rid", 0));
            }
        }
    }

    @Test
    public void theGridShowsWhatOrderIndexTurnsOn() {
        ActivityController<FourViewActivity> tab = Robolectric.buildActivity(FourViewActivity.class).setup();
        List<View> cells = cells(tab.get());
        assertEquals("功能管理", label(cells.get(cells.size() - 1)));
        cells.get(cells.size() - 1).performClick();
        OrderIndexActivity order = Robolectric.buildActivity(OrderIndexActivity.class,
                shadowOf(tab.get()).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) order.findViewById(R.id.f8_listview);
        // Nine rows against the grid's ten cells; turning two rows off below leaves eight cells.
        assertEquals(9, rows.getAdapter().getCount());

        // Turning a row off moves it to the closed group at the end, so the rows below it shift up
        // by one; that is why the second row clicked is 1.
        rows.performItemClick(null, 0, 0);    // 工作圈 off: it moves to the closed group at the end
        rows.performItemClick(null, 1, 0);    // 公司通讯录 (now second) off
        // The choice is saved as a string under PART4_USERSAVE, which the tab reads back when it
        // resumes.
        assertEquals("0101111111", StaticFunction.getStringByKey(order, HeadFile.PART4_USERSAVE, ""));

        // Pausing and resuming lets the tab rebuild its grid from the saved choice; the cells are
        // then read afresh.
        tab.pause().resume();
        cells = cells(tab.get());
        // Ten cells less the two turned off.
        assertEquals(8, cells.size());
        for (View cell : cells) {
            assertFalse(label(cell).equals("工作圈") || label(cell).equals("公司通讯录"));
        }

        // Both closed rows sit at the end, at positions 7 and 8; turning the last of them on again
        // gives nine cells.
        rows.performItemClick(null, 8, 0);    // the last row, 公司通讯录 of the closed group: on again
        tab.pause().resume();
        assertTrue(labels(cells(tab.get())).contains("公司通讯录"));
        assertEquals(9, cells(tab.get()).size());
    }

    static List<String> labels(List<View> cells) {
        List<String> out = new ArrayList<>();
        for (View c : cells) {
            out.add(label(c));
        }
        return out;
    }
}
