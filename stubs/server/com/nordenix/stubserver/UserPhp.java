/* user.php of the stub backend: login by company, user name and password digest. */
package com.nordenix.stubserver;

import com.nordenix.stubserver.StubServer.Call;
import com.nordenix.stubserver.StubServer.Open;
import com.nordenix.stubserver.StubServer.Refused;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPhp {

    private final Store store;

    public UserPhp(Store store) {
        this.store = store;
    }

    @Open
    public JSONObject login_uid(Call call) throws JSONException {
        JSONObject user = store.first("users", u -> u.optString("comp_name").equals(call.get("c_name"))
                && u.optString("user_name").equals(call.get("u_name")));
        if (user == null || !user.getString("password").equals(call.get("pwd"))) {
            throw new Refused(1, "企业名、用户名或密码错误");
        }
        return new JSONObject().put("token", store.login(user)).put("token_type", 1)
                .put("user_id", String.valueOf(user.getLong("user_id"))).put("role", user.getString("role"));
    }
}
