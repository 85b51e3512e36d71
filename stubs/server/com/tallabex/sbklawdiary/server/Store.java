/*
 * Part of the stand-in for the app's REST server: its in-memory data, one table of JSON rows per
 * kind of record, each row with a numeric id under the table's id key.
 */
package com.tallabex.sbklawdiary.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

    public static class Table {
        public final String idKey;
        public final List<JsonObject> rows = new ArrayList<>();
        private int next = 1;

        Table(String idKey) {
            this.idKey = idKey;
        }

        /** Adds the row under a new id and returns the id. */
        public String insert(JsonObject row) {
            String id = String.valueOf(next++);
            row.addProperty(idKey, id);
            rows.add(row);
            return id;
        }

        public JsonObject byId(String id) {
            return first(r -> str(r, idKey).equals(id));
        }

        public JsonObject first(Predicate<JsonObject> p) {
            for (JsonObject r : rows) if (p.test(r)) return r;
            return null;
        }

        public List<JsonObject> where(Predicate<JsonObject> p) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : rows) if (p.test(r)) out.add(r);
            return out;
        }

        public int delete(Predicate<JsonObject> p) {
            int n = rows.size();
            rows.removeIf(p);
            return n - rows.size();
        }
    }

    private final Map<String, Table> tables = new HashMap<>();

    /** The table of that name, made on first use with the given id key. */
    public Table table(String name, String idKey) {
        return tables.computeIfAbsent(name, n -> new Table(idKey));
    }

    /** A row's value as a string, "" when absent or null. */
    public static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r.deepCopy());
        return a;
    }
}
