/*
 * Shows a calendar of the user's court hearings and lets the user open the cases heard on a chosen
 * day. onCreateView starts loadHearingDates, whose worker thread calls retrieveHearingDates to
 * fetch the hearing JSON for the cached user. The thread then posts showHearingDatesFromJson to
 * the UI thread, which fills stringArrayListMultimap (keyed by the raw calendar_date string) and
 * marks those days on the calendar. Tapping a day rebuilds the same date key, gathers that day's
 * hearings into the sbks and caseIds fields, and PopUpDialog shows them. From the dialog,
 * CaseListIndividual is opened with those case ids. The nested tasks, parseData, loadData and
 * getCasesList are separate routes that read or request the same hearing data.
 */
package com.tallabex.sbklawdiary.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.activity.CaseListIndividual;
import com.tallabex.sbklawdiary.activity.EventDecorator;
import com.tallabex.sbklawdiary.activity.HearingDetails;
import com.tallabex.sbklawdiary.activity.JSONfunctions;
import com.tallabex.sbklawdiary.datatype.CasesListResponse;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.ui.CustomProgressDialog;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalenderFragment extends Fragment implements ServiceTask.ServiceResultListener
{
    /**
     * Read timeout in milliseconds, applied to the connection in AsyncFetch.
     */
    public static final int READ_TIMEOUT = 15000;
    /**
     * Connect timeout in milliseconds, also applied in AsyncFetch.
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    /**
     * Set to 1 by getCasesList before its request is sent.
     */
    private int urlIndex = 0;
    ProgressDialog dialog;
    JSONArray jsonarray;
    JSONObject jsonobject;
    String calendarDate;
    String strq;
    /**
     * Maps each calendar_date string from the response to the hearing lists for that day. A
     * LinkedHashMultimap keeps keys in insertion order and stores a given key and equal list only
     * once. Loads add to it and nothing here clears it, so a date can collect several lists.
     */
    Multimap<String, ArrayList<HearingDetails>> stringArrayListMultimap = LinkedHashMultimap.create();
    ArrayList<CalendarDay> calendarDayArrayList;
    View view;
    MaterialCalendarView materialCalendarView;
    FragmentManager fragmentManager;
    Button closePopupBtn;
    CoordinatorLayout coordinatorLayout;
    Button showPopupBtn;
    PopupWindow popupWindow;
    Fragment fragment;
    /**
     * Indexed 0 to 11 by getProperFormatDate after it subtracts one from the month number.
     */
    static String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
    protected CustomProgressDialog _progressDialog = null;

    /**
     * Given to the ServiceTask in getCasesList as its API URL.
     */
    private static final String SERVICE_URL = "https://diary.example/law/api/casehearing?" +
            "userid=283&calendar=1";


    User mUser;
    private BottomSheetBehavior mBottomSheetBehavior;
    TextView sbktext1;
    String nameStringEdit;
    String sbks;
    String caseIds;
    String paramsUser;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Inflates the calendar screen and keeps its root, which the views below are looked up
        // from.
        view = inflater.inflate(R.layout.calender_fragment, container, false);
        materialCalendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        mUser = AppUtil.getCachedUser();
        // The bottom sheet starts hidden and is never shown by the code here.
        mBottomSheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet));
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // With a peek height of zero, a collapsed sheet takes up no visible height.
                if(newState== BottomSheetBehavior.STATE_COLLAPSED){
                    mBottomSheetBehavior.setPeekHeight(0);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });


        coordinatorLayout = (CoordinatorLayout)view. findViewById(R.id.main_content);
        // The fetch starts before the date listener is set, and it reads mUser, so the cached user
        // must already be loaded above. Days tapped before the response arrives find no entries in
        // the multimap.
        loadHearingDates();
        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected)
            {
                // Builds the key in the zero-padded year-MM-dd form that must match the
                // calendar_date strings stored in the multimap exactly. CalendarDay months here
                // are 0-based, so one is added. For example, day 5 of month index 2 in year Y
                // gives "Y-03-05".
                String dayOfMonth,monthOfYear;
                dayOfMonth = date.getDay()+"";
                monthOfYear = date.getMonth() +1 +"";
                if (date.getDay() <10){
                    dayOfMonth="0"+date.getDay();
                }
                if (date.getMonth()+1 <10){
                    monthOfYear="0"+(date.getMonth()+1);
                }

                String selectedDate = date.getYear()+"-"+monthOfYear+"-"+dayOfMonth;

                Toast.makeText(getActivity(),selectedDate,Toast.LENGTH_LONG).show();

                Log.d("TAG12", stringArrayListMultimap.toString());

                // Guava's get returns an empty collection for a date with no entry, so the
                // iterator is never null and the loop below simply adds nothing.
                Iterator<ArrayList<HearingDetails>> iter = stringArrayListMultimap.get(selectedDate).iterator();
                ArrayList<HearingDetails> list = new ArrayList<HearingDetails>();
                while (iter.hasNext())
                {
                    // A date that was loaded more than once can hold several lists, and they are
                    // merged into one list for the popup.
                    list.addAll(iter.next());
                }

                // Each hearing of the merged list adds its parties to the popup's text (a line each)
                // and its case id to caseIds (comma-separated). A date with none leaves sbks null.
                sbks = caseIds = null;
                for ( int j = 0; j < list.size();j++) {
                    Log.d("TAG", "First Party" + (j+1) + list.get(j).getFirstParty());
                    Log.d("TAG", "Second Party" + (j+1) + list.get(j).getSecondParty());
                    Log.d("TAG", "case ids" + list.get(j).getSscase());
                    sbks= (sbks == null ? "" : sbks + "\n") + list.get(j).getFirstParty()+" Vs "+ list.get(j).getSecondParty();
                    caseIds= (caseIds == null ? "" : caseIds + ",") + list.get(j).getSscase();
                    System.out.println("nksndksnksds" + sbks);
                    System.out.println("case@@@@@@@@@@@@@@@@@@@@@" +caseIds) ;
                }
                // Only a date with at least one hearing opens the popup.
                if(sbks==null){
                    System.out.println("hsjhsdsj");
                }
                else{
                    PopUpDialog();
                }
            }
        });


        return view;
    }

    /**
     * Same parse as showHearingDatesFromJson, but without case_id. A JSONException stops the loop,
     * so entries parsed before it stay in the multimap.
     */
    private void parseData(String data)
    {
        // A fresh list on each call, so it holds only the days of this parse.
        calendarDayArrayList = new ArrayList<>();
        try
        {
            JSONObject jsonObject = new JSONObject(data);
            // The nested object and array are read back as strings and parsed again rather than
            // fetched directly.
            JSONObject embedded = new JSONObject(jsonObject.getString("_embedded"));
            JSONArray json_array = new JSONArray(embedded.getString("casehearing"));

            for (int i = 0; i < json_array.length(); i++)
            {
                JSONObject json = json_array.getJSONObject(i);
                String calendar_date = json.getString("calendar_date");

                // Takes the year from characters 0 to 3 and the month from 5 and 6, minus one for
                // CalendarDay's 0-based months. The day comes from the last two characters. For
                // "Y-03-05" this gives month 2 and day 5. A shorter or differently shaped date
                // string makes substring or parseInt throw, and neither is caught here.
                int year = Integer.parseInt(calendar_date.substring(0, 4));
                int monthOfYear = Integer.parseInt(calendar_date.substring(5, 7)) - 1;
                int dayOfMonth = Integer.parseInt(calendar_date.substring((calendar_date.length() - 2), calendar_date.length()));

                Log.d("YEAR", year + " -" + monthOfYear + "-" + dayOfMonth);


                CalendarDay calendarDay = CalendarDay.from(year, monthOfYear, dayOfMonth);
                calendarDayArrayList.add(calendarDay);
                JSONArray json_array2 = new JSONArray(json.getString("hearing_details"));

                ArrayList<HearingDetails> hearingDetailsArrayList = new ArrayList<>();
                for (int j = 0; j < json_array2.length(); j++)
                {
                    JSONObject json2 = json_array2.getJSONObject(j);
                    HearingDetails hearingDetails = new HearingDetails();
                    hearingDetails.setFirstParty(json2.getString("first_party"));
                    hearingDetails.setSecondParty(json2.getString("second_party"));

                    hearingDetailsArrayList.add(hearingDetails);
                }

                // The unchanged date string is the key, so it must match what onDateSelected
                // builds for a tapped day.
                stringArrayListMultimap.put(calendar_date, hearingDetailsArrayList);
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Toast.makeText(getContext(), "parseException", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the raw resource R.raw.json into a byte array sized by available() and decodes it with
     * the platform default charset. Any exception is logged and turns into an empty string, which
     * JSONObject would then reject in parseData.
     */
    private String loadData()
    {
        String json = null;
        try
        {
            InputStream is = getResources().openRawResource(R.raw.json);
            int size = is.available();
            byte[] buffer = new byte[size];
            int n = is.read(buffer);
            while (n != (-1))
            {
                n = is.read(buffer);
            }

            json = new String(buffer);
        }
        catch (Exception e)
        {
            Log.e("TAG", "" + e.toString());
            return "";
        }
        return json;
    }

    /**
     * This expects at least ten characters in year-MM-dd form. For example, "year-03-05" gives
     * "Mar 05, year". A month outside 01 to 12 indexes past the months array.
     */
    public static String getProperFormatDate(String inputDate)
    {
        String year = inputDate.substring(0, 4);
        String month = inputDate.substring(5, 7);
        String day = inputDate.substring(8, 10);
        // Turns a month number of 1 to 12 into a 0-based index into months. "03" becomes index 2,
        // "Mar".
        int monthNum = Integer.parseInt(month) - 1;
        return months[monthNum] + " " + day + ", " + year;
    }

    /**
     * Builds and starts a GET request through ServiceTask. The fragment is the listener, so the
     * outcome is delivered to onResult, and the result type is CasesListResponse.
     */
    private void getCasesList() {

        urlIndex=1;

        ServiceTask setProfileTask = new ServiceTask();
        setProfileTask.setApiUrl(SERVICE_URL);
        setProfileTask.setApiMethod(AppConstants.SERVICE_METHOD_casehearing);

        // The query string is the AppConstants prefix, then the cached user's id, then
        // paramCalendar2. mUser must already be set in onCreateView.
        paramsUser = AppConstants.paramsUser + mUser.getUserid()+AppConstants.paramCalendar2;
        setProfileTask.setGetParameters(paramsUser);

        setProfileTask.setListener(this);
        setProfileTask.setApiCallType(AppConstants.API_METHOD_GET);
        setProfileTask.setResultType(CasesListResponse.class);

        setProfileTask.execute();
    }



    /**
     * Loads the hearing dates on a background thread.
     * Once they are loaded the calendar is updated on the UI thread.
     */
    private void loadHearingDates() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    retrieveHearingDates();
                } catch (IOException e) {
                    // The worker thread only logs the failure and ends, so the calendar stays
                    // without markers.
                    Log.e("LOG", "Cannot retrive cities", e);
                    return;
                }
            }
        }).start();

    }
    protected void retrieveHearingDates() throws IOException {

        HttpURLConnection conn = null;
        final StringBuilder json = new StringBuilder();
        try {
            // Connect to the web service
            URL url = new URL(AppConstants.SERVICE_URL + "casehearing?userid="+mUser.getUserid()+"&calendar=1");
            System.out.println("##############################################" + url);
            conn = (HttpURLConnection) url.openConnection();
            // These headers are sent with the GET request, the connection's default method.
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
            conn.setRequestProperty("Accept", "*/*");
            // Decodes with the platform default charset.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Read the JSON data into the StringBuilder
            int read;
            char[] buff = new char[1024];
            // Reads in chunks of up to 1024 chars and appends only the count actually read, so a
            // short final chunk adds no stale characters.
            while ((read = in.read(buff)) != -1) {
                json.append(buff, 0, read);
            }
        } catch (IOException e) {
            Log.e("TAG", "Error connecting to service", e);
            // The exception is rethrown so the thread in loadHearingDates logs it and skips the UI
            // update.
            throw new IOException("Error connecting to service", e);
        } finally {
            if (conn != null) {
                // Disconnects whether the read worked or not, and before the UI work is posted.
                conn.disconnect();
            }
        }

        // The response is read on a worker thread, but the calendar views may only be changed on
        // the UI thread. Parsing and decorating are therefore posted there.
        // The screen may have been left while the hearings loaded; then there is nothing to update.
        Activity activity = getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Update the calendar on the UI thread
                    showHearingDatesFromJson(json.toString());

                } catch (JSONException e) {
                    Log.e("TAG", "Error processing JSON", e);
                }
            }
        });
    }

    /**
     * Fills the hearings per date and marks the hearing dates on the calendar.
     */
    void showHearingDatesFromJson(String json) throws JSONException {

        // The decorator below gets only the days of this response, while the multimap keeps
        // entries from earlier calls.
        calendarDayArrayList = new ArrayList<>();
        jsonarray = new JSONObject(json).getJSONObject("_embedded").getJSONArray("casehearing");


        for (int i = 0; i < jsonarray.length(); i++)
        {
            JSONObject day = jsonarray.getJSONObject(i);
            calendarDate = day.getString("calendar_date");
            int year = Integer.parseInt(calendarDate.substring(0, 4));
            int monthOfYear = Integer.parseInt(calendarDate.substring(5, 7)) - 1;

            int dayOfMonth = Integer.parseInt(calendarDate.substring((calendarDate.length() - 2), calendarDate.length()));

            Log.d("YEAR", year + " -" + monthOfYear + "-" + dayOfMonth);

            strq=year+" -"+monthOfYear+"-"+dayOfMonth;

            CalendarDay calendarDay = CalendarDay.from(year, monthOfYear, dayOfMonth);
            calendarDayArrayList.add(calendarDay);
            // The hearing_details value is read as a string and parsed again as an array.
            JSONArray json_array2 = new JSONArray(day.getString("hearing_details"));

            ArrayList<HearingDetails> hearingDetailsArrayList = new ArrayList<>();
            for (int j = 0; j < json_array2.length(); j++)
            {
                JSONObject json2 = json_array2.getJSONObject(j);
                HearingDetails hearingDetails = new HearingDetails();
                hearingDetails.setFirstParty(json2.getString("first_party"));
                hearingDetails.setSecondParty(json2.getString("second_party"));
                // Unlike the other parsers, this one also keeps case_id, which the date listener
                // joins into caseIds.
                hearingDetails.setSscase(json2.getString("case_id"));

                hearingDetailsArrayList.add(hearingDetails);
            }

            stringArrayListMultimap.put(calendarDate, hearingDetailsArrayList);
        }


        // Each successful call adds one more decorator for the listed days. Earlier decorators are
        // not removed.
        materialCalendarView.addDecorator(new EventDecorator(calendarDayArrayList, materialCalendarView.getContext()));


    }

    /**
     * The dialog lists the "first Vs second" pairs found for the selected date. It cannot be
     * dismissed by an outside touch, only through its two buttons.
     */
    protected void PopUpDialog()
    {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // A translucent theme without a title bar lets the dimmed window behind show through.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);

        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Dims what lies behind the dialog to 70 percent. FLAG_DIM_BEHIND is what makes dimAmount
        // take effect.
        dialog.getWindow().getAttributes().dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Inflated with no parent, and the dialog window's own layout params above set its width
        // and gravity.
        View view = inflater.inflate(R.layout.custom_layout, null);
        dialog.setContentView(view);
        Button sbktext= (Button) dialog.findViewById(R.id.sbktext);
        Button closePopupBtn = (Button) dialog.findViewById(R.id.closePopupBtn);

        // sbks holds one "first Vs second" line per hearing, so the button shows every pair for
        // the date.
        sbktext.setText(sbks);
        sbktext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new CaseListIndividual();
                Bundle bundle = new Bundle();
                // CaseListIndividual receives the case ids of that date's hearings under the
                // "CASE_IDS" key.
                bundle.putString("CASE_IDS", caseIds);
                fragment.setArguments(bundle);

                // Replaces the content frame and adds the change to the back stack, so Back
                // returns to the calendar. getActivity() must not be null when the button is
                // tapped.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                dialog.dismiss();
            }
        });
        closePopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing puts a new CalenderFragment in place and adds it to the back stack. The
                // new fragment fetches the hearings again from onCreateView.
                Fragment fragment = new CalenderFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Receives the outcome of the ServiceTask started in getCasesList. The body is empty, so the
     * fragment does nothing with it.
     */
    @Override
    public void onResult(String apiUrl, String method, String params, int
            resultCode, Type resultType, Object returnObject) {
    }
    /**
     * Fetches the hearing list with Apache HttpClient on a background thread and parses each
     * calendar_date. It returns true only when the status is 200 and the array parses. Parse, IO
     * and JSON errors are printed and give false.
     */
    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        HttpURLConnection conn;
        /**
         * Created when the task is constructed, so getActivity() must return an attached activity
         * at that point.
         */
        ProgressDialog pdLoading = new ProgressDialog(getActivity());
        URL url = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tLoading...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            try {

                HttpGet httpGet = new HttpGet("https://diary.example/law/api/casehearing?calendar=1&userid=283");
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httpGet);

                // Any status other than 200 skips the parse and falls through to return false.
                if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                    String result = EntityUtils.toString(response.getEntity());
                    JSONArray json_array = new JSONObject(result).getJSONObject("_embedded").getJSONArray("casehearing");
                    for (int i = 0; i < json_array.length(); i++) {

                        // The date is split at the same positions as in parseData: year, 0-based
                        // month and the last two characters as the day.
                        String calendar_date = json_array.getJSONObject(i).getString("calendar_date");
                        int year = Integer.parseInt(calendar_date.substring(0, 4));
                        int monthOfYear = Integer.parseInt(calendar_date.substring(5, 7)) - 1;

                        int dayOfMonth = Integer.parseInt(calendar_date.substring((calendar_date.length() - 2), calendar_date.length()));

                        Log.d("YEAR", year + " -" + monthOfYear + "-" + dayOfMonth);

                        strq=year+" -"+monthOfYear+"-"+dayOfMonth;


                        Toast.makeText(getActivity(),strq,Toast.LENGTH_SHORT).show();

                        System.out.println("nkjkdkfd" + calendar_date);
                        System.out.println("nkjkdkfd" + calendar_date);

                    }
                    return true;
                }

            }
            catch (ParseException e1) {
                e1.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            catch (JSONException e2) {
                e2.printStackTrace();
            }
            return false;
        }



        @Override
        protected void onPostExecute(Boolean result) {

            // The dialog is dismissed whatever the result, and the Boolean is not used further.
            pdLoading.dismiss();

        }

    }
    /**
     * Fetches the hearing JSON through JSONfunctions and parses the date of each entry into the
     * shared calendarDate and strq fields. Any exception during the parse is logged and ends it.
     */
    private class ShowProfileAsynTasks extends AsyncTask<Void, Void, Void>
    {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Dialog creation is guarded, so a failure here leaves dialog null, which
            // onPostExecute checks before dismissing.
            try
            {
                dialog = new ProgressDialog(getActivity());
                dialog.setMessage("Loading...");
                dialog.setCancelable(false);
                dialog.show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        private String response = null;
        @Override
        protected Void doInBackground(Void... params)
        {
            jsonobject = JSONfunctions.getJSONfromURL("https://diary.example/law/api/casehearing?calendar=1&userid=283");

            try
            {
                JSONObject jsonObj = jsonobject.getJSONObject("_embedded");
                // Stores the array in the shared jsonarray field, the same field
                // showHearingDatesFromJson writes.
                jsonarray = jsonObj.getJSONArray("casehearing");

                for (int i = 0; i < jsonarray.length(); i++)
                {

                    JSONObject day = jsonarray.getJSONObject(i);
                    calendarDate = day.getString("calendar_date");
                    int year = Integer.parseInt(calendarDate.substring(0, 4));
                    int monthOfYear = Integer.parseInt(calendarDate.substring(5, 7)) - 1;

                    int dayOfMonth = Integer.parseInt(calendarDate.substring((calendarDate.length() - 2), calendarDate.length()));

                    Log.d("YEAR", year + " -" + monthOfYear + "-" + dayOfMonth);

                    strq=year+" -"+monthOfYear+"-"+dayOfMonth;


                    Toast.makeText(getActivity(),strq,Toast.LENGTH_SHORT).show();

                }
            }
            catch (Exception e)
            {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }



            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // calendarDate holds the date of the last entry parsed, or an earlier value if parsing
            // failed.
            System.out.println("profile fields #####################################"+calendarDate);
            if (dialog != null)
            {
                dialog.dismiss();
            }
        }

    }

    /**
     * Fetches the hearing JSON over HttpURLConnection in the background and parses it on the UI
     * thread in onPostExecute. doInBackground returns the body on HTTP 200, "unsuccessful" on any
     * other status, and an exception's text on failure.
     */
    private class AsyncFetch extends AsyncTask<String, String, String> {

        /**
         * Kept as a field so the finally block can disconnect it.
         */
        HttpURLConnection conn;
        URL url = null;

        ProgressDialog pdLoading = new ProgressDialog(getActivity());


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tLoading...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // A MalformedURLException returns its text in place of a body.
                url = new URL("https://diary.example/law/api/casehearing?calendar=1&userid=283");

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e.toString();
            }
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("GET");
                // Sets doOutput on a GET request before getResponseCode is called below.
                conn.setDoOutput(true);

            } catch (IOException e1) {
                e1.printStackTrace();
                return e1.toString();
            }
            try {
                int response_code = conn.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK) {

                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so the lines are joined without them, which does
                    // not change the parsed JSON.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    return (result.toString());
                } else
                    return ("unsuccessful");
            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            } finally {

                // Runs for the 200 case, the other-status case and the IOException case alike.
                // conn is always set by this point, since a failure opening it returns earlier.
                conn.disconnect();
            }
        }

        /**
         * Parses the string from doInBackground. "unsuccessful" or an exception text is not JSON,
         * so it ends in the catch and shows two toasts, the second with the parser's message.
         */
        @Override
        protected void onPostExecute(String result) {
            ArrayList<HearingDetails> hearing = new ArrayList<>();
            pdLoading.dismiss();


            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject embedded = new JSONObject(jsonObject.getString("_embedded"));
                JSONArray json_array = new JSONArray(embedded.getString("casehearing"));
                for (int i = 0; i < json_array.length(); i++)
                {
                    JSONObject json3 = json_array.getJSONObject(i);
                    String calendar_date = json3.getString("calendar_date");

                    // Same split as elsewhere: year from the first four characters, 0-based month
                    // from characters 5 and 6, and the day from the last two.
                    int year = Integer.parseInt(calendar_date.substring(0, 4));
                    int monthOfYear = Integer.parseInt(calendar_date.substring(5, 7)) - 1;
                    int dayOfMonth = Integer.parseInt(calendar_date.substring((calendar_date.length() - 2), calendar_date.length()));

                    Log.d("YEAR", year + " -" + monthOfYear + "-" + dayOfMonth);
                    calendarDayArrayList = new ArrayList<>();
                    CalendarDay calendarDay = CalendarDay.from(year, monthOfYear, dayOfMonth);
                    calendarDayArrayList.add(calendarDay);
                    JSONArray json2_Array = new JSONArray(json3.getString("hearing_details"));

                    for (int j = 0; j < json2_Array.length(); j++)
                    {
                        JSONObject json4 = json2_Array.getJSONObject(j);
                        HearingDetails hearingDetails = new HearingDetails();
                        // Only the two party names are kept here; case_id is not read.
                        hearingDetails.setFirstParty(json4.getString("first_party"));
                        hearingDetails.setSecondParty(json4.getString("second_party"));

                        hearing.add(hearingDetails);
                    }

                    stringArrayListMultimap.put(calendar_date, hearing);
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
                Toast.makeText(getContext(), "parseException", Toast.LENGTH_LONG).show();
                Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
            }

        }



    }

}
