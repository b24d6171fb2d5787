package com.nordenix.stubserver;

import static org.junit.Assert.assertEquals;

import com.nordenix.headpart.MD5Util;
import com.nordenix.host.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The rules of message.php: unread counts against the read markers, whose messages a user sees, targets by role. */
public class MessagePhpTest {

    private StubServer server;
    private String company;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        company = "会展公司" + System.nanoTime();
    }

    private String logIn(String companyName, String user) throws Exception {
        Backend.register(companyName, user, "secret");
        return Backend.post("user.php", "action", "login_uid", "c_name", companyName, "u_name", user,
                "pwd", MD5Util.string2MD5("secret")).getString("token");
    }

    private static JSONObject counts(String token, String order) throws Exception {
        JSONArray items = Backend.post("message.php", "action", "get_msg_count", "token", token, "order", order)
                .getJSONArray("items");
        JSONObject byType = new JSONObject();
        for (int i = 0; i < items.length(); i++) {
            byType.put(items.getJSONObject(i).getString("msg_type"), items.getJSONObject(i));
        }
        return byType;
    }

    private static void schedule(String token, String title) throws Exception {
        assertEquals(0, Backend.post("calendar.php", "action", "save", "token", token, "sour_id", "0", "cale_type", "会议",
                "title", title, "begin_date", "2026-03-02 09:00:00", "end_date", "2026-03-03 09:00:00", "remin_type", "1",
                "content", "").getInt("ret"));
    }

    @Test
    public void countsAreOfWhatIsNewerThanTheMarker() throws Exception {
        String lina = logIn(company, "lina");
        String zhao = logIn(company, "zhao");
        schedule(zhao, "周例会");
        String cust = "华东建设集团";
        Backend.post("customer.php", "action", "addnew", "token", zhao, "cust_name", cust);
        String custId = server.store.first("customers", c -> c.optString("cust_name").equals(cust)
                && c.optString("user_id").equals(server.store.first("users", u -> u.optString("comp_name").equals(company)
                && u.optString("user_name").equals("zhao")).optString("user_id"))).getString("cust_id");
        Backend.post("customer.php", "action", "add_followup", "token", zhao, "cust_id", custId, "type", "1", "content", "");

        String fresh = "{\"cust_acti\": \"0\", \"cala\": \"0\", \"bid\": \"0\", \"system\": \"0\", \"expl\": \"0\"}";
        JSONObject mine = counts(lina, fresh);
        assertEquals("a colleague's schedule is his", "0", mine.getJSONObject("10").getString("msg_count"));
        assertEquals("0", mine.getJSONObject("10").getString("msg_udt"));
        assertEquals("a colleague's follow-up is news", "1", mine.getJSONObject("101").getString("msg_count"));
        assertEquals("12", mine.getJSONObject("7").getString("msg_count"));
        assertEquals("2025-12-03 14:40:00", mine.getJSONObject("2").getString("msg_udt"));

        JSONObject his = counts(zhao, fresh);
        assertEquals("1", his.getJSONObject("10").getString("msg_count"));
        assertEquals("his own follow-up is not", "0", his.getJSONObject("101").getString("msg_count"));
        String read = "{\"cust_acti\": \"0\", \"cala\": \"" + his.getJSONObject("10").getString("msg_udt")
                + "\", \"bid\": \"2025-12-01 00:00:00\", \"system\": \"0\", \"expl\": \"0\"}";
        JSONObject after = counts(zhao, read);
        assertEquals("0", after.getJSONObject("10").getString("msg_count"));
        assertEquals("1", after.getJSONObject("2").getString("msg_count"));

        String first = Backend.post("projects.php", "action", "get_exam_list", "token", lina).getJSONArray("itmes")
                .getJSONObject(0).getString("b_id");
        Backend.post("projects.php", "action", "exam_proj", "token", lina, "proj_id", first, "exam_stat", "6");
        assertEquals("an approved project is no longer waiting", "11", counts(lina, fresh).getJSONObject("7").getString("msg_count"));
    }

    @Test
    public void aUserSeesHisOwnMessagesAndEveryonesNotOtherCompanies() throws Exception {
        String lina = logIn(company, "lina");
        String other = logIn("别家公司" + System.nanoTime(), "chen");
        schedule(other, "周例会（别家）");
        schedule(lina, "周例会");
        JSONArray found = Backend.post("message.php", "action", "query_homepage", "token", lina, "criteria", "周例会")
                .getJSONArray("items");
        assertEquals(1, found.length());
        assertEquals("周例会 2026-03-02", found.getJSONObject(0).getString("msg_text"));
        assertEquals(0, found.getJSONObject(0).getInt("type0"));
        assertEquals(2, Backend.post("message.php", "action", "get_msgs", "token", lina, "msg_type", "100")
                .getJSONArray("items").length());
        JSONArray page = Backend.post("message.php", "action", "get_homepage", "token", lina, "page_count", "3")
                .getJSONArray("items");
        assertEquals(3, page.length());
        assertEquals("the newest first", "周例会 2026-03-02", page.getJSONObject(0).getString("title"));
    }

    @Test
    public void theTargetFollowsTheRole() throws Exception {
        logIn(company, "lina");
        String zhao = logIn(company, "zhao");
        JSONObject own = Backend.post("message.php", "action", "get_target", "token", zhao).getJSONObject("items");
        assertEquals("EMPL|SALE|600000|210000|2", own.getString("type") + "|" + own.getString("dept_type") + "|"
                + own.getLong("total") + "|" + own.getLong("current") + "|" + own.getInt("num"));

        server.store.first("users", u -> u.optString("comp_name").equals(company) && u.optString("user_name").equals("zhao"))
                .put("role", "SALES_LEADER");
        JSONObject dept = Backend.post("message.php", "action", "get_target", "token", zhao).getJSONObject("items");
        assertEquals("DEPT|销售一部|2", dept.getString("type") + "|" + dept.getString("dept_name") + "|"
                + dept.getJSONArray("employees").length());

        server.store.first("users", u -> u.optString("comp_name").equals(company) && u.optString("user_name").equals("zhao"))
                .put("role", "INTERN");
        assertEquals(1, Backend.post("message.php", "action", "get_target", "token", zhao).getInt("ret"));
    }
}
