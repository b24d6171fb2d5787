package com.nordenix.host;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A screen opened by a logged-in user while every call gets one fixed reply, such as an item that lacks a field. */
public final class Replies {

    private Replies() {
    }

    /** Opens the screen with every call answered by the reply (see {@link Backend#answerAll}). */
    public static <T extends Activity> T open(Class<T> screen, String reply) throws Exception {
        Backend.start();
        Backend.loggedIn("回复公司", "lina");
        Backend.answerAll(reply);
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Waits for the screen's message and checks it, and that its list shows (was notified of) the given rows. */
    public static void reported(Activity screen, int message, ListView list, int rows) throws InterruptedException {
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
        assertEquals(rows, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
