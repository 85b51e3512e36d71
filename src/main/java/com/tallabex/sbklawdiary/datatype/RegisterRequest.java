/*
 * One body serves several user flows: a caller sets only the fields its step needs, and Gson
 * writes them under the annotated keys. getMobile is the only getter, so the mobile number is the
 * one value a caller can read back.
 */
package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the OTP, register and profile update requests; unset fields are left out of the JSON.
 */
public class RegisterRequest {
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("otp")
    @Expose
    private String otp;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The password is stored and sent as given, with no length or match check in this class.
     */
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("fcm_key")
    @Expose
    private String fcm_key;
    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("enrollment")
    @Expose
    private String enrollment;
    /**
     * Integer rather than int, so an unset designation stays null and is omitted instead of being
     * sent as 0; User keeps the same key as a String.
     */
    @SerializedName("designation_id")
    @Expose
    private Integer designationId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFcm_key(String fcm_key) {
        this.fcm_key = fcm_key;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEnrollment(String enrollment) {
        this.enrollment = enrollment;
    }

    public void setDesignationId(Integer designationId) {
        this.designationId = designationId;
    }
}
