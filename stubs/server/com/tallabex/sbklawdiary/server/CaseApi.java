/*
 * Part of the stand-in for the app's REST server: the endpoints cases, court and cnrdetails. Cases
 * live in the table "cases" (id key case_id, status "1" open, "2" closed), their hearings in the
 * table "casehearing" (id key hearing_id, see HearingApi).
 */
package com.tallabex.sbklawdiary.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

class CaseApi {

    private final Store store;

    CaseApi(LawServer server) {
        this.store = server.store;
        server.register("cases", this::cases);
    }

    // Interim, from the hearings branch (issues 7 and 12), to merge with this endpoint's own handlers:
    // GET ?userid=U(&caseid=C), POST update (a Case body with case_id) or close (status "2"), DELETE.
    private JsonObject cases(LawServer.Call call) {
        Store.Table cases = store.table("cases", "case_id");
        if (call.method.equals("GET")) {
            JsonArray rows = new JsonArray();
            for (JsonObject c : cases.where(r -> Store.str(r, "userid").equals(call.get("userid"))
                    && (!call.has("case_id") || Store.str(r, "case_id").equals(call.get("case_id")))))
                rows.add(full(store, c));
            return LawServer.list("cases", rows);
        }
        String caseId = String.valueOf(call.get("case_id"));
        JsonObject c = cases.byId(caseId);
        if (c == null) return LawServer.fail("Case not found");
        Store.Table hearings = store.table("casehearing", "hearing_id");
        if (call.method.equals("DELETE")) {
            cases.delete(r -> r == c);
            hearings.delete(h -> Store.str(h, "case_id").equals(caseId));
            return LawServer.ok("Case deleted");
        }
        if (!call.has("first_party")) {
            if (!"2".equals(call.get("status"))) return LawServer.fail("Nothing to change");
            c.addProperty("status", "2");
            return LawServer.ok("Case closed");
        }
        // The body's status is the Case field's default "0", not a change: the case stays as it is.
        for (String f : new String[]{"first_party", "second_party", "cnr_number", "purpose", "client_details"})
            if (call.get(f) != null) c.addProperty(f, call.get(f));
        // started_date is the last date on screen, which the app lets change only while there is one hearing.
        if (call.has("started_date") && hearings.where(h -> Store.str(h, "case_id").equals(caseId)).size() == 1)
            c.addProperty("started_date", call.get("started_date"));
        return LawServer.ok("Case updated");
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
