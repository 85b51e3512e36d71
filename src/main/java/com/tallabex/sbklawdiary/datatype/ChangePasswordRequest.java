/*
 * Request body that a caller fills through setters only and then hands to Gson; with no getters,
 * only the serializer ever reads the values.
 */
package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the password reset and password change requests; unset fields are left out of the JSON.
 */
public class ChangePasswordRequest {
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * Serialized as "cpassword", a different key from "confirmpassword" below, so a caller sets
     * whichever pair of keys the endpoint it calls expects.
     */
    @SerializedName("cpassword")
    @Expose
    private String cpassword;
    @SerializedName("oldpassword")
    @Expose
    private String oldpassword;
    @SerializedName("newpassword")
    @Expose
    private String newpassword;
    @SerializedName("confirmpassword")
    @Expose
    private String confirmpassword;
    /**
     * Kept as a String, so the id is sent as a JSON string, not as a number.
     */
    @SerializedName("userid")
    @Expose
    private String userid;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCpassword(String cpassword) {
        this.cpassword = cpassword;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    public void setConfirmpassword(String confirmpassword) {
        this.confirmpassword = confirmpassword;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
