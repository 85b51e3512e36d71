/*
 * Search reply for sharing: "_embedded.caseshare" becomes a list of Caseshare entries. Unlike
 * HelpResponse, it does not extend CommonResponse, so any status or detail in this reply is not
 * read.
 */
package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of the caseshare user search: users a case can be shared with.
 */
public class ShareSearchResponse {
    @SerializedName("_embedded")
    @Expose
    private Embedded embedded;

    public Embedded getEmbedded() {
        return embedded;
    }

    public static class Embedded {
        @SerializedName("caseshare")
        @Expose
        private List<Caseshare> caseshare;

        public List<Caseshare> getCaseshare() {
            return caseshare;
        }
    }

    /**
     * Each candidate carries userid, name, email and image strings through getters only; the
     * values are not checked, and image is whatever string the reply holds, or null when absent.
     */
    public static class Caseshare {
        @SerializedName("userid")
        @Expose
        private String userid;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("image")
        @Expose
        private String image;

        public String getUserid() {
            return userid;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getImage() {
            return image;
        }
    }
}
