package com.nordenix.stubserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nordenix.headpart.MD5Util;
import com.nordenix.host.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class UserPhpTest {

    private static String login(String company) throws Exception {
        Backend.register(company, "孙工", "secret");
        return Backend.post("user.php", "action", "login_uid", "c_name", company, "u_name", "孙工",
                "pwd", MD5Util.string2MD5("secret")).getString("token");
    }

    /** get answers every field the app reads; the avatar sent with edit comes back in get and by GET headimg. */
    @Test
    public void profileAndAvatar() throws Exception {
        StubServer server = Backend.start();
        String token = login("展台" + System.nanoTime());
        JSONObject profile = Backend.post("user.php", "action", "get", "token", token);
        for (String key : new String[]{"user_id", "comp_name", "user_name", "office_phone", "mobi_phone", "email", "qq_num", "remark"}) {
            profile.getString(key);
        }
        assertFalse(profile.has("head_img"));

        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String data = Base64.getMimeEncoder().encodeToString(png);
        Backend.post("user.php", "action", "edit", "token", token,
                "head_img", new JSONObject().put("data", data).put("file_name", "upload.png").toString());
        assertEquals(data, Backend.post("user.php", "action", "get", "token", token).getJSONObject("head_img").getString("data"));
        URL headimg = new URL(server.url() + "/appserver/app/c/user.php?action=headimg&token=" + token
                + "&user_id=" + profile.getString("user_id"));
        assertArrayEquals(png, headimg.openStream().readAllBytes());
    }

    /** logout takes no valid token (device.php's logout may come first), and the token is refused after it. */
    @Test
    public void logoutDropsTheToken() throws Exception {
        Backend.start();
        String token = login("展台" + System.nanoTime());
        assertEquals(0, Backend.post("user.php", "action", "logout", "token", token).getInt("ret"));
        assertEquals(0, Backend.post("user.php", "action", "logout", "token", token).getInt("ret"));
        assertEquals(403, Backend.post("user.php", "action", "get", "token", token).getInt("ret"));
    }
}
