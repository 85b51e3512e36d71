/*
 * Gson reads the reply's "_embedded" object into Embedded and its "casehearing" array into
 * Casehearing objects, alongside the fields inherited from CommonResponse.
 */
package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of the casehearing endpoint.
 */
public class CaseHearingListResponse extends CommonResponse {
    @SerializedName("_embedded")
    @Expose
    private Embedded embedded;

    public Embedded getEmbedded() {
        return embedded;
    }

    public static class Embedded {
        @SerializedName("casehearing")
        @Expose
        private List<Casehearing> casehearing;

        public List<Casehearing> getCasehearing() {
            return casehearing;
        }
    }
}
