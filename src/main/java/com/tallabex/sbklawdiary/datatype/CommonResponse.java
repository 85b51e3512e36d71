package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Generic server reply, and the envelope of every other reply: detail is "success" on success; type carries a new record's id.
 */
public class CommonResponse {
    /**
     * An int, so a reply without a status key leaves it 0. Test detail for "success" instead of
     * relying on status.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("detail")
    @Expose
    private String detail;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Only meaningful on replies that create a record; otherwise it may be null.
     */
    @SerializedName("type")
    @Expose
    private String type;

    public int getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
