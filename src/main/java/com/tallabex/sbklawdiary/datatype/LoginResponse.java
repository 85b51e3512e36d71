package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of the login, user and client endpoints: the records are under _embedded.
 */
public class LoginResponse extends CommonResponse {
    @SerializedName("_embedded")
    @Expose
    private Embedded embedded;

    public Embedded getEmbedded() {
        return embedded;
    }

    public static class Embedded {
        @SerializedName("items")
        @Expose
        private List<Item> items;
        /**
         * items and user both hold Item lists under different keys. Whichever key a reply lacks
         * stays null, so callers check the one their endpoint fills.
         */
        @SerializedName("user")
        @Expose
        private List<Item> user;
        /**
         * Holds plain Client records, not Item.
         */
        @SerializedName("client")
        @Expose
        private List<Client> client;

        public List<Item> getItems() {
            return items;
        }

        public List<Item> getUser() {
            return user;
        }

        public List<Client> getClient() {
            return client;
        }
    }

    /** A user as login, register and GET user reply with it. */
    public static class Item extends User {
    }
}
