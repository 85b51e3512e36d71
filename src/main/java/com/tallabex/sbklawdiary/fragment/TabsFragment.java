/*
 * Base for tabbed drawer screens: a subclass passes its drawer position and tab titles to the
 * constructor and supplies getTab. onCreateView connects a ViewPager to those tabs through a
 * FragmentPagerAdapter and a TabLayout, and onResume asks the host, which must be a MainActivity,
 * to show that position's title.
 */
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
 * A drawer screen that hosts other fragments as tabs; the toolbar shows the title of its drawer
 * position.
 */
public abstract class TabsFragment extends Fragment {

    private final int drawerPosition;
    private final String[] titles;

    protected TabsFragment(int drawerPosition, String... titles) {
        this.drawerPosition = drawerPosition;
        this.titles = titles;
    }

    protected abstract Fragment getTab(int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tabs, container, false);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Uses the child fragment manager because the tab fragments live inside this fragment; the
        // adapter calls getItem only for a position it holds no fragment for yet, and reuses the
        // fragment afterwards.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return getTab(position);
            }

            @Override
            public int getCount() {
                // The tab count is the number of titles, so getTab must handle positions 0 to
                // titles.length - 1; MainFragment's three titles, for example, give positions 0, 1
                // and 2.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // With more than three tabs the strip scrolls instead of squeezing the labels:
        // SettingFragment's five tabs scroll, while three tabs fit.
        if (titles.length > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setTitle(drawerPosition);
    }
}
