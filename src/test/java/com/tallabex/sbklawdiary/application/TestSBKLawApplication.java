package com.tallabex.sbklawdiary.application;

import com.facebook.soloader.SoLoader;

/**
 * The application as Robolectric (the host) starts it: the host has no native-library folder, so
 * SoLoader is put in test mode before the app initialises Fresco.
 */
public class TestSBKLawApplication extends SBKLawApplication {
    @Override
    public void onCreate() {
        // Swapping these two lines would start Fresco before test mode is set.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
