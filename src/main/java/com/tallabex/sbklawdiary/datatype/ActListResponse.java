package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the act entries shown in a spinner.
 */
public class ActListResponse {
    /**
     * One act type; only act_name is read from the reply.
     */
    public static class ActType {
        @SerializedName("act_name")
        @Expose
        private String actName;

        public String getActName() {
            return actName;
        }
    }
}
