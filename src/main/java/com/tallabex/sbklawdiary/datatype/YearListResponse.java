package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the year entries shown in a spinner.
 */
public class YearListResponse {
    public static class YearType {
        /**
         * The field keeps the JSON spelling, so the getter is getYear_name.
         */
        @SerializedName("year_name")
        @Expose
        private String year_name;

        public String getYear_name() {
            return year_name;
        }
    }
}
