/*
 * Part of the stand-in for the app's REST server: the endpoints term, help, feedback and designation.
 * The terms, help questions and designations are the content this server holds.
 */
package com.tallabex.sbklawdiary.server;

import com.google.gson.JsonObject;

class InfoApi {

    private final Store store;

    InfoApi(LawServer server) {
        this.store = server.store;
        Store.Table term = store.table("term", "term_id");
        term.insert(row("title", "Terms & Conditions", "content",
                "Cases, hearings and clients you keep here are stored for your account only."));
        Store.Table help = store.table("help", "help_id");
        help.insert(row("title", "How do I add a case?",
                "description", "Open All Cases and tap the add button, then choose how to add it."));
        help.insert(row("title", "How do I set a hearing reminder?",
                "description", "Open the case, pick the reminder time and save the case."));
        help.insert(row("title", "How do I share a case?",
                "description", "Choose Share in a case's menu and pick the user to share it with."));
        Store.Table designation = store.table("designation", "designation_id");
        for (String name : new String[]{"Advocate", "Senior Advocate", "Public Prosecutor", "Legal Advisor"})
            designation.insert(row("name", name));
        server.register("term", call -> LawServer.list("term", Store.array(term.rows)));
        server.register("help", call -> LawServer.list("help", Store.array(help.rows)));
        server.register("designation", call -> LawServer.list("designation", Store.array(designation.rows)));
        server.register("feedback", this::feedback);
    }

    private JsonObject feedback(LawServer.Call call) {
        if (!call.has("userid") || !call.has("comment") || call.get("comment").trim().isEmpty())
            return LawServer.fail("Please enter feedback first");
        store.table("feedback", "feedback_id").insert(row("userid", call.get("userid"), "comment", call.get("comment")));
        return LawServer.ok("Thank you for your feedback");
    }

    static JsonObject row(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.addProperty(pairs[i], pairs[i + 1]);
        return o;
    }
}
