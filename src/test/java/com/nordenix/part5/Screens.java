package com.nordenix.part5;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import org.robolectric.Robolectric;

/** What the tests of the me tab do as a user: tap a cell, confirm the app's dialog, open what a screen started. */
final class Screens {

    private Screens() {
    }

    /** Taps the menu cell at this flat position (group headers count) of an expanded ExpandableListView. */
    static void tapCell(ExpandableListView list, int flatPosition) {
        View cell = list.getChildAt(flatPosition - list.getFirstVisiblePosition());
        list.performItemClick(cell, flatPosition, 0);
    }

    /** Taps the cell with this tag (its android:onClick handler). */
    static void tapTag(Activity activity, String tag) {
        activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    /** The intent that started the screen (the app's started intents are one queue: those before it are passed). */
    static Intent started(Activity from, Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull(type.getSimpleName() + " started", intent);
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    /** Brings up the screen the given one started. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }
}
