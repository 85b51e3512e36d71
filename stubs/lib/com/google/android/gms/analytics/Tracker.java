package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics, not served here).
 * Only the members the app calls; the last hit is kept in memory and sent nowhere. Unlike the real
 * one it has a public constructor, since there is no GoogleAnalytics.newTracker.
 */
public class Tracker {

    private String mScreenName;
    private Map<String, String> mLastHit;

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    /** Records the hit with the current screen name under "&cd", as the real tracker sends it. */
    public synchronized void send(Map<String, String> params) {
        mLastHit = new HashMap<String, String>(params);
        mLastHit.put("&cd", mScreenName);
    }
}
