/*
 * Maps the cases reply: Gson fills embedded from the "_embedded" object, whose "cases" array
 * becomes a list of Case records; either getter returns null when its key is absent.
 */
package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of the cases endpoint.
 */
public class CasesListResponse {
    @SerializedName("_embedded")
    @Expose
    private Embedded embedded;

    public Embedded getEmbedded() {
        return embedded;
    }

    public static class Embedded {
        @SerializedName("cases")
        @Expose
        private List<Case> cases;

        public List<Case> getCases() {
            return cases;
        }
    }
}
