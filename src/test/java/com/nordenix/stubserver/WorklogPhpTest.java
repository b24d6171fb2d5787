package com.nordenix.stubserver;

import static org.junit.Assert.assertEquals;

import com.nordenix.host.Backend;

import org.json.JSONArray;
import org.junit.Test;

/** The rules of worklog.php: the company's logs, newest first, page_count of them from the offset reco_count. */
public class WorklogPhpTest {

    @Test
    public void logsPageByOffsetWithinTheCompany() throws Exception {
        Backend.start();
        String company = "日志公司" + System.nanoTime();
        String a = CriclePhpTest.token(company, "甲"), b = CriclePhpTest.token(company, "乙");
        assertEquals(1, Backend.post("worklog.php", "action", "add_worklog", "token", a, "content", " ").getInt("ret"));
        for (int i = 1; i <= 3; i++) {
            Backend.post("worklog.php", "action", "add_worklog", "token", i == 2 ? b : a, "content", "日志" + i);
        }
        Backend.post("worklog.php", "action", "add_worklog", "token", CriclePhpTest.token("别的公司" + System.nanoTime(), "丙"),
                "content", "外人");

        JSONArray first = Backend.post("worklog.php", "action", "get_worklog", "token", a, "page_count", "2", "reco_count", "0")
                .getJSONArray("itmes");
        assertEquals(2, first.length());
        assertEquals("日志3", first.getJSONObject(0).getString("content"));
        assertEquals("乙", first.getJSONObject(1).getString("user_realname"));
        JSONArray rest = Backend.post("worklog.php", "action", "get_worklog", "token", b, "page_count", "2", "reco_count", "2")
                .getJSONArray("itmes");
        assertEquals(1, rest.length());
        assertEquals("日志1", rest.getJSONObject(0).getString("content"));
    }
}
