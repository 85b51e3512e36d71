package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Generic server reply: detail is "success" on success; type carries a new record's id.
 */
public class CommonResponse {
    @SerializedName("detail")
    @Expose
    private String detail;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;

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
