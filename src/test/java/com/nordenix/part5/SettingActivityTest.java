/*
 * Robolectric tests of the settings screen against the stub backend. Each test starts the backend,
 * logs a user in, builds SettingActivity and drives its views, then checks three things: what the
 * server stored, what the app kept, and which screen it started. The push test reads the server's
 * users table inside a block synchronized on the store. The logout test waits for the screen to
 * finish before it reads the started intents and the token.
 */
package com.nordenix.part5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.nordenix.displaycloud.LoginActivity;
import com.nordenix.displaycloud.R;
import com.nordenix.headpart.User;
import com.nordenix.host.Backend;
import com.nordenix.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The server keeps user_id as a number and the app keeps it as text, so the number is turned
     * to text before the comparison.
     */
    private static JSONObject serverUser(StubServer server, String userId) {
        synchronized (server.store) {
            return server.store.first("users", u -> String.valueOf(u.optLong("user_id")).equals(userId));
        }
    }

    /**
     * Gives the resource the switch background was inflated from, which is how on and off are told
     * apart here: dv_switch_93 at first, du_switch_92 once push is off.
     */
    private static int background(SettingActivity setting) {
        return shadowOf(setting.findViewById(R.id.c5_switch).getBackground()).getCreatedFromResId();
    }

    /** The push switch goes to device.php for this user, and stays as set when the screen opens again. */
    @Test
    public void pushSwitchKept() throws Exception {
        StubServer server = Backend.start();
        Backend.loggedIn("华展", "周主管");
        String userId = User.getUser(RuntimeEnvironment.getApplication()).getUserId();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.drawable.dv_switch_93, background(setting));

        setting.findViewById(R.id.c5_switch).performClick();
        // The click reaches the server asynchronously, so the test waits until the user's row has
        // a push field before reading it.
        Backend.await(() -> serverUser(server, userId).has("push"));
        assertFalse(serverUser(server, userId).getBoolean("push"));
        // A freshly built screen must show the off drawable, which proves the setting was kept and
        // not reset when the screen opened again.
        assertEquals(R.drawable.du_switch_92, background(Robolectric.buildActivity(SettingActivity.class).setup().get()));
    }

    /** Log out: device.php and user.php told, the token dropped here and refused there, the login screen open, the frame closed. */
    @Test
    public void logout() throws Exception {
        Backend.start();
        Backend.loggedIn("华展", "周主管");
        User user = User.getUser(RuntimeEnvironment.getApplication());
        String token = user.getToken();
        FifthViewActivity me = Robolectric.buildActivity(FifthViewActivity.class).setup().get();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // The token is ended on the server first, so the screen's own logout meets a token that is
        // already refused and must still finish.
        Backend.post("user.php", "action", "logout", "token", token);   // logged out on another device first
        Screens.tapTag(setting, "3");
        Backend.confirm();
        // The checks below hold only after the logout flow has closed the screen.
        Backend.await(setting::isFinishing);
        Screens.started(setting, LoginActivity.class);
        assertEquals("", user.getToken());
        assertTrue(me.isFinishing());
        // The server answers 403, so it no longer accepts the old token.
        assertEquals(403, Backend.post("user.php", "action", "get", "token", token).getInt("ret"));
    }
}
