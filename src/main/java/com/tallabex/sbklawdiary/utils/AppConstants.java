/*
 * Holds the app's fixed strings and numbers. Network code builds each request from SERVICE_URL, an
 * endpoint name and query fragments. Screens pass data to each other under the intent-extra keys,
 * and tracking calls use the screen names. Nothing here holds state except SERVICE_URL, which
 * every URL read after a change will use.
 */
package com.tallabex.sbklawdiary.utils;

/**
 * Server address, endpoint names, query fragments, intent-extra keys and tracking screen names.
 * Every request URL is SERVICE_URL + SERVICE_METHOD_x + query, and each query starts with "?" or "&".
 */
public class AppConstants {

    // The one server setting. Not final, so a test or a local start can point it elsewhere.
    public static String SERVICE_URL = "https://lawdiary.example/law/api/";

    /**
     * Endpoint names form the path segment after SERVICE_URL, for example SERVICE_URL + "cases" +
     * "?userid=" + id.
     */
    public static final String SERVICE_METHOD_login = "login";
    public static final String SERVICE_METHOD_user = "user";
    public static final String SERVICE_METHOD_otp = "otp";
    public static final String SERVICE_METHOD_password = "password";
    public static final String SERVICE_METHOD_cases = "cases";
    public static final String SERVICE_METHOD_casehearing = "casehearing";
    public static final String SERVICE_METHOD_caseshare = "caseshare";
    public static final String SERVICE_METHOD_help = "help";
    public static final String SERVICE_METHOD_term = "term";
    public static final String SERVICE_METHOD_feedback = "feedback";
    public static final String SERVICE_METHOD_designation = "designation";
    public static final String SERVICE_METHOD_court = "court";
    public static final String Client = "client";
    public static final String Note = "note";

    // ServiceTask call types; its default -1 means a POST of the request object.
    public static final int API_METHOD_GET = 1;
    public static final int API_METHOD_POST = 2;
    public static final int API_METHOD_DELETE = 3;
    public static final int API_METHOD_UPLOAD = 4;

    /**
     * Each parameter comes in a "?" form, to open the query, and a "&" form, to follow another
     * parameter, as in "cases?userid=5&case_id=9". Choosing the wrong form yields a URL with two
     * "?" or none.
     */
    public static final String paramsUser = "?userid=";
    public static final String paramsUser2 = "&userid=";
    public static final String paramsCase = "?case_id=";
    public static final String paramsCaseid2 = "&case_id=";
    public static final String paramsCaseHearing = "?hearing_id=";
    public static final String paramsHearingid2 = "&hearing_id=";
    public static final String paramsTitle = "?title=";
    public static final String ParamsCaseShareId = "?case_share_id=";
    public static final String paramsFromId = "?from_userid=";
    public static final String paramsToId = "?to_userid=";
    public static final String paramType2 = "&type=";
    /**
     * These are values for paramType2, as in "&type=today"; they carry no separator of their own.
     */
    public static final String paramTypeToday = "today";
    public static final String paramTypeNext = "next";
    /**
     * Unlike the other fragments, these two already include their value, so nothing is appended
     * after them.
     */
    public static final String paramClosed2 = "&status=2";
    public static final String paramCalendar2 = "&calendar=1";

    // Intent-extra keys.
    public static final String CASEID = "CASEID";
    public static final String CASES = "CASES";
    public static final String CASESHEARING = "CASESHEARING";
    public static final String CASENAME = "CASENAME";
    public static final String STATUS = "STATUS";
    public static final String CASE_HEARING_DATE = "CASE_HEARING_DATE";
    public static final String Mobile = "Mobile";
    public static final String OTP = "OTP";
    public static final String REGISTER = "REGISTER";
    public static final String CASES_ALARM_CODE = "CASES_ALARM_CODE";
    public static final String ALARM_TITLE = "ALARM_TITLE";
    public static final String ALARM_PURPOSE = "ALARM_PURPOSE";
    public static final String NAME = "NAME";
    public static final String CaseNumber = "CaseNumber";
    public static final String CourtName = "CourtName";

    public static final int REGISTER_CODE = 100;

    // Tracking screen names.
    public static final String DASHBOARD = "Dashboard";
    public static final String CASE_TODAY = "CaseToday";
    public static final String ALL_CASES = "AllCases";
    public static final String FINISHED_CASES = "FinishedCases";
    public static final String CASE_DETAIL = "CaseDetail";
    public static final String HEARING_DETAIL = "HearingDetail";
    public static final String HEARING_ADD = "HearingAdd";
    public static final String PROFILE_SETTING = "ProfileSetting";
    public static final String SEARCH_CASES = "SearchCases";
    public static final String SEARCH_SHARE = "SearchShare";
    public static final String FEEDBACK = "Feedback";
    public static final String FORGOT_PASSWORD = "ForgotPassword";

    public static final String GENERIC_DIALOG_TAG = "GENERIC_DIALOG";
    public static final String SP_KEY_DESIGNATION = "SP_KEY_DESIGNATION";

    /**
     * All three are final and false, so any logging gated on them stays off unless these lines
     * change.
     */
    public static final boolean _isLoggingEnabled = false;
    public static final boolean _isFileLoggingEnabled = false;
    public static final boolean _isFileExceptionLoggingEnabled = false;
}
