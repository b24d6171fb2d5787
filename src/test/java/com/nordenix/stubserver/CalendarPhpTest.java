package com.nordenix.stubserver;

import static org.junit.Assert.assertEquals;

import com.nordenix.headpart.MD5Util;
import com.nordenix.host.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;

/** The rules of calendar.php: a day's list, the dates a schedule may have, whose schedule one may change. */
public class CalendarPhpTest {

    private StubServer server;
    private String lina;
    private String zhao;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        String company = "会展公司" + System.nanoTime();
        lina = logIn(company, "lina");
        zhao = logIn(company, "zhao");
    }

    private static String logIn(String company, String user) throws Exception {
        Backend.register(company, user, "secret");
        return Backend.post("user.php", "action", "login_uid", "c_name", company, "u_name", user,
                "pwd", MD5Util.string2MD5("secret")).getString("token");
    }

    private static JSONObject save(String token, String sourId, String title, String begin, String end, String remind)
            throws Exception {
        return Backend.post("calendar.php", "action", "save", "token", token, "sour_id", sourId, "cale_type", "其他",
                "title", title, "begin_date", begin, "end_date", end, "remin_type", remind, "content", "");
    }

    private static JSONArray day(String token, String date) throws Exception {
        long midnight = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000;
        return Backend.post("calendar.php", "action", "get_cale_list", "token", token, "timespan", "" + midnight)
                .getJSONArray("items");
    }

    @Test
    public void aDayListsTheSchedulesOverlappingIt() throws Exception {
        assertEquals(0, save(lina, "0", "布展", "2026-03-02 09:00:00", "2026-03-04 09:00:00", "1").getInt("ret"));
        assertEquals(0, day(lina, "2026-03-01").length());
        assertEquals(1, day(lina, "2026-03-02").length());
        assertEquals(1, day(lina, "2026-03-03").length());
        assertEquals(1, day(lina, "2026-03-04").length());
        assertEquals(0, day(lina, "2026-03-05").length());
        assertEquals("a colleague's schedule is not in my list", 0, day(zhao, "2026-03-03").length());
    }

    @Test
    public void datesMustBeValidAndStartBeforeTheEnd() throws Exception {
        assertEquals(1, save(lina, "0", "布展", "2026-03-02 09:00:00", "2026-03-02 09:00:00", "1").getInt("ret"));
        assertEquals(1, save(lina, "0", "布展", "2026-03-03 09:00:00", "2026-03-02 09:00:00", "1").getInt("ret"));
        assertEquals(1, save(lina, "0", "布展", "明天", "2026-03-02 09:00:00", "1").getInt("ret"));
        assertEquals(1, save(lina, "0", " ", "2026-03-01 09:00:00", "2026-03-02 09:00:00", "1").getInt("ret"));
        assertEquals("nothing stored", 0, day(lina, "2026-03-02").length() + day(lina, "2026-03-01").length());
    }

    @Test
    public void onlyItsOwnerChangesAScheduleEditedInPlace() throws Exception {
        save(lina, "0", "周例会", "2026-03-02 09:00:00", "2026-03-03 09:00:00", "1");
        String id = day(lina, "2026-03-02").getJSONObject(0).getString("sour_id");
        assertEquals(2, save(zhao, id, "改掉", "2026-03-02 09:00:00", "2026-03-03 09:00:00", "1").getInt("ret"));
        assertEquals(2, Backend.post("calendar.php", "action", "del_cale", "token", zhao, "sour_id", id).getInt("ret"));
        assertEquals(2, Backend.post("calendar.php", "action", "get_detail", "token", zhao, "sour_id", id).getInt("ret"));

        assertEquals(0, save(lina, id, "周例会（改）", "2026-03-02 09:00:00", "2026-03-03 09:00:00", "0").getInt("ret"));
        JSONObject detail = Backend.post("calendar.php", "action", "get_detail", "token", lina, "sour_id", id)
                .getJSONArray("items").getJSONObject(0);
        assertEquals("周例会（改）|0", detail.getString("cale_name") + "|" + detail.getInt("notify_type"));
        assertEquals("no reminder once it is switched off", 0, server.store.find("messages",
                m -> m.optString("sour_id").equals(id)).size());
        assertEquals(0, Backend.post("calendar.php", "action", "del_cale", "token", lina, "sour_id", id).getInt("ret"));
        assertEquals(0, day(lina, "2026-03-02").length());
    }
}
