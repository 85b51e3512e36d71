package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the case type entries shown in a spinner.
 */
public class CaseTypeListResponse {
    /**
     * One case type; only case_type_name is read from the reply.
     */
    public static class CaseType {
        @SerializedName("case_type_name")
        @Expose
        private String caseTypeName;

        public String getCaseTypeName() {
            return caseTypeName;
        }
    }
}
