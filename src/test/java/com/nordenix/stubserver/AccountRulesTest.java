package com.nordenix.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.nordenix.headpart.MD5Util;
import com.nordenix.host.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stub backend's account rules that login and registration rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void aWrongCodeRegistersNobody() throws Exception {
        Backend.start();
        String code = Backend.post("register.php", "action", "reply", "mobi_num", "13600000002").getString("ver_code");
        JSONObject r = Backend.post("register.php", "action", "regist", "mobi_num", "13600000002",
                "ver_code", code.equals("123456") ? "654321" : "123456", "comp_name", "青松展具", "user_name", "liu",
                "password", MD5Util.string2MD5("secret"));
        assertNotEquals(0, r.getInt("ret"));
        assertNotEquals(0, login("青松展具", "liu").getInt("ret"));
    }

    @Test
    public void onlyALiveTokenIsServed() throws Exception {
        Backend.start();
        String company = Backend.loggedIn("青松展具", "liu");
        JSONObject login = login(company, "liu");
        String token = login.getString("token");
        assertEquals(0, Backend.post("user.php", "action", "get", "token", token).getInt("ret"));
        assertNotEquals(0, Backend.post("user.php", "action", "get", "token", token + "x").getInt("ret"));

        Backend.post("user.php", "action", "logout", "token", token);
        assertNotEquals("logged out", 0, Backend.post("user.php", "action", "get", "token", token).getInt("ret"));
    }

    private static JSONObject login(String company, String user) throws Exception {
        return Backend.post("user.php", "action", "login_uid", "c_name", company, "u_name", user,
                "pwd", MD5Util.string2MD5("secret"));
    }
}
