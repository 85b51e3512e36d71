package com.tallabex.sbklawdiary.datatype;

/**
 * Tells the login screen's switch listener which page to move from and to.
 */
public class FriendEventLogin {
    /**
     * No constructor sets these, so both stay null until setFrom and setTo are called.
     */
    private String from;
    private String to;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
