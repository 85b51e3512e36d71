package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of the login, user and client endpoints: the records are under _embedded.
 */
public class LoginResponse {
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("detail")
    @Expose
    private String detail;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("_embedded")
    @Expose
    private Embedded embedded;

    public int getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }

    public String getTitle() {
        return title;
    }

    public Embedded getEmbedded() {
        return embedded;
    }

    public static class Embedded {
        @SerializedName("items")
        @Expose
        private List<Item> items;
        @SerializedName("user")
        @Expose
        private List<Item> user;
        @SerializedName("client")
        @Expose
        private List<Client> client;

        public List<Item> getItems() {
            return items;
        }

        public List<Item> getUser() {
            return user;
        }

        public List<Client> getClient() {
            return client;
        }
    }

    public static class Item {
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
        @SerializedName("profile_pic")
        @Expose
        private String profilePic;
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

        public String getUserid() {
            return userid;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public String getDesignationId() {
            return designationId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getGender() {
            return gender;
        }

        public String getEnrollment() {
            return enrollment;
        }
    }
}
