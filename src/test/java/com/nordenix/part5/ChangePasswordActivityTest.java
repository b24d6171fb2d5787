/*
 * Robolectric tests of password changes run against an in-process backend. change() opens the
 * change screen, types the old and new passwords and taps save. login() posts user.php's login_uid
 * for the fixed user with the MD5 of a password and returns ret. One test goes from the details
 * screen through a successful change, then logs in on the login screen with the new password. The
 * other enters a wrong old password and checks that an error shows and the stored password is
 * unchanged.
 */
package com.nordenix.part5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.nordenix.bean.UserBean;
import com.nordenix.displaycloud.LoginActivity;
import com.nordenix.displaycloud.R;
import com.nordenix.displaycloud.TabbarFrameActivity;
import com.nordenix.headpart.MD5Util;
import com.nordenix.host.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    /**
     * Each test sets this from Backend.loggedIn before calling change or login, and login() reads
     * it.
     */
    private String company;

    private ChangePasswordActivity change(String oldPassword, String newPassword) {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.c4_edittext1)).setText(oldPassword);
        ((EditText) change.findViewById(R.id.c4_edittext2)).setText(newPassword);
        // Saving is a tap on the header's right button.
        change.findViewById(R.id.head3_right_button).performClick();
        return change;
    }

    private int login(String password) throws Exception {
        // The password is sent as its MD5 string. As the tests below show, ret 0 means the login
        // was accepted and 1 means it was refused.
        return Backend.post("user.php", "action", "login_uid", "c_name", company, "u_name", "赵会计",
                "pwd", MD5Util.string2MD5(password)).getInt("ret");
    }

    /** From the details: the password changed, and the new one is what the login screen then takes. */
    @Test
    public void changePassword() throws Exception {
        Backend.start();
        company = Backend.loggedIn("华展", "赵会计");
        // The details screen is given an empty UserBean under "userBean".
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class)
                        .putExtra("userBean", new UserBean())).setup().get();
        // Tag "5" is the change-password cell, and it is started for a result so the outcome comes
        // back to the details screen.
        Screens.tapTag(info, "5");
        ShadowActivity.IntentForResult open = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(ChangePasswordActivity.class.getName(), open.intent.getComponent().getClassName());

        ChangePasswordActivity change = change("secret", "newsecret");
        Backend.await(change::isFinishing);
        // The change screen's result is handed to the details screen by hand, which must then show
        // hud_text_98.
        shadowOf(info).receiveResult(open.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals(info.getString(R.string.hud_text_98), ShadowToast.getTextOfLatestToast());
        // After the change, the old password is refused with ret 1.
        assertEquals(1, login("secret"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.a1_edittext3)).setText("newsecret");
        // Only the password field is set. Tapping a1_relative4 submits, and the screen finishing
        // and starting the tab frame show the new password was accepted.
        login.findViewById(R.id.a1_relative4).performClick();
        Backend.await(login::isFinishing);
        Screens.started(login, TabbarFrameActivity.class);
    }

    /** A wrong old password is refused and changes nothing. */
    @Test
    public void oldPasswordChecked() throws Exception {
        Backend.start();
        company = Backend.loggedIn("华展", "赵会计");
        ChangePasswordActivity change = change("guess", "newsecret");
        // The old password is checked by the server, so the test waits for the toast instead of
        // reading it at once.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(change.getString(R.string.hud_txt_167), ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        // The old password still gets ret 0 and the new one ret 1, which shows nothing was
        // changed.
        assertEquals(0, login("secret"));
        assertEquals(1, login("newsecret"));
    }
}
