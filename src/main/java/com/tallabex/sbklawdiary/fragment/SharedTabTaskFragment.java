package com.tallabex.sbklawdiary.fragment;

import android.support.v4.app.Fragment;

/**
 * Shared cases (drawer position 4): tabs for cases the user shared and cases shared with the user.
 */
public class SharedTabTaskFragment extends TabsFragment {

    public SharedTabTaskFragment() {
        super(4, "Shared", "Received");
    }

    @Override
    protected Fragment getTab(int position) {
        // With two titles, every position other than 0 is the Received tab.
        if (position == 0) {
            return new ShareSharedFragment();
        }
        return new ShareReceivedFragment();
    }
}
