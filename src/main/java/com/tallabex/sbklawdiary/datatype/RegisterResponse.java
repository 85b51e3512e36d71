package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the OTP request made during registration.
 */
public class RegisterResponse {
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("detail")
    @Expose
    private String detail;
    @SerializedName("title")
    @Expose
    private String title;

    public int getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }

    public String getTitle() {
        return title;
    }
}
