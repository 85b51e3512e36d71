package com.tallabex.sbklawdiary.application;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.tallabex.sbklawdiary.utils.AppUtil;

/**
 * Keeps the application instance for static access, sets up Fresco and stores the push token
 * under "token" in the "EVENT" preferences, which logout does not clear.
 */
public class SBKLawApplication extends Application {

    private static SBKLawApplication mAppInstance;
    private static Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppInstance = this;
        Fresco.initialize(this);
        // Set here, before any activity starts, so AppUtil can read and write preferences from
        // anywhere.
        AppUtil.sharedPreferences = getSharedPreferences("EVENT", Context.MODE_PRIVATE);
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token can be null right after install; then nothing is stored here.
        if (token != null) {
            AppUtil.sharedPreferences.edit().putString("token", token).commit();
        }
    }

    public static SBKLawApplication getAppInstance() {
        return mAppInstance;
    }

    /**
     * Synchronized so that concurrent first calls create only one tracker.
     */
    public static synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
