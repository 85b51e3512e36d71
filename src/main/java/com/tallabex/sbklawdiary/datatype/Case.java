/*
 * Maps one case record between JSON and Java through Gson. Each @SerializedName field takes the
 * value of that JSON key, and @Expose marks it for Gson instances built to include only exposed
 * fields. Every value, counts and ids included, is held as a String, and a nested hearing record
 * sits in casehearing. The share fields carry no annotations, so Gson reads them under their own
 * field names unless it is limited to exposed fields; in that case only the setters fill them.
 */
package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Case {

    @SerializedName("purpose")
    @Expose
    private String purpose;

    /**
     * Parsed as a nested Casehearing object from the casehearing JSON object, not as a string.
     */
    @SerializedName("casehearing")
    @Expose
    private Casehearing casehearing;

    /**
     * Client details arrive as one string under client_details, and the class does not split it.
     */
    @SerializedName("client_details")
    @Expose
    private String clientDetails;
    @SerializedName("case_id")
    @Expose
    private String caseId;
    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("first_party")
    @Expose
    private String firstParty;

    private String caseShareId;
    private String shareUserid;
    private String shareUsername;
    private String shareUserImage;
    private String share_date;

    public String getCaseShareId() {
        return caseShareId;
    }

    public void setCaseShareId(String caseShareId) {
        this.caseShareId = caseShareId;
    }

    public String getShareUserid() {
        return shareUserid;
    }

    public void setShareUserid(String shareUserid) {
        this.shareUserid = shareUserid;
    }

    public String getShareUsername() {
        return shareUsername;
    }

    public void setShareUsername(String shareUsername) {
        this.shareUsername = shareUsername;
    }

    public String getShareUserImage() {
        return shareUserImage;
    }

    public void setShareUserImage(String shareUserImage) {
        this.shareUserImage = shareUserImage;
    }

    public String getShare_date() {
        return share_date;
    }

    public void setShare_date(String share_date) {
        this.share_date = share_date;
    }

    /**
     * Field order does not affect Gson, so these declarations after the share accessors map the
     * same way as those above.
     */
    @SerializedName("second_party")
    @Expose
    private String secondParty;

    @SerializedName("started_date")
    @Expose
    private String startedDate;
    /**
     * Starts as "0" when a Case is constructed, so a JSON record with no status key leaves status
     * at "0" rather than null.
     */
    @SerializedName("status")
    @Expose
    private String status = "0";

    /**
     * These snake_case Java names match their JSON keys exactly, and their getters and setters
     * keep the same underscores.
     */
    @SerializedName("cnr_number")
    @Expose
    private String cnr_number;

    @SerializedName("under_section")
    @Expose
    private String under_section;

    @SerializedName("act")
    @Expose
    private String act;

    @SerializedName("file_no")
    @Expose
    private String file_no;

    @SerializedName("year")
    @Expose
    private String year;

    /**
     * State, district and court ids are kept as strings, so any numeric comparison needs parsing
     * by the caller.
     */
    @SerializedName("state_id")
    @Expose
    private String state_id;

    @SerializedName("dist_id")
    @Expose
    private String dist_id;

    @SerializedName("court_id")
    @Expose
    private String court_id;

    @SerializedName("distcourt_casetype_id")
    @Expose
    private String distcourt_casetype_id;

    @SerializedName("casetype_name")
    @Expose
    private String casetype_name;

    @SerializedName("court_name")
    @Expose
    private String court_name;

    /**
     * A count stored as text: a value such as "3" must be parsed before any arithmetic.
     */
    @SerializedName("hearing_count")
    @Expose
    private String hearing_count;

    /**
     * The accessors from here on read and write the fields without checks, so null and empty
     * values pass straight through.
     */
    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFirstParty() {
        return firstParty;
    }

    public void setFirstParty(String firstParty) {
        this.firstParty = firstParty;
    }

    public String getSecondParty() {
        return secondParty;
    }

    public void setSecondParty(String secondParty) {
        this.secondParty = secondParty;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getClientDetails() {
        return clientDetails;
    }

    public void setClientDetails(String clientDetails) {
        this.clientDetails = clientDetails;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Casehearing getCasehearing() {
        return casehearing;
    }

    public void setCasehearing(Casehearing casehearing) {
        this.casehearing = casehearing;
    }

    /**
     * Returned exactly as received; the class applies no date format or check.
     */
    public String getStartedDate() {
        return startedDate;
    }

    public String getCnr_number() {
        return cnr_number;
    }

    public void setCnr_number(String cnr_number) {
        this.cnr_number = cnr_number;
    }

    public String getUnder_section() {
        return under_section;
    }

    public void setUnder_section(String under_section) {
        this.under_section = under_section;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getFile_no() {
        return file_no;
    }

    public void setFile_no(String file_no) {
        this.file_no = file_no;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getDist_id() {
        return dist_id;
    }

    public void setDist_id(String dist_id) {
        this.dist_id = dist_id;
    }

    public String getCourt_id() {
        return court_id;
    }

    public void setCourt_id(String court_id) {
        this.court_id = court_id;
    }

    public String getDistcourt_casetype_id() {
        return distcourt_casetype_id;
    }

    public void setDistcourt_casetype_id(String distcourt_casetype_id) {
        this.distcourt_casetype_id = distcourt_casetype_id;
    }

    public String getCasetype_name() {
        return casetype_name;
    }

    public void setCasetype_name(String casetype_name) {
        this.casetype_name = casetype_name;
    }

    public String getCourt_name() {
        return court_name;
    }

    public void setCourt_name(String court_name) {
        this.court_name = court_name;
    }

    /**
     * This setter sits apart from its getter but writes the same started_date field.
     */
    public void setStartedDate(String startedDate) {
        this.startedDate = startedDate;
    }

    public String getHearing_count() {
        return hearing_count;
    }

    public void setHearing_count(String hearing_count) {
        this.hearing_count = hearing_count;
    }
}
