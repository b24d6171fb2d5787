/*
 * message.php of the stub backend: the home page. Sales targets and the ranking of the company's users (targets
 * come from the seed by role: the app has no call to set them), and the home messages with their unread counts.
 * A message belongs to one user (user_id), to one company (comp_id) or, without either, to everyone; its udt is
 * the text "yyyy-MM-dd HH:mm:ss", so the app's read markers (the newest udt it has seen of a type) compare as text.
 * The unread counts also take in colleagues' follow-ups (customer.php's "followups") and projects awaiting approval.
 */
package com.nordenix.stubserver;

import com.nordenix.stubserver.StubServer.Call;
import com.nordenix.stubserver.StubServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessagePhp {

    /** The keys of get_msg_count's "order" and the message types they stand for. */
    private static final String[][] ORDER_KEYS = {{"bid", "2"}, {"expl", "7"}, {"cala", "10"}, {"system", "100"},
            {"cust_acti", "101"}};

    private final Store store;

    public MessagePhp(Store store) {
        this.store = store;
    }

    /** Adds a home message now; userId 0 addresses the whole company. */
    public static JSONObject post(Store store, long compId, long userId, String msgType, String head, String text,
                                  long sourId) throws JSONException {
        JSONObject m = new JSONObject().put("comp_id", compId).put("msg_type", msgType).put("head", head)
                .put("msg_text", text).put("sour_id", sourId).put("type0", "10".equals(msgType) ? 0 : 1)
                .put("type1", msgType).put("udt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (userId != 0) {
            m.put("user_id", userId);
        }
        return store.insert("messages", "id", m);
    }

    /** The messages the user may see, newest first. */
    private List<JSONObject> visible(Call call) {
        List<JSONObject> rows = store.find("messages", m -> (!m.has("comp_id") || m.optLong("comp_id") == call.comp())
                && (!m.has("user_id") || m.optLong("user_id") == call.user.optLong("user_id")));
        rows.sort(Comparator.comparing((JSONObject m) -> m.optString("udt")).thenComparing(m -> m.optLong("id")).reversed());
        return rows;
    }

    private static JSONObject item(JSONObject m) throws JSONException {
        return new JSONObject().put("id", m.optLong("id")).put("msg_type", m.optString("msg_type"))
                .put("msg_text", m.optString("msg_text")).put("udt", m.optString("udt"))
                .put("sour_id", m.optLong("sour_id")).put("type0", m.optInt("type0", 1));
    }

    /**
     * Per type: how many messages are newer than the marker the app sends, and the newest udt (its next marker).
     * Besides the messages, the company's follow-ups by colleagues (activity.php's feed) count as customer
     * activity (101), and the projects awaiting approval (projects.php) as project reviews (7).
     */
    public JSONObject get_msg_count(Call call) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, List<String>> udts = new HashMap<>();
        for (JSONObject m : visible(call)) {
            udts.computeIfAbsent(m.optString("msg_type"), t -> new ArrayList<>()).add(m.optString("udt"));
        }
        for (JSONObject f : store.find("followups", f -> f.optLong("comp_id") == call.comp()
                && f.optLong("user_id") != call.user.optLong("user_id"))) {
            udts.computeIfAbsent("101", t -> new ArrayList<>()).add(format.format(new Date(f.optLong("udt") * 1000)));
        }
        JSONArray pending = new ProjectsPhp(store).get_exam_list(call).getJSONArray("itmes");
        for (int i = 0; i < pending.length(); i++) {
            udts.computeIfAbsent("7", t -> new ArrayList<>()).add(pending.getJSONObject(i).getString("add_time") + ":00");
        }
        JSONObject order = new JSONObject(call.get("order", "{}"));
        JSONArray items = new JSONArray();
        for (String[] key : ORDER_KEYS) {
            String marker = order.optString(key[0], "0");
            List<String> ofType = udts.getOrDefault(key[1], new ArrayList<>());
            items.put(new JSONObject().put("msg_type", key[1])
                    .put("msg_count", String.valueOf(ofType.stream().filter(u -> u.compareTo(marker) > 0).count()))
                    .put("msg_udt", ofType.stream().max(String::compareTo).orElse(marker)));
        }
        return new JSONObject().put("items", items);
    }

    /** The messages of one type (bid won, the assistant's). */
    public JSONObject get_msgs(Call call) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject m : visible(call)) {
            if (m.optString("msg_type").equals(call.get("msg_type"))) {
                items.put(item(m));
            }
        }
        return new JSONObject().put("items", items);
    }

    /** The messages whose text holds the criteria. */
    public JSONObject query_homepage(Call call) throws JSONException {
        String criteria = call.get("criteria", "").trim().toLowerCase();
        JSONArray items = new JSONArray();
        for (JSONObject m : visible(call)) {
            if (m.optString("msg_text").toLowerCase().contains(criteria)) {
                items.put(item(m));
            }
        }
        return new JSONObject().put("items", items);
    }

    /** The home page's items, newest first, page_count of them; the text is the item's title. */
    public JSONObject get_homepage(Call call) throws JSONException {
        List<JSONObject> rows = visible(call);
        JSONArray items = new JSONArray();
        for (JSONObject m : rows.subList(0, Math.min(rows.size(), call.getInt("page_count", 20)))) {
            items.put(new JSONObject().put("head", m.optString("head")).put("id", m.optLong("id"))
                    .put("sour_id", m.optLong("sour_id")).put("title", m.optString("msg_text"))
                    .put("type0", m.optInt("type0", 1)).put("type1", m.optString("type1")));
        }
        return new JSONObject().put("items", items);
    }

    /**
     * The sales target: the company's users, each with the target of the role's seed row (department, its type,
     * total and amount reached), ranked by amount reached within the department. The company's managers see
     * every department (COMP), a department leader his own (DEPT), anyone else his own figures (EMPL).
     */
    public JSONObject get_target(Call call) throws JSONException {
        JSONObject own = target(call.user);
        if (own == null) {
            throw new Refused(1, "没有设定销售目标");
        }
        Map<String, List<JSONObject>> departs = new LinkedHashMap<>();
        for (JSONObject u : store.find("users", u -> u.optLong("comp_id") == call.comp())) {
            JSONObject t = target(u);
            if (t != null) {
                departs.computeIfAbsent(t.getString("dept_name"), d -> new ArrayList<>()).add(new JSONObject()
                        .put("_id", u.getLong("user_id")).put("name", u.getString("user_name"))
                        .put("total", t.getLong("total")).put("current", t.getLong("current"))
                        .put("dept_type", t.getString("dept_type")));
            }
        }
        for (List<JSONObject> employees : departs.values()) {
            employees.sort(Comparator.comparing((JSONObject e) -> -e.optLong("current")).thenComparing(e -> e.optLong("_id")));
            for (int i = 0; i < employees.size(); i++) {
                employees.get(i).put("num", i + 1);
            }
        }
        String dept = own.getString("dept_name");
        JSONObject items = new JSONObject().put("type", own.getString("scope"));
        if ("COMP".equals(own.getString("scope"))) {
            JSONArray names = new JSONArray();
            long total = 0;
            long current = 0;
            for (Map.Entry<String, List<JSONObject>> d : departs.entrySet()) {
                names.put(d.getKey());
                items.put(d.getKey(), new JSONArray(d.getValue()));
                total += d.getValue().stream().mapToLong(e -> e.optLong("total")).sum();
                current += d.getValue().stream().mapToLong(e -> e.optLong("current")).sum();
            }
            return new JSONObject().put("items", items.put("departs", names).put("total", total).put("current", current));
        }
        List<JSONObject> employees = departs.get(dept);
        if ("DEPT".equals(own.getString("scope"))) {
            return new JSONObject().put("items", items.put("dept_name", dept).put("employees", new JSONArray(employees))
                    .put("total", employees.stream().mapToLong(e -> e.optLong("total")).sum())
                    .put("current", employees.stream().mapToLong(e -> e.optLong("current")).sum()));
        }
        JSONObject me = employees.stream().filter(e -> e.optLong("_id") == call.user.optLong("user_id")).findFirst().get();
        return new JSONObject().put("items", items.put("dept_type", own.getString("dept_type"))
                .put("total", me.getLong("total")).put("current", me.getLong("current")).put("num", me.getInt("num")));
    }

    /** The seed's target row of the user's role. */
    private JSONObject target(JSONObject user) {
        return store.first("targets", t -> t.optString("role").equals(user.optString("role")));
    }
}
