/*
 * Part of the stand-in for the app's REST server: the endpoints cases, court and cnrdetails. Cases
 * live in the table "cases" (id key case_id, status "1" open, "2" closed), their hearings in the
 * table "casehearing" (id key hearing_id, see HearingApi). The courts are content this server holds.
 */
package com.tallabex.sbklawdiary.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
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
        server.register("court", call -> LawServer.list("court", Store.array(court.rows)));
        server.register("cases", this::cases);
    }

    private JsonObject cases(LawServer.Call call) {
        switch (call.method) {
            case "GET":
                return LawServer.list("cases", Store.array(shown(find(call))));
            case "DELETE":
                return delete(call);
            default:
                if (!call.has("first_party") && "2".equals(call.get("status"))) return close(call);
                return LawServer.fail("Unknown request");
        }
    }

    /** The rows a GET asks for: always the caller's own cases (userid). */
    private List<JsonObject> find(LawServer.Call call) {
        String userid = String.valueOf(call.get("userid"));
        Predicate<JsonObject> mine = c -> Store.str(c, "userid").equals(userid);
        if (call.has("case_id")) {
            return cases.where(mine.and(c -> Store.str(c, "case_id").equals(call.get("case_id"))));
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
        JsonObject c = cases.byId(String.valueOf(call.get("case_id")));
        if (c == null || (call.has("userid") && !Store.str(c, "userid").equals(call.get("userid"))))
            return LawServer.fail("Case not found");
        cases.rows.remove(c);
        store.table("casehearing", "hearing_id").delete(h -> Store.str(h, "case_id").equals(Store.str(c, "case_id")));
        return LawServer.ok("Case deleted successfully");
    }

    /** POST {userid, caseid, status:"2"}: the case is disposed of. */
    private JsonObject close(LawServer.Call call) {
        JsonObject c = cases.byId(String.valueOf(call.get("case_id")));
        if (c == null || !Store.str(c, "userid").equals(call.get("userid")))
            return LawServer.fail("Case not found");
        c.addProperty("status", "2");
        return LawServer.ok("Case disposed off successfully");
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
