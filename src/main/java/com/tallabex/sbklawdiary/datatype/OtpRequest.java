/*
 * OTP body holding the "mobile", "otp" and "userid" strings; the same three keys also exist in
 * CommonRequest and RegisterRequest, and this class is the narrowest form of that shape.
 */
package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the OTP request.
 */
public class OtpRequest {
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("otp")
    @Expose
    private String otp;
    @SerializedName("userid")
    @Expose
    private String userid;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
