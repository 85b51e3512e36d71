/*
 * Login body with four string keys set through setters; type and fcm_key are sent under those
 * exact names, and any left null are skipped by Gson's default serialization.
 */
package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the login request.
 */
public class LoginRequest {
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("fcm_key")
    @Expose
    private String fcm_key;

    public void setMobile(String mobile) {
        this.mobile = mobile;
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
}
