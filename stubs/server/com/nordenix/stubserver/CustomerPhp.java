/*
 * customer.php of the stub backend: the company's customers (made by the new-customer form), their contacts
 * and their follow-ups (written by the follow-up and sign-in screens). Tables "customers" and "followups";
 * the contacts are contact.php's table "contacts".
 */
package com.nordenix.stubserver;

import com.nordenix.stubserver.StubServer.Call;
import com.nordenix.stubserver.StubServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class CustomerPhp {

    /** Names in the order of their pinyin, as the server lists them "by name". */
    static final Collator NAME_ORDER = Collator.getInstance(Locale.CHINA);

    private final Store store;

    public CustomerPhp(Store store) {
        this.store = store;
    }

    /** The customer named by cust_id, of the caller's company. */
    static JSONObject customer(Store store, Call call, String id) {
        JSONObject c = store.first("customers", r -> r.optLong("comp_id") == call.comp()
                && String.valueOf(r.optLong("cust_id")).equals(id));
        if (c == null) {
            throw new Refused(2, "客户不存在");
        }
        return c;
    }

    /** The company's customers, newest first. */
    private List<JSONObject> newestFirst(Call call) {
        return store.find("customers", r -> r.optLong("comp_id") == call.comp()).stream()
                .sorted(Comparator.comparingLong((JSONObject r) -> r.optLong("cust_id")).reversed())
                .collect(Collectors.toList());
    }

    /** A row of the customer lists: the customer, its project status and its latest follow-up. */
    private JSONObject listItem(JSONObject c) throws JSONException {
        JSONObject last = store.find("followups", f -> f.optLong("cust_id") == c.optLong("cust_id")).stream()
                .max(Comparator.comparingLong(f -> f.optLong("id"))).orElse(null);
        return new JSONObject().put("cust_id", String.valueOf(c.getLong("cust_id")))
                .put("cust_name", c.getString("cust_name")).put("bs_id", c.optString("bs_id"))
                .put("cc_chat", last == null ? "" : last.getString("content"))
                .put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.getLong("addtime") * 1000)));
    }

    private JSONObject page(List<JSONObject> rows, Call call, int pageCount) throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray page = call.page(rows, pageCount);
        for (int i = 0; i < page.length(); i++) {
            items.put(listItem(page.getJSONObject(i)));
        }
        return new JSONObject().put("items", items);
    }

    /** The customers tab: newest first, reco_count rows skipped. */
    public JSONObject get1(Call call) throws JSONException {
        return page(newestFirst(call), call, 10);
    }

    /** Search by a part of the name (sear_key) and/or the project status (proj_type). */
    public JSONObject query1(Call call) throws JSONException {
        String key = call.get("sear_key", "").toLowerCase(Locale.ROOT);
        String type = call.get("proj_type");
        return page(newestFirst(call).stream()
                .filter(c -> c.optString("cust_name").toLowerCase(Locale.ROOT).contains(key))
                .filter(c -> type == null || type.equals(c.optString("bs_id")))
                .collect(Collectors.toList()), call, 25);
    }

    /** All customers by name, page_count at a time after the customer whose id is given. */
    public JSONObject get(Call call) throws JSONException {
        List<JSONObject> rows = store.find("customers", r -> r.optLong("comp_id") == call.comp()).stream()
                .sorted(Comparator.comparing((JSONObject r) -> r.optString("cust_name"), NAME_ORDER))
                .collect(Collectors.toList());
        JSONArray page = Store.page(rows, after(rows, "cust_id", call.get("id")), call.getInt("page_count", 20));
        JSONArray items = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            JSONObject c = page.getJSONObject(i);
            items.put(new JSONObject().put("_id", c.getLong("cust_id")).put("addtime", c.getLong("addtime"))
                    .put("cust_name", c.getString("cust_name")).put("description", c.getString("remark")));
        }
        return new JSONObject().put("items", items);
    }

    /** The index after the row whose idKey is the cursor (0 without one). */
    static int after(List<JSONObject> rows, String idKey, String cursor) {
        for (int i = 0; cursor != null && i < rows.size(); i++) {
            if (String.valueOf(rows.get(i).optLong(idKey)).equals(cursor)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** A new customer with its contacts (name and phone), remark, map point and pictures. */
    public JSONObject addnew(Call call) throws JSONException {
        String name = call.get("cust_name", "").trim();
        if (name.isEmpty()) {
            throw new Refused(1, "请输入客户名称");
        }
        if (store.first("customers", r -> r.optLong("comp_id") == call.comp() && r.optString("cust_name").equals(name)) != null) {
            throw new Refused(3, "客户已存在");
        }
        JSONObject gprs = gprs(call);
        JSONObject c = store.insert("customers", "cust_id", new JSONObject().put("comp_id", call.comp())
                .put("cust_name", name).put("cust_addr", call.get("cust_addr", "").trim())
                .put("remark", call.get("remark", "")).put("bs_id", "")
                .put("gprs_doc", gprs.optString("lat").matches("-?[\\d.]+") ? gprs : new JSONObject())
                .put("images", pictures(store, call.get("images_doc"))).put("user_id", call.user.getLong("user_id"))
                .put("addtime", System.currentTimeMillis() / 1000));
        JSONArray contacts = new JSONArray(call.get("contacts", "[]"));
        for (int i = 0; i < contacts.length(); i++) {
            JSONObject p = contacts.getJSONObject(i);
            ContactPhp.add(store, call, c, new JSONObject().put("contact_name", p.getString("name"))
                    .put("mobile_number", p.getString("tel")));
        }
        return null;
    }

    /** The head of the customer's page: name, address, phone, type and pictures. */
    public JSONObject get_baseinfo(Call call) throws JSONException {
        JSONObject c = customer(store, call, call.get("cust_id"));
        return new JSONObject().put("images", c.getJSONArray("images")).put("cust_name", c.getString("cust_name"))
                .put("office_address", c.getString("cust_addr")).put("office_phone", c.optString("office_phone"))
                .put("cust_type_title", c.optString("cust_type_title"));
    }

    /** All contacts of one customer. */
    public JSONObject get_contacts(Call call) throws JSONException {
        JSONObject c = customer(store, call, call.get("cust_id"));
        JSONArray items = new JSONArray();
        for (JSONObject p : store.find("contacts", r -> r.optLong("cust_id") == c.optLong("cust_id"))) {
            items.put(ContactPhp.item(p));
        }
        return new JSONObject().put("items", items);
    }

    /** A follow-up (type 0) or a sign-in (type 1) at a customer: text, map point and pictures. */
    public JSONObject add_followup(Call call) throws JSONException {
        JSONObject c = customer(store, call, call.get("cust_id"));
        int type = call.getInt("type", 0);
        String content = call.get("content", "").trim();
        if (type == 0 && content.isEmpty()) {
            throw new Refused(1, "请输入跟进内容");
        }
        store.insert("followups", "id", new JSONObject().put("comp_id", call.comp()).put("cust_id", c.getLong("cust_id"))
                .put("user_id", call.user.getLong("user_id")).put("user_name", call.user.getString("user_name"))
                .put("type", type).put("content", content).put("udt", System.currentTimeMillis() / 1000)
                .put("gprs_doc", gprs(call)).put("images", pictures(store, call.get("images_doc")))
                .put("comments", new JSONArray()).put("readers", new JSONArray()));
        return null;
    }

    /** One customer's follow-ups, newest first, page_count at a time before the follow-up whose id is given. */
    public JSONObject get_active(Call call) throws JSONException {
        JSONObject c = customer(store, call, call.get("cust_id"));
        return ActivityPhp.feed(store, call, f -> f.optLong("cust_id") == c.optLong("cust_id"));
    }

    /** The map point sent as gprs_doc[address], gprs_doc[lat], gprs_doc[lng]. */
    private static JSONObject gprs(Call call) throws JSONException {
        return new JSONObject().put("address", call.get("gprs_doc[address]", ""))
                .put("lat", call.get("gprs_doc[lat]", "")).put("lng", call.get("gprs_doc[lng]", ""));
    }

    /**
     * Keeps the pictures of images_doc (a JSON array of {data: base64, name or img_name}, or one such object);
     * returns their paths.
     */
    static JSONArray pictures(Store store, String imagesDoc) throws JSONException {
        JSONArray paths = new JSONArray();
        if (imagesDoc == null || imagesDoc.trim().isEmpty()) {
            return paths;
        }
        JSONArray docs = imagesDoc.trim().startsWith("{") ? new JSONArray().put(new JSONObject(imagesDoc))
                : new JSONArray(imagesDoc);
        for (int i = 0; i < docs.length(); i++) {
            JSONObject d = docs.getJSONObject(i);
            paths.put(store.putFile(d.optString("img_name", d.optString("name", "upload.png")),
                    Base64.getMimeDecoder().decode(d.getString("data"))));
        }
        return paths;
    }
}
