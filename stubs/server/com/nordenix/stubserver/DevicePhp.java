/*
 * device.php of the stub backend: the push registration of the user's device and its on/off switch.
 * The app sends the user id, not its token, here; logout takes the device off the user (the token is
 * dropped by user.php logout). The push switch is kept per user.
 */
package com.nordenix.stubserver;

import com.nordenix.stubserver.StubServer.Call;
import com.nordenix.stubserver.StubServer.Open;
import com.nordenix.stubserver.StubServer.Refused;

import org.json.JSONException;
import org.json.JSONObject;

public class DevicePhp {

    private final Store store;

    public DevicePhp(Store store) {
        this.store = store;
    }

    private JSONObject user(Call call) throws JSONException {
        JSONObject user = store.first("users", u -> String.valueOf(u.optLong("user_id")).equals(call.get("user_id")));
        if (user == null) {
            throw new Refused(1, "no such user");
        }
        return user.put("dev_id", call.get("dev_id", "")).put("platform", call.get("platform", ""));
    }

    @Open
    public JSONObject login(Call call) throws JSONException {
        user(call);
        return null;
    }

    @Open
    public JSONObject logout(Call call) throws JSONException {
        user(call).put("dev_id", "");
        return null;
    }

    @Open
    public JSONObject send(Call call) throws JSONException {
        user(call).put("push", true);
        return null;
    }

    @Open
    public JSONObject nosend(Call call) throws JSONException {
        user(call).put("push", false);
        return null;
    }
}
