package com.tallabex.sbklawdiary.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.activity.MainActivity;

/**
 * Settings (drawer position 5 and the drawer's profile header): tabs for profile, password,
 * mobile number, notifications and suggestions.
 */
public class SettingFragment extends Fragment {

    private static final String[] TITLES = {"Profile", "Password", "Mobile", "Notification", "Suggestions"};

    public SettingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tabs, container, false);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new ProfileSettingFragment();
                    case 1:
                        return new PasswordSettingFragment();
                    case 2:
                        return new MobileSettingFragment();
                    case 3:
                        return new NotificationSetting();
                    default:
                        return new SuggestionsFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setTitle(5);
    }
}
