/*
 * Follows one post from the feed into its detail screen and checks the like and comment round
 * trips through the stub server. Each screen is built from the intent the previous one started,
 * and the comment screen's result is handed back to the detail by hand. A second detail screen on
 * the same intent checks that the server refuses a second like by the same user. At the end the
 * feed is refreshed to see both counts.
 */
package com.nordenix.part4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A post's detail from the feed: its text, place and pictures, a like (read marker), a comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentDeitalActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.loggedIn("详情公司", "王芳");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void likeAndCommentAPost() throws Exception {
        WorkingCycleActivityTest.publish("新品发布会布展", "国家会展中心", 1);
        WorkingCycleActivity feed = Robolectric.buildActivity(WorkingCycleActivity.class).setup().get();
        Backend.await(() -> feed.list.size() == 1);
        // Position 1 is the post, past the list's header row.
        WorkingCycleActivityTest.rows(feed).performItemClick(null, 1, 0);

        CommentDeitalActivity detail = Robolectric.buildActivity(CommentDeitalActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        Backend.await(() -> text(detail, R.id.c7_content).equals("新品发布会布展"));
        assertEquals("王芳", text(detail, R.id.c7_user_name));
        assertEquals("国家会展中心", text(detail, R.id.c7_address));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.c7_img_linearlayout).getVisibility());
        // The like count is shown with a trailing plus sign, starting at 0+.
        assertEquals("0+", text(detail, R.id.c7_read_count));

        // The tappable like area is the count's parent view, not the count text.
        View like = (View) detail.findViewById(R.id.c7_read_count).getParent();
        like.performClick();
        Backend.await(() -> text(detail, R.id.c7_read_count).equals("1+"));
        like.performClick();
        // On the same screen a second tap on the like gives the hud_text_205 toast.
        assertEquals(detail.getString(R.string.hud_text_205), ShadowToast.getTextOfLatestToast());
        // opened again, the screen has forgotten the like; the backend keeps one like a user and refuses this one
        CommentDeitalActivity again = Robolectric.buildActivity(CommentDeitalActivity.class, detail.getIntent()).setup().get();
        Backend.await(() -> text(again, R.id.c7_read_count).equals("1+"));
        ((View) again.findViewById(R.id.c7_read_count).getParent()).performClick();
        // The expected outcome is no change, which leaves no condition to wait on, so the test
        // waits a fixed second before checking.
        long settled = System.currentTimeMillis() + 1000;
        Backend.await(() -> System.currentTimeMillis() > settled);     // the answer has come by then
        assertEquals("1+", text(again, R.id.c7_read_count));

        ((View) detail.findViewById(R.id.c7_comment_count).getParent()).performClick();
        Intent write = shadowOf(detail).getNextStartedActivity();
        SentCommentsActivity comment = Robolectric.buildActivity(SentCommentsActivity.class, write).setup().get();
        ((EditText) comment.findViewById(R.id.c8_edittext)).setText("辛苦了，效果很好");
        comment.findViewById(R.id.head3_right_button).performClick();
        Backend.await(comment::isFinishing);
        // Passes on the comment screen's own result code and data, as the system would when it
        // returns.
        shadowOf(detail).receiveResult(write, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());

        Backend.await(() -> detail.list.size() == 1);
        // The comment count shows a bare number, with no plus sign.
        assertEquals("1", text(detail, R.id.c7_comment_count));
        assertEquals("辛苦了，效果很好", detail.list.get(0).getComment());

        feed.onPullDownToRefresh(null);
        // The refreshed feed shows one comment and one reader, the like being counted as a reader.
        Backend.await(() -> feed.list.get(0).getComments_count() == 1 && feed.list.get(0).getReaders_count() == 1);
    }
}
