/*
 * Feedback body with two string keys, "userid" and "comment"; the setters only store the values,
 * so an empty comment is sent and a null one is omitted, with no check.
 */
package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the feedback request.
 */
public class FeedBackRequest {
    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("comment")
    @Expose
    private String comment;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
