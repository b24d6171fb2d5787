package com.nordenix.stubserver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordenix.headpart.MD5Util;
import com.nordenix.host.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DevicePhpTest {

    private static String userId(String company, String name) throws Exception {
        Backend.register(company, name, "secret");
        return Backend.post("user.php", "action", "login_uid", "c_name", company, "u_name", name,
                "pwd", MD5Util.string2MD5("secret")).getString("user_id");
    }

    private static JSONObject device(String action, String userId) throws Exception {
        return Backend.post("device.php", "action", action, "user_id", userId, "dev_id", "", "platform", "3");
    }

    /** The push switch is kept per user, and a device logout leaves it as it was. */
    @Test
    public void pushKeptPerUser() throws Exception {
        StubServer server = Backend.start();
        String company = "展台" + System.nanoTime();
        String a = userId(company, "甲");
        String b = userId(company, "乙");
        device("nosend", a);
        device("send", b);
        device("logout", a);
        synchronized (server.store) {
            assertFalse(server.store.first("users", u -> String.valueOf(u.optLong("user_id")).equals(a)).getBoolean("push"));
            assertTrue(server.store.first("users", u -> String.valueOf(u.optLong("user_id")).equals(b)).getBoolean("push"));
        }
    }
}
