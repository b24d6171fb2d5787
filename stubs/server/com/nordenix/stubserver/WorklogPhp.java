/* worklog.php of the stub backend: the company's work logs, newest first, paged by offset. */
package com.nordenix.stubserver;

import com.nordenix.stubserver.StubServer.Call;
import com.nordenix.stubserver.StubServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class WorklogPhp {

    private final Store store;

    public WorklogPhp(Store store) {
        this.store = store;
    }

    /** page_count logs from offset reco_count, under the key "itmes" that the app reads. */
    public JSONObject get_worklog(Call call) throws JSONException {
        List<JSONObject> logs = store.find("worklogs", l -> l.optLong("comp_id") == call.comp());
        logs.sort(Comparator.comparingLong((JSONObject l) -> l.optLong("log_id")).reversed());
        JSONArray items = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JSONArray page = call.page(logs, 10);
        for (int i = 0; i < page.length(); i++) {
            JSONObject l = page.getJSONObject(i);
            items.put(new JSONObject().put("addtime", format.format(new Date(l.getLong("addtime") * 1000)))
                    .put("content", l.getString("content")).put("adduser", l.getLong("adduser"))
                    .put("user_realname", l.getString("user_realname")));
        }
        return new JSONObject().put("itmes", items);
    }

    public JSONObject add_worklog(Call call) throws JSONException {
        String content = call.get("content", "").trim();
        if (content.isEmpty()) {
            throw new Refused(1, "请输入内容");
        }
        store.insert("worklogs", "log_id", new JSONObject().put("comp_id", call.comp())
                .put("adduser", call.user.getLong("user_id")).put("user_realname", call.user.getString("user_name"))
                .put("content", content).put("addtime", System.currentTimeMillis() / 1000));
        return null;
    }
}
