package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the district entries shown in a spinner.
 */
public class DistrictListResponse {
    public static class District {
        /**
         * Read from the dist_name key; the Java name drops the underscore.
         */
        @SerializedName("dist_name")
        @Expose
        private String distName;

        public String getDistName() {
            return distName;
        }
    }
}
