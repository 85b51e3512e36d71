/*
 * Part of the stand-in for the app's REST server: the endpoints login, otp, user and password
 * (sign-in, sign-up, profile). Users live in the table "user" (id key userid). An OTP is made per
 * mobile number and purpose and kept in the table "otp" (otp_id: purpose, mobile, userid, otp,
 * verified); no SMS is sent, so a test reads it from there. Profile photos are kept in the table
 * "photo" (photo_id: userid, data as base64) and served under /law/api/photo/<photo_id>.jpg.
 */
package com.tallabex.sbklawdiary.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Base64;

class UserApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final LawServer server;
    private final Store store;
    private final Store.Table users;
    private final Store.Table otps;
    private final Store.Table photos;

    UserApi(LawServer server) {
        this.server = server;
        this.store = server.store;
        users = store.table("user", "userid");
        otps = store.table("otp", "otp_id");
        photos = store.table("photo", "photo_id");
        server.register("login", this::login);
        server.register("otp", this::otp);
        server.register("password", this::password);
        server.register("user", this::user);
        server.context("photo/", this::photo);
    }

    /** Stores a new user; the row keeps the password, which replies never carry. */
    static JsonObject addUser(Store store, String name, String mobile, String password) {
        JsonObject user = InfoApi.row("name", name, "username", mobile, "mobile", mobile, "password", password,
                "email", "", "gender", "1", "designation_id", "1", "enrollment", "", "profile_pic", "");
        store.table("user", "userid").insert(user);
        return user;
    }

    /** A user as replies show it: the row without its password. */
    static JsonObject shown(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private JsonObject byMobile(String mobile) {
        return users.first(r -> Store.str(r, "mobile").equals(mobile));
    }

    /** A success reply with the user under _embedded.<collection>[0]. */
    private static JsonObject reply(String collection, JsonObject user, String title) {
        JsonArray rows = new JsonArray();
        rows.add(shown(user));
        JsonObject o = LawServer.list(collection, rows);
        o.addProperty("title", title);
        return o;
    }

    private JsonObject login(LawServer.Call call) {
        JsonObject user = byMobile(call.get("mobile"));
        if (user == null || !Store.str(user, "password").equals(call.get("password")))
            return LawServer.fail("Invalid mobile number or password");
        return reply("items", user, "Login successful");
    }

    // OTPs.

    /** Makes a new OTP for the purpose and mobile number, replacing any earlier one. */
    private JsonObject issue(String purpose, String mobile, String userid) {
        otps.delete(r -> Store.str(r, "purpose").equals(purpose) && Store.str(r, "mobile").equals(mobile));
        String otp = String.valueOf(100000 + RANDOM.nextInt(900000));
        otps.insert(InfoApi.row("purpose", purpose, "mobile", mobile, "userid", userid, "otp", otp, "verified", "0"));
        return LawServer.ok("OTP sent to " + mobile);
    }

    /** The OTP row the call's otp matches (marked verified), or null. */
    private JsonObject check(String purpose, LawServer.Call call) {
        String userid = call.has("userid") ? call.get("userid") : "";
        JsonObject row = otps.first(r -> Store.str(r, "purpose").equals(purpose)
                && Store.str(r, "mobile").equals(call.get("mobile")) && Store.str(r, "userid").equals(userid)
                && Store.str(r, "otp").equals(call.get("otp").trim()));
        if (row != null) row.addProperty("verified", "1");
        return row;
    }

    /** Whether the mobile number's OTP for the purpose was verified; uses it up. */
    private boolean consume(String purpose, String mobile) {
        return otps.delete(r -> Store.str(r, "purpose").equals(purpose) && Store.str(r, "mobile").equals(mobile)
                && Store.str(r, "verified").equals("1")) > 0;
    }

    /** {mobile} or {mobile, userid}: make an OTP; with otp: verify it (with userid, the mobile changes). */
    private JsonObject otp(LawServer.Call call) {
        String mobile = call.get("mobile");
        if (mobile == null || mobile.isEmpty()) return LawServer.fail("Please enter Mobile Number.");
        JsonObject owner = byMobile(mobile);
        if (!call.has("userid")) {
            if (owner != null) return LawServer.fail("Mobile number already registered");
            if (!call.has("otp")) return issue("register", mobile, "");
            return check("register", call) == null ? LawServer.fail("Invalid OTP") : LawServer.ok("OTP verified");
        }
        JsonObject user = users.byId(call.get("userid"));
        if (user == null) return LawServer.fail("User not found");
        if (owner != null) return LawServer.fail("Mobile number already registered");
        if (!call.has("otp")) return issue("mobile", mobile, call.get("userid"));
        if (check("mobile", call) == null) return LawServer.fail("Invalid OTP");
        consume("mobile", mobile);
        user.addProperty("mobile", mobile);
        user.addProperty("username", mobile);
        return LawServer.ok("Mobile number updated");
    }

    /** Forgot password: {mobile} sends an OTP, {mobile, otp} verifies it, {mobile, password, cpassword} resets. */
    private JsonObject password(LawServer.Call call) {
        JsonObject user = byMobile(call.get("mobile"));
        if (user == null) return LawServer.fail("Mobile number is not registered");
        if (call.has("password")) {
            if (!call.get("password").equals(call.get("cpassword")))
                return LawServer.fail("Password & confirm password does not match.");
            if (!consume("password", call.get("mobile"))) return LawServer.fail("Please verify the OTP first");
            user.addProperty("password", call.get("password"));
            return LawServer.ok("Password changed successfully");
        }
        if (!call.has("otp")) return issue("password", call.get("mobile"), "");
        return check("password", call) == null ? LawServer.fail("Invalid OTP") : LawServer.ok("OTP verified");
    }

    // The user endpoint.

    private JsonObject user(LawServer.Call call) {
        if (call.method.equals("GET")) {
            JsonObject user = users.byId(call.get("userid"));
            return user == null ? LawServer.fail("User not found") : reply("user", user, "");
        }
        if (!call.has("userid")) return register(call);
        JsonObject user = users.byId(call.get("userid"));
        if (user == null) return LawServer.fail("User not found");
        if (call.method.equals("DELETE")) {
            photos.delete(r -> Store.str(r, "userid").equals(Store.str(user, "userid")));
            user.addProperty("profile_pic", "");
            return LawServer.ok("Profile photo removed");
        }
        if (call.files.containsKey("profilepic")) return upload(user, call.files.get("profilepic"));
        if (call.has("oldpassword")) {
            if (!Store.str(user, "password").equals(call.get("oldpassword")))
                return LawServer.fail("Old password is incorrect");
            if (!call.has("newpassword") || !call.get("newpassword").equals(call.get("confirmpassword")))
                return LawServer.fail("Password & confirm password does not match.");
            user.addProperty("password", call.get("newpassword"));
            return LawServer.ok("Password changed successfully");
        }
        // Profile update: the fields sent are kept; the mobile number changes only through the OTP.
        for (String key : new String[]{"name", "email", "gender", "designation_id", "enrollment"})
            if (call.get(key) != null) user.addProperty(key, call.get(key));
        return LawServer.ok("Profile updated");
    }

    /** {mobile, name, password} after the mobile number's OTP was verified. */
    private JsonObject register(LawServer.Call call) {
        String mobile = call.get("mobile");
        if (!call.has("mobile") || !call.has("name") || !call.has("password"))
            return LawServer.fail("Please enter name, mobile number and password");
        if (byMobile(mobile) != null) return LawServer.fail("Mobile number already registered");
        if (!consume("register", mobile)) return LawServer.fail("Please verify your mobile number first");
        return reply("items", addUser(store, call.get("name"), mobile, call.get("password")), "Registration successful");
    }

    private JsonObject upload(JsonObject user, byte[] data) {
        if (data.length == 0) return LawServer.fail("Please choose a photo");
        String userid = Store.str(user, "userid");
        photos.delete(r -> Store.str(r, "userid").equals(userid));
        String id = photos.insert(InfoApi.row("userid", userid, "data", Base64.getEncoder().encodeToString(data)));
        user.addProperty("profile_pic", server.baseUrl() + "photo/" + id + ".jpg");
        return LawServer.ok("Profile photo updated");
    }

    /** GET photo/<photo_id>.jpg: the stored bytes. */
    private void photo(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().replaceAll(".*/", "").replace(".jpg", "");
        JsonObject row;
        synchronized (store) {
            row = photos.byId(name);
        }
        if (row == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] data = Base64.getDecoder().decode(Store.str(row, "data"));
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
