/*
 * Part of the stand-in for the app's REST server: the endpoint caseshare (search users to share a
 * case with, share it, list what a user shared and received, remove a share). Shares live in the
 * table "caseshare" (id key case_share_id: case_id, hearing_id, from_userid, to_userid, share_date);
 * removing a share leaves the case.
 */
package com.tallabex.sbklawdiary.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;

class ShareApi {

    private final Store store;
    private final Store.Table shares;

    ShareApi(LawServer server) {
        this.store = server.store;
        this.shares = store.table("caseshare", "case_share_id");
        server.register("caseshare", this::caseshare);
    }

    private JsonObject caseshare(LawServer.Call call) {
        if (call.method.equals("DELETE")) {
            String id = call.get("case_share_id");
            return shares.delete(s -> Store.str(s, "case_share_id").equals(id)) > 0
                    ? LawServer.ok("Share removed") : LawServer.fail("Share not found");
        }
        if (call.method.equals("POST")) return share(call);
        if (call.get("title") != null) return search(call);
        if (call.has("from_userid")) return listed("from_userid", call.get("from_userid"), "to_userid");
        return listed("to_userid", call.get("to_userid"), "from_userid");
    }

    private Store.Table users() {
        return store.table("user", "userid");
    }

    private JsonObject caseRow(String caseId) {
        return store.table("cases", "case_id").byId(caseId);
    }

    /** Whether the user may be offered the case: not the asker, its owner or one it is shared with. */
    private boolean offered(JsonObject user, String askerId, String caseId) {
        String id = Store.str(user, "userid");
        JsonObject c = caseRow(caseId);
        return !id.equals(askerId) && (c == null || !id.equals(Store.str(c, "userid")))
                && shares.first(s -> Store.str(s, "case_id").equals(caseId)
                && Store.str(s, "to_userid").equals(id)) == null;
    }

    /** Other users whose name holds the word. */
    private JsonObject search(LawServer.Call call) {
        String word = call.get("title").trim().toLowerCase();
        JsonArray found = new JsonArray();
        if (word.isEmpty()) return LawServer.list("caseshare", found);
        for (JsonObject u : users().where(u -> Store.str(u, "name").toLowerCase().contains(word)
                && offered(u, call.get("userid"), call.get("case_id")))) {
            found.add(InfoApi.row("userid", Store.str(u, "userid"), "name", Store.str(u, "name").trim(),
                    "email", Store.str(u, "email"), "image", Store.str(u, "profile_pic")));
        }
        return LawServer.list("caseshare", found);
    }

    private JsonObject share(LawServer.Call call) {
        String from = call.get("from_userid"), caseId = call.get("caseid"), to = call.get("to_userid");
        JsonObject recipient = to == null ? null : users().byId(to);
        if (caseId == null || caseRow(caseId) == null) return LawServer.fail("Case not found");
        if (recipient == null || !offered(recipient, from, caseId))
            return LawServer.fail("The case can't be shared with this user");
        shares.insert(InfoApi.row("case_id", caseId, "hearing_id", call.get("hearing_id"), "from_userid", from,
                "to_userid", to, "share_date", LocalDate.now().toString()));
        return LawServer.ok("Case shared with " + Store.str(recipient, "name"));
    }

    /**
     * The shares whose side is the user, each as its case (with its latest hearing) plus the share
     * fields, the share user being the other party.
     */
    private JsonObject listed(String side, String userid, String other) {
        JsonArray out = new JsonArray();
        for (JsonObject s : shares.where(s -> Store.str(s, side).equals(userid))) {
            JsonObject c = caseRow(Store.str(s, "case_id"));
            if (c == null) continue;
            JsonObject item = CaseApi.full(store, c);
            JsonObject party = users().byId(Store.str(s, other));
            item.addProperty("case_share_id", Store.str(s, "case_share_id"));
            item.addProperty("share_userid", Store.str(s, other));
            item.addProperty("share_username", party == null ? "" : Store.str(party, "name"));
            item.addProperty("share_user_image", party == null ? "" : Store.str(party, "profile_pic"));
            item.addProperty("share_date", Store.str(s, "share_date"));
            out.add(item);
        }
        return LawServer.list("caseshare", out);
    }
}
