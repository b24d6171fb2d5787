/*
 * calendar.php of the stub backend: the user's schedules. The app saves dates as "yyyy-MM-dd HH:mm:ss" text and
 * reads them back as beg_time/end_time in seconds; a day's list holds the schedules that overlap that day. A schedule
 * with its reminder on has a reminder message (type 10) on the home page, dated when it was last saved.
 */
package com.nordenix.stubserver;

import com.nordenix.stubserver.StubServer.Call;
import com.nordenix.stubserver.StubServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.List;

public class CalendarPhp {

    private static final long DAY = 24 * 3600;

    private final Store store;

    public CalendarPhp(Store store) {
        this.store = store;
    }

    private static long seconds(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            throw new Refused(1, "请选择正确的开始和结束时间");
        }
    }

    /** One of the user's own schedules. */
    private JSONObject own(Call call) {
        long id = call.getInt("sour_id", 0);
        JSONObject s = store.first("schedules", r -> r.optLong("sour_id") == id
                && r.optLong("user_id") == call.user.optLong("user_id"));
        if (s == null) {
            throw new Refused(2, "日程不存在");
        }
        return s;
    }

    /** Creates a schedule (sour_id 0) or changes one. */
    public JSONObject save(Call call) throws JSONException {
        String title = call.get("title", "").trim();
        long beg = seconds(call.get("begin_date"));
        long end = seconds(call.get("end_date"));
        if (title.isEmpty()) {
            throw new Refused(1, "请输入日程标题");
        }
        if (beg >= end) {
            throw new Refused(1, "请选择正确的开始和结束时间");
        }
        long userId = call.user.getLong("user_id");
        JSONObject s = call.getInt("sour_id", 0) == 0
                ? store.insert("schedules", "sour_id", new JSONObject().put("comp_id", call.comp()).put("user_id", userId)
                        .put("cust_id", 0).put("notify_user_ids", String.valueOf(userId)))
                : own(call);
        s.put("cale_type", call.get("cale_type", "")).put("cale_name", title).put("content", call.get("content", ""))
                .put("beg_time", beg).put("end_time", end).put("notify_type", "1".equals(call.get("remin_type")) ? 1 : 0);
        store.table("messages").removeIf(m -> "10".equals(m.optString("msg_type")) && m.optLong("sour_id") == s.optLong("sour_id"));
        if (s.getInt("notify_type") == 1) {
            MessagePhp.post(store, call.comp(), userId, "10", "日程提醒",
                    title + " " + call.get("begin_date").substring(0, 10), s.getLong("sour_id"));
        }
        return null;
    }

    /** The schedules of the user that overlap the day starting at timespan (seconds), earliest first. */
    public JSONObject get_cale_list(Call call) throws JSONException {
        long day = Long.parseLong(call.get("timespan", "0"));
        String me = call.user.optString("user_id");
        List<JSONObject> rows = store.find("schedules", s -> s.optLong("comp_id") == call.comp()
                && (s.optString("user_id").equals(me) || ("," + s.optString("notify_user_ids") + ",").contains("," + me + ","))
                && s.optLong("beg_time") < day + DAY && s.optLong("end_time") >= day);
        rows.sort(Comparator.comparing(s -> s.optLong("beg_time")));
        return new JSONObject().put("items", new JSONArray(rows));
    }

    public JSONObject get_detail(Call call) throws JSONException {
        return new JSONObject().put("items", new JSONArray().put(own(call)));
    }

    public JSONObject del_cale(Call call) {
        JSONObject s = own(call);
        store.table("schedules").remove(s);
        store.table("messages").removeIf(m -> "10".equals(m.optString("msg_type")) && m.optLong("sour_id") == s.optLong("sour_id"));
        return null;
    }
}
