package com.nordenix.part1;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Steps through the home tab's screens that several tests take. */
final class Screens {

    private Screens() {
    }

    /** Picks a day in the date dialog the click opens. */
    static void pickDate(View opener, Calendar day) {
        opener.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the type (a tag of b3_scheduletype: "100" meeting, "101" visit, "102" other) in the type screen. */
    static void pickType(NewScheduleActivity form, String tag) throws InterruptedException {
        form.findViewById(R.id.b2_cell1_button).performClick();
        Intent request = Backend.started(form, ScheduleTypeActivity.class);
        ScheduleTypeActivity types = Robolectric.buildActivity(ScheduleTypeActivity.class, request).setup().get();
        types.getWindow().getDecorView().findViewWithTag(tag).performClick();
        shadowOf(form).receiveResult(request, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
    }

    /** Fills the new-schedule form the intent opens and saves it; returns the form (finished once saved). */
    static NewScheduleActivity saveSchedule(Intent intent, String title, String typeTag, Calendar begin, Calendar end)
            throws InterruptedException {
        NewScheduleActivity form = Robolectric.buildActivity(NewScheduleActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.b2_cell1_edittext)).setText(title);
        pickType(form, typeTag);
        pickDate((View) form.findViewById(R.id.b2_cell_3_textview2).getParent(), begin);
        pickDate((View) form.findViewById(R.id.b2_cell_4_textview2).getParent(), end);
        form.findViewById(R.id.head3_right_button).performClick();
        Backend.await(form::isFinishing);
        return form;
    }

    static Calendar day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return c;
    }
}
