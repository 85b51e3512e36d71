/*
 * Designation list reply: "_embedded.designation" becomes an ArrayList of Designation id and name
 * pairs, which are read-only after parsing because they have only getters.
 */
package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * Reply of the designation endpoint.
 */
public class DesignationListResponse {
    @SerializedName("_embedded")
    @Expose
    private Embedded embedded;

    public Embedded getEmbedded() {
        return embedded;
    }

    public static class Embedded {
        @SerializedName("designation")
        @Expose
        private ArrayList<Designation> designation;

        public ArrayList<Designation> getDesignation() {
            return designation;
        }
    }

    /**
     * Static nested, unlike CourtListResponse.Court, so it needs no outer object. designationId is
     * text here, while RegisterRequest sends designation_id as an Integer, so values must be
     * converted between the two.
     */
    public static class Designation {
        @SerializedName("designation_id")
        @Expose
        private String designationId;
        @SerializedName("name")
        @Expose
        private String name;

        public String getDesignationId() {
            return designationId;
        }

        public String getName() {
            return name;
        }
    }
}
