/*
 * Robolectric tests of the registration and login screens against a stub server started before
 * each test. The main test walks the flow screen by screen: each next activity is built from the
 * Intent that Backend.started hands back for the previous one. Fields are filled by view id and
 * buttons are clicked. Backend.await is given a condition on later state such as the latest toast.
 * The verification code is read from the server's stored records. Other tests cover the code
 * countdown, a rejected password and the login button's need for three filled fields.
 */
package com.nordenix.displaycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenix.headpart.User;
import com.nordenix.host.Backend;
import com.nordenix.register.RigsterLastActivity;
import com.nordenix.register.UserRigsterActivity;
import com.nordenix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registration, then login, through the app's screens against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Kept so a test can read what the server stored, such as the verification code it sent.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    /**
     * setText fires any TextWatcher on the field, as typing would.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerThenLogIn() throws Exception {
        // nanoTime makes each run register a different company name.
        String company = "星河展览" + System.nanoTime();
        String mobile = "13700000001";
        // setup() takes the activity through create, start and resume.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Backend.clickString(login, "login_register");

        Activity step1 = Robolectric.buildActivity(UserRigsterActivity.class, Backend.started(login, UserRigsterActivity.class)).setup().get();
        type(step1, R.id.d8_edittext1, company);
        type(step1, R.id.d8_edittext2, mobile);
        step1.findViewById(R.id.d8_textview).performClick();
        // The code is read only after the cell_txt_201 toast has appeared.
        Backend.await(() -> RuntimeEnvironment.getApplication().getString(R.string.cell_txt_201).equals(ShadowToast.getTextOfLatestToast()));
        // the code the server sent by SMS
        String code = server.store.first("codes", c -> c.optString("mobi_num").equals(mobile)).getString("ver_code");
        // Picks a code guaranteed to differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(step1, R.id.d8_edittext3, "000000".equals(code) ? "111111" : "000000");
        step1.findViewById(R.id.d8_next).performClick();
        // No started activity shows the wrong code stopped the flow.
        assertNull("a wrong code goes no further", shadowOf(step1).getNextStartedActivity());
        type(step1, R.id.d8_edittext3, code);
        step1.findViewById(R.id.d8_next).performClick();

        Activity step2 = Robolectric.buildActivity(RigsterLastActivity.class, Backend.started(step1, RigsterLastActivity.class)).setup().get();
        type(step2, R.id.d9_edittext1, "lina");
        type(step2, R.id.d9_edittext2, "secret1");
        type(step2, R.id.d9_edittext3, "secret1");
        step2.findViewById(R.id.d9_next).performClick();

        // Registration returns to login with the company and user name filled in, leaving only the
        // password to type.
        LoginActivity back = Robolectric.buildActivity(LoginActivity.class, Backend.started(step2, LoginActivity.class)).setup().get();
        assertEquals(company, ((EditText) back.findViewById(R.id.a1_edittext1)).getText().toString());
        assertEquals("lina", ((EditText) back.findViewById(R.id.a1_edittext2)).getText().toString());
        type(back, R.id.a1_edittext3, "secret1");
        back.findViewById(R.id.a1_relative4).performClick();

        // A successful login starts the tab frame and finishes the login screen. The stored user
        // then has a token, the registered company and the ADMINISTRATOR role.
        Backend.started(back, TabbarFrameActivity.class);
        assertTrue(back.isFinishing());
        User user = User.getUser(back);
        assertFalse(user.getToken().isEmpty());
        assertEquals(company, user.getUserCompany());
        assertEquals("ADMINISTRATOR", user.getUserRole());
    }

    @Test
    public void theCodesCountdownEndsOnTheResendText() throws Exception {
        Activity step1 = Robolectric.buildActivity(UserRigsterActivity.class).setup().get();
        type(step1, R.id.d8_edittext2, "13700000002");
        TextView countdown = step1.findViewById(R.id.d8_textview);
        countdown.performClick();
        Thread.sleep(60000); // the countdown runs a minute on its own thread
        // Once the countdown ends, the button shows the cell_txt_195 text again.
        Backend.await(() -> step1.getString(R.string.cell_txt_195).equals(countdown.getText().toString()));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // Backend.loggedIn gives back the company name of an account with user wang. The password
        // typed below is not that account's.
        String company = Backend.loggedIn("远航会展", "wang");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.a1_edittext1, company);
        type(login, R.id.a1_edittext2, "wang");
        type(login, R.id.a1_edittext3, "not-the-password");
        login.findViewById(R.id.a1_relative4).performClick();

        // The toast shows the server's message text unchanged, and no next screen is started.
        Backend.await(() -> "企业名、用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginButtonActsOnlyWhenAllThreeAreFilled() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.a1_edittext1, "远航会展");
        type(login, R.id.a1_edittext2, "wang");
        login.findViewById(R.id.a1_relative4).performClick();
        // With the password empty the click does nothing, so login.dialog stays hidden.
        assertFalse(login.dialog.isShowing());

        type(login, R.id.a1_edittext3, "x");
        login.findViewById(R.id.a1_relative4).performClick();
        assertTrue("the request went out", login.dialog.isShowing());
        // a1_button1 empties a field, after which canLogin is false again.
        login.findViewById(R.id.a1_button1).performClick();
        assertFalse("clearing a field disables it again", login.canLogin);
    }
}
