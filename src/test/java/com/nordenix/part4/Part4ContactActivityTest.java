/*
 * Robolectric tests of the company contacts screens run against an in-process Backend. Each test
 * starts the backend, logs in as one colleague and registers two more, so the company holds three
 * people. loaded() builds the contacts activity and blocks until its contactsLoaded flag is set.
 * others() reaches the other-contacts screen through the work tab's fourth cell, and names() reads
 * the name text from every adapter row. Together they check grouping by initial, dialing, search,
 * and the list after a repeated login.
 */
package com.nordenix.part4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenix.bean.Part4ContactBean;
import com.nordenix.displaycloud.R;
import com.nordenix.host.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Company contacts: colleagues grouped by the first letter of their pinyin, search, the other-contacts list. */
@RunWith(RobolectricTestRunner.class)
public class Part4ContactActivityTest {

    /**
     * Name returned by Backend.loggedIn; register and logIn reuse it so that every user ends up in
     * the same company.
     */
    private String company;

    @Before
    public void setUp() throws Exception {
        // The backend is started before any account is made, because the calls below act on it.
        Backend.start();
        company = Backend.loggedIn("通讯公司", "陈静");
        Backend.register(company, "王芳", "secret");
        Backend.register(company, "李明", "secret");
    }

    static Part4ContactActivity loaded() throws InterruptedException {
        Part4ContactActivity contacts = Robolectric.buildActivity(Part4ContactActivity.class).setup().get();
        // Waits on contactsLoaded so that callers read list and adapter only after the contacts
        // have arrived, not straight after setup().
        Backend.await(() -> contacts.contactsLoaded);
        return contacts;
    }

    /** The other-contacts screen as the work tab's cell opens it. */
    static Part4OtherContactActivity others() {
        FourViewActivity four = Robolectric.buildActivity(FourViewActivity.class).setup().get();
        // Index 3 is the work tab's fourth cell. The intent it starts is passed to the new
        // activity, so that screen gets the same extras a real tap sends.
        FourViewActivityTest.cells(four).get(3).performClick();
        return Robolectric.buildActivity(Part4OtherContactActivity.class, shadowOf(four).getNextStartedActivity()).setup().get();
    }

    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // getView gets a null convertView at each position, so every row is built fresh. The name
        // is read from that row's adpter_b4_text1 field.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.adpter_b4_text1)).getText().toString());
        }
        return out;
    }

    @Test
    public void colleaguesByLetterCallAndOtherContacts() throws Exception {
        Part4ContactActivity contacts = loaded();
        assertEquals("通讯录", ((TextView) contacts.findViewById(R.id.head1_navi_txt)).getText().toString());
        // Three colleagues with different surnames give three groups, ordered by initial: 陈 under
        // C, 李 under L, 王 under W.
        assertEquals(3, contacts.adapter.getGroupCount());
        assertEquals("C", contacts.list.get(0).get("key"));
        assertEquals("L", contacts.list.get(1).get("key"));
        assertEquals("W", contacts.list.get(2).get("key"));
        // Each group map holds its letter under "key" and its people under "arr". The W group's
        // first member is 王芳.
        Part4ContactBean wang = ((List<Part4ContactBean>) contacts.list.get(2).get("arr")).get(0);
        assertEquals("王芳", wang.getUser_name());

        // Clicks group 2, child 0 directly, with null parent and view. The click must start a dial
        // intent, not a call, carrying that colleague's phone.
        contacts.onChildClick(null, null, 2, 0, 0);
        Intent dial = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + wang.getPhone(), dial.getDataString());

        Part4OtherContactActivity others = others();
        TextView title = (TextView) others.findViewById(R.id.head1_navi_txt);
        assertEquals("其他联系人", title.getText().toString());
        // The other-contacts list holds one row for each of the company's three users.
        assertEquals(3, names((ListView) others.findViewById(R.id.d5_listview)).size());
        ((ViewGroup) title.getParent()).getChildAt(0).performClick();     // the header's back button
        assertTrue(others.isFinishing());
    }

    /** The search bar opens the search (declared, as a device needs), which finds by name, pinyin or phone. */
    @Test
    public void searchFindsByNamePinyinOrPhone() throws Exception {
        Part4ContactActivity contacts = loaded();
        // checkActivities(true) makes Robolectric fail any startActivity whose intent the manifest
        // does not resolve, so the click below also proves the search screen is declared.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        contacts.findViewById(R.id.c1_linear).performClick();
        // The search screen is built from the intent the click started, so it receives the same
        // extras.
        Part4SearchContactActivity search = Robolectric.buildActivity(Part4SearchContactActivity.class,
                Backend.started(contacts, Part4SearchContactActivity.class)).setup().get();
        EditText box = (EditText) search.findViewById(R.id.d2_search_edittext);
        ListView found = (ListView) search.findViewById(R.id.d2_listview);
        // Each setText fires the box's text listener, so the list filters with no search button:
        // "wang" matches by pinyin and "李" by name.
        box.setText("wang");
        assertEquals(List.of("王芳"), names(found));
        box.setText("李");
        assertEquals(List.of("李明"), names(found));
        // A phone prefix returns all three users here, which shows that search also covers the
        // phone field.
        box.setText("139");
        assertEquals(3, names(found).size());
    }

    @Test
    public void theCacheFollowsANewLogin() throws Exception {
        // The first load serves the initial session. logIn then switches the session without
        // restarting the backend.
        loaded();
        Backend.logIn(company, "陈静");
        loaded();
        // After the new login, the other-contacts list shows the logged-in user first, then both
        // colleagues in order.
        assertEquals(List.of("陈静", "王芳", "李明"), names((ListView) others().findViewById(R.id.d5_listview)));
    }
}
