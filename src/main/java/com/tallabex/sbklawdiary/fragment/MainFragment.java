package com.tallabex.sbklawdiary.fragment;

import android.support.v4.app.Fragment;

/**
 * Dashboard (drawer position 0): tabs for today's cases, upcoming cases and appeal alerts.
 */
public class MainFragment extends TabsFragment {

    public MainFragment() {
        // 0 is the drawer position whose title the toolbar shows. The order of the titles must
        // match the cases in getTab.
        super(0, "Today", "Upcoming", "Appeal Alert");
    }

    @Override
    protected Fragment getTab(int position) {
        switch (position) {
            case 0:
                return new CaseTodayFragment();
            case 1:
                return new CaseNextFragment();
            // Serves position 2, the last of the three tabs.
            default:
                return new AppealAlertFragment();
        }
    }
}
