/*
 * register.php of the stub backend: a verification code per mobile number, then a company and its user. A new
 * company gets the customers that the seed's projects name (seed "company_customers"), with the status and office
 * phone that no screen of the app sets. Its first user administers it; a colleague is a salesman, or takes the
 * role that the seed gives his mobile number (seed "staff_roles": roles are given outside the app).
 */
package com.nordenix.stubserver;

import com.nordenix.stubserver.StubServer.Call;
import com.nordenix.stubserver.StubServer.Open;
import com.nordenix.stubserver.StubServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

public class RegisterPhp {

    private final Store store;
    private final Random random = new Random();

    public RegisterPhp(Store store) {
        this.store = store;
    }

    /** Sends (here: answers) a verification code for the mobile number. */
    @Open
    public JSONObject reply(Call call) throws JSONException {
        String mobile = call.get("mobi_num", "");
        if (!mobile.matches("1\\d{10}")) {
            throw new Refused(1, "手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        store.table("codes").removeIf(c -> c.optString("mobi_num").equals(mobile));
        store.table("codes").add(new JSONObject().put("mobi_num", mobile).put("ver_code", code));
        return new JSONObject().put("ver_code", code);
    }

    /** Registers the user in the company (made on its first user, who then administers it). */
    @Open
    public JSONObject regist(Call call) throws JSONException {
        String mobile = call.get("mobi_num", "");
        String compName = call.get("comp_name", "").trim();
        String userName = call.get("user_name", "").trim();
        if (store.first("codes", c -> c.optString("mobi_num").equals(mobile)
                && c.optString("ver_code").equals(call.get("ver_code"))) == null) {
            throw new Refused(2, "验证码错误");
        }
        if (compName.isEmpty() || userName.isEmpty() || call.get("password", "").isEmpty()) {
            throw new Refused(3, "信息不完整");
        }
        JSONObject comp = store.first("companies", c -> c.optString("comp_name").equals(compName));
        String role = "SALESMAN";
        if (comp == null) {
            comp = store.insert("companies", "comp_id", new JSONObject().put("comp_name", compName));
            role = "ADMINISTRATOR";
        } else {
            JSONObject staff = store.first("staff_roles", r -> r.optString("mobi_num").equals(mobile));
            role = staff == null ? role : staff.getString("role");
        }
        long compId = comp.getLong("comp_id");
        if (store.first("users", u -> u.optLong("comp_id") == compId && u.optString("user_name").equals(userName)) != null) {
            throw new Refused(4, "用户名已存在");
        }
        JSONObject user = store.insert("users", "user_id", new JSONObject().put("comp_id", compId).put("comp_name", compName)
                .put("user_name", userName).put("password", call.get("password")).put("mobi_phone", mobile)
                .put("role", role));
        if ("ADMINISTRATOR".equals(role)) {
            for (JSONObject seed : store.table("company_customers")) {
                store.insert("customers", "cust_id", new JSONObject(seed.toString()).put("comp_id", compId)
                        .put("remark", "").put("gprs_doc", new JSONObject()).put("images", new JSONArray())
                        .put("user_id", user.getLong("user_id")).put("addtime", System.currentTimeMillis() / 1000));
            }
        }
        store.table("codes").removeIf(c -> c.optString("mobi_num").equals(mobile));
        return null;
    }
}
