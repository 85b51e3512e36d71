/*
 * Court list reply: Gson reads "_embedded.court" into a list of Court objects, each with court_id
 * and court_name, alongside the status fields inherited from CommonResponse.
 */
package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of the court endpoint. Court is an inner class: callers write new CourtListResponse().new Court().
 */
public class CourtListResponse extends CommonResponse {
    @SerializedName("_embedded")
    @Expose
    private Embedded embedded;

    public Embedded getEmbedded() {
        return embedded;
    }

    public static class Embedded {
        @SerializedName("court")
        @Expose
        private List<Court> court;

        public List<Court> getCourt() {
            return court;
        }
    }

    /**
     * Non-static, so each Court holds a hidden reference to an enclosing CourtListResponse, which
     * Java requires whenever one is constructed outside this class.
     */
    public class Court {
        @SerializedName("court_id")
        @Expose
        private String courtId;
        @SerializedName("court_name")
        @Expose
        private String courtName;

        public String getCourtId() {
            return courtId;
        }

        public void setCourtId(String courtId) {
            this.courtId = courtId;
        }

        public String getCourtName() {
            return courtName;
        }

        public void setCourtName(String courtName) {
            this.courtName = courtName;
        }
    }
}
