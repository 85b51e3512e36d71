/*
 * Builds a reminder time in calAlarm, starting from now. The date picker and the time picker each
 * change part of it, and showDateTime echoes the result on screen. Saving checks the title and
 * that the time is still ahead, then schedules the alert through AlarmReceiver and closes with
 * result 1.
 */
package com.tallabex.sbklawdiary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.timepicker.TimePickerBuilder;
import com.codetroopers.betterpickers.timepicker.TimePickerDialogFragment;
import com.tallabex.sbklawdiary.LawBaseActivity;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.ui.FontManager;
import com.tallabex.sbklawdiary.utils.AlarmReceiver;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Creates an appeal alert: a title and a date and time, scheduled as a local reminder through
 * AlarmReceiver. Nothing is sent to the server.
 */
public class CreateAlertActivity extends LawBaseActivity implements View.OnClickListener, TimePickerDialogFragment.TimePickerDialogHandler {
    EditText etTitle;
    TextView tvAlertDate, tvTimePicker;
    /**
     * One Calendar holds the whole alert time; each picker changes only its own fields.
     */
    Calendar calAlarm;
    User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_alert);
        mUser = AppUtil.getCachedUser();
        AppUtil.setTracking("Userid: " + mUser.getUserid() + " CreateAlert");
        etTitle = (EditText) findViewById(R.id.etTitle);
        tvAlertDate = (TextView) findViewById(R.id.tvAlertDate);
        tvTimePicker = (TextView) findViewById(R.id.tvTimePicker);
        TextView tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvBack.setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tvSave).setOnClickListener(this);
        tvAlertDate.setOnClickListener(this);
        tvTimePicker.setOnClickListener(this);

        calAlarm = Calendar.getInstance();
        // Zeroing seconds and milliseconds puts the alarm exactly on the minute. It also leaves
        // the starting value just behind the clock, so saving without choosing a later time fails
        // the check in saveAlert.
        calAlarm.set(Calendar.SECOND, 0);
        calAlarm.set(Calendar.MILLISECOND, 0);
        showDateTime();
    }

    private void showDateTime() {
        // The date shows as short day name, short month, day and year; the time shows in 24-hour
        // HH:mm form, for example 14:05.
        tvAlertDate.setText(new SimpleDateFormat("EE, MMM d, yyyy").format(calAlarm.getTime()));
        tvTimePicker.setText(new SimpleDateFormat("HH:mm").format(calAlarm.getTime()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
            case R.id.tvCancel:
                onBackPressed();
                break;
            case R.id.tvAlertDate:
                CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment();
                cdp.setPreselectedDate(calAlarm.get(Calendar.YEAR), calAlarm.get(Calendar.MONTH), calAlarm.get(Calendar.DAY_OF_MONTH));
                cdp.show(getSupportFragmentManager(), "Alert Date");
                cdp.setOnDateSetListener(new CalendarDatePickerDialogFragment.OnDateSetListener() {
                    @Override
                    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
                        // Sets only year, month and day, keeping the chosen hour and minute.
                        calAlarm.set(year, monthOfYear, dayOfMonth);
                        showDateTime();
                    }
                });
                break;
            case R.id.tvTimePicker:
                // The activity implements TimePickerDialogHandler, and onDialogTimeSet below
                // applies the picked time.
                new TimePickerBuilder()
                        .setFragmentManager(getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment)
                        .show();
                break;
            case R.id.tvSave:
                saveAlert();
                break;
        }
    }

    @Override
    public void onDialogTimeSet(int reference, int hourOfDay, int minute) {
        // reference is not used. Only hour and minute change, so the date already chosen stays.
        calAlarm.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calAlarm.set(Calendar.MINUTE, minute);
        showDateTime();
    }

    private void saveAlert() {
        String strTitle = etTitle.getText().toString().trim();
        if (strTitle.equals("")) {
            AppUtil.showToast(this, "Please enter title");
        } else if (!calAlarm.after(Calendar.getInstance())) {
            AppUtil.showToast(this, "Please set Alarm according to updated date & time");
        } else {
            // The alert has no server id; the alarm time in seconds serves as its request code.
            int alarmCode = (int) (calAlarm.getTimeInMillis() / 1000);
            AlarmReceiver.schedule(getBaseContext(), alarmCode, calAlarm.getTimeInMillis(), strTitle, "Appeal",
                    mUser.getName(), "", "");
            AppUtil.showToast(this, "Alert saved");
            // Result code 1 with an empty intent tells the caller the alert was saved.
            setResult(1, new Intent());
            finish();
        }
    }
}
