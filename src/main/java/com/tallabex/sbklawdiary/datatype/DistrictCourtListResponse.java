package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the district court entries shown in a spinner.
 */
public class DistrictCourtListResponse {
    /**
     * Only the name key is read; Gson ignores any other keys in an entry.
     */
    public static class DistrictCourt {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
