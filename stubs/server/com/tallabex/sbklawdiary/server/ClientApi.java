/*
 * Part of the stand-in for the app's REST server: the endpoints client and note, and the orders, listings and documents of a case or client.
 * Clients live in "client" (client_id), their links to cases in "client_link" (link_id), notes in "note"
 * (note_id) and documents in "document" (document_id), each note or document under case_id or client_id.
 * Orders ("order", order_id) and cause listings ("listing", history_id) have no writer in the app: the server
 * holds them, dated dd-MM-yyyy.
 */
package com.tallabex.sbklawdiary.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;

class ClientApi {

    private static final String[] CLIENT_FIELDS =
            {"name", "company", "phone", "email", "address", "city", "pincode", "state", "country"};
    private static final DateTimeFormatter DAY_FIRST = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private final Store store;
    private final Store.Table clients, links, notes, documents;

    ClientApi(LawServer server) {
        this.store = server.store;
        clients = store.table("client", "client_id");
        links = store.table("client_link", "link_id");
        notes = store.table("note", "note_id");
        documents = store.table("document", "document_id");
        server.register("client", this::client);
        server.register("note", this::note);
        server.register("order", call -> byCase(call, "order", "order_id", "order_date"));
        server.register("listing", call -> byCase(call, "listing", "history_id", "hearing_date"));
        server.register("document", this::document);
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

    /** A note or document belongs to a case (case_id) or, without one, to a client (client_id). */
    private static String ownerKey(LawServer.Call call) {
        return call.has("case_id") ? "case_id" : "client_id";
    }

    private static List<JsonObject> owned(Store.Table table, LawServer.Call call) {
        String key = ownerKey(call), id = call.get(key);
        return table.where(r -> Store.str(r, key).equals(id));
    }

    private JsonObject note(LawServer.Call call) {
        String user = call.get("userid");
        switch (call.method) {
            case "GET":
                return LawServer.list("note", Store.array(owned(notes, call)));
            case "DELETE":
                String noteId = call.get("note_id");
                return notes.delete(n -> Store.str(n, "note_id").equals(noteId) && Store.str(n, "userid").equals(user)) > 0
                        ? LawServer.ok("Note deleted") : LawServer.fail("Note not found");
            default:
                if (!call.has("note") || call.get("note").trim().isEmpty()) return LawServer.fail("Please enter a note first");
                JsonObject author = store.table("user", "userid").byId(user);
                notes.insert(InfoApi.row("userid", user, ownerKey(call), call.get(ownerKey(call)), "note", call.get("note"),
                        "name", author == null ? "" : Store.str(author, "name"), "date", LocalDate.now().toString()));
                return LawServer.ok("Note added");
        }
    }

    /** The rows of that table for the case, oldest first by their dd-MM-yyyy date. */
    private JsonObject byCase(LawServer.Call call, String table, String idKey, String dateKey) {
        String caseId = call.get("case_id");
        List<JsonObject> rows = store.table(table, idKey).where(r -> Store.str(r, "case_id").equals(caseId));
        rows.sort(Comparator.comparing(r -> LocalDate.parse(Store.str(r, dateKey), DAY_FIRST)));
        return LawServer.list(table, Store.array(rows));
    }

    private JsonObject document(LawServer.Call call) {
        if (call.method.equals("GET")) return LawServer.list("document", Store.array(owned(documents, call)));
        if (!call.files.containsKey("document")) return LawServer.fail("Please pick a document");
        String key = ownerKey(call);
        documents.insert(InfoApi.row("userid", call.get("userid"), key, call.get(key), "name", call.get("document"),
                "date", LocalDate.now().toString(), "size", String.valueOf(call.files.get("document").length)));
        return LawServer.ok("Document uploaded");
    }
}
