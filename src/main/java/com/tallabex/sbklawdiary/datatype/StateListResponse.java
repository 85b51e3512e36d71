package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the state entries shown in a spinner.
 */
public class StateListResponse {
    public static class State {
        /**
         * Read from state_name; other keys in an entry are ignored.
         */
        @SerializedName("state_name")
        @Expose
        private String stateName;

        public String getStateName() {
            return stateName;
        }
    }
}
