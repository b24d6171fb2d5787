/*
 * cricle.php of the stub backend: the company's work circle (posts with text, a place and up to four pictures,
 * their comments and reads) and the company's contact list.
 */
package com.nordenix.stubserver;

import com.nordenix.stubserver.StubServer.Call;
import com.nordenix.stubserver.StubServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;

public class CriclePhp {

    /** What the app can post: SentRecordActivity keeps at most four photos. */
    static final int MAX_IMAGES = 4;

    private final Store store;

    public CriclePhp(Store store) {
        this.store = store;
    }

    /** Everyone's posts in the company, newest first; "id" is the cursor: the last id the app has. */
    public JSONObject get_all(Call call) throws JSONException {
        return feed(call, store.find("cricles", p -> p.optLong("comp_id") == call.comp()));
    }

    /** The user's own posts, paged like get_all. */
    public JSONObject get_mine(Call call) throws JSONException {
        return feed(call, store.find("cricles", p -> p.optLong("user_id") == call.user.optLong("user_id")));
    }

    private JSONObject feed(Call call, List<JSONObject> posts) throws JSONException {
        long cursor = Long.parseLong(call.get("id", String.valueOf(Long.MAX_VALUE)));
        posts.removeIf(p -> p.optLong("id") >= cursor);
        posts.sort(Comparator.comparingLong((JSONObject p) -> p.optLong("id")).reversed());
        JSONArray items = new JSONArray();
        for (int i = 0; i < posts.size() && i < call.getInt("page_count", 10); i++) {
            items.put(item(posts.get(i)));
        }
        return new JSONObject().put("items", items);
    }

    private JSONObject item(JSONObject post) throws JSONException {
        JSONArray images = new JSONArray();
        JSONArray stored = post.getJSONArray("images_doc");
        for (int i = 0; i < stored.length(); i++) {
            images.put(new JSONObject().put("data", stored.getJSONObject(i).optString("data")));
        }
        long id = post.getLong("id");
        return new JSONObject().put("id", id).put("user_id", post.getLong("user_id"))
                .put("user_name", post.getString("user_name")).put("type", post.getInt("type"))
                .put("content", post.getString("content")).put("udt", post.getLong("udt"))
                .put("comments_count", store.find("cricle_comments", c -> c.optLong("cric_id") == id).size())
                .put("readers_count", post.getJSONArray("readers").length())
                .put("gprs_doc", post.getJSONObject("gprs_doc")).put("images_doc", images);
    }

    /** A new post (type 3, a work-circle post); gprs_doc arrives as the form fields gprs_doc[...]. */
    public JSONObject publish(Call call) throws JSONException {
        String content = call.get("content", "").trim();
        if (content.isEmpty()) {
            throw new Refused(1, "请输入内容");
        }
        JSONArray images = new JSONArray(call.get("images_doc", "[]"));
        if (images.length() > MAX_IMAGES) {
            throw new Refused(2, "最多发布" + MAX_IMAGES + "张图片");
        }
        JSONObject gprs = new JSONObject();
        for (String key : new String[]{"address", "lat", "lng", "map_data", "name"}) {
            gprs.put(key, call.get("gprs_doc[" + key + "]", ""));
        }
        store.insert("cricles", "id", new JSONObject().put("comp_id", call.comp())
                .put("user_id", call.user.getLong("user_id")).put("user_name", call.user.getString("user_name"))
                .put("type", 3).put("content", content).put("udt", System.currentTimeMillis() / 1000)
                .put("gprs_doc", gprs).put("images_doc", images).put("readers", new JSONArray()));
        return null;
    }

    /** One post with its comments, oldest comment first. */
    public JSONObject get_detail(Call call) throws JSONException {
        JSONObject post = post(call);
        JSONArray comments = new JSONArray();
        for (JSONObject c : store.find("cricle_comments", c -> c.optLong("cric_id") == post.optLong("id"))) {
            comments.put(new JSONObject().put("user_name", c.getString("user_name"))
                    .put("comment", c.getString("comment")).put("udt", String.valueOf(c.getLong("udt"))));
        }
        return item(post).put("comments", comments);
    }

    /** comm_type 0 marks the post read by the user (a like, once per user), 1 adds a comment. */
    public JSONObject add_comment(Call call) throws JSONException {
        JSONObject post = post(call);
        long userId = call.user.getLong("user_id");
        if ("0".equals(call.get("comm_type"))) {
            JSONArray readers = post.getJSONArray("readers");
            for (int i = 0; i < readers.length(); i++) {
                if (readers.getLong(i) == userId) {
                    throw new Refused(3, "您已经赞过了");
                }
            }
            readers.put(userId);
            return null;
        }
        String content = call.get("content", "").trim();
        if (content.isEmpty()) {
            throw new Refused(1, "请输入评论内容");
        }
        store.insert("cricle_comments", "comment_id", new JSONObject().put("cric_id", post.getLong("id"))
                .put("user_id", userId).put("user_name", call.user.getString("user_name"))
                .put("comment", content).put("udt", System.currentTimeMillis() / 1000));
        return null;
    }

    private JSONObject post(Call call) {
        JSONObject post = store.first("cricles", p -> String.valueOf(p.optLong("id")).equals(call.get("cric_id"))
                && p.optLong("comp_id") == call.comp());
        if (post == null) {
            throw new Refused(1, "动态不存在");
        }
        return post;
    }

    /** The company's colleagues, for the contacts screen (page_count of them). */
    public JSONObject get_contacts(Call call) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject u : store.find("users", u -> u.optLong("comp_id") == call.comp())) {
            if (items.length() < call.getInt("page_count", 200)) {
                items.put(new JSONObject().put("user_id", String.valueOf(u.getLong("user_id")))
                        .put("user_name", u.getString("user_name")).put("phone", u.optString("mobi_phone")));
            }
        }
        return new JSONObject().put("items", items);
    }
}
