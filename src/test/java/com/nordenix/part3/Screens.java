package com.nordenix.part3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.HeadFile;
import com.nordenix.headpart.User;
import com.nordenix.host.Backend;
import com.nordenix.stubserver.StubServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Predicate;

/** What the customers tab's tests do again and again: fill the app's forms, read its lists. */
final class Screens {

    private Screens() {
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks the text (a button without an id, or a label in a clickable view) as a tap on it would. */
    static void clickText(Activity a, int stringId) {
        Backend.click(a, a.getString(stringId));
    }

    /** A pull-down of the screen's list whose request fails (the app is pointed at a closed port); returns when it ends. */
    static void failedPullDown(PullToRefreshBase.OnRefreshListener2<ListView> screen, PullToRefreshListView list)
            throws InterruptedException {
        Backend.offline();
        list.setRefreshing(false);
        screen.onPullDownToRefresh(list);
        Backend.await(() -> !list.isRefreshing());
    }

    /** How many rows a search screen (customers' or contacts') finds in the stored list for the text. */
    static int found(Activity search, String text) {
        type(search, R.id.d2_search_edittext, text);
        return ((ListView) search.findViewById(R.id.d2_listview)).getAdapter().getCount();
    }

    /** Adds a customer through the new-customer form, with contacts given as name, phone, name, phone. */
    static void addCustomer(String name, String... contacts) throws InterruptedException {
        ActivityController<Part3AddCustomerActivity> c = Robolectric.buildActivity(Part3AddCustomerActivity.class).setup();
        Part3AddCustomerActivity form = c.get();
        type(form, R.id.b5_cell1_edittext, name);
        int[][] rows = {{R.id.b5_cell_edittext_name1, R.id.b5_cell_edittext_phone1},
                {R.id.b5_cell_edittext_name2, R.id.b5_cell_edittext_phone2},
                {R.id.b5_cell_edittext_name3, R.id.b5_cell_edittext_phone3}};
        for (int i = 0; i < contacts.length / 2; i++) {
            if (i > 0) {
                form.findViewById(R.id.b5_part3_linear1).findViewWithTag("1").performClick();
            }
            type(form, rows[i][0], contacts[2 * i]);
            type(form, rows[i][1], contacts[2 * i + 1]);
        }
        form.findViewById(R.id.head3_right_button).performClick();
        Backend.await(form::isFinishing);
        assertEquals(HeadFile.RESULTCODE_OK.intValue(), shadowOf(form).getResultCode());
        c.destroy();
    }

    /** Adds a contact of a company through the new-contact form. */
    static void addContact(String name, String company) throws InterruptedException {
        ActivityController<Part3AddContactActivity> c = Robolectric.buildActivity(Part3AddContactActivity.class).setup();
        Part3AddContactActivity form = c.get();
        type(form, R.id.b8_edittext1, name);
        type(form, R.id.b8_edittext2, company);
        form.findViewById(R.id.head3_right_button).performClick();
        Backend.await(form::isFinishing);
        c.destroy();
    }

    /** Writes a follow-up on a customer through the follow-up form. */
    static void followUp(String custId, String content) throws InterruptedException {
        ActivityController<CustomerFollowupActivity> c = Robolectric.buildActivity(CustomerFollowupActivity.class,
                new Intent().putExtra("cust_id", custId)).setup();
        type(c.get(), R.id.c9_edittext, content);
        c.get().findViewById(R.id.head3_right_button).performClick();
        Backend.await(c.get()::isFinishing);
        c.destroy();
    }

    /** The first stored row of the table that is the logged-in user's company's and matches. */
    static JSONObject stored(StubServer server, String table, Predicate<JSONObject> where) {
        long comp = server.store.userByToken(User.getUser(RuntimeEnvironment.getApplication()).getToken()).optLong("comp_id");
        return server.store.first(table, r -> r.optLong("comp_id") == comp && where.test(r));
    }

    /** The stored customer of that name. */
    static JSONObject customer(StubServer server, String name) {
        return stored(server, "customers", r -> r.optString("cust_name").equals(name));
    }

    /** The list's rows once the app has loaded at least n (the pull-to-refresh list has a header row). */
    static ListView rows(PullToRefreshListView list, int n) throws InterruptedException {
        ListView lv = list.getRefreshableView();
        Backend.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount()
                - lv.getFooterViewsCount() >= n);
        return lv;
    }

    /** The view of row i of the list (the list is laid out first, so that it makes its rows). */
    static View row(ListView lv, int i) {
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 20000);
        return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
    }
}
