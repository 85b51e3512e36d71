/*
 * Adds a new hearing to an existing case. The case arrives as JSON; the user picks the next
 * hearing date, court, judge and reminder time, and the hearing is posted to the server. onCreate
 * reads the intent extras, then initializeComponent binds the views and runs getCurrentDate,
 * setSpinner and setData in that order. The chosen date is kept in strYear, strmonthOfYear and
 * strdayOfMonth, and the reminder time in strReminder. getCurrentDate seeds both, the date and
 * time pickers overwrite them, and setAlarm reads them. On a successful reply the case moves to
 * the front of the cached case list, an alarm is scheduled and the screen finishes with result 1;
 * otherwise it finishes with result 0.
 */
package com.tallabex.sbklawdiary.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CaseHearingAddActivity extends LawBaseActivity implements View.OnClickListener, ServiceTask.ServiceResultListener, TimePickerDialogFragment.TimePickerDialogHandler {
    static String TAG = CreateCaseActivity.class.getSimpleName();
    SimpleDateFormat formatter;
    private LinearLayout llTimePicker, llLastDate;
    private TextView tvCancel, tvClock, tvArrowRight, tvBack, tvDate, tvMonth, tvTimePicker;
    private ScrollView scrollLayout;
    private Spinner spCourtName;
    private EditText etTitle1, etTitle2, etCourtNumber, etCaseNumber, etPurpose, etComments, etClientDetails, etJudgeName;
    private TextView tvSave;
    private TextView tvLastDate;
    private TextView tvFullLastDate;
    private TextView tvDefaultLastDate;
    private TextView tvFullNextDate;
    private TextView tvSelectedNextDate;
    private TextView tvEdit, tvArrowDown;
    ArrayList<CourtListResponse.Court> court_name = new ArrayList<>();
    /**
     * status is the mode passed in the intent: 1 opens the hearing fields for editing, anything
     * else makes the screen read-only. Timestatus holds the last AppUtil.compareTwoDates result
     * between now and the chosen reminder moment.
     */
    int status, Timestatus;
    CalendarDatePickerDialogFragment cdp;
    String strUserId = "", strFirstParty = "", strSecondParty = "", strCourtNumber = "", strCaseNumber = "", strPurpose = "", strComments = "", strClientDetails = "", strSelectedNextDate = "", strCourtName = "", strJudgeName = "",
            strSnoozeTime = "", strCreatedDate = "", strCourtId = "", strReminder = "";
    /**
     * strYear, strmonthOfYear and strdayOfMonth hold the chosen next hearing date, with the month
     * zero-based as in Calendar. lastMonth, lastDate and lastYear hold the previous hearing's
     * date, split out by splitLastDate.
     */
    int month, year, day, week, lastMonth, lastYear, lastDate, strdayOfMonth, strYear,
            strmonthOfYear, min2;
    Calendar c;
    Date todayDate, startOfToday, selectedDate;
    String[] months, weeks;
    TimePickerBuilder tpb;
    String lastdayOfTheWeek;
    String strminute, strHour;
    /**
     * Current hour and minute at the last getCurrentDate call; only logged afterwards.
     */
    static int hour, min;
    CustomCourtAdapter mCustomCourtAdapter;
    ArrayList<Case> arrLawCase = new ArrayList<>();
    ArrayList<Casehearing> arrLawCaseHearing = new ArrayList<>();
    long result;
    Case mLawCase;
    Casehearing mLawCaseHearing, mCasehearing;
    User mUser;
    /**
     * Parsed date of the latest hearing, used as the lower bound when a new date is picked; stays
     * null if no date was passed or it could not be parsed.
     */
    Date startDate = null;
    Calendar calAlarm;
    private String strPrevSelectedDate = "";
    /**
     * strLatestHearingDate is expected as yyyy-MM-dd. strCaseID must parse as an int, because
     * setAlarmCal uses it as the alarm request code.
     */
    String strLatestHearingDate, strCaseID, casesJSON;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_case);

        // All four extras come from the caller. A missing STATUS defaults to 0, the read-only
        // mode.
        strCaseID = getIntent().getStringExtra(AppConstants.CASEID);
        status = getIntent().getIntExtra(AppConstants.STATUS, 0);
        casesJSON = getIntent().getStringExtra(AppConstants.CASES);
        strLatestHearingDate = getIntent().getStringExtra(AppConstants.CASE_HEARING_DATE);
        // mLawCase and mLawCaseHearing are only filled when a non-empty case JSON is passed;
        // setData and the save path read both.
        if (!(casesJSON == null || casesJSON.equalsIgnoreCase(""))) {
            mLawCase = AppUtil.getCustomGson().fromJson(casesJSON, Case.class);
            mLawCaseHearing = mLawCase.getCasehearing();
        }

        mUser = AppUtil.getCachedUser();
        // The cached user is read here and again at save time for its id.
        AppUtil.setTracking("Userid: " + mUser.getUserid() + " " + AppConstants.HEARING_ADD);
        initializeComponent();

    }

    private void initializeComponent() {
        tvTimePicker = (TextView) findViewById(R.id.tvTimePicker);
        llTimePicker = (LinearLayout) findViewById(R.id.llTimePicker);
        tvClock = (TextView) findViewById(R.id.tvClock);
        tvClock.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvArrowRight = (TextView) findViewById(R.id.tvArrowRight);
        tvArrowRight.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        scrollLayout = (ScrollView) findViewById(R.id.scrollLayout);
        llLastDate = (LinearLayout) findViewById(R.id.llLastDate);
        tvSave = (TextView) findViewById(R.id.tvSave);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvEdit = (TextView) findViewById(R.id.tvEdit);
        tvEdit.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvLastDate = (TextView) findViewById(R.id.tvLastDate);
        etTitle1 = (EditText) findViewById(R.id.etTitle1);
        etTitle2 = (EditText) findViewById(R.id.etTitle2);
        etCourtNumber = (EditText) findViewById(R.id.etCourtNumber);
        spCourtName = (Spinner) findViewById(R.id.spCourtName);
        tvArrowDown = (TextView) findViewById(R.id.tvArrowDown);
        tvArrowDown.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        etCaseNumber = (EditText) findViewById(R.id.etCaseNumber);
        etJudgeName = (EditText) findViewById(R.id.etJudgeName);
        etPurpose = (EditText) findViewById(R.id.etPurpose);
        tvDefaultLastDate = (TextView) findViewById(R.id.tvDefaultLastDate);
        tvFullLastDate = (TextView) findViewById(R.id.tvFullLastDate);
        tvSelectedNextDate = (TextView) findViewById(R.id.tvSelectedNextDate);
        tvFullNextDate = (TextView) findViewById(R.id.tvFullNextDate);
        etComments = (EditText) findViewById(R.id.etComments);
        etClientDetails = (EditText) findViewById(R.id.etClientDetails);

        tvCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvSelectedNextDate.setOnClickListener(this);
        tvDefaultLastDate.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        llTimePicker.setOnClickListener(this);
        tvArrowDown.setOnClickListener(this);
        // getCurrentDate must run before setData. splitLastDate compares against startOfToday and
        // setData indexes the months array, and both are only set here.
        getCurrentDate();
        // The spinner must be filled before setData, which selects the case's court by position in
        // court_name.
        setSpinner();
        setData();
        // Mode 1 unlocks the hearing-specific fields. Any other value locks every field and hides
        // Save and Cancel.
        if (status == 1) {
            enableViewsAddHearing();
        } else {
            disableViewsAddHearing();
        }
    }

    /**
     * Fills the form from the passed case and shows the previous hearing date. Calling
     * getCurrentDate again after splitLastDate resets the next-date display and reminder to
     * today's values.
     */
    private void setData() {
        etTitle1.setText(mLawCase.getFirstParty());
        etTitle2.setText(mLawCase.getSecondParty());
        etCourtNumber.setText(mLawCase.getCasehearing().getCourtHallNo());
        etCaseNumber.setText(mLawCase.getCasehearing().getCaseNumber());
        etJudgeName.setText(mLawCase.getCasehearing().getJudgeName());
        etPurpose.setText(mLawCase.getPurpose());
        etClientDetails.setText(mLawCase.getClientDetails());
        // Selects the spinner entry whose court id matches the hearing's court id, compared
        // case-insensitively; if several match, the last one wins.
        if (court_name != null) {
            for (int i = 0; i < court_name.size(); i++) {
                if (mLawCaseHearing.getCourtId().equalsIgnoreCase(court_name.get(i).getCourtId())) {
                    spCourtName.setSelection(i);
                }
            }
        }
        splitLastDate();
        getCurrentDate();
        // The day number goes in the short label, and the full line is built as weekday short
        // name, month name, day and year.
        tvDefaultLastDate.setText(lastDate + "");
        tvFullLastDate.setText(lastdayOfTheWeek + "," + months[lastMonth] + " " + lastDate + ", " + lastYear);
    }

    /**
     * Party names, purpose and client details belong to the case and stay read-only. Court, hall
     * number, case number, judge, next date and comments belong to the new hearing and become
     * editable.
     */
    void enableViewsAddHearing() {
        etTitle1.setEnabled(false);
        etTitle2.setEnabled(false);
        etPurpose.setEnabled(false);
        etClientDetails.setEnabled(false);

        etCourtNumber.setEnabled(true);
        spCourtName.setEnabled(true);
        etCaseNumber.setEnabled(true);
        etJudgeName.setEnabled(true);
        tvSelectedNextDate.setEnabled(true);
        etComments.setEnabled(true);
        tvSave.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.VISIBLE);
    }

    void disableViewsAddHearing() {
        etTitle1.setEnabled(false);
        etTitle2.setEnabled(false);
        etCourtNumber.setEnabled(false);
        spCourtName.setEnabled(false);
        etCaseNumber.setEnabled(false);
        etJudgeName.setEnabled(false);
        etPurpose.setEnabled(false);
        tvDefaultLastDate.setEnabled(false);
        tvSelectedNextDate.setEnabled(false);
        etComments.setEnabled(false);
        etClientDetails.setEnabled(false);
        tvSave.setVisibility(View.GONE);
        tvCancel.setVisibility(View.GONE);
    }

    /**
     * Opens the time picker. The chosen time comes back through onDialogTimeSet, because this
     * activity implements TimePickerDialogHandler.
     */
    void getTimeDialog() {
        tpb = new TimePickerBuilder()
                .setFragmentManager(getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment);
        tpb.show();

    }

    /**
     * Uses the cached court list when one exists, otherwise the empty list. Selecting an item
     * copies its name and id into strCourtName and strCourtId, which sendDate validates and
     * addCasesHearing sends.
     */
    private void setSpinner() {
        if (AppUtil.getCachedCourtName() != null) {
            court_name = AppUtil.getCachedCourtName();
        }
        mCustomCourtAdapter = new CustomCourtAdapter(CaseHearingAddActivity.this, court_name);
        spCourtName.setAdapter(mCustomCourtAdapter);
        spCourtName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strCourtName = court_name.get(position).getCourtName();
                strCourtId = court_name.get(position).getCourtId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Reads the current moment and resets the default next hearing date to today and the reminder
     * to the current time. It also sets startOfToday (midnight today) and todayDate (now,
     * truncated to the minute), the baselines for the later date and time checks.
     */
    public void getCurrentDate() {
        // Get Current Time
        c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        min = c.get(Calendar.MINUTE);
        c.get(Calendar.SECOND);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs 1 to 7, so weeks[week - 1] below turns it into a zero-based index into
        // the weeks array.
        week = c.get(Calendar.DAY_OF_WEEK);
        strYear = year;
        strmonthOfYear = month;
        strdayOfMonth = day;

        months = getResources().getStringArray(R.array.months);
        weeks = getResources().getStringArray(R.array.weeks);

        // Pads to two digits so the reminder reads like 09:05 rather than 9:5.
        strminute = String.format("%02d", min);
        strHour = String.format("%02d", hour);
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdformat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Calendar months are zero-based, so the month index 2 is written as 3. Day and month are
        // not padded here; the lenient SimpleDateFormat parse still reads single-digit fields.
        String strDate = year + "-" + (month + 1) + "-" + day;
        String strDate2 = year + "-" + (month + 1) + "-" + day + " " + strHour + ":" + strminute + ":" + "00";
        AppUtil.LogMsg(TAG, "todayDate: " + strDate2);
        try {
            startOfToday = sdformat.parse(strDate);
            // Re-formatting the parsed date gives the zero-padded yyyy-MM-dd form used as the
            // created date.
            strCreatedDate=""+sdformat.format(startOfToday).toString();
            tvSelectedNextDate.setText(day + "");
            // Today is the default next hearing date until the user picks another, and it is kept
            // in the unpadded form built above.
            strSelectedNextDate = strDate;
            tvFullNextDate.setText(weeks[week - 1] + "," + months[month] + " " + day + ", " + year);
            tvTimePicker.setText(strHour + ":" + strminute);
            strReminder = strHour + ":" + strminute;
            todayDate = sdformat2.parse(strDate2);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the latest hearing date into its month, day, year and weekday for display, then
     * decides whether a new hearing may be added. Nothing happens when no latest date was passed.
     */
    void splitLastDate() {
        if (strLatestHearingDate != null) {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            try {
                startDate = formatter.parse(strLatestHearingDate);
                // The java.util.Date getters return a zero-based month and a year counted from
                // 1900, hence the +1900.
                lastMonth = startDate.getMonth();
                lastDate = startDate.getDate();
                lastYear = startDate.getYear()+1900;
                lastdayOfTheWeek = new SimpleDateFormat("EE").format(startDate);
                AppUtil.LogMsg(TAG, "month===>>>" + (startDate.getMonth() + 1));
                AppUtil.LogMsg(TAG, "date===>>>" + startDate.getDate());
                AppUtil.LogMsg(TAG, "year===>>>" + (startDate.getYear() +1900));
                AppUtil.LogMsg(TAG, "week===>>>" + lastdayOfTheWeek);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Case status "1" is checked against the previous hearing date. Only a compareTwoDates
            // result of 2 lets the screen stay open. Any other result, and any other case status,
            // shows a dialog that cannot be dismissed without OK, and OK leaves the screen through
            // onBackPressed.
            if (mLawCase.getStatus().equals("1")) {
                int dateStatus = AppUtil.compareTwoDates(startDate, startOfToday);
                if (dateStatus == 2) {
                    AppUtil.LogMsg(TAG, "dateStatus date: " + dateStatus);

                } else {
                    AppUtil.LogMsg(TAG, "dateStatus date: " + dateStatus);
                    new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogThemeNoTitle))
                            .setTitle("Alert!!!").setCancelable(false)
                            .setMessage(("Cannot set new Hearing.\nYour previous hearing is still Active"))
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    onBackPressed();
                                }
                            }).show();
                }
            } else {
                new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogThemeNoTitle))
                        .setTitle("Alert!!!").setCancelable(false)
                        .setMessage(("Case is Disposed off now.\nYou cannot add new hearing"))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                onBackPressed();
                            }
                        }).show();
            }
        }
    }

    /**
     * Routes taps. Cancel and Back share one exit, and the arrow next to the spinner opens the
     * spinner's own dropdown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llTimePicker:
                getTimeDialog();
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
                spCourtName.performClick();
                break;
        }
    }

    /**
     * The calendar opens on today's date from getCurrentDate, not on a date picked earlier. A
     * picked date is accepted only when compareTwoDates against the previous hearing date returns
     * 2. Accepting it stores it in the str* date fields and updates both labels; any other result
     * shows a toast and keeps the earlier choice.
     */
    private void getCalenderDialog() {
        cdp = new CalendarDatePickerDialogFragment();
        cdp.setPreselectedDate(year, month, day);
        cdp.show(getSupportFragmentManager(), "Next Date");
        cdp.setOnDateSetListener(new CalendarDatePickerDialogFragment.OnDateSetListener() {
            @Override
            public void onDateSet(CalendarDatePickerDialogFragment calendarDatePickerDialog,
                                  int year, int monthOfYear, int dayOfMonth) {

                try {
                    formatter = new SimpleDateFormat("yyyy-MM-dd");
                    String strDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    Date selDate = formatter.parse(strDate);
                    String dateOfWeek = new SimpleDateFormat("EE").format(selDate);
                    int statusSel = AppUtil.compareTwoDates(startDate, selDate);

                    if (statusSel == 2) {
                        strYear = year;
                        strmonthOfYear = monthOfYear;
                        strdayOfMonth = dayOfMonth;
                        // Re-formatting the parsed date stores it zero-padded as yyyy-MM-dd, the
                        // form sent to the server.
                        strSelectedNextDate = formatter.format(selDate).toString();

                        AppUtil.LogMsg(TAG, "selected date: " + strSelectedNextDate + " dayOfMonth: "
                                + dayOfMonth + " monthOfYear: " + (monthOfYear + 1) + " year: " + year +
                                "dayOfTheWeek: " + dateOfWeek);
                        tvSelectedNextDate.setText(dayOfMonth + "");

                        tvFullNextDate.setText(dateOfWeek + "," + months[monthOfYear] + " " + dayOfMonth + ", " + year);
                    } else {
                        AppUtil.showToast(CaseHearingAddActivity.this, "Previous dates cannot be selected.");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Reads every field, then validates in a fixed order and stops at the first failure. The
     * checks are a court id of "-1", a blank court hall number, a blank judge name and a reminder
     * of exactly 00:00. Only then does it check for a connection before sending.
     */
    private void sendDate() {

        strFirstParty = etTitle1.getText().toString();
        strSecondParty = etTitle2.getText().toString();
        strCourtNumber = etCourtNumber.getText().toString();
        strCaseNumber = etCaseNumber.getText().toString();
        strJudgeName = etJudgeName.getText().toString();
        strPurpose = etPurpose.getText().toString();
        strComments = etComments.getText().toString();
        strClientDetails = etClientDetails.getText().toString();
        AppUtil.LogMsg(TAG, "strFirstParty: " + strFirstParty + " " + "strSecondParty: " + strSecondParty + " " + " strCourtNumber: "
                + strCourtNumber + " strCaseNumber: " + strCaseNumber + " strPurpose: " + strPurpose + " strComments: " + strComments
                + " strClientDetails: " + strClientDetails + " strSelectedNextDate: " + strSelectedNextDate + " strCourtName: " + strCourtName + " strJudgeName: " + strJudgeName + " strSnoozeTime: " + strSnoozeTime);
        if (strCourtId.equals("-1")) {
            AppUtil.showToast(this, "Please select Court Name");
        } else if (strCourtNumber.trim().equals("")) {
            AppUtil.showToast(this, "Please enter Court Hall Number");
        } else if (strJudgeName.trim().equals("")) {
            AppUtil.showToast(this, "Please enter Judge Name");
        } else if (strReminder.equals("00:00")) {
            AppUtil.showToast(this, "Please set Alarm according to updated date & time");
        } else {
            strUserId = mUser.getUserid();
            if (AppUtil.isConnectingToInternet(CaseHearingAddActivity.this)) {
                addCasesHearing();
            } else {
                AppUtil.showToast(CaseHearingAddActivity.this, getResources().getString(R.string.need_internet));

            }
        }
    }

    /**
     * Builds the new hearing from the validated fields and sends it to the hearing method through
     * ServiceTask with this activity as listener. mCasehearing is kept in a field because
     * handleCaseHearing stores it into the case after the reply.
     */
    private void addCasesHearing() {

        User mUser = AppUtil.getCachedUser();

        mCasehearing = new Casehearing();

        mCasehearing.setUserid(mUser.getUserid());
        mCasehearing.setCaseId(strCaseID);
        mCasehearing.setCourtId(strCourtId);
        Log.d(TAG, "strCourtId");
        mCasehearing.setCaseNumber(strCaseNumber);
        mCasehearing.setJudgeName(strJudgeName);
        mCasehearing.setHearingDate(strSelectedNextDate);
        mCasehearing.setComment(strComments);
        mCasehearing.setReminder(strReminder);
        mCasehearing.setCourtHallNo(strCourtNumber);
        ServiceTask st = new ServiceTask();
        st.setListener(this);
        st.setApiUrl(AppConstants.SERVICE_URL);
        st.setApiMethod(AppConstants.SERVICE_METHOD_casehearing);
        st.setResultType(CommonResponse.class);
        st.setParamObj(mCasehearing);
        st.execute();
    }

    @Override
    public void onResult(String apiUrl, String apiMethodName, String getParameters, int statusCode, Type resultType, Object result) {

        // Only responses for the hearing-add method are handled; a null apiUrl leaves the
        // progress dialog as it is.
        if (apiUrl != null && apiMethodName.equalsIgnoreCase(AppConstants.SERVICE_METHOD_casehearing)) {
            hideProgressDialog();
            if (result != null) {
                CommonResponse cRes = (CommonResponse) result;
                if (cRes != null) {
                    handleCaseHearing(cRes);
                }
            }
        }
    }

    /**
     * A detail of "success", in any letter case, counts as success. The reply's type, when
     * non-empty, is taken as the new hearing id. The cached case list is rebuilt so it holds this
     * case once, at index 0, with the new hearing attached.
     */
    private void handleCaseHearing(CommonResponse cRes) {
        if (cRes.getDetail().equalsIgnoreCase("success")) {
            AppUtil.showToast(this, cRes.getTitle());
            if (cRes.getType() != null && !cRes.getType().equalsIgnoreCase("")) {
                mCasehearing.setHearingId(cRes.getType());
            }

            mLawCase.setCasehearing(mCasehearing);
            if (AppUtil.getCachedCases() != null) {
                arrLawCase.addAll(AppUtil.getCachedCases());
            }
            // Walking backwards lets entries be removed without skipping the one that slides into
            // the freed index.
            for (int i = arrLawCase.size() - 1; i >= 0; i--)
                if (strCaseID.equals(arrLawCase.get(i).getCaseId()))
                    arrLawCase.remove(i);
            // The updated case is put at the front of the cached list, in place of its old entry.
            arrLawCase.add(0, mLawCase);
            AppUtil.cacheCases(arrLawCase);
            // The alarm is set before finish, while strReminder and the chosen date fields still
            // hold the user's choice.
            setAlarm();
            setResult(1, new Intent());
            finish();
        } else {
            AppUtil.showToast(this, cRes.getTitle());
            setResult(0, new Intent());
            finish();
        }
    }

    /**
     * Builds the alarm moment from the chosen date fields and the HH:mm reminder; for example, a
     * reminder of 09:05 gives hour 9 and minute 5 at second 0. It then compares that moment with
     * todayDate to decide whether to schedule.
     */
    private void setAlarm() {
        calAlarm = Calendar.getInstance();
        String[] strTimeReminder = strReminder.split(":");
        String hourReminder = strTimeReminder[0];
        String minReminder = strTimeReminder[1];
        // Calendar.set takes the zero-based month, which is how strmonthOfYear is stored, so no
        // adjustment is needed here.
        calAlarm.set(strYear, strmonthOfYear, strdayOfMonth, Integer.parseInt(hourReminder), Integer.parseInt(minReminder), 0);
        strHour = hourReminder;
        strminute = minReminder;
        strReminder = strHour + ":" + strminute;
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = strYear + "-" + (strmonthOfYear + 1) + "-" + strdayOfMonth + " " + strHour + ":" + strminute + ":" + "00";
        AppUtil.LogMsg(TAG, "selectedDate: " + strDate);
        try {
            selectedDate = sdformat.parse(strDate);
        } catch (Exception e) {
        }
        Timestatus = AppUtil.compareTwoDates(todayDate, selectedDate);
        AppUtil.LogMsg(CaseDetailActivity.class.getSimpleName(), "Timestatus: " + Timestatus);
        // no alarm for a reminder time already in the past
        if (Timestatus != 1) {
            setAlarmCal(calAlarm);
        }

    }

    /**
     * Schedules one alarm per case: the case id is the PendingIntent request code. The earlier
     * alarm for the same case is cancelled first, and the new one carries the case title, purpose,
     * user name, case number and court name as extras.
     */
    private void setAlarmCal(Calendar calAlarm) {
        AppUtil.LogMsg(TAG, "Alarm is set@ " + calAlarm.getTimeInMillis() + " : " + strCaseID);
        String courtName = "";
        if (AppUtil.getCachedCourtName() != null) {
            ArrayList<CourtListResponse.Court> court_name = AppUtil.getCachedCourtName();

            // The alarm carries the name of the chosen court.
            for (int i = 0; i < AppUtil.getCachedCourtName().size(); i++)
                if (court_name.get(i).getCourtId().equals(strCourtId))
                    courtName = court_name.get(i).getCourtName();
        }
        Intent intent = new Intent(this.getBaseContext(), AlarmReceiver.class);
        intent.putExtra(AppConstants.CASES_ALARM_CODE, Integer.parseInt(strCaseID));
        intent.putExtra(AppConstants.ALARM_TITLE, mLawCase.getFirstParty() + " vs " + mLawCase.getSecondParty());
        intent.putExtra(AppConstants.ALARM_PURPOSE, mLawCase.getPurpose());
        intent.putExtra(AppConstants.NAME, mUser.getName());
        intent.putExtra(AppConstants.CaseNumber, mLawCase.getCasehearing().getCaseNumber());
        intent.putExtra(AppConstants.CourtName, courtName);
        cancelAlarmIfExists(getBaseContext(), Integer.parseInt(strCaseID), intent);

        // The same request code and intent match the PendingIntent just cancelled, so it is
        // replaced. FLAG_UPDATE_CURRENT puts the new extras on it, and RTC_WAKEUP fires at the
        // wall-clock time even if the device is asleep.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getBaseContext(), Integer.parseInt(strCaseID), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), pendingIntent);

    }

    /**
     * PendingIntent matching ignores extras, so any intent with the same target and request code
     * finds the alarm to cancel. Flags of 0 return an existing match or create one, and cancel
     * does nothing when no alarm uses it.
     */
    public void cancelAlarmIfExists(Context context, int intentNumber, Intent intentToCancel) {
        try {
            PendingIntent sender = PendingIntent.getBroadcast(context, intentNumber, intentToCancel, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            alarmManager.cancel(sender);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a time picked for the currently chosen date. The combined moment is compared with
     * todayDate, the time the screen was opened. A result of 2 or 0 shows the time and stores it
     * as strReminder; any other result is only logged and the previous reminder stays.
     */
    @Override
    public void onDialogTimeSet(int reference, int hourOfDay, int minute) {
        strminute = String.format("%02d", minute);
        strHour = String.format("%02d", hourOfDay);
        Calendar calAlarm = Calendar.getInstance();
        // The padded strings parse back to the same numbers, so picking 9 and 5 sets 09:05:00 on
        // the chosen date.
        calAlarm.set(strYear, strmonthOfYear, strdayOfMonth, Integer.parseInt(strHour), Integer.parseInt(strminute), 0);
        int hour2 = calAlarm.get(Calendar.HOUR_OF_DAY);
        int min2 = calAlarm.get(Calendar.MINUTE);
        calAlarm.get(Calendar.SECOND);
        int year2 = calAlarm.get(Calendar.YEAR);
        int month2 = calAlarm.get(Calendar.MONTH);
        int day2 = calAlarm.get(Calendar.DAY_OF_MONTH);
        AppUtil.LogMsg(TAG, "hour " + hour2 + " min: " + min2 + " year: " + year2 + " month: " + month2 + " day:  " + day2);
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String strDate = year2 + "-" + (month2 + 1) + "-" + day2 + " " + strHour + ":" + strminute + ":" + "00";
        AppUtil.LogMsg(TAG, "selectedDate: " + strDate);
        try {
            selectedDate = sdformat.parse(strDate);
        } catch (Exception e) {
        }
        Timestatus = AppUtil.compareTwoDates(todayDate, selectedDate);
        AppUtil.LogMsg(TAG, "status: " + Timestatus + " hourOfDay: " + hourOfDay + " hour: " + hour + " minute: " + minute + " min: " + min);
        if (Timestatus == 2 || Timestatus == 0) {
            tvTimePicker.setText(strHour + ":" + strminute);
            strReminder = strHour + ":" + strminute;
        } else {
            AppUtil.LogMsg(TAG, "hourOfDay " + hourOfDay + "hour " + hour + "minute " + minute + "min " + min);
        }
    }

}
