package com.nordenix.stubserver;

import static org.junit.Assert.assertEquals;

import com.nordenix.host.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules of projects.php: the seed projects attach to every company and to its customer of the same name; an
 * approval is stored for the approving company only, once, and only by a role that may approve.
 */
public class ProjectsPhpTest {

    private String company;
    private String boss;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        company = "项目公司" + System.nanoTime();
        boss = CriclePhpTest.token(company, "赵总");       // the company's first user: ADMINISTRATOR
    }

    private static JSONArray list(String token, String action, String... more) throws Exception {
        String[] all = new String[4 + more.length];
        System.arraycopy(new String[]{"action", action, "token", token}, 0, all, 0, 4);
        System.arraycopy(more, 0, all, 4, more.length);
        return Backend.post("projects.php", all).getJSONArray("itmes");
    }

    private static JSONObject exam(String token, String project, String stat) throws Exception {
        return Backend.post("projects.php", "action", "exam_proj", "token", token, "proj_id", project,
                "exam_stat", stat, "reason", "");
    }

    @Test
    public void anApprovalIsStoredForItsCompanyOnce() throws Exception {
        JSONArray pending = list(boss, "get_exam_list", "datetime", "0");
        String project = pending.getJSONObject(0).getString("b_id");
        assertEquals(1, exam(CriclePhpTest.token(company, "小王"), project, "6").getInt("ret"));   // a salesman
        assertEquals(4, exam(boss, project, "9").getInt("ret"));
        assertEquals(0, exam(boss, project, "7").getInt("ret"));
        assertEquals(3, exam(boss, project, "6").getInt("ret"));

        assertEquals(pending.length() - 1, list(boss, "get_exam_list", "datetime", "0").length());
        JSONArray decidedOnes = list(boss, "get_proj_exam", "is_exam", "1", "reco_count", "0");
        JSONObject decided = null;
        for (int i = 0; i < decidedOnes.length(); i++) {
            decided = decidedOnes.getJSONObject(i).getString("b_id").equals(project) ? decidedOnes.getJSONObject(i) : decided;
        }
        assertEquals("7", decided.getString("bs_id"));
        assertEquals("已驳回", decided.getString("bs_name"));
        assertEquals("赵总", decided.getString("auditedder"));

        String other = CriclePhpTest.token("别的公司" + System.nanoTime(), "钱总");
        assertEquals(pending.length(), list(other, "get_exam_list", "datetime", "0").length());
    }

    @Test
    public void aProjectBelongsToTheCustomerOfItsName() throws Exception {
        JSONArray all = list(boss, "get_cust_proj", "reco_count", "0", "page_count", "100");
        assertEquals("0", all.getJSONObject(0).getString("c_id"));
        String name = all.getJSONObject(0).getString("cust_name");
        assertEquals(0, Backend.post("customer.php", "action", "addnew", "token", boss, "cust_name", name).getInt("ret"));
        String custId = Backend.post("customer.php", "action", "query1", "token", boss, "sear_key", name)
                .getJSONArray("items").getJSONObject(0).getString("cust_id");

        JSONArray mine = list(boss, "get_cust_proj", "reco_count", "0", "page_count", "100", "cust_id", custId);
        int count = 0;
        for (int i = 0; i < all.length(); i++) {
            count += all.getJSONObject(i).getString("cust_name").equals(name) ? 1 : 0;
        }
        assertEquals(count, mine.length());
        assertEquals(custId, mine.getJSONObject(0).getString("c_id"));
    }
}
