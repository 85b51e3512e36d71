/*
 * Part of the stand-in for the app's REST server: the endpoints client and note, and the orders, listings and documents of a case or client.
 */
package com.tallabex.sbklawdiary.server;

class ClientApi {

    private final Store store;

    ClientApi(LawServer server) {
        this.store = server.store;
    }
}
