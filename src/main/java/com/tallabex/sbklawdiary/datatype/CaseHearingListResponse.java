package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of the casehearing endpoint.
 */
public class CaseHearingListResponse {
    @SerializedName("detail")
    @Expose
    private String detail;
    @SerializedName("_embedded")
    @Expose
    private Embedded embedded;

    public String getDetail() {
        return detail;
    }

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
