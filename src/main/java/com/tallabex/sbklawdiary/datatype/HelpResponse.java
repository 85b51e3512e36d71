/*
 * Help reply parsed by Gson: the status fields come from CommonResponse, and "_embedded.help"
 * becomes an ArrayList of Help entries, each with an id, a title and a description.
 */
package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * Reply of the help endpoint: questions (title) and answers (description).
 */
public class HelpResponse extends CommonResponse {
    @SerializedName("_embedded")
    @Expose
    private Embedded embedded;

    public Embedded getEmbedded() {
        return embedded;
    }

    /**
     * getEmbedded and getHelp return null when the reply lacks "_embedded" or its "help" array, so
     * a caller must check both before iterating.
     */
    public static class Embedded {
        @SerializedName("help")
        @Expose
        private ArrayList<Help> help;

        public ArrayList<Help> getHelp() {
            return help;
        }
    }

    public static class Help {
        @SerializedName("help_id")
        @Expose
        private String helpId;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("description")
        @Expose
        private String description;

        public String getHelpId() {
            return helpId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
