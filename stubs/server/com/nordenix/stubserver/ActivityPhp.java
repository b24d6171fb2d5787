/*
 * activity.php of the stub backend: the company's follow-ups and sign-ins at customers (customer.php's table
 * "followups") as a feed, one in detail, and the likes and comments on them.
 */
package com.nordenix.stubserver;

import com.nordenix.stubserver.StubServer.Call;
import com.nordenix.stubserver.StubServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Serves the follow-up actions from the single Store it is given. Every lookup of a follow-up row
 * also requires the caller's company, so a follow-up of another company is never listed, shown or
 * changed.
 */
public class ActivityPhp {

    private final Store store;

    public ActivityPhp(Store store) {
        this.store = store;
    }

    /** All follow-ups of the company, newest first. */
    public JSONObject get_actives(Call call) throws JSONException {
        return feed(store, call, f -> true);
    }

    /** The caller's company's follow-ups that match, newest first, page_count at a time older than id. */
    static JSONObject feed(Store store, Call call, Predicate<JSONObject> which) throws JSONException {
        // With no id, paging starts at the newest follow-up; with an id, only lower ids count. For
        // example, with ids 1 to 5, page_count 2 and id 4, the reply holds 3 and then 2.
        long before = call.get("id") == null ? Long.MAX_VALUE : Long.parseLong(call.get("id"));
        // Follow-ups are sorted by descending id, which serves as newest first.
        List<JSONObject> rows = store.find("followups", f -> f.optLong("comp_id") == call.comp()
                && f.optLong("id") < before && which.test(f)).stream()
                .sorted(Comparator.comparingLong((JSONObject f) -> f.optLong("id")).reversed())
                .collect(Collectors.toList());
        // The id filter moves through the feed, not an offset, so every page starts at 0;
        // page_count defaults to 10.
        JSONArray page = Store.page(rows, 0, call.getInt("page_count", 10));
        JSONArray items = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            JSONObject f = page.getJSONObject(i);
            // The customer name comes from the customers table by cust_id, not from the follow-up
            // row.
            JSONObject c = store.first("customers", r -> r.optLong("cust_id") == f.optLong("cust_id"));
            JSONArray comments = new JSONArray();
            for (int j = 0; j < f.getJSONArray("comments").length(); j++) {
                JSONObject m = f.getJSONArray("comments").getJSONObject(j);
                // Feed comments carry only the name and the text; get_detail also adds each
                // comment's udt.
                comments.put(new JSONObject().put("user_name", m.getString("user_name")).put("comment", m.getString("comment")));
            }
            // Readers hold the likes, so readers_count is the number of likes. img_small sends the
            // stored paths, and images_doc sends the same pictures' bytes.
            items.put(new JSONObject().put("id", f.getLong("id")).put("user_id", f.getLong("user_id"))
                    .put("cust_id", f.getLong("cust_id")).put("cust_name", c.getString("cust_name"))
                    .put("user_name", f.getString("user_name")).put("type", f.getInt("type"))
                    .put("content", f.getString("content")).put("udt", f.getLong("udt"))
                    .put("comments_count", comments.length()).put("readers_count", f.getJSONArray("readers").length())
                    .put("gprs_doc", f.getJSONObject("gprs_doc")).put("img_small", f.getJSONArray("images"))
                    .put("images_doc", imagesDoc(store, f)).put("comments", comments).put("readers", f.getJSONArray("readers")));
        }
        return new JSONObject().put("items", items);
    }

    /** The pictures as base64 data, as the lists that draw them read them. */
    private static JSONArray imagesDoc(Store store, JSONObject f) throws JSONException {
        JSONArray docs = new JSONArray();
        JSONArray paths = f.getJSONArray("images");
        for (int i = 0; i < paths.length(); i++) {
            // Each path is read from the store's files and sent as base64 text under data, in the
            // same order as images.
            docs.put(new JSONObject().put("data", Base64.getEncoder().encodeToString(store.file(paths.getString(i)))));
        }
        return docs;
    }

    /** A follow-up of the caller's company by active_id. */
    private JSONObject followup(Call call) {
        // active_id is compared as text with the numeric id, so "7" matches row 7 but "07" matches
        // nothing. A missing id gives "", which also matches no row.
        String id = call.get("active_id", "");
        JSONObject f = store.first("followups", r -> r.optLong("comp_id") == call.comp()
                && String.valueOf(r.optLong("id")).equals(id));
        if (f == null) {
            throw new Refused(2, "记录不存在");
        }
        return f;
    }

    /** One follow-up with all its comments, newest first. */
    public JSONObject get_detail(Call call) throws JSONException {
        JSONObject f = followup(call);
        JSONArray comments = new JSONArray();
        for (int j = 0; j < f.getJSONArray("comments").length(); j++) {
            JSONObject m = f.getJSONArray("comments").getJSONObject(j);
            comments.put(new JSONObject().put("user_name", m.getString("user_name")).put("comment", m.getString("comment"))
                    .put("udt", String.valueOf(m.getLong("udt"))));
        }
        return new JSONObject().put("id", f.getLong("id")).put("user_name", f.getString("user_name"))
                .put("content", f.getString("content")).put("udt", f.getLong("udt"))
                .put("comments_count", comments.length()).put("readers_count", f.getJSONArray("readers").length())
                .put("gprs_doc", f.getJSONObject("gprs_doc").toString()).put("comments", comments)
                .put("images_doc", imagesDoc(store, f));
    }

    /** A like (comm_type 0, once per user) or a comment (comm_type 1, with its text) on a follow-up. */
    public JSONObject add_comment(Call call) throws JSONException {
        JSONObject f = followup(call);
        // The id is turned to text, as readers store it, so the duplicate check compares text with
        // text.
        String userId = String.valueOf(call.user.getLong("user_id"));
        String userName = call.user.getString("user_name");
        // Any comm_type other than "0", including none, is handled as a comment.
        if ("0".equals(call.get("comm_type"))) {
            JSONArray readers = f.getJSONArray("readers");
            // A user who is already among the readers is refused with code 3, so each user can
            // like a follow-up only once.
            for (int i = 0; i < readers.length(); i++) {
                if (readers.getJSONObject(i).getString("user_id").equals(userId)) {
                    throw new Refused(3, "您已经赞过了");
                }
            }
            readers.put(new JSONObject().put("user_id", userId).put("user_name", userName));
            return null;
        }
        // The text is trimmed, so a comment made only of spaces is refused with code 1.
        String content = call.get("content", "").trim();
        if (content.isEmpty()) {
            throw new Refused(1, "请输入评论内容");
        }
        // A new array with the new comment first, followed by the old comments in their order,
        // keeps the list newest first; get_detail passes it on without sorting.
        JSONArray comments = new JSONArray().put(new JSONObject().put("user_id", userId).put("user_name", userName)
                .put("comment", content).put("udt", System.currentTimeMillis() / 1000));
        for (int i = 0; i < f.getJSONArray("comments").length(); i++) {
            comments.put(f.getJSONArray("comments").get(i));
        }
        f.put("comments", comments);
        return null;
    }
}
