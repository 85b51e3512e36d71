/*
 * Part of the stand-in for the app's REST server: the endpoints casehearing and casedetails.
 * Hearings live in the table "casehearing" (id key hearing_id), dates as yyyy-MM-dd.
 */
package com.tallabex.sbklawdiary.server;

import com.google.gson.JsonObject;

class HearingApi {

    private final Store store;

    HearingApi(LawServer server) {
        this.store = server.store;
    }

    /** Orders hearings by hearing date, then by id (the later one is greater). */
    static int order(JsonObject a, JsonObject b) {
        int byDate = Store.str(a, "hearing_date").compareTo(Store.str(b, "hearing_date"));
        if (byDate != 0) return byDate;
        return Integer.compare(Integer.parseInt(Store.str(a, "hearing_id")), Integer.parseInt(Store.str(b, "hearing_id")));
    }
}
