/*
 * Part of the stand-in for the app's REST server: the endpoints client and note, and the orders, listings and documents of a case or client.
 * Clients live in "client" (client_id), their links to cases in "client_link" (link_id), notes in "note"
 * (note_id) and documents in "document" (document_id), each note or document under case_id or client_id.
 * Orders ("order", order_id) and cause listings ("listing", history_id) have no writer in the app: the server
 * holds them, dated dd-MM-yyyy.
 */
package com.tallabex.sbklawdiary.server;

import com.google.gson.JsonObject;

import java.util.List;

class ClientApi {

    private static final String[] CLIENT_FIELDS =
            {"name", "company", "phone", "email", "address", "city", "pincode", "state", "country"};

    private final Store store;
    private final Store.Table clients, links;

    ClientApi(LawServer server) {
        this.store = server.store;
        clients = store.table("client", "client_id");
        links = store.table("client_link", "link_id");
        server.register("client", this::client);
    }

    private JsonObject client(LawServer.Call call) {
        String user = call.get("userid"), caseId = call.get("case_id"), clientId = call.get("client_id");
        switch (call.method) {
            case "GET":
                List<JsonObject> rows = clients.where(c -> Store.str(c, "userid").equals(user));
                if (caseId != null) rows.removeIf(c -> linked(c, caseId) == call.has("search"));
                return LawServer.list("client", Store.array(rows));
            case "DELETE":
                if (caseId != null) {
                    return links.delete(l -> Store.str(l, "case_id").equals(caseId)
                            && Store.str(l, "client_id").equals(clientId)) > 0
                            ? LawServer.ok("Client unlinked") : LawServer.fail("Client is not linked to this case");
                }
                if (clients.delete(c -> Store.str(c, "client_id").equals(clientId)
                        && Store.str(c, "userid").equals(user)) == 0) return LawServer.fail("Client not found");
                links.delete(l -> Store.str(l, "client_id").equals(clientId));
                return LawServer.ok("Client deleted");
            default:
                if (clientId != null && caseId != null) return link(user, clientId, caseId);
                JsonObject row = InfoApi.row("userid", user);
                for (String field : CLIENT_FIELDS) {
                    if (!call.has(field)) return LawServer.fail("Please enter " + field);
                    row.addProperty(field, call.get(field));
                }
                clients.insert(row);
                return LawServer.ok("Client created");
        }
    }

    private JsonObject link(String user, String clientId, String caseId) {
        JsonObject c = clients.byId(clientId);
        if (c == null || !Store.str(c, "userid").equals(user)) return LawServer.fail("Client not found");
        if (store.table("cases", "case_id").byId(caseId) == null) return LawServer.fail("Case not found");
        if (linked(c, caseId)) return LawServer.fail("Client is already linked to this case");
        links.insert(InfoApi.row("userid", user, "client_id", clientId, "case_id", caseId));
        return LawServer.ok("Client linked");
    }

    private boolean linked(JsonObject client, String caseId) {
        String clientId = Store.str(client, "client_id");
        return links.first(l -> Store.str(l, "case_id").equals(caseId)
                && Store.str(l, "client_id").equals(clientId)) != null;
    }
}
