/*
 * Collects the case form, checks it one field at a time and, once every check passes and the
 * device is online, builds a Case with a nested Casehearing and sends it through ServiceTask; the
 * reply comes back in onResult. The hearing date and reminder time are fields shared by the date
 * picker, the time picker and setAlarm. getCurrentDate seeds them with today and the current time,
 * the pickers overwrite them, and setAlarm reads them back after a successful save. todayDate, the
 * moment the screen opened, is the lower bound for both the picked reminder time and the scheduled
 * alarm.
 */
package com.tallabex.sbklawdiary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.timepicker.TimePickerBuilder;
import com.codetroopers.betterpickers.timepicker.TimePickerDialogFragment;
import com.tallabex.sbklawdiary.LawBaseActivity;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.adapter.CustomCourtAdapter;
import com.tallabex.sbklawdiary.datatype.Case;
import com.tallabex.sbklawdiary.datatype.Casehearing;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.datatype.CourtListResponse;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.ui.FontManager;
import com.tallabex.sbklawdiary.utils.AlarmReceiver;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Adds a case by hand: parties, court, first hearing and reminder. Saved with POST cases (a Case
 * without case_id, its first hearing in casehearing); returns result 1 on success.
 */
public class CreateCaseActivity extends LawBaseActivity implements View.OnClickListener, ServiceTask.ServiceResultListener, TimePickerDialogFragment.TimePickerDialogHandler {
    static String TAG = CreateCaseActivity.class.getSimpleName();
    TextView tvDate, tvMonth, tvSelectedNextDate, tvFullNextDate, tvTimePicker;
    Spinner spCourtName;
    EditText etTitle1, etTitle2, etCourtNumber, etCaseNumber, etJudgeName, etPurpose, etComments, etClientDetails;
    ArrayList<CourtListResponse.Court> court_name = new ArrayList<>();
    CustomCourtAdapter mCustomCourtAdapter;
    /**
     * strCourtName and strCourtId follow the spinner selection; strSelectedNextDate and
     * strCreatedDate hold "yyyy-MM-dd" text, and strReminder holds "HH:mm" text.
     */
    String strCourtName = "", strCourtId = "", strSelectedNextDate = "", strCreatedDate = "", strReminder = "";
    /**
     * Hearing date parts as Calendar reports them, so strmonthOfYear is zero-based and indexes the
     * months array directly.
     */
    int strYear, strmonthOfYear, strdayOfMonth;
    String[] months, weeks;
    /**
     * startOfToday is today at midnight and is used to reject past days; todayDate is today at the
     * minute the screen opened and bounds both the reminder time and the alarm.
     */
    Date todayDate, startOfToday;
    User mUser;
    Case mCase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_case);
        // The cached user supplies the user id for tracking and for both request objects, and its
        // name for the alarm.
        mUser = AppUtil.getCachedUser();
        AppUtil.setTracking("Userid: " + mUser.getUserid() + " " + AppConstants.CASE_DETAIL);
        initializeComponent();
    }

    private void initializeComponent() {
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvDate.setText("Add Case");
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        findViewById(R.id.tvEdit).setVisibility(View.GONE);
        // A new case has no previous hearing.
        findViewById(R.id.llLastDate).setVisibility(View.GONE);
        tvSelectedNextDate = (TextView) findViewById(R.id.tvSelectedNextDate);
        tvFullNextDate = (TextView) findViewById(R.id.tvFullNextDate);
        tvTimePicker = (TextView) findViewById(R.id.tvTimePicker);
        spCourtName = (Spinner) findViewById(R.id.spCourtName);
        etTitle1 = (EditText) findViewById(R.id.etTitle1);
        etTitle2 = (EditText) findViewById(R.id.etTitle2);
        etCourtNumber = (EditText) findViewById(R.id.etCourtNumber);
        etCaseNumber = (EditText) findViewById(R.id.etCaseNumber);
        etJudgeName = (EditText) findViewById(R.id.etJudgeName);
        etPurpose = (EditText) findViewById(R.id.etPurpose);
        etComments = (EditText) findViewById(R.id.etComments);
        etClientDetails = (EditText) findViewById(R.id.etClientDetails);
        int[] icons = {R.id.tvBack, R.id.tvClock, R.id.tvArrowRight, R.id.tvArrowDown};
        for (int id : icons) {
            ((TextView) findViewById(id)).setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        }
        int[] clicks = {R.id.tvBack, R.id.tvCancel, R.id.tvSave, R.id.tvSelectedNextDate, R.id.llTimePicker, R.id.tvArrowDown};
        for (int id : clicks) {
            findViewById(id).setOnClickListener(this);
        }
        // getCurrentDate must run after the date and time views are looked up above, because it
        // writes into them.
        getCurrentDate();
        setSpinner();
    }

    private void setSpinner() {
        // The spinner adapter and the selection listener share court_name, so a spinner position
        // indexes that same list; with no cached list it stays empty.
        if (AppUtil.getCachedCourtName() != null) {
            court_name = AppUtil.getCachedCourtName();
        }
        mCustomCourtAdapter = new CustomCourtAdapter(this, court_name);
        spCourtName.setAdapter(mCustomCourtAdapter);
        spCourtName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected court's id is what sendDate checks against "-1" and what goes into
                // the hearing.
                strCourtName = court_name.get(position).getCourtName();
                strCourtId = court_name.get(position).getCourtId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Next date and reminder start at today and the current time (reminder "HH:mm").
     */
    private void getCurrentDate() {
        Calendar c = Calendar.getInstance();
        months = getResources().getStringArray(R.array.months);
        weeks = getResources().getStringArray(R.array.weeks);
        strYear = c.get(Calendar.YEAR);
        strmonthOfYear = c.get(Calendar.MONTH);
        strdayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        // Two-digit padding: hour 9 and minute 5 give "09:05", the form setAlarm later splits on
        // the colon.
        strReminder = String.format("%02d", c.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", c.get(Calendar.MINUTE));
        try {
            // Calendar months are zero-based, hence the +1 when building the text to parse; the
            // pattern also accepts single digits, so month index 2 becomes "3" and parses as the
            // third month.
            startOfToday = new SimpleDateFormat("yyyy-MM-dd").parse(strYear + "-" + (strmonthOfYear + 1) + "-" + strdayOfMonth);
            todayDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(strYear + "-" + (strmonthOfYear + 1) + "-" + strdayOfMonth + " " + strReminder);
        } catch (Exception e) {
        }
        // Re-formatting gives the padded "yyyy-MM-dd" text that serves as both the case's start
        // date and the default hearing date.
        strCreatedDate = new SimpleDateFormat("yyyy-MM-dd").format(startOfToday);
        strSelectedNextDate = strCreatedDate;
        tvSelectedNextDate.setText(strdayOfMonth + "");
        // DAY_OF_WEEK counts from 1, so subtracting 1 turns it into an index into the weeks array.
        tvFullNextDate.setText(weeks[c.get(Calendar.DAY_OF_WEEK) - 1] + "," + months[strmonthOfYear] + " " + strdayOfMonth + ", " + strYear);
        tvTimePicker.setText(strReminder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llTimePicker:
                new TimePickerBuilder()
                        .setFragmentManager(getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment)
                        .show();
                break;
            case R.id.tvSelectedNextDate:
                getCalenderDialog();
                break;
            case R.id.tvCancel:
            case R.id.tvBack:
                onBackPressed();
                break;
            case R.id.tvSave:
                sendDate();
                break;
            case R.id.tvArrowDown:
                // The arrow icon opens the spinner's list as if the spinner itself had been
                // tapped.
                spCourtName.performClick();
                break;
        }
    }

    private void getCalenderDialog() {
        CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment();
        // The picker opens on the currently chosen hearing date, which is today only until the
        // user picks another day.
        cdp.setPreselectedDate(strYear, strmonthOfYear, strdayOfMonth);
        cdp.show(getSupportFragmentManager(), "Next Date");
        cdp.setOnDateSetListener(new CalendarDatePickerDialogFragment.OnDateSetListener() {
            @Override
            public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date selDate = formatter.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    // The code treats a comparison result of 1 as the picked day lying before
                    // today and keeps the old date in that case.
                    if (AppUtil.compareTwoDates(startOfToday, selDate) != 1) {
                        strYear = year;
                        strmonthOfYear = monthOfYear;
                        strdayOfMonth = dayOfMonth;
                        // All date fields change together, so setAlarm and a reopened picker both
                        // see the new day.
                        strSelectedNextDate = formatter.format(selDate);
                        tvSelectedNextDate.setText(dayOfMonth + "");
                        // Here the weekday comes from the "EE" pattern in the device locale, not
                        // from the weeks array used at start-up.
                        tvFullNextDate.setText(new SimpleDateFormat("EE").format(selDate) + "," + months[monthOfYear] + " " + dayOfMonth + ", " + year);
                    } else {
                        AppUtil.showToast(CreateCaseActivity.this, "Previous dates cannot be selected.");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void sendDate() {
        // Checks run in order and stop at the first failure with a toast; case number, purpose,
        // comments and client details are not checked and may be empty.
        if (etTitle1.getText().toString().trim().equals("")) {
            AppUtil.showToast(this, "Please enter first title");
        } else if (etTitle2.getText().toString().trim().equals("")) {
            AppUtil.showToast(this, "Please enter second title");
        } else if (strCourtId.equals("-1")) {
            AppUtil.showToast(this, "Please select Court Name");
        } else if (etCourtNumber.getText().toString().trim().equals("")) {
            AppUtil.showToast(this, "Please enter Court Hall Number");
        } else if (etJudgeName.getText().toString().trim().equals("")) {
            AppUtil.showToast(this, "Please enter Judge Name");
        } else if (strReminder.equals("00:00")) {
            AppUtil.showToast(this, "Please set Alarm according to updated date & time");
        } else if (AppUtil.isConnectingToInternet(this)) {
            sendCases();
        } else {
            AppUtil.showToast(this, getResources().getString(R.string.need_internet));
        }
    }

    private void sendCases() {
        // The progress dialog stays up until onResult hides it.
        showProgressDialog(R.string.please_wait);
        Casehearing mCasehearing = new Casehearing();
        mCasehearing.setUserid(mUser.getUserid());
        mCasehearing.setCourtId(strCourtId);
        mCasehearing.setCaseNumber(etCaseNumber.getText().toString());
        mCasehearing.setJudgeName(etJudgeName.getText().toString());
        mCasehearing.setHearingDate(strSelectedNextDate);
        mCasehearing.setComment(etComments.getText().toString());
        mCasehearing.setReminder(strReminder);
        mCasehearing.setCourtHallNo(etCourtNumber.getText().toString());

        // mCase is kept in a field because setAlarm reads the parties, purpose and case number
        // from it after the reply arrives.
        mCase = new Case();
        mCase.setUserid(mUser.getUserid());
        mCase.setFirstParty(etTitle1.getText().toString());
        mCase.setSecondParty(etTitle2.getText().toString());
        mCase.setPurpose(etPurpose.getText().toString());
        mCase.setClientDetails(etClientDetails.getText().toString());
        mCase.setStartedDate(strCreatedDate);
        mCase.setStatus("1");
        mCase.setCourt_name(strCourtName);
        mCase.setCasehearing(mCasehearing);

        ServiceTask task = new ServiceTask();
        task.setListener(this);
        task.setApiUrl(AppConstants.SERVICE_URL);
        task.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        // The reply is parsed as CommonResponse, which onResult casts back.
        task.setResultType(CommonResponse.class);
        task.setParamObj(mCase);
        task.execute();
    }

    @Override
    public void onResult(String apiUrl, String apiMethod, String getParameters, int statusCode, Type resultType, Object result) {
        hideProgressDialog();
        // A null result only hides the dialog and leaves the form open for another try.
        if (result != null) {
            CommonResponse cRes = (CommonResponse) result;
            if (cRes.getDetail().equalsIgnoreCase("success")) {
                AppUtil.showToast(this, cRes.getTitle());
                // The reply's type carries the new case id, used as the alarm's request code.
                if (cRes.getType() != null && cRes.getType().matches("\\d+")) {
                    setAlarm(Integer.parseInt(cRes.getType()));
                }
                // Result code 1 tells the caller a case was added, whether or not an alarm was
                // scheduled.
                setResult(1, new Intent());
                finish();
            } else {
                AppUtil.showToast(this, cRes.getTitle());
            }
        }
    }

    /**
     * Schedules the reminder at the hearing date and reminder time, if that moment is still ahead.
     */
    private void setAlarm(int caseId) {
        // strReminder is only ever set in padded "HH:mm" form, so the split gives the hour and
        // then the minute.
        String[] strTimeReminder = strReminder.split(":");
        Calendar calAlarm = Calendar.getInstance();
        calAlarm.set(strYear, strmonthOfYear, strdayOfMonth, Integer.parseInt(strTimeReminder[0]), Integer.parseInt(strTimeReminder[1]), 0);
        // Zeroing seconds and milliseconds puts the alarm exactly on the minute.
        calAlarm.set(Calendar.MILLISECOND, 0);
        // Scheduling goes on only for a result of 2. For a hearing on a later day, any reminder
        // time passes this check; for a hearing today, the time must come after the moment the
        // screen opened.
        if (AppUtil.compareTwoDates(todayDate, calAlarm.getTime()) != 2) {
            return;
        }
        // The case id identifies the alarm, and the remaining arguments hand the receiver the
        // "first vs second" title, purpose, user name, case number and court name.
        AlarmReceiver.schedule(getBaseContext(), caseId, calAlarm.getTimeInMillis(),
                mCase.getFirstParty() + " vs " + mCase.getSecondParty(), mCase.getPurpose(), mUser.getName(),
                mCase.getCasehearing().getCaseNumber(), strCourtName);
    }

    @Override
    public void onDialogTimeSet(int reference, int hourOfDay, int minute) {
        // The chosen hearing date is combined with the picked time. For example, with today as the
        // hearing date and the screen opened at 10:30, picking 09:00 is ignored without a message,
        // while any time on a later date is taken.
        Calendar calAlarm = Calendar.getInstance();
        calAlarm.set(strYear, strmonthOfYear, strdayOfMonth, hourOfDay, minute, 0);
        calAlarm.set(Calendar.MILLISECOND, 0);
        // Only a time not before the moment the screen opened is accepted.
        if (AppUtil.compareTwoDates(todayDate, calAlarm.getTime()) != 1) {
            // Same zero-padded form as in getCurrentDate, so setAlarm can split it.
            strReminder = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute);
            tvTimePicker.setText(strReminder);
        }
    }
}
