/*
 * Checks that a contact saved through the new-contact form can be opened from the all-contacts
 * list and shows what was typed. The test saves the contact, loads the list and clicks its row. It
 * then builds the detail screen from the intent that click started, so each screen gets only what
 * the previous one passed on. It ends by tapping the call label and reading the dial intent the
 * detail screen fired.
 */
package com.nordenix.part3;

import static com.nordenix.part3.Screens.row;
import static com.nordenix.part3.Screens.rows;
import static com.nordenix.host.Backend.started;
import static com.nordenix.part3.Screens.text;
import static com.nordenix.part3.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A contact's page, opened from the contacts: its fields, and a call to its office phone. */
@RunWith(RobolectricTestRunner.class)
public class Part3ContactDetailTest {

    @Test
    public void fieldsAndCall() throws Exception {
        Backend.start();
        Backend.loggedIn("客户公司", "小李");
        ActivityController<Part3AddContactActivity> c = Robolectric.buildActivity(Part3AddContactActivity.class).setup();
        type(c.get(), R.id.b8_edittext1, "王经理");
        type(c.get(), R.id.b8_edittext2, "星河展览");
        type(c.get(), R.id.b8_edittext3, "采购经理");
        type(c.get(), R.id.b8_edittext5, "021-5555");
        type(c.get(), R.id.b8_edittext6, "13800000001");
        c.get().findViewById(R.id.head3_right_button).performClick();
        // The form finishes only after the save completes, so the list built next can find the
        // contact.
        Backend.await(c.get()::isFinishing);

        Part3AllContactsActivity all = Robolectric.buildActivity(Part3AllContactsActivity.class).setup().get();
        ListView lv = rows(all.findViewById(R.id.b7_listview), 1);
        // Position 1 rather than 0, because the pull-to-refresh list puts a header row ahead of
        // the contacts.
        lv.performItemClick(row(lv, 0), 1, 0);
        Part3ContactDetail detail = Robolectric.buildActivity(Part3ContactDetail.class,
                started(all, Part3ContactDetail.class)).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("王经理", text(root, R.id.d1_text_name_3));
        assertEquals("星河展览", text(root, R.id.d1_text_company_4));
        assertEquals("采购经理", text(root, R.id.d1_text_job_5));
        // The office phone and the mobile share one line, office first, separated by two spaces.
        assertEquals("021-5555  13800000001", text(root, R.id.d1_text_tel_6));
        assertEquals(detail.getString(R.string.cell_txt_169), text(root, R.id.d1_text_email_7));
        Screens.clickText(detail, R.string.lab_text_128);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call dials only the office number, not the mobile shown after it on the phone line.
        assertEquals("tel:021-5555", dial.getDataString());
    }
}
