/*
 * The stub backend's state, kept in memory while it runs: tables of JSON rows. Each table starts from the
 * rows the seed file gives it (what the app has no call to create) and grows by the app's own calls.
 */
package com.nordenix.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long lastId = 1000;

    public Store(Path seed) throws IOException, JSONException {
        JSONObject json = new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
        for (String name : json.keySet()) {
            JSONArray rows = json.getJSONArray(name);
            for (int i = 0; i < rows.length(); i++) {
                table(name).add(rows.getJSONObject(i));
            }
        }
    }

    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, n -> new ArrayList<>());
    }

    /** The rows of a table that match. */
    public List<JSONObject> find(String table, Predicate<JSONObject> where) {
        return table(table).stream().filter(where).collect(Collectors.toList());
    }

    public JSONObject first(String table, Predicate<JSONObject> where) {
        return table(table).stream().filter(where).findFirst().orElse(null);
    }

    /** Adds a row under a new id, stored in the row's key idKey; returns the row. */
    public JSONObject insert(String table, String idKey, JSONObject row) throws JSONException {
        row.put(idKey, ++lastId);
        table(table).add(row);
        return row;
    }

    /** A page of rows: count rows from offset. */
    public static JSONArray page(List<JSONObject> rows, int offset, int count) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(offset, 0); i < rows.size() && out.length() < count; i++) {
            out.put(rows.get(i));
        }
        return out;
    }

    /** Keeps an uploaded picture, served by GET at the path returned (relative to the server's base URL). */
    public String putFile(String name, byte[] bytes) {
        String path = "/upload/" + (++lastId) + "_" + name;
        files.put(path, bytes);
        return path;
    }

    public byte[] file(String path) {
        return files.get(path);
    }

    public String login(JSONObject user) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getLong("user_id"));
        return token;
    }

    /** Drops every token the user was given. */
    public void logoutUser(long userId) {
        tokens.values().removeIf(id -> id == userId);
    }

    public JSONObject userByToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : first("users", u -> u.optLong("user_id") == id);
    }
}
