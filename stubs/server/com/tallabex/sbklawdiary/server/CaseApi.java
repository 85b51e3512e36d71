/*
 * Part of the stand-in for the app's REST server: the endpoints cases, court and cnrdetails. Cases
 * live in the table "cases" (id key case_id, status "1" open, "2" closed), their hearings in the
 * table "casehearing" (id key hearing_id, see HearingApi).
 */
package com.tallabex.sbklawdiary.server;

import com.google.gson.JsonObject;

import java.util.List;

class CaseApi {

    private final Store store;

    CaseApi(LawServer server) {
        this.store = server.store;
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
