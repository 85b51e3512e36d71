/*
 * Shows a two-way sticky switch for notifications and keeps the choice in shared preferences under
 * the key "Notification". On creation the switch is put on the left when the stored value is "on"
 * (any case) and on the right for any other stored value; with nothing stored the switch keeps its
 * default. Each change stores the switch's current text, so reading it back as left depends on the
 * left side's text being "on".
 */
package com.tallabex.sbklawdiary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallabex.sbklawdiary.LawBaseFragment;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.utils.AppUtil;

import io.ghyeok.stickyswitch.widget.StickySwitch;

public class NotificationSetting extends LawBaseFragment {
    private String TAG = NotificationSetting.class.getSimpleName();
    StickySwitch stickySwitch;
    public NotificationSetting(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_settings,container,false);
        stickySwitch =   view.findViewById(R.id.sticky_switch);
        // A null preference means no choice has been saved yet, so the direction is not set.
        if(AppUtil.getSharePreferenceString("Notification",getActivity())!= null){
            if(AppUtil.getSharePreferenceString("Notification",getActivity()).equalsIgnoreCase("on")) {
                stickySwitch.setDirection(StickySwitch.Direction.LEFT);
            }else{
                stickySwitch.setDirection(StickySwitch.Direction.RIGHT);
            }
        }
        stickySwitch.setOnSelectedChangeListener(new StickySwitch.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(StickySwitch.Direction direction, String text) {
                // Logs the new side and text, then saves the text as the preference value.
                AppUtil.LogMsg(TAG , "Now Selected : " + direction.name() + ", Current Text : " + text);
                AppUtil.storeSharedPreference("Notification",text,getActivity());
            }
        });

        return view;

    }
}
