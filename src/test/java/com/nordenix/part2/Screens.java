package com.nordenix.part2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;

import org.robolectric.Robolectric;

/** What the exhibitions tests read off and do on the screens. */
final class Screens {

    private Screens() {
    }

    /** The list inside a pull-to-refresh view. */
    static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The data rows of a list (without the pull-to-refresh header and footer). */
    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
    }

    /** The text of view id in data row i, as the row shows it. */
    static String text(ListView list, int i, int id) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return ((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString();
    }

    /** The exhibition name shown in data row i. */
    static String name(ListView list, int i) {
        return text(list, i, R.id.adpter_b7_text1);
    }

    /** The exhibitions tab with its first page loaded. */
    static SecondViewActivity tab() throws Exception {
        SecondViewActivity a = Robolectric.buildActivity(SecondViewActivity.class).setup().get();
        Backend.await(() -> rows(list(a, R.id.a3_listview)) > 0);
        return a;
    }

    /** What tapping row i of the exhibitions tab starts (the detail, with that exhibition). */
    static Intent tapExhibition(int i) throws Exception {
        SecondViewActivity a = tab();
        ListView list = list(a, R.id.a3_listview);
        list.performItemClick(null, i + 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.nordenix.part4.ExhibitionDetailActivity", next.getComponent().getClassName());
        return next;
    }
}
