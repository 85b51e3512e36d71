/*
 * One body type serves several endpoints, so each caller sets only the subset of fields its
 * endpoint reads. There are no getters, so the serializer is the only reader of these values.
 */
package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body shared by the password, case dispose and case share requests; unset fields are left out of the JSON.
 */
public class CommonRequest {
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("otp")
    @Expose
    private String otp;
    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("caseid")
    @Expose
    private String caseid;
    /**
     * All eight fields are Strings, so numeric ids and the status value are sent quoted.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The Java field names keep the underscores of their JSON keys, so their setters are named
     * setFrom_userid and setTo_userid.
     */
    @SerializedName("from_userid")
    @Expose
    private String from_userid;
    @SerializedName("to_userid")
    @Expose
    private String to_userid;
    @SerializedName("hearing_id")
    @Expose
    private String hearing_id;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setCaseid(String caseid) {
        this.caseid = caseid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }

    public void setHearing_id(String hearing_id) {
        this.hearing_id = hearing_id;
    }
}
