/*
 * Part of the stand-in for the app's REST server: the endpoints cases, court and cnrdetails. Cases
 * live in the table "cases" (id key case_id, status "1" open, "2" closed), their hearings in the
 * table "casehearing" (id key hearing_id, see HearingApi). The courts and the registry of CNR
 * numbers that cnrdetails looks in ("cnr", id key cnr_id) are content this server holds.
 */
package com.tallabex.sbklawdiary.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class CaseApi {

    private final Store store;
    private final Store.Table cases;

    CaseApi(LawServer server) {
        this.store = server.store;
        cases = store.table("cases", "case_id");
        Store.Table court = store.table("court", "court_id");
        for (String name : new String[]{"SUPREME COURT", "HIGH COURT OF DELHI", "BOMBAY HIGH COURT",
                "MADRAS HIGH COURT", "DISTRICT COURT, PUNE"})
            court.insert(InfoApi.row("court_name", name));
        Store.Table cnr = store.table("cnr", "cnr_id");
        cnr.insert(InfoApi.row("cnr_number", "DLHC010012342019", "case_number", "W.P.(C) 1234/2019",
                "court_info", "HIGH COURT OF DELHI"));
        cnr.insert(InfoApi.row("cnr_number", "MHPU010045672020", "case_number", "R.C.S. 4567/2020",
                "court_info", "DISTRICT COURT, PUNE"));
        server.register("court", call -> LawServer.list("court", Store.array(court.rows)));
        server.register("cases", this::cases);
        server.register("cnrdetails", this::cnrdetails);
    }

    private JsonObject cases(LawServer.Call call) {
        switch (call.method) {
            case "GET":
                return LawServer.list("cases", Store.array(shown(find(call))));
            case "DELETE":
                return delete(call);
            default:
                if (!call.has("first_party") && "2".equals(call.get("status"))) return close(call);
                if (!call.has("case_id")) return create(call);
                return update(call);
        }
    }

    /** The rows a GET asks for: always the caller's own cases (userid); case_id may list several ids, comma-separated. */
    private List<JsonObject> find(LawServer.Call call) {
        String userid = call.get("userid");
        Predicate<JsonObject> mine = c -> Store.str(c, "userid").equals(userid);
        if (call.has("case_id")) {
            List<String> ids = Arrays.asList(call.get("case_id").split(","));
            return cases.where(mine.and(c -> ids.contains(Store.str(c, "case_id"))));
        }
        if (call.get("title") != null) {
            String word = call.get("title").trim().toLowerCase();
            return cases.where(mine.and(c -> text(c).contains(word)));
        }
        if ("2".equals(call.get("status"))) {
            return cases.where(mine.and(c -> Store.str(c, "status").equals("2")));
        }
        Predicate<JsonObject> open = mine.and(c -> Store.str(c, "status").equals("1"));
        String today = LocalDate.now().toString();
        if ("today".equals(call.get("type"))) {
            return cases.where(open.and(c -> hearingDate(c).equals(today)));
        }
        if ("next".equals(call.get("type"))) {
            return cases.where(open.and(c -> hearingDate(c).compareTo(today) > 0));
        }
        return cases.where(open);
    }

    /** What search looks in: both parties, the CNR and the case numbers of its hearings. */
    private String text(JsonObject c) {
        StringBuilder s = new StringBuilder(Store.str(c, "first_party")).append('\n')
                .append(Store.str(c, "second_party")).append('\n').append(Store.str(c, "cnr_number"));
        for (JsonObject h : hearings(c)) s.append('\n').append(Store.str(h, "case_number"));
        return s.toString().toLowerCase();
    }

    private List<JsonObject> hearings(JsonObject c) {
        String caseId = Store.str(c, "case_id");
        return store.table("casehearing", "hearing_id").where(h -> Store.str(h, "case_id").equals(caseId));
    }

    /** The hearing date of the case's latest hearing, "" when it has none. */
    private String hearingDate(JsonObject c) {
        JsonObject full = full(store, c);
        return full.has("casehearing") ? Store.str(full.getAsJsonObject("casehearing"), "hearing_date") : "";
    }

    private List<JsonObject> shown(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows) out.add(full(store, c));
        return out;
    }

    /** DELETE ?case_id=C (&userid=U): the case goes, with its hearings. */
    private JsonObject delete(LawServer.Call call) {
        JsonObject c = cases.byId(call.get("case_id"));
        if (c == null || (call.has("userid") && !Store.str(c, "userid").equals(call.get("userid"))))
            return LawServer.fail("Case not found");
        cases.rows.remove(c);
        store.table("casehearing", "hearing_id").delete(h -> Store.str(h, "case_id").equals(Store.str(c, "case_id")));
        return LawServer.ok("Case deleted successfully");
    }

    /** POST {userid, caseid, status:"2"}: the case is disposed of, by its owner or a user it is shared with. */
    private JsonObject close(LawServer.Call call) {
        JsonObject c = cases.byId(call.get("case_id"));
        String userid = call.get("userid");
        if (c == null || !Store.str(c, "userid").equals(userid) && store.table("caseshare", "case_share_id").first(s ->
                Store.str(s, "case_id").equals(Store.str(c, "case_id")) && Store.str(s, "to_userid").equals(userid)) == null)
            return LawServer.fail("Case not found");
        c.addProperty("status", "2");
        return LawServer.ok("Case disposed off successfully");
    }

    /** POST Case with case_id (the case screen's Save): its parties and details change. */
    private JsonObject update(LawServer.Call call) {
        String caseId = call.get("case_id");
        JsonObject c = cases.byId(caseId);
        if (c == null) return LawServer.fail("Case not found");
        // The body's status is the Case field's default "0", not a change: the case stays as it is.
        for (String f : new String[]{"first_party", "second_party", "cnr_number", "purpose", "client_details"})
            if (call.get(f) != null) c.addProperty(f, call.get(f));
        // started_date is the last date on screen, which the app lets change only while there is one hearing.
        if (call.has("started_date") && hearings(c).size() == 1)
            c.addProperty("started_date", call.get("started_date"));
        return LawServer.ok("Case updated");
    }

    /**
     * POST Case without case_id: a new open case of that user, its first hearing (casehearing in
     * the body) stored with it. The reply's type carries the new case id.
     */
    private JsonObject create(LawServer.Call call) {
        String userid = call.get("userid");
        if (userid == null || store.table("user", "userid").byId(userid) == null)
            return LawServer.fail("Unknown user");
        JsonObject c = InfoApi.row("purpose", "", "client_details", "", "cnr_number", "", "court_name", "",
                "casetype_name", "", "started_date", LocalDate.now().toString());
        JsonObject body = JsonParser.parseString(new String(call.raw, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonPrimitive()) c.add(e.getKey(), e.getValue());
        }
        c.addProperty("status", "1");
        String caseId = cases.insert(c);
        JsonElement first = body.get("casehearing");
        if (first != null && first.isJsonObject()) {
            JsonObject h = first.getAsJsonObject().deepCopy();
            h.remove("hearing_id");
            h.addProperty("case_id", caseId);
            h.addProperty("userid", userid);
            h.addProperty("prev_hearing_date", "");
            store.table("casehearing", "hearing_id").insert(h);
        }
        JsonObject reply = LawServer.ok("Case added successfully");
        reply.addProperty("type", caseId);
        return reply;
    }

    /**
     * GET cnrdetails?cnr=N&userid=U&key=K: the registry entry whose CNR or case number is N, [] when
     * none. K must be the key the app computes for that user (see key()).
     */
    private JsonObject cnrdetails(LawServer.Call call) {
        JsonObject user = store.table("user", "userid").byId(call.get("userid"));
        if (user == null || !key(Store.str(user, "userid") + "_" + Store.str(user, "mobile") + "_SBK").equals(call.get("key")))
            return LawServer.fail("Invalid key");
        String n = String.valueOf(call.get("cnr")).trim();
        return LawServer.list("cnrdetails", Store.array(store.table("cnr", "cnr_id").where(r ->
                Store.str(r, "cnr_number").equalsIgnoreCase(n) || Store.str(r, "case_number").equalsIgnoreCase(n))));
    }

    /** MD5 of the text in hex, two digits a byte. */
    static String key(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A case as replies show it: with its latest hearing (by hearing date, then by id) as
     * casehearing, whose next_hearing_date is its own hearing date, and hearing_count.
     */
    static JsonObject full(Store store, JsonObject caseRow) {
        JsonObject out = caseRow.deepCopy();
        String caseId = Store.str(caseRow, "case_id");
        List<JsonObject> hearings = store.table("casehearing", "hearing_id")
                .where(h -> Store.str(h, "case_id").equals(caseId));
        JsonObject latest = null;
        for (JsonObject h : hearings) {
            if (latest == null || HearingApi.order(h, latest) > 0) latest = h;
        }
        if (latest != null) {
            JsonObject current = latest.deepCopy();
            current.addProperty("next_hearing_date", Store.str(latest, "hearing_date"));
            out.add("casehearing", current);
        }
        out.addProperty("hearing_count", String.valueOf(hearings.size()));
        return out;
    }
}
