/*
 * Terms reply: besides the inherited status fields, Gson maps "_embedded.term" to a list of Term
 * entries, each a title with its content text; both levels are null if their keys are missing.
 */
package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of the term endpoint: terms and conditions.
 */
public class TermResponse extends CommonResponse {
    @SerializedName("_embedded")
    @Expose
    private Embedded embedded;

    public Embedded getEmbedded() {
        return embedded;
    }

    public static class Embedded {
        @SerializedName("term")
        @Expose
        private List<Term> term;

        public List<Term> getTerm() {
            return term;
        }
    }

    /**
     * Term has only getters, so entries are read-only once Gson fills them.
     */
    public static class Term {
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("content")
        @Expose
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
