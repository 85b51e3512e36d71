package com.tallabex.sbklawdiary.fragment;

import android.support.v4.app.Fragment;

/**
 * Settings (drawer position 5 and the drawer's profile header): tabs for profile, password,
 * mobile number, notifications and suggestions.
 */
public class SettingFragment extends TabsFragment {

    public SettingFragment() {
        // Five titles are more than three, so TabsFragment makes the tab strip scrollable. The
        // order of the titles must match getTab.
        super(5, "Profile", "Password", "Mobile", "Notification", "Suggestions");
    }

    @Override
    protected Fragment getTab(int position) {
        switch (position) {
            case 0:
                return new ProfileSettingFragment();
            case 1:
                return new PasswordSettingFragment();
            case 2:
                return new MobileSettingFragment();
            case 3:
                return new NotificationSetting();
            // Serves position 4, the last tab.
            default:
                return new SuggestionsFragment();
        }
    }
}
