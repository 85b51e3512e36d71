/*
 * Shows one court case and its current hearing, lets the user edit and save them, and schedules a
 * reminder alarm for the next hearing. The case arrives as JSON in the launching intent; onCreate
 * parses it, initializeComponent binds the views, and setData fills them and splits the previous
 * and next hearing dates into the day, month and year fields that the date pickers and the alarm
 * code read later. Saving is a chain of calls: getAllNames checks the form, sendCases posts the
 * case, and on success handleCase posts the hearing through sendCaseHearing. On success
 * handleCaseHearing sets the alarm and finishes. Every request reports back to the single
 * onResult, and urlIndex tells it which request is replying. Child screens and the close-case
 * request hand back result code 1, which this screen passes on to its caller before finishing.
 */
package com.tallabex.sbklawdiary.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.timepicker.TimePickerBuilder;
import com.codetroopers.betterpickers.timepicker.TimePickerDialogFragment;
import com.tallabex.sbklawdiary.LawBaseActivity;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.adapter.CustomCourtAdapter;
import com.tallabex.sbklawdiary.application.SBKLawApplication;
import com.tallabex.sbklawdiary.datatype.Case;
import com.tallabex.sbklawdiary.datatype.Casehearing;
import com.tallabex.sbklawdiary.datatype.CommonRequest;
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

public class CaseDetailActivity extends LawBaseActivity implements View.OnClickListener, ServiceTask.ServiceResultListener, TimePickerDialogFragment.TimePickerDialogHandler {


    private static final String TAG = "CaseDetailActivity";
    /**
     * Working copies of the form values. getAllNames and the pickers write them, and sendCases and
     * sendCaseHearing read them. Dates are kept as yyyy-MM-dd text and strReminder as HH:mm text.
     */
    String strCaseId = "", strUserId = "", strFirstParty = "", strSecondParty = "", strCourtNumber = "", strCaseNumber = "", strCNRNumber = "",
            strPurpose = "", strComments = "", strClientDetails = "", strSelectedNextDate = "", strCourtName = "",
            strJudgeName = "", strSnoozeTime = "", strCreatedDate = "", strCourtId = "", strReminder = "";
    /**
     * Picked date parts for the previous and next hearing, with months 0-based as the pickers and
     * Calendar give them. splitNextDate and the next-date picker fill strYear, strmonthOfYear and
     * strdayOfMonth, and both setAlarm and onDialogTimeSet build their Calendar from them.
     */
    private int strLastYear, strLastmonthOfYear, strLastdayOfMonth,
            strYear, strmonthOfYear, strdayOfMonth;
    Calendar cal;
    private String strHour;
    private String strminute;
    /**
     * Today's date at midnight, set in setData. The edit menu option compares it with startDate to
     * decide whether the hearing can still be edited.
     */
    private Date compareDate;
    Date dayBeforeDate;
    CalendarDatePickerDialogFragment cdp;
    private TimePickerBuilder tpb;
    User mUser;
    CustomCourtAdapter mCustomCourtAdapter;
    private String strJson;
    private EditText etTitle1, etTitle2, etCourtNumber, etCaseNumber, etCNRNumber, etJudgeName, etPurpose, etComments, etClientDetails;
    private TextView tvDefaultLastDate, tvSelectedNextDate, tvMenu, tvBack, tvMonth, tvLastDate, tvNextDate, tvFullLastDate, tvFullNextDate,
            tvSave, tvClose, tvRemindAbout, tvArrowRight, tvTimePicker, tvClock, tvArrowDown;
    Case mLawCase, mLawCase1;
    Casehearing mLawCaseHearing;
    private Dialog dialog;
    private Spinner spCourtName;
    TextView tvphotoByGallery, tvPhotoByCamera;
    private String[] months;
    private String[] weeks;
    private SimpleDateFormat formatter;
    LinearLayout ll1;
    private LinearLayout llLastDate;
    private ScrollView scrollLayout;
    String lastdayOfTheWeek, nextdayOfTheWeek;
    private CalendarDatePickerDialogFragment cdp1;
    /**
     * Intent flag read in onCreate: 1 opens the form editable, and any other value opens it
     * read-only.
     */
    private int status;
    /**
     * last* and next* hold the previous and next hearing dates split by splitLastDate and
     * splitNextDate, with months 0-based so they can index the months array directly. urlIndex
     * records which request is in flight so onResult can route the reply.
     */
    int lastMonth = 0, lastDate = 0, lastYear = 0, nextMonth = 0, nextDate = 0,
            nextYear = 0, nextHour, nextMin, urlIndex, dateStatus;

    ArrayList<CourtListResponse.Court> mCourtList = new ArrayList<>();

    Date mLastDate, startDate = null;
    /**
     * Result code that onBackPressed and handleCaseHearing hand back. It stays 0 until a case save
     * succeeds and then becomes 1.
     */
    int IntentStatus = 0;
    Date selectedDate = null;
    /**
     * Last result of AppUtil.compareTwoDates between todayDate and the chosen reminder moment. A
     * value of 1 blocks the reminder in both onDialogTimeSet and setAlarm.
     */
    int Timestatus = 1;
    private int hour, min;
    /**
     * Current time to the minute, seconds zeroed, captured once in setData. Every later time check
     * is made against this moment rather than the clock at the time of the check.
     */
    private Date todayDate;
    private String strPrevSelectedDate = "";
    /**
     * CASES_REQUEST and REQUEST_CODE_ADD are the request codes for the hearing list screen and the
     * add-hearing screen, and onActivityResult tells them apart by these codes.
     */
    private int casePosition, CASES_REQUEST = 2, REQUEST_CODE_ADD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_case_detail);

        cal = Calendar.getInstance();
        // The launching screen must pass the case id, the mode flag and the case JSON. mLawCase
        // and its hearing are dereferenced straight after parsing.
        strCaseId = getIntent().getStringExtra(AppConstants.CASEID);
        status = getIntent().getIntExtra(AppConstants.STATUS, 0); // 1 = edit view
        strJson = getIntent().getStringExtra(AppConstants.CASES);
        mLawCase = AppUtil.getCustomGson().fromJson(strJson, Case.class);
        mLawCaseHearing = mLawCase.getCasehearing();
        AppUtil.LogMsg(TAG, "strJson: " + strJson);
        mUser = AppUtil.getCachedUser();
        strUserId = mUser.getUserid();

        initializeComponent();
        AppUtil.setTracking("Userid: " + strUserId + " " + AppConstants.CASE_DETAIL);

        // Mode is applied after initializeComponent, so views that setData has filled are only
        // then locked or unlocked.
        if (status == 1) {
            enableViews();
        } else {
            disableViews();
        }
    }

    /**
     * Binds every view, puts the icon font on the glyph labels, and registers this activity as the
     * click listener for the interactive views. It then loads the month and weekday name arrays
     * and the cached court list into the spinner. setData runs last because it needs both the
     * views and the months array.
     */
    private void initializeComponent() {
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        tvRemindAbout = (TextView) findViewById(R.id.tvRemindAbout);
        tvTimePicker = (TextView) findViewById(R.id.tvTimePicker);
        tvClock = (TextView) findViewById(R.id.tvClock);
        tvClock.setTypeface(FontManager.getTypeface(CaseDetailActivity.this, "fonts/fontawesome-webfont.ttf"));
        tvArrowRight = (TextView) findViewById(R.id.tvArrowRight);
        tvArrowRight.setTypeface(FontManager.getTypeface(CaseDetailActivity.this, "fonts/fontawesome-webfont.ttf"));
        scrollLayout = (ScrollView) findViewById(R.id.scrollLayout);
        llLastDate = (LinearLayout) findViewById(R.id.llLastDate);
        tvSave = (TextView) findViewById(R.id.tvSave);
        tvClose = (TextView) findViewById(R.id.tvClose);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setTypeface(FontManager.getTypeface(CaseDetailActivity.this, "fonts/fontawesome-webfont.ttf"));
        tvMonth = (TextView) findViewById(R.id.tvMonth);

        // The ll1 block is hidden and the case title label shown instead; setData fills that label
        // with "first party Vs second party".
        ll1.setVisibility(View.GONE);
        tvRemindAbout.setVisibility(View.VISIBLE);


        tvMenu = (TextView) findViewById(R.id.tvMenu);
        tvMenu.setTypeface(FontManager.getTypeface(CaseDetailActivity.this, "fonts/fontawesome-webfont.ttf"));

        tvLastDate = (TextView) findViewById(R.id.tvLastDate);

        tvNextDate = (TextView) findViewById(R.id.tvNextDate);

        etTitle1 = (EditText) findViewById(R.id.etTitle1);
        etTitle2 = (EditText) findViewById(R.id.etTitle2);

        etCourtNumber = (EditText) findViewById(R.id.etCourtNumber);

        spCourtName = (Spinner) findViewById(R.id.spCourtName);
        tvArrowDown = (TextView) findViewById(R.id.tvArrowDown);
        tvArrowDown.setTypeface(FontManager.getTypeface(CaseDetailActivity.this, "fonts/fontawesome-webfont.ttf"));

        etCaseNumber = (EditText) findViewById(R.id.etCaseNumber);

        etCNRNumber = (EditText) findViewById(R.id.etCNRNumber);

        etJudgeName = (EditText) findViewById(R.id.etJudgeName);

        etPurpose = (EditText) findViewById(R.id.etPurpose);

        tvDefaultLastDate = (TextView) findViewById(R.id.tvDefaultLastDate);

        tvFullLastDate = (TextView) findViewById(R.id.tvFullLastDate);

        tvSelectedNextDate = (TextView) findViewById(R.id.tvSelectedNextDate);
        tvFullNextDate = (TextView) findViewById(R.id.tvFullNextDate);

        etComments = (EditText) findViewById(R.id.etComments);
        etClientDetails = (EditText) findViewById(R.id.etClientDetails);

        tvClose.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvSelectedNextDate.setOnClickListener(this);
        tvDefaultLastDate.setOnClickListener(this);
        tvMenu.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvTimePicker.setOnClickListener(this);

        months = getResources().getStringArray(R.array.months);
        weeks = getResources().getStringArray(R.array.weeks);
        // With no cached courts, the spinner is bound to the empty list created at the field
        // declaration.
        if (AppUtil.getCachedCourtName() != null) {
            mCourtList = AppUtil.getCachedCourtName();
        }
        mCustomCourtAdapter = new CustomCourtAdapter(CaseDetailActivity.this, mCourtList);
        spCourtName.setAdapter(mCustomCourtAdapter);
        // setSpinner builds a fresh adapter on mCourtList again and also attaches the selection
        // listener.
        setSpinner();


        // Any case without a hearing object is not shown: a toast is displayed and the screen
        // closes.
        if (mLawCase != null && mLawCaseHearing != null) {
            setData();
        } else {
            AppUtil.showToast(SBKLawApplication.getAppInstance(), "Found Something wrong");
            finish();
        }
    }

    /**
     * The selection listener keeps strCourtName and strCourtId in step with the spinner. The
     * position is looked up in mCourtList, so the list must match what the adapter shows.
     */
    private void setSpinner() {
        mCustomCourtAdapter = new CustomCourtAdapter(CaseDetailActivity.this, mCourtList);
        spCourtName.setAdapter(mCustomCourtAdapter);
        spCourtName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strCourtName = mCourtList.get(position).getCourtName();
                strCourtId = mCourtList.get(position).getCourtId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @SuppressWarnings("deprecation")
	void setData() {
        AppUtil.LogMsg(CaseDetailActivity.class.getSimpleName(), "mLawCase: " + AppUtil.getCustomGson().toJson(mLawCase));
        // These locals shadow the strYear and strHour fields, so the fields are not changed here;
        // splitNextDate sets the year, month and day fields.
        int strYear = cal.get(Calendar.YEAR);
        int strmonthOfYear = cal.get(Calendar.MONTH);
        int strdayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        int strminute = cal.get(Calendar.MINUTE);
        int strHour = cal.get(Calendar.HOUR_OF_DAY);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The month is shifted from Calendar's 0-based value to the 1-based number that "MM"
        // expects. Unpadded parts such as "-3-5" still parse, because SimpleDateFormat reads a
        // variable number of digits per field.
        String dateInString = strYear + "-" + (strmonthOfYear + 1) + "-" + strdayOfMonth;
        AppUtil.LogMsg(TAG, "compareDate: " + dateInString);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateInString1 = strYear + "-" + (strmonthOfYear + 1) + "-" + strdayOfMonth + " " + strHour + ":" + strminute + ":" + "00";
        AppUtil.LogMsg(TAG, "todayDate: " + dateInString1);
        // A parse failure is swallowed here and leaves compareDate or todayDate null for the later
        // comparisons.
        try {
            compareDate = sdf.parse(dateInString);
            todayDate = sdf1.parse(dateInString1);
        } catch (Exception e) {

        }
        splitLastDate();
        splitNextDate();

        tvRemindAbout.setText(mLawCase.getFirstParty() + " Vs " + mLawCase.getSecondParty());
        // months is indexed with the 0-based month from splitLastDate; if parsing failed, the
        // month stays 0 and the first name is shown.
        tvLastDate.setText(lastDate + ", " + months[(lastMonth)] + ", " + lastYear);
        tvNextDate.setText(nextDate + ", " + months[(nextMonth)] + ", " + nextYear);
        strFirstParty = mLawCase.getFirstParty();
        etTitle1.setText(strFirstParty);
        strSecondParty = mLawCase.getSecondParty();
        etTitle2.setText(strSecondParty);
        strCourtNumber = mLawCaseHearing.getCourtHallNo() + "";
        etCourtNumber.setText(strCourtNumber);
        strCaseNumber = mLawCaseHearing.getCaseNumber();
        etCaseNumber.setText(strCaseNumber);
        strCNRNumber = mLawCase.getCnr_number();
        etCNRNumber.setText(strCNRNumber);
        strJudgeName = mLawCaseHearing.getJudgeName();
        etJudgeName.setText(strJudgeName);
        strPurpose = mLawCase.getPurpose();
        etPurpose.setText(mLawCase.getPurpose());
        tvDefaultLastDate.setText(lastDate + "");
        tvFullLastDate.setText(lastdayOfTheWeek + "," + months[(lastMonth)] + " " + lastDate + ", " + lastYear);
        tvSelectedNextDate.setText(nextDate + "");
        tvFullNextDate.setText(nextdayOfTheWeek + "," + months[(nextMonth)] + " " + nextDate + ", " + nextYear);

        strComments = mLawCaseHearing.getComment();
        etComments.setText(strComments);
        strClientDetails = mLawCase.getClientDetails();
        etClientDetails.setText(strClientDetails);
        // A missing or empty reminder becomes "00:00", which getAllNames refuses to save. The user
        // therefore has to pick a reminder time before saving.
        if (mLawCase.getCasehearing().getReminder() != null && !mLawCase.getCasehearing().getReminder().equals("")) {
            strReminder = mLawCase.getCasehearing().getReminder();
            tvTimePicker.setText(strReminder);

        } else {
            strReminder = "00:00";
            tvTimePicker.setText(strReminder);
        }
        if (AppUtil.getCachedCourtName() != null) {
            mCourtList = AppUtil.getCachedCourtName();
            mCustomCourtAdapter.notifyDataSetChanged();
            // The loop selects the spinner row whose court id equals the hearing's court id and
            // copies that id into strCourtId. If no row matches, strCourtId keeps whatever value
            // the spinner listener gave it.
            for (int i = 0; i < mCourtList.size(); i++) {
                if (mLawCaseHearing.getCourtId().equals(mCourtList.get(i).getCourtId())) {
                    spCourtName.setSelection(i);
                    strCourtId = mCourtList.get(i).getCourtId();
                    mCustomCourtAdapter.notifyDataSetChanged();
                    AppUtil.LogMsg(TAG, "court Name: " + i + mLawCaseHearing.getCourtId() + AppUtil.getCustomGson().toJson(mCourtList));
                }
            }

        }
        // Status "2" is the value sendCloseDetail posts to close a case, so the close button is
        // hidden for a case that already has it.
        if (mLawCase.getStatus().equalsIgnoreCase("2")) {
            tvClose.setVisibility(View.GONE);
        } else {
            tvClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the previous hearing date, or the case start date when the hearing has none, as the
     * "last date". It parses that date as yyyy-MM-dd and splits it with the deprecated Date
     * getters: getMonth is 0-based and getYear counts from 1900, so 1900 is added back. On a parse
     * error the stack trace is printed and the fields keep their earlier values.
     */
    void splitLastDate() {

        if (mLawCaseHearing.getPrevHearingDate() != null && !mLawCaseHearing.getPrevHearingDate().equalsIgnoreCase("")) {
            strPrevSelectedDate = mLawCaseHearing.getPrevHearingDate();
        } else {
            strPrevSelectedDate = mLawCase.getStartedDate();
        }
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            mLastDate = format.parse(strPrevSelectedDate);
            lastMonth = mLastDate.getMonth();
            lastDate = mLastDate.getDate();
            lastYear = mLastDate.getYear() + 1900;
            lastdayOfTheWeek = new SimpleDateFormat("EE").format(mLastDate);
            AppUtil.LogMsg(TAG, "month===>>>" + (mLastDate.getMonth() + 1));
            AppUtil.LogMsg(TAG, "date===>>>" + mLastDate.getDate());
            AppUtil.LogMsg(TAG, "year===>>>" + (mLastDate.getYear() + 1900));
            AppUtil.LogMsg(TAG, "week===>>>" + lastdayOfTheWeek);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the current hearing date in the same way and also copies it into strYear,
     * strmonthOfYear and strdayOfMonth, which the alarm uses. nextHour and nextMin always come out
     * 0, because the pattern carries no time.
     */
    void splitNextDate() {

        strSelectedNextDate = mLawCaseHearing.getHearingDate();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        AppUtil.LogMsg(TAG, "startDate: " + strSelectedNextDate);
        try {
            //Converting the input String to date
            startDate = format.parse(strSelectedNextDate);
            nextMonth = startDate.getMonth();
            nextDate = startDate.getDate();
            nextYear = startDate.getYear() + 1900;
            nextHour = startDate.getHours();
            nextMin = startDate.getMinutes();
            nextdayOfTheWeek = new SimpleDateFormat("EE").format(startDate);
            AppUtil.LogMsg(TAG, "next month===>>>" + (startDate.getMonth() + 1));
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
     * First request of the save chain. It posts only the case-level fields through the cases
     * method with urlIndex 0. The progress dialog shown here stays up until onResult receives the
     * reply to the later hearing request, or receives a null or failed case reply.
     */
    private void sendCases() {
        showProgressDialog(R.string.please_wait);
        urlIndex = 0;
        mLawCase1 = new Case();
        mLawCase1.setCaseId(strCaseId);
        mLawCase1.setUserid(mUser.getUserid());
        mLawCase1.setFirstParty(strFirstParty);
        mLawCase1.setCnr_number(strCNRNumber);
        mLawCase1.setSecondParty(strSecondParty);
        mLawCase1.setPurpose(strPurpose);
        mLawCase1.setClientDetails(strClientDetails);
        // The edited previous hearing date is sent as the case's started date.
        mLawCase1.setStartedDate(strPrevSelectedDate);

        ServiceTask task = new ServiceTask();
        task.setListener(this);
        task.setApiUrl(AppConstants.SERVICE_URL);
        task.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        task.setResultType(CommonResponse.class);
        task.setParamObj(mLawCase1);

        task.execute();
    }

    /**
     * Second request of the save chain, made only after the case request succeeds. It posts the
     * hearing fields with urlIndex 1.
     */
    private void sendCaseHearing() {
        // The window ignores touches until the hearing reply arrives (onResult clears the flag).
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Toast.makeText(CaseDetailActivity.this, "Please Wait...Updating in Progress", Toast.LENGTH_SHORT).show();
        urlIndex = 1;

        // mLawCaseHearing is replaced by a new object that holds only the fields set below. Later
        // reads, such as the case number in setAlarmCal, therefore see the edited values.
        mLawCaseHearing = new Casehearing();
        mLawCaseHearing.setHearingId(mLawCase.getCasehearing().getHearingId());
        mLawCaseHearing.setUserid(mUser.getUserid());
        mLawCaseHearing.setCaseId(strCaseId);
        mLawCaseHearing.setCourtId(strCourtId);
        mLawCaseHearing.setCaseNumber(strCaseNumber);
        mLawCaseHearing.setJudgeName(strJudgeName);
        mLawCaseHearing.setHearingDate(strSelectedNextDate);
        mLawCaseHearing.setPrevHearingDate(strPrevSelectedDate);
        mLawCaseHearing.setComment(strComments);
        mLawCaseHearing.setReminder(strReminder);
        mLawCaseHearing.setCourtHallNo(strCourtNumber);

        AppUtil.LogMsg(TAG, "Case Hearing: " + AppUtil.getCustomGson().toJson(mLawCaseHearing));
        ServiceTask task = new ServiceTask();
        task.setListener(this);
        task.setApiUrl(AppConstants.SERVICE_URL);
        task.setApiMethod(AppConstants.SERVICE_METHOD_casehearing);
        task.setResultType(CommonResponse.class);
        task.setParamObj(mLawCaseHearing);

        task.execute();

    }

    /**
     * Edit mode: every input is unlocked and Save is shown. disableViews reverses exactly the same
     * set of views.
     */
    void enableViews() {

        etTitle1.setEnabled(true);
        etTitle2.setEnabled(true);
        etCourtNumber.setEnabled(true);
        spCourtName.setEnabled(true);
        etCaseNumber.setEnabled(true);
        etCNRNumber.setEnabled(true);
        etJudgeName.setEnabled(true);
        etPurpose.setEnabled(true);

        tvSelectedNextDate.setEnabled(true);
        tvDefaultLastDate.setEnabled(true);

        etComments.setEnabled(true);
        etClientDetails.setEnabled(true);
        tvTimePicker.setEnabled(true);
        tvSave.setVisibility(View.VISIBLE);

    }

    void disableViews() {

        etTitle1.setEnabled(false);
        etTitle2.setEnabled(false);
        etCourtNumber.setEnabled(false);
        spCourtName.setEnabled(false);
        etCaseNumber.setEnabled(false);
        etCNRNumber.setEnabled(false);
        etJudgeName.setEnabled(false);
        etPurpose.setEnabled(false);

        tvDefaultLastDate.setEnabled(false);
        tvSelectedNextDate.setEnabled(false);

        etComments.setEnabled(false);
        etClientDetails.setEnabled(false);
        tvTimePicker.setEnabled(false);
        tvSave.setVisibility(View.GONE);


    }

    /**
     * Opens the case menu as a dimmed sheet pinned to the bottom of the screen. Its three options
     * are routed through onClick by their view ids: view all hearings, edit case and add new
     * hearing.
     */
    protected void PopUpDialog() {
        LayoutInflater inflater = LayoutInflater.from(CaseDetailActivity.this);

        dialog = new Dialog(CaseDetailActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().dimAmount = 0.7f;

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View view = inflater.inflate(R.layout.dialog_addphoto, null);
        dialog.setContentView(view);

        tvphotoByGallery = (TextView) dialog.findViewById(R.id.tv_photo_bygallery);
        tvPhotoByCamera = (TextView) dialog.findViewById(R.id.tv_photo_bycamera);
        View v2 = dialog.findViewById(R.id.v2);

        TextView tvOption3 = (TextView) dialog.findViewById(R.id.tvOption3);
        Button mBtnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

        // For a case with status "2" only the "View All Hearing" option is left, so a closed case
        // can be browsed but not edited or given new hearings.
        if (mLawCase.getStatus().equalsIgnoreCase("2")) {
            tvPhotoByCamera.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
            tvOption3.setVisibility(View.GONE);
        } else {
            tvPhotoByCamera.setVisibility(View.VISIBLE);
            v2.setVisibility(View.VISIBLE);
            tvOption3.setVisibility(View.VISIBLE);
        }

        // onClick computes this comparison again before it uses the value.
        dateStatus = AppUtil.compareTwoDates(compareDate, startDate);
        tvphotoByGallery.setText("View All Hearing");
        tvPhotoByCamera.setText("Edit Case");
        tvOption3.setText("Add New Hearing");
        tvPhotoByCamera.setOnClickListener(this);
        tvphotoByGallery.setOnClickListener(this);
        tvOption3.setOnClickListener(this);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Opens the hearing list for this case with the case JSON, its id and its title. A result of 1
     * from that screen is handled in onActivityResult.
     */
    void openHearingListActivity() {
        Intent mIntent = new Intent(CaseDetailActivity.this, HearingListActivity.class);
        mIntent.putExtra(AppConstants.CASES, AppUtil.getCustomGson().toJson(mLawCase));
        mIntent.putExtra(AppConstants.CASEID, mLawCase.getCaseId());
        mIntent.putExtra(AppConstants.CASENAME, mLawCase.getFirstParty() + " Vs " + mLawCase.getSecondParty());
        startActivityForResult(mIntent, CASES_REQUEST);
    }

    /**
     * Picker for the next hearing date. A pick is kept only when
     * AppUtil.compareTwoDates(mLastDate, pick) returns 2; any other result shows the "previous
     * dates" toast and leaves every field unchanged.
     */
    void getCalenderDialog() {

        cdp = new CalendarDatePickerDialogFragment();
        cdp.show(getSupportFragmentManager(), "Next Date");
        cdp.setOnDateSetListener(new CalendarDatePickerDialogFragment.OnDateSetListener() {
            @SuppressWarnings("deprecation")
			@Override
            public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {

                try {
                    formatter = new SimpleDateFormat("yyyy-MM-dd");

                    // The picker month is 0-based, so a picked month of 2 becomes 3 in the text to
                    // parse, and formatter.format stores it zero-padded as 03.
                    int month = monthOfYear + 1;
                    String dateInString = year + "-" + month + "-" + dayOfMonth;
                    Date date = formatter.parse(dateInString);
                    String dayOfTheWeek = new SimpleDateFormat("EE").format(date);

                    int dateStatus = AppUtil.compareTwoDates(mLastDate, date);
                    if (dateStatus == 2) {
                        // The split parts are stored as well as the text, so a reminder time
                        // chosen later, and the alarm, use the new day.
                        strYear = year;
                        strmonthOfYear = monthOfYear;
                        strdayOfMonth = dayOfMonth;
                        strSelectedNextDate = formatter.format(date).toString();
                        AppUtil.LogMsg(TAG, "selected date: " + strSelectedNextDate + " dayOfMonth: " + dayOfMonth + " monthOfYear: " + month + " year: " + year + "dayOfTheWeek: " + dayOfTheWeek);

                        tvSelectedNextDate.setText(dayOfMonth + "");
                        tvFullNextDate.setText(dayOfTheWeek + "," + months[(monthOfYear)] + " " + dayOfMonth + ", " + year);

                    } else {
                        AppUtil.showToast(CaseDetailActivity.this, "Previous dates cannot be selected.");
                    }


                } catch (Exception e) {

                }
            }

        });
    }

    /**
     * Only shows the time picker. The chosen time arrives in onDialogTimeSet, through the
     * TimePickerDialogHandler interface this activity implements.
     */
    void getTimeDialog() {

        tpb = new TimePickerBuilder()
                .setFragmentManager(getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment);

        tpb.show();

    }

    /**
     * Picker for the previous hearing date, opened on the current last date; lastMonth is 0-based,
     * as the picker expects. A pick is kept only when compareTwoDates(todayDate, pick) returns 1;
     * any other result shows the "upcoming dates" toast.
     */
    private void getPrevCalenderDialog() {
        cdp1 = new CalendarDatePickerDialogFragment();
        cdp1.show(getSupportFragmentManager(), "First Date");
        //Optional: preset a date to the fragment
        cdp1.setPreselectedDate(lastYear, lastMonth, lastDate);
        cdp1.setOnDateSetListener(new CalendarDatePickerDialogFragment.OnDateSetListener() {
            @SuppressWarnings("deprecation")
			@Override
            public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {

                try {
                    formatter = new SimpleDateFormat("yyyy-MM-dd");
                    int month = monthOfYear + 1;
                    String dateInString = year + "-" + month + "-" + dayOfMonth;
                    Date date = formatter.parse(dateInString);
                    String dayOfTheWeek = new SimpleDateFormat("EE").format(date);

                    int dateStatus = AppUtil.compareTwoDates(todayDate, date);
                    if (dateStatus == 1) {
                        strLastYear = year;
                        strLastmonthOfYear = monthOfYear;
                        strLastdayOfMonth = dayOfMonth;

                        dayBeforeDate = formatter.parse(dateInString);
                        // strPrevSelectedDate is what both save requests send, as the case started
                        // date and as the hearing's previous date.
                        strPrevSelectedDate = formatter.format(date).toString();
                        AppUtil.LogMsg(TAG, "strPrevSelectedDate date: " + strPrevSelectedDate + " dayOfMonth: " + dayOfMonth + " monthOfYear: " + month + " year: " + year + "dayOfTheWeek: " + dayOfTheWeek);

                        tvDefaultLastDate.setText(dayOfMonth + "");
                        tvFullLastDate.setText(dayOfTheWeek + ", " + months[(monthOfYear)] + " " + dayOfMonth + ", " + year);

                    } else {
                        AppUtil.showToast(CaseDetailActivity.this, "UpComing dates cannot be selected.");
                    }


                } catch (Exception e) {

                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Handles the screen's own views and the menu dialog's options; the dialog rows reach this
        // method because PopUpDialog registers this activity on them.
        switch (v.getId()) {


            case R.id.tvBack:
                this.onBackPressed();

                break;
            case R.id.tvMenu:
                PopUpDialog();
                break;

            case R.id.tv_photo_bygallery:
                dialog.dismiss();
                openHearingListActivity();
                break;

            case R.id.tvTimePicker:
                getTimeDialog();
                break;
            case R.id.tvDefaultLastDate:
                // The last date can be changed only while the case has exactly one hearing, which
                // the count field reports as the text "1".
                if (mLawCase.getHearing_count() != null && mLawCase.getHearing_count().equals("1")) {
                    getPrevCalenderDialog();
                }
                break;
            case R.id.tv_photo_bycamera:

                if (dialog.isShowing()) dialog.dismiss();

                // today is compared with the current hearing date: result 1 locks the form with a
                // notice, results 2 and 0 unlock it, and any other value leaves the form as it is.
                dateStatus = AppUtil.compareTwoDates(compareDate, startDate);
                if (dateStatus == 1) {
                    new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogThemeNoTitle)).setTitle("Confirm action").setCancelable(false).setMessage("Cannot edit past date hearing").setPositiveButton("Ok", null).show();
                    disableViews();
                } else if (dateStatus == 2 || dateStatus == 0) {
                    enableViews();
                }

                if (dialog.isShowing()) dialog.dismiss();

                break;
            case R.id.tvOption3:
                dialog.dismiss();

                Intent mIntent = new Intent(CaseDetailActivity.this, CaseHearingAddActivity.class);
                mIntent.putExtra(AppConstants.CASEID, strCaseId);
                // STATUS 1 and the current hearing date go to the add-hearing screen along with
                // the case JSON; a result of 1 there closes this screen too.
                mIntent.putExtra(AppConstants.STATUS, 1);
                mIntent.putExtra(AppConstants.CASES, AppUtil.getCustomGson().toJson(mLawCase));
                mIntent.putExtra(AppConstants.CASE_HEARING_DATE, mLawCase.getCasehearing().getHearingDate());
                startActivityForResult(mIntent, REQUEST_CODE_ADD);
                break;
            case R.id.tvClose:
                // Closing needs confirmation; only the positive button sends the close request.
                new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogThemeNoTitle)).setTitle("Confirm action").setMessage(getResources().getString(R.string.case_close_msg)).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendCloseDetail();
                    }
                }).setNegativeButton("Cancel", null).show();
                break;
            case R.id.tvSelectedNextDate:
                getCalenderDialog();
                break;
            case R.id.tvSave:
                getAllNames();
                break;
            default:
                break;
        }
    }

    /**
     * Turns strReminder ("HH:mm") and the next-hearing date parts into a Calendar. It schedules
     * the alarm unless compareTwoDates(todayDate, that moment) returns 1. strReminder must contain
     * a colon, or strRem[1] throws.
     */
    private void setAlarm() {

        String[] strRem = strReminder.split(":");
        String strhr = strRem[0];
        String strmin = strRem[1];

//          calendar sets notification
        Calendar calendar = Calendar.getInstance();
        // Calendar.set is called with a 0-based month, while the string built below adds 1 to it
        // for the "MM" pattern.
        calendar.set(strYear,
                strmonthOfYear,
                strdayOfMonth,
                Integer.parseInt(strhr),
                Integer.parseInt(strmin),
                0
        );
        strHour = strhr;
        strminute = strmin;
        // Splitting on the colon and joining again gives back the same "HH:mm" text.
        strReminder = strHour + ":" + strminute;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateInString1 = strYear + "-" + (strmonthOfYear + 1) + "-" + strdayOfMonth + " " + strHour + ":" + strminute + ":" + "00";
        AppUtil.LogMsg(TAG, "selectedDate: " + dateInString1);
        try {
            selectedDate = sdf1.parse(dateInString1);
        } catch (Exception e) {

        }
        // A parse failure above leaves selectedDate at its earlier value, which may be null.
        Timestatus = AppUtil.compareTwoDates(todayDate, selectedDate);
        AppUtil.LogMsg(CaseDetailActivity.class.getSimpleName(), "Timestatus: " + Timestatus);
        if (Timestatus != 1) {
            setAlarmCal(calendar);
        }


        AppUtil.LogMsg(CaseDetailActivity.class.getSimpleName(), "calAlarm: strYear: " + strYear + " strmonthOfYear: " + strmonthOfYear + " strdayOfMonth: " + strdayOfMonth + " strReminder " + strReminder);
    }

    /**
     * Schedules one wall-clock alarm (RTC_WAKEUP) for the case. The request code is the case id,
     * so strCaseId must parse as an int. A new alarm for the same case replaces any earlier one,
     * because the earlier one is cancelled first and the PendingIntent is then reused under the
     * same code.
     */
    private void setAlarmCal(Calendar calAlarm) {
        AppUtil.LogMsg(TAG, "Alarm is set@ " + calAlarm.getTimeInMillis() + " : " + strCaseId);
        String CourtName = "";
        if (AppUtil.getCachedCourtName() != null) {
            ArrayList<CourtListResponse.Court> courtList = AppUtil.getCachedCourtName();

            // The hearing's court by its id, or "" when it is not in the cached list.
            for (int i = 0; i < AppUtil.getCachedCourtName().size(); i++) {
                if (courtList.get(i).getCourtId().equals(strCourtId))
                    CourtName = courtList.get(i).getCourtName();
            }
        }

        // The extras carry the notification text: case title, purpose, user name, case number and
        // court name.
        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        intent.putExtra(AppConstants.CASES_ALARM_CODE, Integer.parseInt(strCaseId));
        intent.putExtra(AppConstants.ALARM_TITLE, mLawCase.getFirstParty() + " Vs " + mLawCase.getSecondParty());
        intent.putExtra(AppConstants.ALARM_PURPOSE, mLawCase.getPurpose());
        intent.putExtra(AppConstants.NAME, mUser.getName());
        intent.putExtra(AppConstants.CaseNumber, mLawCaseHearing.getCaseNumber());
        intent.putExtra(AppConstants.CourtName, CourtName);


        cancelAlarmIfExists(getBaseContext(),Integer.parseInt(strCaseId), intent);

        // Cancelling the alarm leaves its PendingIntent alive; FLAG_UPDATE_CURRENT replaces its
        // extras with the ones just put on this intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(),
                Integer.parseInt(strCaseId), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), pendingIntent);
    }

    /**
     * PendingIntent matching ignores extras, so a PendingIntent built from the same component and
     * request code finds the one already registered, and AlarmManager.cancel removes its pending
     * alarm. Exceptions are only printed.
     */
    public void cancelAlarmIfExists(Context context,int id, Intent intent) {

        try {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    id, intent, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the case by posting status "2" for it through the cases method, with urlIndex 2. On
     * success onResult hands back result 1 and finishes.
     */
    private void sendCloseDetail() {
        CommonRequest mCommonRequest = new CommonRequest();
        mCommonRequest.setUserid(mUser.getUserid());
        mCommonRequest.setCaseid(strCaseId);
        mCommonRequest.setStatus("2");
        urlIndex = 2;
        ServiceTask task = new ServiceTask();
        task.setListener(this);
        task.setApiUrl(AppConstants.SERVICE_URL);
        task.setApiMethod(AppConstants.SERVICE_METHOD_cases);
        task.setResultType(CommonResponse.class);
        task.setParamObj(mCommonRequest);

        task.execute();
    }

    /**
     * Reads every text input into its field and validates in this order: first party, second
     * party, a reminder other than "00:00", then connectivity. The first check that fails shows
     * its toast and stops; only when all pass does sendCases start the save chain. Court, dates
     * and reminder are not read here, because the spinner and pickers already keep those fields
     * current.
     */
    void getAllNames() {

        strFirstParty = etTitle1.getText().toString();
        strSecondParty = etTitle2.getText().toString();
        strCourtNumber = etCourtNumber.getText().toString();
        strCaseNumber = etCaseNumber.getText().toString();
        strCNRNumber = etCNRNumber.getText().toString();
        strJudgeName = etJudgeName.getText().toString();
        strPurpose = etPurpose.getText().toString();
        strComments = etComments.getText().toString();
        strClientDetails = etClientDetails.getText().toString();

        AppUtil.LogMsg(TAG, "strFirstParty: " + strFirstParty + " strSecondParty: " + strSecondParty +
                " strCourtNumber: " + strCourtNumber + " strCaseNumber: " + strCaseNumber + " strPurpose: " + strPurpose + " strComments: " + strComments +
                " strClientDetails: " + strClientDetails + " strSelectedNextDate: " + strSelectedNextDate + " strCourtName: " + strCourtName +
                " strJudgeName: " + strJudgeName + " strSnoozeTime: " + strSnoozeTime);

        if (strFirstParty.trim().equals("")) {
            AppUtil.showToast(CaseDetailActivity.this, "Please enter first title");
        } else if (strSecondParty.trim().equals("")) {
            AppUtil.showToast(CaseDetailActivity.this, "Please enter second title");
        } else if (strReminder.equalsIgnoreCase("00:00")) {
            AppUtil.showToast(CaseDetailActivity.this, "Please set Alarm according to updated date & time");
        } else if (AppUtil.isConnectingToInternet(this)) {

            sendCases();

        } else AppUtil.showToast(CaseDetailActivity.this, getResources().getString(R.string.need_internet));


    }

    /**
     * One listener serves all three requests, so urlIndex is set just before each task runs and
     * decides how the reply is handled: 0 for the case save, 1 for the hearing save, 2 for
     * closing.
     */
    @Override
    public void onResult(String url, String method, String getParameters, int statusCode, Type resultType, Object result) {

        // A successful case reply starts the hearing request, and handleCase then hides the
        // progress dialog only on failure; a null reply hides it here.
        if (urlIndex == 0) {
            if (result != null) {
                CommonResponse response = (CommonResponse) result;
                if (response != null) {
                    handleCase(response);
                }
            } else hideProgressDialog();
        } else if (urlIndex == 1) {
            hideProgressDialog();
            // The touch block set in sendCaseHearing is lifted whatever the reply contains.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (result != null) {
                CommonResponse response = (CommonResponse) result;
                if (response != null) {
                    handleCaseHearing(response);
                }
            }
        }
        // This is a separate if rather than another else-if, but urlIndex holds only one value, so
        // at most one branch runs per reply.
        if (urlIndex == 2) {
            hideProgressDialog();
            if (result != null) {
                CommonResponse response = (CommonResponse) result;
                if (response != null) {
                    if (response.getDetail().equalsIgnoreCase("success")) {
                        setResult(1, new Intent());
                        this.finish();
                    } else AppUtil.showToast(this, response.getTitle());
                }
            }
        }


    }


    /**
     * On a "success" detail it marks the screen as changed (IntentStatus 1), so back navigation
     * reports a change even if the hearing request then fails. It then sends the hearing if still
     * online. On any other detail it shows the server title.
     */
    private void handleCase(CommonResponse response) {
        if (response.getDetail().equalsIgnoreCase("success")) {
            IntentStatus = 1;
            if (AppUtil.isConnectingToInternet(this)) {

                sendCaseHearing();

            } else AppUtil.showToast(CaseDetailActivity.this, getResources().getString(R.string.need_internet));

        } else {
            hideProgressDialog();
            AppUtil.showToast(this, response.getTitle());
        }
    }

    /**
     * On success it copies the saved values into the in-memory case and hearing, locks the form,
     * schedules the reminder and finishes with result 1. On failure the form stays open with the
     * server title shown.
     */
    private void handleCaseHearing(CommonResponse response) {
        if (response.getDetail().equalsIgnoreCase("success")) {
            mLawCase.setCaseId(strCaseId);
            mLawCase.setUserid(mUser.getUserid());
            mLawCase.setFirstParty(strFirstParty);
            mLawCase.setCnr_number(strCNRNumber);
            mLawCase.setSecondParty(strSecondParty);
            mLawCase.setPurpose(strPurpose);
            mLawCase.setClientDetails(strClientDetails);

            mLawCaseHearing.setCaseId(strCaseId);
            mLawCaseHearing.setNextHearingDate(strSelectedNextDate);
            mLawCaseHearing.setCourtHallNo(strCourtNumber);
            mLawCaseHearing.setCaseNumber(strCaseNumber);
            mLawCaseHearing.setComment(strComments);
            mLawCaseHearing.setHearingDate(strSelectedNextDate);
            mLawCaseHearing.setPrevHearingDate(strPrevSelectedDate);
            mLawCaseHearing.setCourtId(strCourtId);
            mLawCaseHearing.setReminder(strReminder);

            AppUtil.LogMsg(CaseDetailActivity.class.getSimpleName(), "mLawCase1 : " + AppUtil.getCustomGson().toJson(mLawCase));
            IntentStatus = 1;
            AppUtil.showToast(this, response.getTitle());
            disableViews();
            // setAlarm runs before finish and reads mLawCase and mLawCaseHearing, which were just
            // updated.
            setAlarm();
            Intent returnIntent = new Intent();
            setResult(IntentStatus, returnIntent);
            finish();
        } else {
            AppUtil.showToast(this, response.getTitle());
        }
    }

    /**
     * The caller receives IntentStatus: 0 when nothing was saved, 1 after a successful case save.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(IntentStatus, returnIntent);
        super.onBackPressed();
        finish();
    }

    /**
     * Result 1 from either child screen means data changed there. This screen then passes 1 to its
     * own caller and closes, so the caller can reload; other results leave it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CASES_REQUEST) {
            if (resultCode == 1) {
                AppUtil.LogMsg(TAG, "CASES_REQUEST: 1");
                setResult(1, new Intent());

                this.finish();
            } else {
                AppUtil.LogMsg(TAG, "resultCode: " + resultCode);
            }
        } else if (requestCode == REQUEST_CODE_ADD) {
            if (resultCode == 1) {
                AppUtil.LogMsg(TAG, "REQUEST_CODE_ADD: 1");
                setResult(1, new Intent());

                this.finish();
            }
        }

    }

    /**
     * Receives the picked reminder time and pads both parts to two digits, so hour 9, minute 5
     * becomes "09:05". It accepts the time only when compareTwoDates(todayDate, that time on the
     * next hearing day) returns 2 or 0. Otherwise it shows a toast and keeps the old reminder.
     */
    @Override
    public void onDialogTimeSet(int reference, int hourOfDay, int minute) {

        strminute = String.format("%02d", minute);
        strHour = String.format("%02d", hourOfDay);


        Calendar calendar = Calendar.getInstance();
        // The Calendar uses the next-hearing date parts from splitNextDate or the date picker, so
        // a time for a later hearing day passes even if the time of day is earlier than now.
        calendar.set(strYear,
                strmonthOfYear,
                strdayOfMonth,
                Integer.parseInt(strHour),
                Integer.parseInt(strminute),
                0
        );

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE); // 0-59
        int sec = calendar.get(Calendar.SECOND);
        @SuppressWarnings("unused")
		int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        AppUtil.LogMsg(TAG, "hour " + hour + " min: " + min + " year: " + strYear + " month: " + month + " day:  " + day);

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Month and day are read back from the Calendar, and the month is shifted to 1-based for
        // the "MM" pattern.
        String dateInString1 = strYear + "-" + (month + 1) + "-" + day + " " + strHour + ":" + strminute + ":" + "00";
        AppUtil.LogMsg(TAG, "selectedDate: " + dateInString1);
        try {
            selectedDate = sdf1.parse(dateInString1);
        } catch (Exception e) {

        }
        // todayDate was taken when the screen loaded, so a time between that moment and the
        // current time is still accepted.
        Timestatus = AppUtil.compareTwoDates(todayDate, selectedDate);
        AppUtil.LogMsg(TAG, "status: " + Timestatus + " hourOfDay: " + hourOfDay + " strHour: " + strHour + " minute: " + minute + " strminute: " + strminute);


        if (Timestatus == 2 || Timestatus == 0) {
            tvTimePicker.setText(strHour + ":" + strminute);
            strReminder = strHour + ":" + strminute;


        } else {
            AppUtil.LogMsg(TAG, "hourOfDay " + hourOfDay + "hour " + this.hour + "minute "
                    + minute + "min " + this.min);
            AppUtil.showToast(CaseDetailActivity.this, "Previous time cannot be selected");
        }


    }


}
