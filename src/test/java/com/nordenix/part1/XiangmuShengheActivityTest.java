/*
 * Tests the project review list opened from the home tab against the stub backend. One test
 * answers every request with a canned body whose second item lacks most fields, and checks the
 * error message and the rows kept. The other test approves the first project through the real
 * approval detail screen. It then feeds the detail's result back to the list and expects the
 * reloaded list to drop that project.
 */
package com.nordenix.part1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nordenix.bean.ExaApprovalBean;
import com.nordenix.host.Backend;
import com.nordenix.host.Replies;
import com.nordenix.part4.ApprovalDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Project review from the home tab: the projects awaiting approval; one approved leaves the list. */
@RunWith(RobolectricTestRunner.class)
public class XiangmuShengheActivityTest {

    @Test
    public void aProjectWithoutAFieldIsReportedAndTheListKeepsTheOnesBeforeIt() throws Exception {
        Backend.start();
        // Builds a project with every field the list reads, each set to "1", so that only the
        // second item's missing fields can fail.
        JSONObject whole = new JSONObject();
        for (String key : ("c_id b_id b_name bs_id bs_name cust_name exs_name exh_name acreage opening budget crc_name "
                + "description adduser_id adder b_audited_userid auditedder add_time length width exs_open exs_close "
                + "height max_height").split(" ")) {
            whole.put(key, "1");
        }
        // The list is read from the "itmes" key. The second item has only c_id, so parsing stops
        // there.
        Backend.answerAll(new JSONObject().put("ret", 0).put("itmes", new JSONArray().put(whole)
                .put(new JSONObject().put("c_id", "2"))).toString());
        XiangmuShengheActivity review = Robolectric.buildActivity(XiangmuShengheActivity.class).setup().get();
        // Expects the hud_txt_166 message to be reported and 1 row kept, the complete project
        // before the broken one.
        Replies.reported(review, com.nordenix.displaycloud.R.string.hud_txt_166, review.listView.getRefreshableView(), 1);
    }

    @Test
    public void anApprovedProjectLeavesTheList() throws Exception {
        Backend.start();
        Backend.loggedIn("启明展览", "lina");
        XiangmuShengheActivity review = Robolectric.buildActivity(XiangmuShengheActivity.class).setup().get();
        // The seeded backend has 12 projects awaiting approval for this company.
        Backend.await(() -> review.list.size() == 12);
        String first = review.list.get(0).getB_id();

        // Position 1 is the first project, because the header takes position 0.
        review.listView.getRefreshableView().performItemClick(null, 1, 0);
        Intent detail = Backend.started(review, ApprovalDetailActivity.class);
        assertEquals(first, ((ExaApprovalBean) detail.getSerializableExtra("exaApprovalBean")).getB_id());
        // The default is true, so the assertion also fails when the extra is absent.
        assertFalse(detail.getBooleanExtra("footerHidden", true));
        ApprovalDetailActivity approval = Robolectric.buildActivity(ApprovalDetailActivity.class, detail).setup().get();
        // The view tagged "100" in the detail is clicked, then the confirmation dialog's OK is
        // clicked to send the approval.
        approval.getWindow().getDecorView().findViewWithTag("100").performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(com.nordenix.displaycloud.R.id.custom_dialog_okrelative).performClick();
        Backend.await(approval::isFinishing);

        // Hands the approval's result code back to the list as its onActivityResult, with no data
        // intent, which makes the list reload.
        shadowOf(review).receiveResult(detail, shadowOf(approval).getResultCode(), null);
        // After approval 11 projects remain, and none has the approved b_id.
        Backend.await(() -> review.list.size() == 11);
        assertFalse(review.list.stream().anyMatch(p -> p.getB_id().equals(first)));
    }
}
