package com.nordenix.stubserver;

import static org.junit.Assert.assertEquals;

import com.nordenix.headpart.MD5Util;
import com.nordenix.host.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The rules of cricle.php: the feed pages by the last id, stays in the company; four pictures at most; one read a user. */
public class CriclePhpTest {

    private String company;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        company = "圈子公司" + System.nanoTime();
    }

    /** Registers the user in the test's company and logs in: the token. */
    static String token(String company, String user) throws Exception {
        Backend.register(company, user, "secret");
        return Backend.post("user.php", "action", "login_uid", "c_name", company, "u_name", user,
                "pwd", MD5Util.string2MD5("secret")).getString("token");
    }

    static JSONObject publish(String token, String content, int pictures) throws Exception {
        JSONArray images = new JSONArray();
        for (int i = 0; i < pictures; i++) {
            images.put(new JSONObject().put("name", "upload.png").put("data", "aGVsbG8="));
        }
        return Backend.post("cricle.php", "action", "publish", "token", token, "content", content,
                "gprs_doc[address]", "", "gprs_doc[lat]", "0.0", "gprs_doc[lng]", "0.0", "images_doc", images.toString());
    }

    private static JSONArray feed(String action, String token, String cursor) throws Exception {
        return cursor == null ? Backend.post("cricle.php", "action", action, "token", token, "page_count", "2").getJSONArray("items")
                : Backend.post("cricle.php", "action", action, "token", token, "page_count", "2", "id", cursor).getJSONArray("items");
    }

    @Test
    public void theFeedPagesByTheLastIdWithinTheCompany() throws Exception {
        String a = token(company, "甲"), b = token(company, "乙");
        publish(a, "一", 0);
        publish(b, "二", 0);
        publish(a, "三", 0);
        publish(token("别的公司" + System.nanoTime(), "丙"), "外人", 0);

        JSONArray first = feed("get_all", b, null);
        assertEquals("三", first.getJSONObject(0).getString("content"));
        assertEquals("二", first.getJSONObject(1).getString("content"));
        JSONArray next = feed("get_all", b, first.getJSONObject(1).getString("id"));
        assertEquals(1, next.length());
        assertEquals("一", next.getJSONObject(0).getString("content"));
        assertEquals(0, feed("get_all", b, next.getJSONObject(0).getString("id")).length());

        JSONArray mine = feed("get_mine", a, null);
        assertEquals("三", mine.getJSONObject(0).getString("content"));
        assertEquals("一", mine.getJSONObject(1).getString("content"));
        assertEquals(0, feed("get_mine", a, mine.getJSONObject(1).getString("id")).length());
    }

    @Test
    public void postsCommentsAndReads() throws Exception {
        String a = token(company, "甲"), b = token(company, "乙");
        assertEquals(1, publish(a, "  ", 0).getInt("ret"));
        assertEquals("no more pictures than the app can post", 2, publish(a, "五张", 5).getInt("ret"));
        assertEquals(0, publish(a, "四张", 4).getInt("ret"));
        String id = feed("get_all", a, null).getJSONObject(0).getString("id");

        for (String t : new String[]{a, b, b}) {
            Backend.post("cricle.php", "action", "add_comment", "token", t, "cric_id", id, "comm_type", "0", "content", "");
        }
        assertEquals(1, Backend.post("cricle.php", "action", "add_comment", "token", b, "cric_id", id, "comm_type", "1",
                "content", " ").getInt("ret"));
        Backend.post("cricle.php", "action", "add_comment", "token", b, "cric_id", id, "comm_type", "1", "content", "好");
        assertEquals(1, Backend.post("cricle.php", "action", "get_detail", "token", token("别的公司" + System.nanoTime(), "丙"),
                "cric_id", id).getInt("ret"));

        JSONObject detail = Backend.post("cricle.php", "action", "get_detail", "token", a, "cric_id", id);
        assertEquals(4, detail.getJSONArray("images_doc").length());
        assertEquals("one read a user", 2, detail.getInt("readers_count"));
        assertEquals(1, detail.getInt("comments_count"));
        assertEquals("乙", detail.getJSONArray("comments").getJSONObject(0).getString("user_name"));
        Long.parseLong(detail.getJSONArray("comments").getJSONObject(0).getString("udt"));
    }
}
