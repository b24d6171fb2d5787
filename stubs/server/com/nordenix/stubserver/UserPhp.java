/*
 * user.php of the stub backend: login by company, user name and password digest; the logged-in user's profile,
 * its edits (one field, the password, the avatar), the avatar picture by GET, and logout.
 */
package com.nordenix.stubserver;

import com.nordenix.stubserver.StubServer.Call;
import com.nordenix.stubserver.StubServer.Open;
import com.nordenix.stubserver.StubServer.Refused;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;

public class UserPhp {

    /** The profile fields the app reads with get and changes one at a time with edit. */
    private static final String[] FIELDS = {"office_phone", "mobi_phone", "qq_num", "email"};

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

    /** The profile; head_img (an object holding the base64 picture) only once an avatar was sent. */
    public JSONObject get(Call call) throws JSONException {
        JSONObject u = call.user;
        JSONObject reply = new JSONObject().put("user_id", String.valueOf(u.getLong("user_id")))
                .put("comp_name", u.getString("comp_name")).put("user_name", u.getString("user_name"))
                .put("remark", u.optString("remark"));
        for (String field : FIELDS) {
            reply.put(field, u.optString(field));
        }
        if (u.has("head_img")) {
            reply.put("head_img", new JSONObject().put("data", u.getString("head_img")));
        }
        return reply;
    }

    /** Changes what is sent: the password (old_pwd must match), the avatar (head_img JSON text), or fields. */
    public JSONObject edit(Call call) throws JSONException {
        JSONObject u = call.user;
        if (call.get("new_pwd") != null) {
            if (!u.getString("password").equals(call.get("old_pwd"))) {
                throw new Refused(2, "原密码错误");
            }
            u.put("password", call.get("new_pwd"));
        }
        if (call.get("head_img") != null) {
            u.put("head_img", new JSONObject(call.get("head_img")).getString("data"));
        }
        for (String field : FIELDS) {
            if (call.get(field) != null) {
                u.put(field, call.get(field));
            }
        }
        return null;
    }

    /** GET ?action=headimg&token=…&user_id=…: the user's avatar picture. */
    public JSONObject headimg(Call call) throws JSONException {
        JSONObject u = store.first("users", x -> String.valueOf(x.optLong("user_id")).equals(call.get("user_id")));
        if (u == null || !u.has("head_img")) {
            throw new Refused(404, "no picture");
        }
        call.body = Base64.getMimeDecoder().decode(u.getString("head_img"));
        call.contentType = "image/png";
        return null;
    }

    /** Drops the user's tokens; open, so that a token the server no longer knows still lets the app log out. */
    @Open
    public JSONObject logout(Call call) throws JSONException {
        JSONObject u = store.userByToken(call.get("token"));
        if (u != null) {
            store.logoutUser(u.getLong("user_id"));
        }
        return null;
    }
}
