/*
 * Part of the stand-in for the app's REST server: the endpoints login, otp, user and password
 * (sign-in, sign-up, profile). Users live in the table "user" (id key userid).
 */
package com.tallabex.sbklawdiary.server;

import com.google.gson.JsonObject;

class UserApi {

    private final Store store;

    UserApi(LawServer server) {
        this.store = server.store;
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
}
