/*
 * User record that Gson reads from replies and converts to and from the cached JSON, so the
 * annotated key names are also the storage format: renaming one means a previously cached user no
 * longer fills that field. LoginResponse.Item extends it, so user records in those replies parse
 * into this shape.
 */
package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user, cached as JSON in SharedPreferences.
 */
public class User {
    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * profilePic holds whatever string the reply gives, used as-is.
     */
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;
    /**
     * A String here, while RegisterRequest sends designation_id as an Integer, so copying between
     * the two needs a conversion.
     */
    @SerializedName("designation_id")
    @Expose
    private String designationId;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("enrollment")
    @Expose
    private String enrollment;

    /**
     * Accessors store and return values unchanged; no field is validated, and null stays null.
     */
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getDesignationId() {
        return designationId;
    }

    public void setDesignationId(String designationId) {
        this.designationId = designationId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEnrollment() {
        return enrollment;
    }

    public void setEnrollment(String enrollment) {
        this.enrollment = enrollment;
    }
}
