/*
 * Part of the stand-in for the app's REST server: the endpoints caseshare.
 */
package com.tallabex.sbklawdiary.server;

class ShareApi {

    private final Store store;

    ShareApi(LawServer server) {
        this.store = server.store;
    }
}
