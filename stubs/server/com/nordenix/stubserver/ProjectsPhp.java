/*
 * projects.php of the stub backend: the customers' exhibition-stand projects and their approval.
 * The app has no call that creates a project, so the projects come from the seed array "projects", and they
 * attach to every company: each company sees every seed project and keeps its own approval state of it (table
 * "project_exams"), so one company's approvals never show in another's. A project belongs to the company's
 * customer whose name is the project's cust_name (table "customers": a new company gets one for each name that
 * the projects give, see register.php, and more are created through customer.php): its c_id is that customer's
 * cust_id, "0" while the company has no customer of that name, and the cust_id parameter filters by it. bs_id is
 * the approval state: "0" pending, "6" approved, "7" rejected (exam_stat as ApprovalDetailActivity sends it). Lists
 * go under the key "itmes" that the app reads.
 */
package com.nordenix.stubserver;

import com.nordenix.stubserver.StubServer.Call;
import com.nordenix.stubserver.StubServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ProjectsPhp {

    /** The roles that may approve (the app's User.nengShenhe). */
    static final List<String> APPROVERS = Arrays.asList("GENERAL_MANAGER", "SALES_DIRECTOR", "ADMINISTRATOR", "SALES_LEADER");

    private final Store store;

    public ProjectsPhp(Store store) {
        this.store = store;
    }

    /** Every project as the user's company sees it (its customer and its approval state), newest first. */
    private List<JSONObject> projects(Call call) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject seed : store.table("projects")) {
            JSONObject p = new JSONObject(seed.toString());
            JSONObject customer = store.first("customers", c -> c.optLong("comp_id") == call.comp()
                    && c.optString("cust_name").equals(seed.optString("cust_name")));
            p.put("c_id", customer == null ? "0" : customer.optString("cust_id"));
            JSONObject exam = exam(call, p.getString("b_id"));
            if (exam != null) {
                for (String key : new String[]{"bs_id", "bs_name", "b_audited_userid", "auditedder"}) {
                    p.put(key, exam.getString(key));
                }
            }
            out.add(p);
        }
        out.sort(Comparator.comparing((JSONObject p) -> p.optString("add_time")).reversed());
        return out;
    }

    private JSONObject exam(Call call, String projectId) {
        return store.first("project_exams", e -> e.optLong("comp_id") == call.comp() && e.optString("b_id").equals(projectId));
    }

    private static boolean ofCustomer(Call call, JSONObject p) {
        return call.get("cust_id") == null || p.optString("c_id").equals(call.get("cust_id"));
    }

    private static JSONObject page(Call call, List<JSONObject> rows) throws JSONException {
        return new JSONObject().put("itmes", call.page(rows, 10));
    }

    /** The projects awaiting approval added after datetime (unix seconds), all of them (home: project review). */
    public JSONObject get_exam_list(Call call) throws JSONException {
        long since = Long.parseLong(call.get("datetime", "0"));
        JSONArray items = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (JSONObject p : projects(call)) {
            try {
                if ("0".equals(p.getString("bs_id")) && format.parse(p.getString("add_time")).getTime() / 1000 > since) {
                    items.put(p);
                }
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
        }
        return new JSONObject().put("itmes", items);
    }

    /** The projects to approve (is_exam 0, the default) or already decided (is_exam 1), of one customer if cust_id. */
    public JSONObject get_proj_exam(Call call) throws JSONException {
        boolean decided = "1".equals(call.get("is_exam"));
        List<JSONObject> rows = projects(call);
        rows.removeIf(p -> !ofCustomer(call, p) || "0".equals(p.optString("bs_id")) == decided);
        return page(call, rows);
    }

    /** A customer's projects (every project without cust_id) in every state; the app keeps those it shows. */
    public JSONObject get_cust_proj(Call call) throws JSONException {
        List<JSONObject> rows = projects(call);
        rows.removeIf(p -> !ofCustomer(call, p));
        return page(call, rows);
    }

    /** Approves (exam_stat 6) or rejects (7) a pending project, for the user's company. */
    public JSONObject exam_proj(Call call) throws JSONException {
        if (!APPROVERS.contains(call.user.optString("role"))) {
            throw new Refused(1, "没有审核权限");
        }
        JSONObject project = null;
        for (JSONObject p : projects(call)) {
            if (p.getString("b_id").equals(call.get("proj_id"))) {
                project = p;
            }
        }
        if (project == null) {
            throw new Refused(2, "项目不存在");
        }
        if (!"0".equals(project.getString("bs_id"))) {
            throw new Refused(3, "该项目已审核");
        }
        String stat = call.get("exam_stat", "");
        if (!stat.equals("6") && !stat.equals("7")) {
            throw new Refused(4, "审核结果不正确");
        }
        store.table("project_exams").add(new JSONObject().put("comp_id", call.comp()).put("b_id", project.getString("b_id"))
                .put("bs_id", stat).put("bs_name", stat.equals("6") ? "已通过" : "已驳回")
                .put("b_audited_userid", String.valueOf(call.user.getLong("user_id")))
                .put("auditedder", call.user.getString("user_name")).put("reason", call.get("reason", "")));
        return null;
    }
}
