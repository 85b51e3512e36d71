/*
 * Body with three id strings set through setters; Gson writes them under "userid", "client_id" and
 * "case_id", and none of them is checked before sending.
 */
package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the request linking a client to a case.
 */
public class ClientLinkRequest {
    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("client_id")
    @Expose
    private String client_id;
    @SerializedName("case_id")
    @Expose
    private String case_id;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }
}
