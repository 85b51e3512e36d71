/*
 * Maps the caseshare reply through Gson. "_embedded" holds a "caseshare" array, and each element
 * combines the case's parties, purpose and client details with one nested hearing and the share
 * record. Every value, including ids, status and date, arrives as a String, and the class offers
 * getters only, so Gson fills it and callers only read it.
 */
package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of the caseshare endpoint listing cases shared by or with the user.
 */
public class CaseSharedResponse {
    /**
     * Null when the reply carries no "_embedded" object.
     */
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

        /**
         * Null when "_embedded" has no "caseshare" array.
         */
        public List<Caseshare> getCaseshare() {
            return caseshare;
        }
    }

    public static class Caseshare {
        @SerializedName("case_id")
        @Expose
        private String caseId;
        @SerializedName("first_party")
        @Expose
        private String firstParty;
        @SerializedName("second_party")
        @Expose
        private String secondParty;
        @SerializedName("purpose")
        @Expose
        private String purpose;
        @SerializedName("client_details")
        @Expose
        private String clientDetails;
        /**
         * A full nested hearing object, read with the same mapping as the casehearing endpoint's
         * list items.
         */
        @SerializedName("casehearing")
        @Expose
        private Casehearing casehearing;
        @SerializedName("case_share_id")
        @Expose
        private String caseShareId;
        /**
         * The share_ fields describe the other user in the share, kept apart from the case's own
         * fields above.
         */
        @SerializedName("share_userid")
        @Expose
        private String shareUserid;
        @SerializedName("share_username")
        @Expose
        private String shareUsername;
        @SerializedName("share_user_image")
        @Expose
        private String shareUserImage;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("share_date")
        @Expose
        private String share_date;

        public String getCaseId() {
            return caseId;
        }

        public String getFirstParty() {
            return firstParty;
        }

        public String getSecondParty() {
            return secondParty;
        }

        public String getPurpose() {
            return purpose;
        }

        public String getClientDetails() {
            return clientDetails;
        }

        public Casehearing getCasehearing() {
            return casehearing;
        }

        public String getCaseShareId() {
            return caseShareId;
        }

        public String getShareUserid() {
            return shareUserid;
        }

        public String getShareUsername() {
            return shareUsername;
        }

        public String getShareUserImage() {
            return shareUserImage;
        }

        public String getStatus() {
            return status;
        }

        /**
         * The getter keeps the underscore form of the field name.
         */
        public String getShare_date() {
            return share_date;
        }
    }
}
