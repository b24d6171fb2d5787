package com.nordenix.stubserver;

import static org.junit.Assert.assertEquals;

import com.nordenix.headpart.User;
import com.nordenix.host.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExhiPhpTest {

    private static String login(String user) throws Exception {
        Backend.loggedIn("展览公司", user);
        return User.getUser(RuntimeEnvironment.getApplication()).getToken();
    }

    private static JSONArray companies(String token, String... more) throws Exception {
        String[] kv = {"action", "get_companies", "token", token, "j_id", "3013", "reco_count", "0", "page_count", "10"};
        String[] all = new String[kv.length + more.length];
        System.arraycopy(kv, 0, all, 0, kv.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        return Backend.post("exhi.php", all).getJSONArray("comp");
    }

    private static void setState(String token, String state, String phone) throws Exception {
        Backend.post("exhi.php", "action", "set_state", "token", token, "jc_id", "5004", "state", state,
                "contact", "刘洋", "telphone", phone, "description", "state " + state);
    }

    /** A user's favourites and contact states are his own: another user sees none of them. */
    @Test
    public void favouritesAndStatesAreEachUsersOwn() throws Exception {
        Backend.start();
        String a = login("a");
        String b = login("b");
        Backend.post("exhi.php", "action", "favor_exhi", "token", a, "j_id", "3013", "favor", "1");
        setState(a, "3", "0512-1");
        JSONArray favA = Backend.post("exhi.php", "action", "get_exhi", "token", a, "query_type", "3").getJSONArray("exhi");
        JSONArray favB = Backend.post("exhi.php", "action", "get_exhi", "token", b, "query_type", "3").getJSONArray("exhi");
        assertEquals(1, favA.length());
        assertEquals("1", favA.getJSONObject(0).getString("favor"));
        assertEquals(0, favB.length());
        assertEquals(JSONObject.NULL, companies(b).getJSONObject(0).get("state"));
        assertEquals("0512-66884001", companies(b).getJSONObject(0).getString("telephone"));
    }

    /** set_state keeps one record per company and user, its phone (sent as telphone) read back as telephone. */
    @Test
    public void setStateKeepsOneRecord() throws Exception {
        Backend.start();
        String a = login("a");
        setState(a, "3", "0512-1");
        setState(a, "1", "0512-2");
        assertEquals(0, companies(a, "state", "3").length());
        JSONArray unreachable = companies(a, "state", "1");
        assertEquals(1, unreachable.length());
        JSONObject c = unreachable.getJSONObject(0);
        assertEquals("0512-2", c.getString("telephone"));
        assertEquals("state 1", c.getString("description"));
        assertEquals("a", c.getString("state_user"));
        assertEquals(2, companies(a).length());
    }
}
