/*
 * exhi.php of the stub backend: the exhibition catalogue (seed "exhibitions"), each exhibition's companies (seed
 * "exhi_companies") and their pictures (seed "company_pics", files under stubs/server/files); each user's
 * favourites (table "exhi_favors") and the contact state the user keeps per company (table "exhi_states").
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
import java.util.List;
import java.util.regex.Pattern;

public class ExhiPhp {

    private final Store store;

    public ExhiPhp(Store store) {
        this.store = store;
    }

    /**
     * A page of the catalogue from reco_count, sorted by order (opendate, idy_id or j_count) in direction;
     * query_type 1 matches query_key (an SQL LIKE pattern) on the industry, 2 on the name, 3 lists the favourites.
     */
    public JSONObject get_exhi(Call call) throws JSONException {
        long user = call.user.getLong("user_id");
        String type = call.get("query_type", "");
        String key = call.get("query_key", "");
        List<JSONObject> rows = store.find("exhibitions", e -> "1".equals(type) ? like(e.optString("idy_name"), key)
                : "2".equals(type) ? like(e.optString("j_name"), key)
                : "3".equals(type) ? favor(user, e.optString("j_id")) != null : true);
        String order = call.get("order", "opendate");
        Comparator<JSONObject> byDate = Comparator.comparing(e -> e.optString("opendate"));
        Comparator<JSONObject> by = "j_count".equals(order) ? Comparator.<JSONObject>comparingInt(e -> companies(
                e.optString("j_id")).size()).thenComparing(byDate)
                : "idy_id".equals(order) ? Comparator.<JSONObject>comparingLong(e -> e.optLong("idy_id")).thenComparing(byDate)
                : byDate;
        rows.sort("asc".equals(call.get("direction")) ? by : by.reversed());
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject e : rows) {
            String jId = e.optString("j_id");
            List<JSONObject> comps = companies(jId);
            int uploaded = 0;
            for (JSONObject c : comps) {
                uploaded += pictures(c.optString("jc_id")).isEmpty() ? 0 : 1;
            }
            items.add(new JSONObject().put("j_id", jId).put("j_name", e.optString("j_name"))
                    .put("idy_name", e.optString("idy_name")).put("opendate", e.optString("opendate"))
                    .put("j_count", String.valueOf(comps.size())).put("upload_num", String.valueOf(uploaded))
                    .put("exh_name", e.optString("exh_name")).put("favor", favor(user, jId) != null ? "1" : "0"));
        }
        return new JSONObject().put("exhi", call.page(items, 10));
    }

    /** favor "1" makes the exhibition one of the user's favourites, "0" takes it off. */
    public JSONObject favor_exhi(Call call) throws JSONException {
        long user = call.user.getLong("user_id");
        String jId = call.get("j_id", "");
        if (store.first("exhibitions", e -> e.optString("j_id").equals(jId)) == null) {
            throw new Refused(1, "展会不存在");
        }
        JSONObject favor = favor(user, jId);
        if ("1".equals(call.get("favor")) && favor == null) {
            store.table("exhi_favors").add(new JSONObject().put("user_id", user).put("j_id", jId));
        } else if ("0".equals(call.get("favor"))) {
            store.table("exhi_favors").remove(favor);
        }
        return null;
    }

    /** A page of the exhibition's companies, with the user's contact state of each; state filters on it. */
    public JSONObject get_companies(Call call) throws JSONException {
        long user = call.user.getLong("user_id");
        String state = call.get("state");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : companies(call.get("j_id", ""))) {
            JSONObject s = state(user, c.optString("jc_id"));
            if (state != null && (s == null || !state.equals(s.optString("state")))) {
                continue;
            }
            JSONObject item = new JSONObject();
            for (String k : new String[]{"jc_id", "jc_name", "telephone", "fax", "contact", "email", "website", "address",
                    "cellphone", "comment", "option_type", "ejc_id"}) {
                item.put(k, s != null && s.has(k) ? s.optString(k) : c.optString(k));
            }
            item.put("state", s == null ? JSONObject.NULL : s.optString("state"))
                    .put("description", s == null ? "" : s.optString("description"))
                    .put("state_user", s == null ? "" : s.optString("state_user"))
                    .put("state_time", s == null ? "" : s.optString("state_time"));
            items.add(item);
        }
        String order = call.get("order", "jc_name");
        Comparator<JSONObject> by = Comparator.comparing(c -> c.optString(order));
        items.sort("asc".equals(call.get("direction")) ? by : by.reversed());
        return new JSONObject().put("comp", call.page(items, 10));
    }

    /** The company's pictures, as absolute URLs of the files this server serves. */
    public JSONObject get_company_pics(Call call) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject p : pictures(call.get("jc_id", ""))) {
            items.put(call.base + "/" + p.getString("path"));
        }
        return new JSONObject().put("items", items);
    }

    /**
     * Keeps the user's contact state of the company with its contact, phone and description: one record, whose
     * phone the app sends as "telphone" here and reads back as "telephone" from get_companies.
     */
    public JSONObject set_state(Call call) throws JSONException {
        long user = call.user.getLong("user_id");
        String jcId = call.get("jc_id", "");
        if (store.first("exhi_companies", c -> c.optString("jc_id").equals(jcId)) == null) {
            throw new Refused(1, "展商不存在");
        }
        JSONObject s = state(user, jcId);
        if (s == null) {
            s = new JSONObject().put("user_id", user).put("jc_id", jcId);
            store.table("exhi_states").add(s);
        }
        s.put("state", call.get("state", "")).put("contact", call.get("contact", ""))
                .put("telephone", call.get("telphone", "")).put("description", call.get("description", ""))
                .put("state_user", call.user.optString("user_name"))
                .put("state_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return null;
    }

    private List<JSONObject> companies(String jId) {
        return store.find("exhi_companies", c -> c.optString("j_id").equals(jId));
    }

    private List<JSONObject> pictures(String jcId) {
        return store.find("company_pics", p -> p.optString("jc_id").equals(jcId));
    }

    private JSONObject favor(long user, String jId) {
        return store.first("exhi_favors", f -> f.optLong("user_id") == user && f.optString("j_id").equals(jId));
    }

    private JSONObject state(long user, String jcId) {
        return store.first("exhi_states", s -> s.optLong("user_id") == user && s.optString("jc_id").equals(jcId));
    }

    /** SQL LIKE: % any run of characters, _ any one character, case-insensitive. */
    static boolean like(String value, String pattern) {
        StringBuilder re = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            re.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
    }
}
