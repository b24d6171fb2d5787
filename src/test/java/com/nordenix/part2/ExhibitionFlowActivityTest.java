/*
 * Tests the company contact form end to end, starting from the first exhibition's company list.
 * The test keeps the detail's started intent so that the form's result can be handed back to it.
 * The form loads the company's pictures, which the stub serves over HTTP. A state is picked on a
 * separate picker screen, and a phone number and a description are saved. The company list then
 * shows the new state and phone, and reopening the form shows the saved values.
 */
package com.nordenix.part2;

import static com.nordenix.part2.Screens.list;
import static com.nordenix.part2.Screens.rows;
import static com.nordenix.part2.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.host.Backend;
import com.nordenix.part4.ExhibitionDetailActivity;
import com.nordenix.part4.ExhibitionFlowActivity;
import com.nordenix.part4.ExhibitionTypeSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionFlowActivityTest {

    /**
     * A company's pictures, served by the stub; a state picked on the picker, saved with a new phone and a
     * description; the company list then shows them, and the form opens with them again.
     */
    @Test
    public void savesTheContactState() throws Exception {
        Backend.start();
        Backend.loggedIn("展览公司", "sales");
        ExhibitionDetailActivity detail = Robolectric.buildActivity(ExhibitionDetailActivity.class,
                Screens.tapExhibition(0)).setup().get();
        ListView companies = list(detail, R.id.e4_listview);
        Backend.await(() -> rows(companies) == 3);
        companies.performItemClick(null, 3, 0);
        // The request is kept so that the same intent can be given back with the form's result
        // later.
        ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        ExhibitionFlowActivity flow = Robolectric.buildActivity(ExhibitionFlowActivity.class, open.intent).setup().get();

        // The head image turns visible only once the company's pictures have loaded.
        Backend.await(() -> flow.findViewById(R.id.e2_headimg).getVisibility() == View.VISIBLE);
        flow.findViewById(R.id.e2_headimg).performClick();
        ArrayList<String> urls = shadowOf(flow).getNextStartedActivity().getStringArrayListExtra("image_urls");
        assertEquals(2, urls.size());
        // Opens a real HTTP connection to the second URL, which the stub answers with PNG content.
        HttpURLConnection picture = (HttpURLConnection) new URL(urls.get(1)).openConnection();
        assertEquals("image/png", picture.getContentType());

        // The state picker is started for a result; its intent is handed to a separately built
        // picker activity.
        Backend.click(flow, "联系状态");
        Intent pick = shadowOf(flow).getNextStartedActivityForResult().intent;
        ExhibitionTypeSelectActivity picker = Robolectric.buildActivity(ExhibitionTypeSelectActivity.class, pick).setup().get();
        Backend.click(picker, "需要联系");
        // Picking a state sets RESULTCODE_OK on the picker, and that code with the picker's result
        // intent is fed back to the form.
        assertEquals(HeadFile.RESULTCODE_OK.intValue(), shadowOf(picker).getResultCode());
        shadowOf(flow).receiveResult(pick, HeadFile.RESULTCODE_OK, shadowOf(picker).getResultIntent());
        // Flag 2 is the one shown for the picked state, and flag 1 is hidden.
        assertEquals(View.VISIBLE, flow.findViewById(R.id.e2_cell_flag_2).getVisibility());
        assertEquals(View.GONE, flow.findViewById(R.id.e2_cell_flag_1).getVisibility());

        ((EditText) flow.findViewById(R.id.e2_cell3_edittext)).setText("13912345678");
        ((EditText) flow.findViewById(R.id.e2_cell4_edittext)).setText("下周再约");
        // Saving finishes the form and sets RESULTCODE_OK on it.
        Backend.click(flow, "确定");
        Backend.await(flow::isFinishing);
        assertEquals(HeadFile.RESULTCODE_OK.intValue(), shadowOf(flow).getResultCode());

        // An empty data intent is enough: the code alone makes the company list reload.
        shadowOf(detail).receiveResult(open.intent, HeadFile.RESULTCODE_OK, new Intent());
        // Row 2 is the company that was tapped at position 3; its status and phone now show the
        // saved values.
        Backend.await(() -> rows(companies) == 3 && text(companies, 2, R.id.adpter_b8_status).equals("需要联系"));
        assertEquals("电话: 13912345678", text(companies, 2, R.id.adpter_b8_tel));
        companies.performItemClick(null, 3, 0);
        // Reopening the same company checks that the description and state were stored, not just
        // shown.
        ExhibitionFlowActivity again = Robolectric.buildActivity(ExhibitionFlowActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("下周再约", ((EditText) again.findViewById(R.id.e2_cell4_edittext)).getText().toString());
        assertTrue(again.findViewById(R.id.e2_cell_flag_2).getVisibility() == View.VISIBLE);
    }
}
