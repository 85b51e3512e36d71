/*
 * Part of the stand-in for the app's REST server: the endpoints casehearing and casedetails.
 * Hearings live in the table "casehearing" (id key hearing_id), dates as yyyy-MM-dd.
 */
package com.tallabex.sbklawdiary.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

class HearingApi {

    /** The hearing fields a POST may set; those it leaves out keep their stored values. */
    private static final String[] FIELDS = {"court_id", "case_number", "judge_name", "hearing_date",
            "prev_hearing_date", "comment", "reminder", "court_hall_no"};
    /** Lenient yyyy-M-d: the add screen sends today's date unpadded ("2024-3-5"). */
    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("yyyy-M-d");

    private final Store store;
    private final Store.Table hearings;

    HearingApi(LawServer server) {
        this.store = server.store;
        this.hearings = store.table("casehearing", "hearing_id");
        server.register("casehearing", this::casehearing);
        server.register("casedetails", this::casedetails);
    }

    /** Orders hearings by hearing date, then by id (the later one is greater). */
    static int order(JsonObject a, JsonObject b) {
        int byDate = Store.str(a, "hearing_date").compareTo(Store.str(b, "hearing_date"));
        if (byDate != 0) return byDate;
        return Integer.compare(Integer.parseInt(Store.str(a, "hearing_id")), Integer.parseInt(Store.str(b, "hearing_id")));
    }

    private JsonObject casehearing(LawServer.Call call) {
        switch (call.method) {
            case "GET":
                return call.has("calendar") ? calendar(call.get("userid")) : LawServer.list("casehearing", Store.array(ofCase(call.get("case_id"))));
            case "DELETE":
                String id = call.get("hearing_id");
                return hearings.delete(h -> Store.str(h, "hearing_id").equals(id)) > 0
                        ? LawServer.ok("Hearing deleted") : LawServer.fail("Hearing not found");
            default:
                return call.has("hearing_id") ? update(call) : add(call);
        }
    }

    /** The hearings of a case, oldest first: the app takes the last as the case's next date. */
    private List<JsonObject> ofCase(String caseId) {
        List<JsonObject> rows = hearings.where(h -> Store.str(h, "case_id").equals(caseId));
        rows.sort(HearingApi::order);
        return rows;
    }

    /** A new hearing follows the case's latest one, whose date becomes its previous date. */
    private JsonObject add(LawServer.Call call) {
        String caseId = call.get("case_id");
        JsonObject c = store.table("cases", "case_id").byId(caseId);
        if (c == null) return LawServer.fail("Case not found");
        String date = date(call.get("hearing_date"));
        if (date == null) return LawServer.fail("Please select the hearing date");
        List<JsonObject> before = ofCase(caseId);
        JsonObject h = InfoApi.row("case_id", caseId, "userid", Store.str(c, "userid"),
                "prev_hearing_date", before.isEmpty() ? Store.str(c, "started_date")
                        : Store.str(before.get(before.size() - 1), "hearing_date"));
        set(h, call);
        h.addProperty("hearing_date", date);
        JsonObject reply = LawServer.ok("Hearing added");
        reply.addProperty("type", hearings.insert(h));
        return reply;
    }

    private JsonObject update(LawServer.Call call) {
        JsonObject h = hearings.byId(call.get("hearing_id"));
        if (h == null) return LawServer.fail("Hearing not found");
        String date = call.has("hearing_date") ? date(call.get("hearing_date")) : Store.str(h, "hearing_date");
        if (date == null) return LawServer.fail("Please select the hearing date");
        set(h, call);
        h.addProperty("hearing_date", date);
        // The case shows its latest hearing's court: a court_id sent for that hearing renames it.
        JsonObject court = store.table("court", "court_id").byId(call.get("court_id"));
        List<JsonObject> ofCase = ofCase(Store.str(h, "case_id"));
        if (court != null && ofCase.get(ofCase.size() - 1) == h)
            store.table("cases", "case_id").byId(Store.str(h, "case_id")).addProperty("court_name", Store.str(court, "court_name"));
        return LawServer.ok("Hearing updated");
    }

    private static void set(JsonObject h, LawServer.Call call) {
        for (String f : FIELDS) {
            if (call.get(f) != null) h.addProperty(f, call.get(f));
        }
    }

    /** A sent date as yyyy-MM-dd, or null when it is no date. */
    private static String date(String sent) {
        try {
            return sent == null ? null : LocalDate.parse(sent.trim(), SENT).toString();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * The hearings of this user's cases grouped by date, as CalenderFragment reads them:
     * {calendar_date, hearing_details:[{first_party, second_party, case_id, hearing_id}]}.
     */
    private JsonObject calendar(String userid) {
        Store.Table cases = store.table("cases", "case_id");
        Map<String, JsonArray> byDate = new TreeMap<>();
        List<JsonObject> rows = new ArrayList<>(hearings.rows);
        rows.sort(HearingApi::order);
        for (JsonObject h : rows) {
            JsonObject c = cases.byId(Store.str(h, "case_id"));
            if (c == null || !Store.str(c, "userid").equals(userid)) continue;
            byDate.computeIfAbsent(Store.str(h, "hearing_date"), d -> new JsonArray()).add(InfoApi.row(
                    "first_party", Store.str(c, "first_party"), "second_party", Store.str(c, "second_party"),
                    "case_id", Store.str(c, "case_id"), "hearing_id", Store.str(h, "hearing_id")));
        }
        JsonArray days = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byDate.entrySet()) {
            JsonObject day = InfoApi.row("calendar_date", e.getKey());
            day.add("hearing_details", e.getValue());
            days.add(day);
        }
        return LawServer.list("casehearing", days);
    }

    /**
     * The counts and latest items of a case's listings, orders, notes, documents and linked
     * clients. The key is CaseApi.key of userid_mobile_SALT_PLACEHOLDER, as the app computes it.
     */
    private JsonObject casedetails(LawServer.Call call) {
        String caseId = call.get("case_id");
        JsonObject user = store.table("user", "userid").byId(call.get("userid"));
        if (user == null || !CaseApi.key(Store.str(user, "userid") + "_" + Store.str(user, "mobile") + "_SALT_PLACEHOLDER")
                .equals(call.get("key")))
            return LawServer.fail("Not allowed");
        if (store.table("cases", "case_id").byId(caseId) == null) return LawServer.fail("Case not found");

        JsonObject d = new JsonObject();
        List<JsonObject> listings = of("listing", "history_id", caseId);
        JsonObject listing = latest(listings, "history_id", r -> dmy(Store.str(r, "hearing_date")));
        d.addProperty("listing_count", String.valueOf(listings.size()));
        d.addProperty("lastest_listing", Store.str(listing, "purpose_hearing"));
        d.addProperty("last_listing_date", Store.str(listing, "hearing_date"));
        List<JsonObject> orders = of("order", "order_id", caseId);
        JsonObject order = latest(orders, "order_id", r -> dmy(Store.str(r, "order_date")));
        d.addProperty("order_count", String.valueOf(orders.size()));
        d.addProperty("latest_order", Store.str(order, "order_details"));
        d.addProperty("last_order_date", Store.str(order, "order_date"));
        List<JsonObject> notes = of("note", "note_id", caseId);
        JsonObject note = latest(notes, "note_id", r -> "");
        d.addProperty("note_count", String.valueOf(notes.size()));
        d.addProperty("last_note_name", Store.str(note, "name"));
        d.addProperty("last_note_date", Store.str(note, "date"));
        List<JsonObject> docs = of("document", "document_id", caseId);
        JsonObject doc = latest(docs, "document_id", r -> "");
        d.addProperty("doc_count", String.valueOf(docs.size()));
        d.addProperty("last_doc_name", Store.str(doc, "name"));
        d.addProperty("last_doc_date", Store.str(doc, "date"));
        List<JsonObject> links = of("client_link", "link_id", caseId);
        JsonObject link = latest(links, "link_id", r -> "");
        JsonObject client = store.table("client", "client_id").byId(Store.str(link, "client_id"));
        d.addProperty("client_count", String.valueOf(links.size()));
        d.addProperty("last_client_name", client == null ? "" : Store.str(client, "name"));
        JsonArray rows = new JsonArray();
        rows.add(d);
        return LawServer.list("casedetails", rows);
    }

    private List<JsonObject> of(String table, String idKey, String caseId) {
        return store.table(table, idKey).where(r -> Store.str(r, "case_id").equals(caseId));
    }

    /** The row with the greatest sort key, then the greatest id; an empty row when there is none. */
    private static JsonObject latest(List<JsonObject> rows, String idKey, Function<JsonObject, String> key) {
        return rows.stream().max(Comparator.comparing(key)
                        .thenComparingInt(r -> Integer.parseInt(Store.str(r, idKey))))
                .orElse(new JsonObject());
    }

    /** A dd-MM-yyyy date as yyyyMMdd, so that it sorts. */
    private static String dmy(String date) {
        String[] p = date.split("-");
        return p.length == 3 ? p[2] + p[1] + p[0] : "";
    }
}
