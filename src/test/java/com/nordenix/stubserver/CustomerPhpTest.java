package com.nordenix.stubserver;

import static org.junit.Assert.assertEquals;

import com.nordenix.headpart.MD5Util;
import com.nordenix.host.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The rules of customer.php, contact.php and activity.php: required fields, paging cursors, one like a user. */
public class CustomerPhpTest {

    private String token;

    @Before
    public void logIn() throws Exception {
        Backend.start();
        String company = "客户公司" + System.nanoTime();
        Backend.register(company, "小王", "secret");
        token = Backend.post("user.php", "action", "login_uid", "c_name", company, "u_name", "小王",
                "pwd", MD5Util.string2MD5("secret")).getString("token");
    }

    private JSONObject post(String script, String... keyValues) throws Exception {
        String[] all = new String[keyValues.length + 2];
        all[0] = "token";
        all[1] = token;
        System.arraycopy(keyValues, 0, all, 2, keyValues.length);
        return Backend.post(script, all);
    }

    private String newCustomer(String name) throws Exception {
        assertEquals(0, post("customer.php", "action", "addnew", "cust_name", name, "contacts", "[]",
                "images_doc", "[]").getInt("ret"));
        JSONArray items = post("customer.php", "action", "query1", "sear_key", name).getJSONArray("items");
        return items.getJSONObject(0).getString("cust_id");
    }

    @Test
    public void requiredFields() throws Exception {
        assertEquals(1, post("customer.php", "action", "addnew", "cust_name", " ").getInt("ret"));
        assertEquals(1, post("contact.php", "action", "addnew", "cont_name", "", "cust_name", "甲").getInt("ret"));
        assertEquals(2, post("contact.php", "action", "addnew", "cont_name", "乙", "cust_name", "").getInt("ret"));
        String id = newCustomer("丙公司");
        assertEquals(3, post("customer.php", "action", "addnew", "cust_name", "丙公司").getInt("ret"));
        assertEquals(1, post("customer.php", "action", "add_followup", "cust_id", id, "content", " ").getInt("ret"));
        // a sign-in (type 1) needs no text
        assertEquals(0, post("customer.php", "action", "add_followup", "cust_id", id, "type", "1", "content", "")
                .getInt("ret"));
        JSONObject f = post("activity.php", "action", "get_actives").getJSONArray("items").getJSONObject(0);
        assertEquals(1, post("activity.php", "action", "add_comment", "active_id", f.getString("id"),
                "comm_type", "1", "content", "").getInt("ret"));
        assertEquals(0, post("activity.php", "action", "add_comment", "active_id", f.getString("id"),
                "comm_type", "0", "content", "").getInt("ret"));
        assertEquals(3, post("activity.php", "action", "add_comment", "active_id", f.getString("id"),
                "comm_type", "0", "content", "").getInt("ret"));
    }

    @Test
    public void detailOfAFollowUpAsTheCommentScreenReadsIt() throws Exception {
        String id = newCustomer("星河展览");
        String png = java.util.Base64.getEncoder().encodeToString(new byte[]{1, 2, 3});
        post("customer.php", "action", "add_followup", "cust_id", id, "content", "谈了展位",
                "gprs_doc[address]", "上海", "gprs_doc[lat]", "31.2", "gprs_doc[lng]", "121.4",
                "images_doc", "[{\"img_name\":\"upload.png\",\"data\":\"" + png + "\"}]");
        String active = post("activity.php", "action", "get_actives").getJSONArray("items").getJSONObject(0).getString("id");
        post("activity.php", "action", "add_comment", "active_id", active, "comm_type", "1", "content", "好");
        post("activity.php", "action", "add_comment", "active_id", active, "comm_type", "1", "content", "再约");
        JSONObject d = post("activity.php", "action", "get_detail", "active_id", active);
        assertEquals(2, d.getInt("comments_count"));
        assertEquals("再约", d.getJSONArray("comments").getJSONObject(0).getString("comment"));
        Long.parseLong(d.getJSONArray("comments").getJSONObject(0).getString("udt"));
        assertEquals("上海", new JSONObject(d.getString("gprs_doc")).getString("address"));
        assertEquals(png, d.getJSONArray("images_doc").getJSONObject(0).getString("data"));
    }

    @Test
    public void pagingCursors() throws Exception {
        String[] names = {"张", "艾", "王", "李", "赵"};
        String id = null;
        for (String n : names) {
            id = newCustomer(n + "记");
            post("contact.php", "action", "addnew", "cont_name", n + "先生", "cust_name", n + "记");
        }
        // by name: 2 a page after the last id
        JSONArray first = post("customer.php", "action", "get", "order", "name", "page_count", "2").getJSONArray("items");
        assertEquals("艾记", first.getJSONObject(0).getString("cust_name"));
        assertEquals("李记", first.getJSONObject(1).getString("cust_name"));
        JSONArray next = post("customer.php", "action", "get", "order", "name", "page_count", "2",
                "id", first.getJSONObject(1).getString("_id")).getJSONArray("items");
        assertEquals("王记", next.getJSONObject(0).getString("cust_name"));
        JSONArray contacts = post("contact.php", "action", "get_all", "order", "name", "page_count", "3").getJSONArray("items");
        JSONArray more = post("contact.php", "action", "get_all", "order", "name", "page_count", "3",
                "id", contacts.getJSONObject(2).getString("contact_id")).getJSONArray("items");
        assertEquals("张先生", more.getJSONObject(0).getString("contact_name"));
        assertEquals(2, more.length());
        // offsets, newest first
        JSONArray tab = post("customer.php", "action", "get1", "page_count", "2", "reco_count", "4").getJSONArray("items");
        assertEquals(1, tab.length());
        assertEquals("张记", tab.getJSONObject(0).getString("cust_name"));
        // follow-ups: newest first, older than the id
        for (int i = 1; i <= 3; i++) {
            post("customer.php", "action", "add_followup", "cust_id", id, "content", "第" + i + "次");
        }
        JSONArray page = post("customer.php", "action", "get_active", "cust_id", id, "page_count", "2").getJSONArray("items");
        assertEquals("第3次", page.getJSONObject(0).getString("content"));
        JSONArray rest = post("customer.php", "action", "get_active", "cust_id", id, "page_count", "2",
                "id", page.getJSONObject(1).getString("id")).getJSONArray("items");
        assertEquals(1, rest.length());
        assertEquals("第1次", rest.getJSONObject(0).getString("content"));
    }
}
