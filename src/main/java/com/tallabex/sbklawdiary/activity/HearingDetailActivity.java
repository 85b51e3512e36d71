/*
 * Shows one court hearing of a case, lets the user edit it, posts the edit to the server and
 * schedules a local reminder alarm for it. onCreate decodes the case and the hearing from JSON
 * intent extras. initializeComponent binds the views and then fills the screen and the str* fields
 * through setCurrentDate and setData. onClick, the date picker listener and onDialogTimeSet
 * overwrite those fields as the user edits. getAllNames validates them and sendCasesHearing posts
 * them, and on success handleCaseHearing sets the alarm and finishes with a result. The year,
 * month and day fields set by splitNextDate or by the picker feed both the time check and the
 * alarm time, so they must be set before either runs.
 */
package com.tallabex.sbklawdiary.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The activity is its own click listener, service-result listener and time-picker handler, so
 * every callback lands in a method of this class and works on the shared fields below.
 */
public class HearingDetailActivity extends LawBaseActivity implements View.OnClickListener, ServiceTask.ServiceResultListener, TimePickerDialogFragment.TimePickerDialogHandler {

    private static final String TAG = HearingDetailActivity.class.getSimpleName();
    String strCaseId = "";
    String strUserId = "";
    String strFirstParty = "";
    String strSecondParty = "";
    String strCourtNumber = "";
    String strCaseNumber = "";
    String strPurpose = "";
    String strComments = "";
    String strClientDetails = "";
    String strSelectedNextDate = "";
    String strCourtName = "";
    String strJudgeName = "";
    String strSnoozeTime = "";
    String strCreatedDate = "";
    /**
     * Court id of the spinner row the user picked, or of the row matching the hearing. The value
     * "-1" is refused by getAllNames as "no court chosen".
     */
    String strCourtId = "";
    /**
     * Reminder time as "HH:mm". setData sets it to "00:00" when the hearing has none, and
     * getAllNames refuses to save while it still reads "00:00".
     */
    String strReminder = "";
    /**
     * The month fields come from Date.getMonth, so they are zero-based and index the months array
     * directly.
     */
    int lastMonth = 0;
    int lastDate = 0;
    int lastYear = 0;
    int nextMonth = 0;
    int nextDate = 0;
    int nextYear = 0;
    String nextdayOfTheWeek, lastdayOfTheWeek;
    User mUser;
    Casehearing mCasehearing;
    ArrayList<CourtListResponse.Court> mCourtList = new ArrayList<>();
    ArrayList<String> alarm_options = new ArrayList<String>();
    int stats = 0;
    /**
     * startDate is the parsed next hearing date and prevDate the parsed previous hearing date (or
     * the case start date). Each stays null if its string fails to parse.
     */
    Date startDate = null, prevDate = null;
    Date dayBeforeDate;
    String caseJSON, caseHearingJSON, strCaseName;
    /**
     * mLawCase and mLawCaseHearing hold the objects decoded from the intent. mCasehearing is built
     * fresh for each save.
     */
    Case mLawCase;
    Casehearing mLawCaseHearing;
    /**
     * Launch mode from the intent: 1 opens with the hearing fields editable, and any other value
     * opens read-only.
     */
    private int status;
    /**
     * Result code returned to the caller. It is set to 1 only after a successful save.
     */
    int reCallStatus = 0;
    CustomCourtAdapter mCustomCourtAdapter;
    Calendar cal;
    private String strPrevSelectedDate = "";
    int dateStatus;
    private ScrollView scrollLayout;
    private LinearLayout llTimePicker;
    private TextView tvTimePicker, tvClock, tvArrowRight;
    private LinearLayout llDateText, llLastDate;
    private TextView tvSave, tvClose, tvBack, tvDate, tvMonth, tvEdit, tvArrowDown;
    private TextView tvLastDate, tvNextDate;
    private EditText etTitle1, etTitle2, etCourtNumber, etCaseNumber, etJudgeName, etPurpose,
            etComments, etClientDetails;
    private TextView tvDefaultLastDate, tvSelectedNextDate, tvFullLastDate, tvFullNextDate;
    private Spinner spCourtName;
    private String[] months, weeks;
    CalendarDatePickerDialogFragment cdp;
    private TimePickerBuilder tpb;
    private String strHour, strminute;
    /**
     * compareDate is today at midnight, and todayDate is today at the hour and minute the screen
     * opened. Both are fixed once in setCurrentDate, so later "past" checks measure against that
     * moment.
     */
    private Date compareDate, selectedDate, todayDate;
    /**
     * urlIndex tags which request onResult is answering. Only 1, set by sendCasesHearing, is
     * handled.
     */
    private int hour, min, urlIndex, casePosition;
    int Timestatus;
    /**
     * Bottom sheet built by PopUpDialog. The tv_photo_bycamera branch of onClick reads it, so that
     * branch can only run after PopUpDialog has built it.
     */
    private Dialog dialog;
    /**
     * Year, zero-based month and day of the hearing date currently chosen. splitNextDate seeds
     * them, and the date picker replaces them. onDialogTimeSet and setAlarm use them to build the
     * reminder time.
     */
    private int strYear, strmonthOfYear, strdayOfMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_detail);
        // The case id must be a decimal integer, because setAlarmCal parses it into the alarm's
        // request code.
        strCaseId = getIntent().getStringExtra(AppConstants.CASEID);
        status = getIntent().getIntExtra(AppConstants.STATUS, 0);
        caseHearingJSON = getIntent().getStringExtra(AppConstants.CASESHEARING);
        caseJSON = getIntent().getStringExtra(AppConstants.CASES);
        strCaseName = getIntent().getStringExtra(AppConstants.CASENAME);

        // Both JSON strings are decoded with the app's Gson setup. Everything setData shows is
        // read from these two objects.
        mLawCase = AppUtil.getCustomGson().fromJson(caseJSON, Case.class);
        mLawCaseHearing = AppUtil.getCustomGson().fromJson(caseHearingJSON, Casehearing.class);
        AppUtil.LogMsg(TAG, "caseId: " + strCaseId);
        mUser = AppUtil.getCachedUser();
        AppUtil.setTracking("Userid: " + mUser.getUserid() + " " + AppConstants.HEARING_DETAIL);
        initializeComponent();

        // The editing mode has to be applied after initializeComponent, which looks up the views
        // these methods enable or disable.
        if (status == 1) {
            enableViewsAddHearing();
        } else {
            disableViewsAddHearing();
        }
    }

    private void initializeComponent() {

        llTimePicker = (LinearLayout) findViewById(R.id.llTimePicker);
        tvTimePicker = (TextView) findViewById(R.id.tvTimePicker);
        tvClock = (TextView) findViewById(R.id.tvClock);
        tvClock.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvArrowRight = (TextView) findViewById(R.id.tvArrowRight);
        tvArrowRight.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));

        scrollLayout = (ScrollView) findViewById(R.id.scrollLayout);
        llDateText = (LinearLayout) findViewById(R.id.llDateText);
        llLastDate = (LinearLayout) findViewById(R.id.llLastDate);

        tvSave = (TextView) findViewById(R.id.tvSave);
        tvClose = (TextView) findViewById(R.id.tvClose);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvEdit = (TextView) findViewById(R.id.tvMenu);
        tvEdit.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));

        tvLastDate = (TextView) findViewById(R.id.tvLastDate);
        tvNextDate = (TextView) findViewById(R.id.tvNextDate);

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

        tvSave.setOnClickListener(this);
        tvSelectedNextDate.setOnClickListener(this);
        tvDefaultLastDate.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvTimePicker.setOnClickListener(this);
        months = getResources().getStringArray(R.array.months);
        weeks = getResources().getStringArray(R.array.weeks);
        // The spinner only gets court rows when the app has a cached court list. Otherwise the
        // adapter starts on the empty list created with the field.
        if (AppUtil.getCachedCourtName() != null) {
            mCourtList = AppUtil.getCachedCourtName();
        }
        mCustomCourtAdapter = new CustomCourtAdapter(this, mCourtList);
        spCourtName.setAdapter(mCustomCourtAdapter);
        spCourtName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row from mCourtList at selection time, so the list must line up with
                // what the adapter shows.
                strCourtId = mCourtList.get(position).getCourtId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // setCurrentDate must run first, because setData compares the hearing date against the
        // compareDate it sets.
        setCurrentDate();
        setData();
    }

    /**
     * Captures "now" once, in two forms used by later checks. The reminder string built here is
     * unpadded (9 and 5 give "9:5"), but setData replaces it right after.
     */
    private void setCurrentDate() {
        cal = GregorianCalendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        hour = cal.get(Calendar.HOUR_OF_DAY);
        min = cal.get(Calendar.MINUTE);
        strHour = "" + hour;
        strminute = "" + min;
        strReminder = strHour + ":" + strminute;

        SimpleDateFormat formatTodayDate = new SimpleDateFormat("yyyy-MM-dd");
        String date = year + "-" + (month + 1) + "-" + dayOfMonth;
        AppUtil.LogMsg(TAG, "compareDate: " + date);
        SimpleDateFormat currentSelectedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Seconds are written as zero. A time picked later in the same minute therefore compares
        // equal to todayDate rather than earlier than it.
        String strSelected = year + "-" + (month + 1) + "-" + dayOfMonth + " " + hour + ":" + min + ":00";
        // If either parse fails, the exception is swallowed and the date stays null for the later
        // comparisons.
        try {
            compareDate = formatTodayDate.parse(date);
            todayDate = currentSelectedDate.parse(strSelected);
        } catch (Exception e) {
        }
    }

    /**
     * Copies the decoded case and hearing into the views and the str* fields, and decides whether
     * the edit menu is offered. It runs at startup and again after a successful save.
     */
    void setData() {
        // Both split methods must run before the comparison, since they set startDate and prevDate
        // and the month indexes used in the texts below.
        splitNextDate();
        splitLastDate();
        int compareDate1 = AppUtil.compareTwoDates(compareDate, startDate);

        // The edit icon appears only when the case status is "1" and the hearing date compares to
        // today as code 0 or 2. The code treats code 1 as a past hearing, and the
        // tv_photo_bycamera branch of onClick refuses to edit in that case.
        if (mLawCase.getStatus().equals("1")) {
            if (compareDate1 == 0 || compareDate1 == 2) {
                tvEdit.setVisibility(View.VISIBLE);
            } else {
                tvEdit.setVisibility(View.GONE);
            }
        } else {
            tvEdit.setVisibility(View.GONE);
        }

        tvDate.setText(mLawCase.getFirstParty() + " Vs " + mLawCase.getSecondParty());
        tvLastDate.setVisibility(View.GONE);
        // nextMonth is zero-based and indexes months directly. A hearing in the third month gives
        // nextMonth 2 and months[2].
        tvNextDate.setText(nextDate + ", " + months[nextMonth] + ", " + nextYear);
        strFirstParty = mLawCase.getFirstParty();
        etTitle1.setText(strFirstParty);
        strSecondParty = mLawCase.getSecondParty();
        etTitle2.setText(strSecondParty);
        strCourtNumber = "" + mLawCaseHearing.getCourtHallNo();
        etCourtNumber.setText(strCourtNumber);
        strCaseNumber = mLawCaseHearing.getCaseNumber();
        etCaseNumber.setText(strCaseNumber);
        strJudgeName = mLawCaseHearing.getJudgeName();
        etJudgeName.setText(strJudgeName);
        strPurpose = mLawCase.getPurpose();
        etPurpose.setText(mLawCase.getPurpose());
        tvDefaultLastDate.setText("" + lastDate);
        tvSelectedNextDate.setText("" + nextDate);

        tvFullNextDate.setText(nextdayOfTheWeek + "," + months[nextMonth] + " " + nextDate + ", " + nextYear);
        tvFullLastDate.setText(lastdayOfTheWeek + "," + months[lastMonth] + " " + lastDate + ", " + lastYear);
        strComments = mLawCaseHearing.getComment();
        etComments.setText(strComments);
        strClientDetails = mLawCase.getClientDetails();
        etClientDetails.setText(strClientDetails);

        // A missing or empty reminder shows as "00:00", which getAllNames treats as "alarm not
        // set" and refuses to save.
        if (mLawCaseHearing.getReminder() != null && !mLawCaseHearing.getReminder().equals("")) {
            strReminder = mLawCaseHearing.getReminder();
            tvTimePicker.setText(strReminder);
        } else {
            strReminder = "00:00";
            tvTimePicker.setText(strReminder);
        }

        if (AppUtil.getCachedCourtName() != null) {
            try {
                mCourtList = AppUtil.getCachedCourtName();
                mCustomCourtAdapter.notifyDataSetChanged();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // Selects the spinner row whose court id equals the hearing's court id and records
            // that id. If no row matches, strCourtId keeps whatever the spinner listener last set.
            for (int j = 0; j < mCourtList.size(); j++) {
                if (mLawCaseHearing.getCourtId().equals(mCourtList.get(j).getCourtId())) {
                    spCourtName.setSelection(j);
                    strCourtId = mCourtList.get(j).getCourtId();
                    mCustomCourtAdapter.notifyDataSetChanged();
                    AppUtil.LogMsg(TAG, "court Name: " + j + mLawCaseHearing.getCourtId() + AppUtil.getCustomGson().toJson(mCourtList));
                }
            }
        }
    }

    /**
     * Parses the hearing date as yyyy-MM-dd into startDate and the next* fields. It also seeds
     * strYear, strmonthOfYear and strdayOfMonth, so the alarm defaults to the current hearing date
     * when the user picks no new one.
     */
    void splitNextDate() {
        strSelectedNextDate = mLawCaseHearing.getHearingDate();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            startDate = format.parse(strSelectedNextDate);
            nextMonth = startDate.getMonth();
            nextDate = startDate.getDate();
            // Date.getYear counts from 1900, so 1900 is added back to get the calendar year.
            nextYear = startDate.getYear() + 1900;
            nextdayOfTheWeek = new SimpleDateFormat("EE").format(startDate);
            AppUtil.LogMsg(TAG, "next month===>>>" + startDate.getMonth());
            AppUtil.LogMsg(TAG, "next date===>>>" + startDate.getDate());
            AppUtil.LogMsg(TAG, "next year===>>>" + (startDate.getYear() + 1900));
            AppUtil.LogMsg(TAG, "next week===>>>" + nextdayOfTheWeek);
            strYear = nextYear;
            strmonthOfYear = nextMonth;
            strdayOfMonth = nextDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The previous hearing date sets the lower bound for a new date in getCalenderDialog. When the
     * hearing has none (null or empty), the case start date takes its place.
     */
    void splitLastDate() {
        if (mLawCaseHearing.getPrevHearingDate() != null && !mLawCaseHearing.getPrevHearingDate().equalsIgnoreCase("")) {
            strPrevSelectedDate = mLawCaseHearing.getPrevHearingDate();
        } else {
            strPrevSelectedDate = mLawCase.getStartedDate();
        }

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            prevDate = format.parse(strPrevSelectedDate);
            lastMonth = prevDate.getMonth();
            lastDate = prevDate.getDate();
            lastYear = prevDate.getYear() + 1900;
            // "EE" gives the short weekday name in the device's default locale.
            lastdayOfTheWeek = new SimpleDateFormat("EE").format(prevDate);
            AppUtil.LogMsg(TAG, "next month===>>>" + (prevDate.getMonth() + 1));
            AppUtil.LogMsg(TAG, "next date===>>>" + prevDate.getDate());
            AppUtil.LogMsg(TAG, "next year===>>>" + (prevDate.getYear() + 1900));
            AppUtil.LogMsg(TAG, "next week===>>>" + lastdayOfTheWeek);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edit mode for a hearing: the case-level fields (parties, purpose, client details) stay
     * locked, and only the hearing's court, hall number, case number, judge, next date, reminder
     * and comment open up. Save is shown.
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
        tvTimePicker.setEnabled(true);
        etComments.setEnabled(true);

        tvSave.setVisibility(View.VISIBLE);
        tvClose.setVisibility(View.GONE);
    }

    /**
     * Read-only mode: every input is disabled and both Save and Close are hidden.
     */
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
        tvTimePicker.setEnabled(false);
        etComments.setEnabled(false);
        etClientDetails.setEnabled(false);

        tvSave.setVisibility(View.GONE);
        tvClose.setVisibility(View.GONE);
    }

    /**
     * Reads every text field back into the str* fields and then checks them in a fixed order. It
     * shows a toast for the first failed check and stops there. Only when all pass and the device
     * is online does it send the hearing.
     */
    void getAllNames() {
        strFirstParty = etTitle1.getText().toString();
        strSecondParty = etTitle2.getText().toString();
        strCourtNumber = etCourtNumber.getText().toString();
        strCaseNumber = etCaseNumber.getText().toString();
        strJudgeName = etJudgeName.getText().toString();
        strPurpose = etPurpose.getText().toString();
        strComments = etComments.getText().toString();
        strClientDetails = etClientDetails.getText().toString();

        AppUtil.LogMsg(TAG, "strFirstParty: " + strFirstParty + " strSecondParty: " + strSecondParty + " strCourtNumber: "
                + strCourtNumber + " strCaseNumber: " + strCaseNumber + " strPurpose: " + strPurpose + " strComments: "
                + strComments + " strClientDetails: " + strClientDetails + " strSelectedNextDate: " + strSelectedNextDate
                + " strCourtName: " + strCourtName + " strJudgeName: " + strJudgeName
                + " strSnoozeTime: " + strSnoozeTime);

        if (strFirstParty.trim().equals("")) {
            AppUtil.showToast(this, "Please enter first title");
        } else if (strSecondParty.trim().equals("")) {
            AppUtil.showToast(this, "Please enter second title");
        } else if (strCourtId.equals("-1")) {
            AppUtil.showToast(this, "Please select Court Name");
        } else if (strCourtNumber.trim().equals("")) {
            AppUtil.showToast(this, "Please enter Court Hall Number");
        } else if (strJudgeName.trim().equals("")) {
            AppUtil.showToast(this, "Please enter Judge Name");
        } else if (strPurpose.trim().equals("")) {
            AppUtil.showToast(this, "Please enter Purpose");
        } else if (strCaseNumber.equals("")) {
            AppUtil.showToast(this, "Please enter Case Number");
        } else if (strReminder.equalsIgnoreCase("00:00")) {
            AppUtil.showToast(this, "Please set Alarm according to updated date & time");
        } else if (AppUtil.isConnectingToInternet(this)) {
            sendCasesHearing();
        } else {
            AppUtil.showToast(this, getResources().getString(R.string.need_internet));
        }
    }

    /**
     * Builds a new Casehearing from the edited fields. The case id and hearing id come from the
     * decoded hearing, so the server updates that same hearing. The request runs asynchronously,
     * and its reply arrives in onResult on this activity.
     */
    private void sendCasesHearing() {
        // Tags the request so onResult knows it is the hearing save.
        urlIndex = 1;
        showProgressDialog(R.string.please_wait);
        mCasehearing = new Casehearing();
        mCasehearing.setCaseId(mLawCaseHearing.getCaseId());
        mCasehearing.setHearingId(mLawCaseHearing.getHearingId());
        mCasehearing.setUserid(mUser.getUserid());
        mCasehearing.setCourtId(strCourtId);
        mCasehearing.setCaseNumber(strCaseNumber);
        mCasehearing.setJudgeName(strJudgeName);
        mCasehearing.setHearingDate(strSelectedNextDate);
        mCasehearing.setComment(strComments);
        mCasehearing.setReminder(strReminder);
        mCasehearing.setCourtHallNo(strCourtNumber);
        ServiceTask task = new ServiceTask();
        task.setListener(this);
        task.setApiUrl(AppConstants.SERVICE_URL);
        task.setApiMethod(AppConstants.SERVICE_METHOD_casehearing);
        task.setResultType(CommonResponse.class);
        task.setParamObj(mCasehearing);
        task.execute();
    }

    /**
     * Reuses the photo-picker bottom sheet as a one-item menu: the other options are hidden and
     * the camera row is relabelled "Edit Hearing". Its click goes through onClick to the
     * tv_photo_bycamera branch.
     */
    protected void PopUpDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Dim amount ranges from 0 to 1, so 0.7 shades most of the screen behind the sheet. The
        // dim takes effect because of FLAG_DIM_BEHIND on the next line.
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View dialogView = inflater.inflate(R.layout.dialog_addphoto, null);
        dialog.setContentView(dialogView);
        TextView tv_photo_bygallery = (TextView) dialog.findViewById(R.id.tv_photo_bygallery);
        TextView tv_photo_bycamera = (TextView) dialog.findViewById(R.id.tv_photo_bycamera);
        View v2 = dialog.findViewById(R.id.v2);
        TextView tvOption3 = (TextView) dialog.findViewById(R.id.tvOption3);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

        tv_photo_bygallery.setVisibility(View.GONE);
        v2.setVisibility(View.GONE);
        tvOption3.setVisibility(View.GONE);

        dateStatus = AppUtil.compareTwoDates(compareDate, startDate);

        tv_photo_bycamera.setText("Edit Hearing");

        tv_photo_bycamera.setOnClickListener(this);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens a calendar picker for the next hearing date. The picked day is accepted only when
     * comparing prevDate with it gives code 2, which the code treats as a day after the previous
     * hearing. Any other result shows a toast and leaves the old date in place.
     */
    void getCalenderDialog() {
        cdp = new CalendarDatePickerDialogFragment();
        cdp.show(getSupportFragmentManager(), "Next Date");
        cdp.setOnDateSetListener(new CalendarDatePickerDialogFragment.OnDateSetListener() {
            @Override
            public void onDateSet(CalendarDatePickerDialogFragment dialog, int year,
                                  int monthOfYear, int dayOfMonth) {
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    // monthOfYear is zero-based: 0 becomes "1" in the parsed string but still
                    // indexes months[0] below.
                    Date pickedDate = formatter.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    String dayOfTheWeek = new SimpleDateFormat("EE").format(pickedDate);
                    int status = AppUtil.compareTwoDates(prevDate, pickedDate);
                    if (status == 2) {
                        // These fields replace the dates seeded by splitNextDate, so later time
                        // checks and the alarm use the newly picked day.
                        strYear = year;
                        strmonthOfYear = monthOfYear;
                        strdayOfMonth = dayOfMonth;
                        strSelectedNextDate = formatter.format(pickedDate).toString();
                        AppUtil.LogMsg(TAG, "selected date: " + strSelectedNextDate + " dayOfMonth: " + dayOfMonth + " monthOfYear: " + (monthOfYear + 1) + " year: " + year
                                + "dayOfTheWeek: " + dayOfTheWeek);
                        tvSelectedNextDate.setText("" + dayOfMonth);
                        tvFullNextDate.setText(dayOfTheWeek + "," + months[monthOfYear] + " " + dayOfMonth + ", " + year);
                    } else {
                        AppUtil.showToast(HearingDetailActivity.this, "Previous dates cannot be selected.");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The builder shows the time picker. Because the activity implements TimePickerDialogHandler,
     * the chosen time comes back through onDialogTimeSet.
     */
    void getTimeDialog() {
        tpb = new TimePickerBuilder()
                .setFragmentManager(getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment);
        tpb.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tvBack:
                finish();
                break;

            case R.id.tvCancel:
                disableViewsAddHearing();
                break;

            case R.id.tvMenu:
                PopUpDialog();
                break;

            case R.id.tvSave:
                getAllNames();
                break;

            case R.id.tvSelectedNextDate:
                getCalenderDialog();
                break;

            case R.id.tvTimePicker:
                getTimeDialog();
                break;

            case R.id.tv_photo_bycamera:

                // The menu sheet is closed before the mode changes. If it is still showing
                // afterwards, it is closed again below.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The date check is repeated here: code 1, treated as a past hearing, locks the
                // form and explains why, and codes 0 and 2 open it for editing.
                dateStatus = AppUtil.compareTwoDates(compareDate, startDate);
                if (dateStatus == 1) {
                    new AlertDialog.Builder(new ContextThemeWrapper(
                            HearingDetailActivity.this, R.style.DialogThemeNoTitle)).setTitle("Confirm action")
                            .setMessage("Cannot edit past date hearing").setPositiveButton("Ok", null).show();
                    disableViewsAddHearing();

                } else if (dateStatus == 2 || dateStatus == 0) {
                    enableViewsAddHearing();
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onResult(String url, String method, String getParameters,
                         int statusCode, Type type, Object result) {
        // The progress dialog is hidden for every reply. Only the hearing-save request (urlIndex
        // 1) with a non-null result is handled further.
        hideProgressDialog();
        if (urlIndex == 1) {
            hideProgressDialog();
            if (result != null) {
                CommonResponse res = (CommonResponse) result;
                if (res != null) {
                    handleCaseHearing(res);
                }
            }
        }
    }

    /**
     * A reply counts as success when its detail reads "success", in any letter case. On success
     * the alarm is scheduled from the edited values and the activity finishes with result code 1.
     * On failure only the server's title is shown, and the screen stays open for another try.
     */
    private void handleCaseHearing(CommonResponse res) {
        if (res.getDetail().equalsIgnoreCase("success")) {
            AppUtil.showToast(this, res.getTitle());

            // setAlarm reads the edited values; setData then redraws from mLawCaseHearing, which
            // still holds the values from the intent, not the edited mCasehearing.
            setAlarm();
            this.mLawCase.setCasehearing(mLawCaseHearing);
            setData();
            reCallStatus = 1;
            Intent iten = new Intent();
            setResult(reCallStatus, iten);
            finish();
        } else {
            AppUtil.showToast(this, res.getTitle());
        }
    }

    /**
     * Splits strReminder at ':' into hour and minute: "09:05" gives hour 9 and minute 5, set on
     * the chosen hearing day with seconds at zero. The alarm is scheduled unless that moment
     * compares to todayDate as code 1, which the code treats as the past. This repeats the check
     * from onDialogTimeSet using the final date.
     */
    private void setAlarm() {
        AppUtil.LogMsg(TAG, "strReminder : " + strReminder);
        String[] reminder = strReminder.split(":");
        String hour = reminder[0];
        String minute = reminder[1];
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based like strmonthOfYear, so no offset is needed here. The
        // text form below adds 1 for the yyyy-MM-dd parse.
        cal.set(strYear, strmonthOfYear, strdayOfMonth, Integer.parseInt(hour), Integer.parseInt(minute), 0);
        strHour = hour;
        strminute = minute;
        strReminder = strHour + ":" + strminute;
        SimpleDateFormat currentSelectedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strSelected = strYear + "-" + (strmonthOfYear + 1) + "-" + strdayOfMonth + " " + strHour + ":" + strminute + ":00";
        AppUtil.LogMsg(TAG, "selectedDate: " + strSelected);
        try {
            selectedDate = currentSelectedDate.parse(strSelected);
        } catch (Exception e) {
        }

        Timestatus = AppUtil.compareTwoDates(todayDate, selectedDate);
        AppUtil.LogMsg(CaseDetailActivity.class.getSimpleName(), "Timestatus: " + Timestatus);
        if (Timestatus != 1) {
            setAlarmCal(cal);
        }
    }

    /**
     * Schedules one wake-up broadcast to AlarmReceiver per case. The case id is both the request
     * code and an extra, so a new save for the same case replaces the earlier alarm instead of
     * adding another. The extras carry the title, purpose, user name, case number and court name
     * for the notification.
     */
    private void setAlarmCal(Calendar cal) {
        AppUtil.LogMsg(TAG, "Alarm is set@ " + cal.getTimeInMillis() + " : " + strCaseId);
        String courtName = "";
        if (AppUtil.getCachedCourtName() != null) {
            ArrayList<CourtListResponse.Court> mCourt = AppUtil.getCachedCourtName();
            // The alarm carries the hearing's court, or "" when it is not in the cache.
            for (int i = 0; i < AppUtil.getCachedCourtName().size(); i++) {
                if (mCourt.get(i).getCourtId().equals(strCourtId))
                    courtName = mCourt.get(i).getCourtName();
            }
        }
        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        intent.putExtra(AppConstants.CASES_ALARM_CODE, Integer.parseInt(strCaseId));
        intent.putExtra(AppConstants.ALARM_TITLE, mLawCase.getFirstParty() + " Vs " + mLawCase.getSecondParty());
        intent.putExtra(AppConstants.ALARM_PURPOSE, mLawCase.getPurpose());
        intent.putExtra(AppConstants.NAME, mUser.getName());
        intent.putExtra(AppConstants.CaseNumber, strCaseNumber);
        intent.putExtra(AppConstants.CourtName, courtName);
        // The cancel uses the same request code and an intent for the same receiver, which is what
        // AlarmManager matches on. Any alarm already set for this case is removed before the new
        // one.
        cancelAlarmIfExists(getBaseContext(), Integer.parseInt(strCaseId), intent);
        // A matching PendingIntent outlives the cancel above; FLAG_UPDATE_CURRENT gives it the new
        // extras, so they are the ones delivered.
        PendingIntent pIntent = PendingIntent.getBroadcast(getBaseContext(), Integer.parseInt(strCaseId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Get the AlarmManager service
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP reads the time as wall-clock milliseconds and wakes the device when it fires.
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pIntent);
    }

    /**
     * Asks for a PendingIntent with this request code and intent (flags 0) and cancels any alarm
     * that matches it. Any exception is printed and ignored, so the new alarm can still be set.
     */
    public void cancelAlarmIfExists(Context context, int alarmCode, Intent intent) {
        try {
            PendingIntent sender = PendingIntent.getBroadcast(context, alarmCode, intent, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads the picked time to two digits, so hour 9 and minute 5 become "09" and "05" and the
     * reminder reads "09:05". It places that time on the chosen hearing day and accepts it only
     * when the comparison with todayDate gives code 0 or 2. Code 1 is rejected as a past time.
     * When a time is refused, strReminder keeps its old value.
     */
    @Override
    public void onDialogTimeSet(int reference, int hourOfDay, int minute) {
        strminute = String.format("%02d", minute);
        strHour = String.format("%02d", hourOfDay);
        Calendar cal = Calendar.getInstance();
        // The two-digit strings are parsed straight back to ints, so the Calendar gets the same
        // hour and minute the picker returned.
        cal.set(strYear, strmonthOfYear, strdayOfMonth, Integer.parseInt(strHour), Integer.parseInt(strminute), 0);

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        AppUtil.LogMsg(TAG, "hour " + hour + " min: " + min + " year: " + year + " month: " + month + " day:  " + day);

        SimpleDateFormat currentSelectedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strSelected = year + "-" + (month + 1) + "-" + day + " " + strHour + ":" + strminute + ":00";
        AppUtil.LogMsg(TAG, "selectedDate: " + strSelected);
        try {
            selectedDate = currentSelectedDate.parse(strSelected);
        } catch (Exception e) {
        }

        Timestatus = AppUtil.compareTwoDates(todayDate, selectedDate);
        AppUtil.LogMsg(TAG, "status: " + Timestatus + " hourOfDay: " + hourOfDay + " hour: " + hour + " minute: " + minute
                + " min: " + min);
        if (Timestatus == 2 || Timestatus == 0) {
            tvTimePicker.setText(strHour + ":" + strminute);
            strReminder = strHour + ":" + strminute;
        } else {
            AppUtil.LogMsg(TAG, "hourOfDay " + hourOfDay + "hour " + hour + "minute " + minute + "min " + min);
            AppUtil.showToast(this, "Previous time cannot be selected");
        }
    }
}
