/*
 * Mapped both ways by Gson under snake_case JSON names. CreateCaseActivity fills one through the
 * setters for a new case, using "yyyy-MM-dd" text for hearingDate and "HH:mm" text for reminder,
 * while the casehearing and caseshare replies fill it from JSON. A newly built hearing leaves
 * hearingId, caseId and the previous and next dates null.
 */
package com.tallabex.sbklawdiary.datatype;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One hearing of a case.
 */
public class Casehearing {
    @SerializedName("hearing_id")
    @Expose
    private String hearingId;
    @SerializedName("case_id")
    @Expose
    private String caseId;
    /**
     * Write-only in this class: there is a setter but no getter.
     */
    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("court_id")
    @Expose
    private String courtId;
    @SerializedName("case_number")
    @Expose
    private String caseNumber;
    @SerializedName("judge_name")
    @Expose
    private String judgeName;
    /**
     * hearingDate is the hearing this record describes; prevHearingDate and nextHearingDate are
     * kept as separate plain strings with nothing tying them together here.
     */
    @SerializedName("hearing_date")
    @Expose
    private String hearingDate;
    @SerializedName("prev_hearing_date")
    @Expose
    private String prevHearingDate;
    @SerializedName("next_hearing_date")
    @Expose
    private String nextHearingDate;
    @SerializedName("comment")
    @Expose
    private String comment;
    /**
     * Only the time of day is stored; the alarm combines it with the hearing date.
     */
    @SerializedName("reminder")
    @Expose
    private String reminder;
    /**
     * Sent as whatever text was typed, not as a number.
     */
    @SerializedName("court_hall_no")
    @Expose
    private String courtHallNo;

    public String getHearingId() {
        return hearingId;
    }

    public void setHearingId(String hearingId) {
        this.hearingId = hearingId;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCourtId() {
        return courtId;
    }

    public void setCourtId(String courtId) {
        this.courtId = courtId;
    }

    public String getCaseNumber() {
        return caseNumber;
    }

    public void setCaseNumber(String caseNumber) {
        this.caseNumber = caseNumber;
    }

    public String getJudgeName() {
        return judgeName;
    }

    public void setJudgeName(String judgeName) {
        this.judgeName = judgeName;
    }

    public String getHearingDate() {
        return hearingDate;
    }

    public void setHearingDate(String hearingDate) {
        this.hearingDate = hearingDate;
    }

    public String getPrevHearingDate() {
        return prevHearingDate;
    }

    public void setPrevHearingDate(String prevHearingDate) {
        this.prevHearingDate = prevHearingDate;
    }

    public String getNextHearingDate() {
        return nextHearingDate;
    }

    public void setNextHearingDate(String nextHearingDate) {
        this.nextHearingDate = nextHearingDate;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getCourtHallNo() {
        return courtHallNo;
    }

    public void setCourtHallNo(String courtHallNo) {
        this.courtHallNo = courtHallNo;
    }
}
