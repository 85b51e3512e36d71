package com.tallabex.sbklawdiary.activity;

/**
 * Holds one hearing's first party, second party, case and calendar day as plain strings. Each
 * value is stored and returned by its setter and getter without any checks or conversion.
 */
public class HearingDetails {
    String  firstParty;
    String sscase;
    String  secondParty;
    /**
     * Kept as a raw string, and nothing here parses or checks it as a date.
     */
    String calenderdayy;

    public String getFirstParty() {
        return firstParty;
    }
    public void setFirstParty(String first) {
        this.firstParty = first;
    }
    public String getSscase() {
        return sscase;
    }

    public void setSscase(String casee) {
        this.sscase = casee;
    }

    public String getSecondParty() {
        return secondParty;
    }

    public void setSecondParty(String second) {
        this.secondParty = second;
    }
    public String getCalenderdayy() {
        return calenderdayy;
    }

    public void setCalenderdayy(String date) {
        this.calenderdayy=date;
    }
}
