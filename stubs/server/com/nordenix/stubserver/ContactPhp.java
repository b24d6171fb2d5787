/*
 * contact.php of the stub backend: the company's contacts (table "contacts"), added by the new-contact form
 * or with a new customer. A contact names its customer; it belongs to the customer of that name, if any.
 */
package com.nordenix.stubserver;

import com.nordenix.stubserver.StubServer.Call;
import com.nordenix.stubserver.StubServer.Refused;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class ContactPhp {

    private static final String[] FIELDS = {"contact_name", "contact_position", "office_phone", "mobile_number",
            "contact_address", "qq", "email"};

    private final Store store;

    public ContactPhp(Store store) {
        this.store = store;
    }

    /** All contacts by name, page_count at a time after the contact whose id is given. */
    public JSONObject get_all(Call call) throws JSONException {
        List<JSONObject> rows = store.find("contacts", r -> r.optLong("comp_id") == call.comp()).stream()
                .sorted(Comparator.comparing((JSONObject r) -> r.optString("contact_name"), CustomerPhp.NAME_ORDER))
                .collect(Collectors.toList());
        JSONArray page = Store.page(rows, CustomerPhp.after(rows, "contact_id", call.get("id")), call.getInt("page_count", 20));
        JSONArray items = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            items.put(item(page.getJSONObject(i)));
        }
        return new JSONObject().put("items", items);
    }

    /** A new contact of the customer named cust_name. */
    public JSONObject addnew(Call call) throws JSONException {
        String name = call.get("cont_name", "").trim();
        String custName = call.get("cust_name", "").trim();
        if (name.isEmpty()) {
            throw new Refused(1, "请输入联系人姓名");
        }
        if (custName.isEmpty()) {
            throw new Refused(2, "请输入公司名称");
        }
        JSONObject c = store.first("customers", r -> r.optLong("comp_id") == call.comp()
                && r.optString("cust_name").equals(custName));
        add(store, call, c, new JSONObject().put("cust_name", custName).put("contact_name", name)
                .put("contact_position", call.get("cont_post", "")).put("office_phone", call.get("cont_phone", ""))
                .put("mobile_number", call.get("cont_mobi", "")).put("email", call.get("cont_mail", ""))
                .put("contact_address", call.get("cont_addr", "")).put("dept", call.get("cont_dept", ""))
                .put("remark", call.get("remark", "")).put("images", CustomerPhp.pictures(store, call.get("images_doc"))));
        return null;
    }

    /** Stores a contact of the caller's company, of customer c (or of none). */
    static void add(Store store, Call call, JSONObject c, JSONObject contact) throws JSONException {
        for (String f : FIELDS) {
            contact.put(f, contact.optString(f));
        }
        contact.put("comp_id", call.comp()).put("cust_id", c == null ? 0 : c.getLong("cust_id"));
        if (c != null) {
            contact.put("cust_name", c.getString("cust_name"));
        }
        store.insert("contacts", "contact_id", contact);
    }

    /** A contact as the lists read it. */
    static JSONObject item(JSONObject p) throws JSONException {
        JSONObject item = new JSONObject().put("cust_id", String.valueOf(p.getLong("cust_id")))
                .put("contact_id", String.valueOf(p.getLong("contact_id"))).put("cust_name", p.getString("cust_name"));
        for (String f : FIELDS) {
            item.put(f, p.getString(f));
        }
        return item;
    }
}
