/*
 * Drives the approvals screen and its detail screen against the stub server. The first test enters
 * from the work tab's second cell and pages through the pending projects. It approves the first
 * one in a confirm dialog, hands the detail's result back, and finds the project under the
 * approved tab with a read-only detail. The second enters with a customer id, rejects one of that
 * customer's three projects, then logs in to another company and finds all three still pending
 * there. The approved helper finds a project's index by id and gives -1 when it is absent.
 */
package com.nordenix.part4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nordenix.bean.ExaApprovalBean;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.User;
import com.nordenix.host.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Approvals from the work tab: the pending projects page by page, one approved moves to the approved tab. */
@RunWith(RobolectricTestRunner.class)
public class ExaminationApprovalActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.loggedIn("审批公司", "赵总");     // the company's first user administers it, and may approve
    }

    static int approved(ExaminationApprovalActivity exams, String projectId) {
        for (int i = 0; i < exams.list.size(); i++) {
            if (exams.list.get(i).getB_id().equals(projectId)) {
                return i;
            }
        }
        return -1;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void approveAPendingProject() throws Exception {
        FourViewActivity four = Robolectric.buildActivity(FourViewActivity.class).setup().get();
        // Cell index 1 is the approvals cell in the grid's order, as FourViewActivityTest lists
        // it.
        FourViewActivityTest.cells(four).get(1).performClick();
        ExaminationApprovalActivity exams = Robolectric.buildActivity(ExaminationApprovalActivity.class,
                shadowOf(four).getNextStartedActivity()).setup().get();
        Button pending = (Button) exams.findViewById(R.id.e5_head_button1);
        assertEquals("the chosen tab's text in the theme colour", exams.getResources().getColor(R.color.zlycolor_tintcolor),
                pending.getCurrentTextColor());
        // Twelve pending projects in pages of ten: 10 come first, then the pull-up brings the
        // other 2.
        Backend.await(() -> exams.list.size() == 10);
        exams.onPullUpToRefresh(null);
        Backend.await(() -> exams.list.size() == 12);
        ExaApprovalBean first = exams.list.get(0);
        assertEquals("待审核", first.getBs_name());

        // Position 1 maps to list index 0, since the header row takes position 0; the same offset
        // is why row + 1 is clicked further on.
        exams.onItemClick(null, null, 1, 0);
        Intent open = shadowOf(exams).getNextStartedActivity();
        // The default is true, so a pending project must be opened with the footer explicitly
        // shown.
        assertFalse(open.getBooleanExtra("footerHidden", true));
        ApprovalDetailActivity detail = Robolectric.buildActivity(ApprovalDetailActivity.class, open).setup().get();
        View page = detail.getWindow().getDecorView();
        assertEquals(first.getB_name(), text(page, R.id.e6_textview1));
        assertEquals("开发商: " + first.getAdder(), text(page, R.id.e6_textview2));
        assertEquals("客户名称: " + first.getCust_name(), text(page, R.id.e6_textview3));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.e6_footerview).getVisibility());

        // The footer's approve and reject buttons are found by tag, 100 here and 101 in the other
        // test.
        page.findViewWithTag("100").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("通过", text(confirm.getWindow().getDecorView(), R.id.custom_dialog_oktextview));
        confirm.getWindow().findViewById(R.id.custom_dialog_okrelative).performClick();
        Backend.await(detail::isFinishing);
        // Only the result code goes back, and the list below changes after it.
        shadowOf(exams).receiveResult(open, shadowOf(detail).getResultCode(), null);

        // After the approval 11 stay pending, so the reloaded first page holds 10 again but no
        // longer starts with the approved project.
        Backend.await(() -> exams.list.size() == 10 && !exams.list.get(0).getB_id().equals(first.getB_id()));
        exams.headAction(exams.findViewById(R.id.e5_head_button2));
        Backend.await(() -> approved(exams, first.getB_id()) >= 0);
        int row = approved(exams, first.getB_id());
        assertEquals("已通过", exams.list.get(row).getBs_name());
        // The approved tab counts 3 decided projects, against 11 still pending.
        assertEquals("the tab lists only decided projects", 3, exams.list.size());

        exams.onItemClick(null, null, row + 1, 0);
        ApprovalDetailActivity done = Robolectric.buildActivity(ApprovalDetailActivity.class,
                shadowOf(exams).getNextStartedActivity()).setup().get();
        // A decided project's detail hides the approve and reject footer and shows its status
        // instead.
        assertEquals(View.GONE, done.findViewById(R.id.e6_footerview).getVisibility());
        assertEquals("已通过", text(done.getWindow().getDecorView(), R.id.e6_status));
        assertTrue(done.findViewById(R.id.e6_status).isShown());
    }

    /** The company's customer of that name, as the customer search finds it. */
    private static String customerId(String name) throws Exception {
        // Queries the server's customer search with the current user's token and takes the first
        // match's id, so the id is the one the logged-in company sees.
        return Backend.post("customer.php", "action", "query1", "token", User.getUser(RuntimeEnvironment.getApplication())
                .getToken(), "sear_key", name).getJSONArray("items").getJSONObject(0).getString("cust_id");
    }

    /** A customer page's approvals: that customer's projects; one rejected is decided for this company only. */
    @Test
    public void rejectAProjectOfACustomer() throws Exception {
        // The cust_id extra narrows the list to that customer's projects, three of them.
        ExaminationApprovalActivity exams = Robolectric.buildActivity(ExaminationApprovalActivity.class,
                new Intent().putExtra("cust_id", customerId("远景能源科技"))).setup().get();
        Backend.await(() -> exams.list.size() == 3);
        assertTrue(exams.list.stream().allMatch(p -> p.getCust_name().equals("远景能源科技")));
        ExaApprovalBean first = exams.list.get(0);

        exams.onItemClick(null, null, 1, 0);
        Intent open = shadowOf(exams).getNextStartedActivity();
        ApprovalDetailActivity detail = Robolectric.buildActivity(ApprovalDetailActivity.class, open).setup().get();
        detail.getWindow().getDecorView().findViewWithTag("101").performClick();
        // Here the confirm dialog is accepted through Backend.confirm rather than by tapping its
        // OK view.
        Backend.confirm();
        Backend.await(detail::isFinishing);
        shadowOf(exams).receiveResult(open, shadowOf(detail).getResultCode(), null);
        // Three projects less the rejected one leaves two pending.
        Backend.await(() -> exams.list.size() == 2);
        exams.headAction(exams.findViewById(R.id.e5_head_button2));
        Backend.await(() -> approved(exams, first.getB_id()) >= 0);
        assertEquals("已驳回", exams.list.get(approved(exams, first.getB_id())).getBs_name());

        // Logging in as another company's user changes the token that customerId uses, so the
        // lookup and the list below run for that company.
        Backend.loggedIn("另一家公司", "钱总");
        ExaminationApprovalActivity theirs = Robolectric.buildActivity(ExaminationApprovalActivity.class,
                new Intent().putExtra("cust_id", customerId("远景能源科技"))).setup().get();
        // Still three there: the rejection counted only for the first company.
        Backend.await(() -> theirs.list.size() == 3);
    }
}
