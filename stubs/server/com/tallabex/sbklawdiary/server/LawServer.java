/*
 * Stand-in for the app's REST server (…/law/api/<method>), which can't be had: a small HTTP server on
 * 127.0.0.1 that keeps its data in memory and answers in the envelope the app reads:
 * {"status":200,"detail":"success","title":"…","type":"…","_embedded":{"<collection>":[…]}}.
 * Failures the app shows come back as HTTP 200 with another detail and the message in title.
 * Each endpoint group registers its handlers here (see the *Api classes beside it).
 */
package com.tallabex.sbklawdiary.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LawServer {

    /** One request: its HTTP method, query parameters and JSON body, keys normalised (see key()). */
    public static class Call {
        public final String method;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> body = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public byte[] raw;

        Call(String method) {
            this.method = method;
        }

        /** A value from the query or the body, or null. */
        public String get(String name) {
            String k = key(name);
            return query.containsKey(k) ? query.get(k) : body.get(k);
        }

        public boolean has(String name) {
            String v = get(name);
            return v != null && !v.isEmpty();
        }
    }

    public interface Handler {
        JsonObject handle(Call call);
    }

    public final Store store = new Store();
    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer server;

    public static LawServer start() throws IOException {
        return start(0);
    }

    public static LawServer start(int port) throws IOException {
        LawServer s = new LawServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/law/api/", s::serve);
        new UserApi(s);
        new CaseApi(s);
        new HearingApi(s);
        new ClientApi(s);
        new ShareApi(s);
        new InfoApi(s);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        LawServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving " + s.baseUrl());
    }

    /** The base the app's AppConstants.SERVICE_URL points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/law/api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Stores a user with that password, as sign-up does (for the start and the tests). */
    public JsonObject addUser(String name, String mobile, String password) {
        synchronized (store) {
            return UserApi.addUser(store, name, mobile, password);
        }
    }

    /**
     * Stores an open case of that user with its first hearing on that date (yyyy-MM-dd) in the
     * first court, and returns the case as replies show it (for the tests).
     */
    public JsonObject addCase(String userid, String firstParty, String secondParty, String hearingDate) {
        synchronized (store) {
            JsonObject c = InfoApi.row("userid", userid, "first_party", firstParty, "second_party", secondParty,
                    "purpose", "Hearing", "client_details", "", "cnr_number", "", "status", "1",
                    "started_date", hearingDate, "court_name", "", "casetype_name", "");
            String caseId = store.table("cases", "case_id").insert(c);
            store.table("casehearing", "hearing_id").insert(InfoApi.row("case_id", caseId, "userid", userid,
                    "court_id", "1", "case_number", "CS " + caseId, "judge_name", "", "hearing_date", hearingDate,
                    "prev_hearing_date", "", "comment", "", "reminder", "00:00", "court_hall_no", "1"));
            return CaseApi.full(store, c);
        }
    }

    public void register(String method, Handler handler) {
        handlers.put(method, handler);
    }

    /** Serves a path under the base with a raw handler (for files, such as stored photos). */
    public void context(String path, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext("/law/api/" + path, handler);
    }

    /** Keys are matched lower-case and without "_", so case_id, caseid and caseId are one key. */
    public static String key(String name) {
        return name.toLowerCase().replace("_", "");
    }

    private void serve(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            String name = ex.getRequestURI().getPath().substring("/law/api/".length());
            Call call = new Call(ex.getRequestMethod());
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) call.query.put(key(pair.substring(0, i)),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
            call.raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (call.raw.length > 0 && (type == null || !type.startsWith("multipart/"))) {
                JsonElement json = JsonParser.parseString(new String(call.raw, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive())
                            call.body.put(key(e.getKey()), e.getValue().getAsString());
                    }
                }
            } else if (type != null && type.startsWith("multipart/")) {
                Multipart.parse(call, type);
            }
            Handler h = handlers.get(name);
            if (h == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            synchronized (store) {
                reply = h.handle(call);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    // Envelope helpers.

    public static JsonObject ok(String title) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("detail", "success");
        o.addProperty("title", title);
        return o;
    }

    public static JsonObject fail(String title) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("detail", "failure");
        o.addProperty("title", title);
        return o;
    }

    /** A success reply whose _embedded.<collection> holds the rows. */
    public static JsonObject list(String collection, JsonArray rows) {
        JsonObject o = ok("");
        JsonObject embedded = new JsonObject();
        embedded.add(collection, rows);
        o.add("_embedded", embedded);
        return o;
    }
}
