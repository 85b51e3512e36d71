package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics, not served here).
 * Only the members the app calls; hits are kept in memory and sent nowhere. Unlike the real one it
 * has a public constructor, since there is no GoogleAnalytics.newTracker.
 */
public class Tracker {

    private String mScreenName;
    private final List<Map<String, String>> mHits = new ArrayList<Map<String, String>>();

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    /** Records the hit with the current screen name under "&cd", as the real tracker sends it. */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        if (mScreenName != null) {
            hit.put("&cd", mScreenName);
        }
        mHits.add(hit);
    }

    public String getScreenName() {
        return mScreenName;
    }

    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<Map<String, String>>(mHits);
    }
}
