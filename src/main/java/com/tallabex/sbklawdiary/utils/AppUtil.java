/*
 * Static helpers shared across the app: logging, screen-view tracking, custom fonts, activity
 * transitions, keyboard and connectivity checks, dialogs, image handling and preference-backed
 * caches. Most caches serialize objects or lists to JSON with Gson and store them in the "profile"
 * preferences file, obtained through getAppSharedPreference(), which falls back to the application
 * instance when no context is given; the matching getCached methods parse them back and return
 * null when nothing is stored. Simple key/value settings go to a separate "EVENT" file, and
 * addCase and the hearing methods use their own "CASES" and "CASE_HEARING" files. Dialog helpers
 * resolve title and message resource ids and funnel into showFragmentDialog or showActivityDialog,
 * which require the host to implement the generic dialog listener. Image helpers are meant to be
 * chained: checkExif decodes and rotates, rotateImage scales to 480 px wide, and SaveImage writes
 * the result as JPEG.
 */
package com.tallabex.sbklawdiary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.application.SBKLawApplication;
import com.tallabex.sbklawdiary.datatype.Case;
import com.tallabex.sbklawdiary.datatype.CourtListResponse;
import com.tallabex.sbklawdiary.datatype.DesignationListResponse;
import com.tallabex.sbklawdiary.datatype.LawCase;
import com.tallabex.sbklawdiary.datatype.LawCaseHearing;
import com.tallabex.sbklawdiary.datatype.StateListResponse;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.ui.GenericActivityDialog;
import com.tallabex.sbklawdiary.ui.GenericFragmentDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

public class AppUtil
{
	/**
	 * Used as the log tag by LogMsg calls inside this class.
	 */
	private static String TAG = AppUtil.class.getSimpleName();

	public static SharedPreferences.Editor editor;
	public static SharedPreferences sharedPreferences;

	static Ringtone ringTone;
	static Uri uriAlarm,uriRingtone,uriNotification;

	/**
	 * Shared by every view styled through setTypeface, so each font asset is loaded once per
	 * process and reused; keys are the font names read from the layout attribute.
	 */
	public static Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

	public static void setTracking( String pageName )
	{
		// Get tracker.
		Tracker t = SBKLawApplication.getDefaultTracker();
		LogMsg( TAG , "Setting screen name: " + pageName );
		// The "Name~" prefix is added to every screen name before the hit is sent, so reports list
		// screens as "Name~" followed by the page name.
		t.setScreenName( "Name~" + pageName );

		// Send a screen view.
		t.send( new HitBuilders.ScreenViewBuilder().build() );
	}

	/**
	 * Reads the font file name from the first attribute of the CustomTextView styleable, then
	 * applies a cached Typeface or loads one from the assets fonts folder. For example, a font
	 * name of "Bold.ttf" is joined to the folder string resource and loaded once, and later views
	 * with the same name reuse the cached instance.
	 */
	public static void setTypeface(AttributeSet attrs, TextView textViewTarget)
	{
		Context context = textViewTarget.getContext();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
		String fontName = a.getString(0);

		// A null font name (attribute not set) is also a possible key here, so the lookup and the
		// asset path both depend on the attribute being present in the layout.
		if( typefaceCache.containsKey(fontName))
		{
			textViewTarget.setTypeface(typefaceCache.get(fontName));
		}
		else
		{
			Typeface typeface = null;

			// createFromAsset throws when the file cannot be found, which is caught so a bad font
			// name leaves the view with its default typeface instead of crashing inflation.
			try
			{
				typeface = Typeface.createFromAsset(textViewTarget.getContext().getAssets(), context.getString( R.string.assets_fonts_folder ) + fontName);
			}
			catch(Exception e)
			{
				Log.v(context.getString(R.string.app_name), e.toString());
				return;
			}

			// Only successfully created typefaces reach the cache, so a failing name is retried on
			// the next view.
			typefaceCache.put(fontName, typeface);
			textViewTarget.setTypeface(typeface);
		}

		a.recycle();
	}

	/**
	 * Always writes to logcat at error level, whatever the logging flags are set to.
	 */
	public static void LogMsg( String pTag, String pMessage )
	{
		Log.e( pTag, pMessage );

		if( AppConstants._isLoggingEnabled == true )
		{
			if( AppConstants._isFileLoggingEnabled == true )
			{
			}
		}
	}

	/**
	 * Same behaviour as LogMsg: the message is always written to logcat at error level.
	 */
	public static void LogError( String pTag, String pMessage )
	{
		Log.e( pTag, pMessage );

		if( AppConstants._isLoggingEnabled == true )
		{
			if( AppConstants._isFileLoggingEnabled == true )
			{
			}
		}
	}

	/**
	 * Logs the exception only when the file exception logging flag is on; with the flag off
	 * nothing is written.
	 */
	public static void LogException(Throwable e)
	{
		if( true == AppConstants._isFileExceptionLoggingEnabled )
		{
			StringWriter errors = new StringWriter();
			PrintWriter printWriter = new PrintWriter(errors);

			e.printStackTrace(printWriter);
			String stacktrace = errors.toString();

			printWriter.close();

			Log.e( "Exception", e.toString() );
		}
	}

	/**
	 * Returns the private "profile" preferences file that holds the cached user, cases,
	 * designations, courts and states; returns null when the context is null, which every caller
	 * below checks before reading or writing.
	 */
	public static SharedPreferences getAppSharedPreference( Context aContext )
	{
		SharedPreferences oSharedPreferences = null;

		if( aContext != null )
			oSharedPreferences = aContext.getSharedPreferences(
					"profile",  Context.MODE_PRIVATE );

		return oSharedPreferences;
	}

	/**
	 * overridePendingTransition must follow startActivity directly to apply to this transition;
	 * the new screen slides in from the right.
	 */
	public static void startActivityWithAnimation(Activity aContext, Intent aIntent)
	{
		aContext.startActivity(aIntent);
		aContext.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}

	/**
	 * Uses the mirror animations of startActivityWithAnimation, so closing a screen slides it out
	 * to the right.
	 */
	public static void finishActivityWithAnimation(Activity aContext)
	{
		aContext.finish();
		aContext.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}

	/**
	 * Reads from the "EVENT" preferences file, not "profile"; a missing key yields -1, so stored
	 * values of -1 cannot be told apart from absent ones.
	 */
	public static Long getSharePreferenceLong(String key,Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("EVENT", Context.MODE_PRIVATE);
		Long temp=preferences.getLong(key,-1);

		return temp;
	}

	/**
	 * A missing key yields false.
	 */
	public static Boolean getSharePreferenceBoolean(String key,Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("EVENT", Context.MODE_PRIVATE);
		Boolean temp=preferences.getBoolean(key,false);

		return temp;
	}

	/**
	 * A missing key yields null, so callers must null-check before using the value.
	 */
	public static String getSharePreferenceString(String key,Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("EVENT", Context.MODE_PRIVATE);
		String temp=preferences.getString(key,null);

		return temp;
	}

	/**
	 * commit writes synchronously and blocks until the "EVENT" file is saved; the three overloads
	 * differ only in value type, chosen by the argument's static type.
	 */
	public static void storeSharedPreference(String key,String value,Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("EVENT", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString( key , value );
		editor.commit();
	}

	public static void storeSharedPreference(String key,boolean value,Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("EVENT", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putBoolean( key , value );
		editor.commit();
	}

	/**
	 * The Long value is unboxed for putLong, so passing null throws a NullPointerException.
	 */
	public static void storeSharedPreference(String key,Long value,Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("EVENT", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putLong( key , value );
		editor.commit();
	}

	/**
	 * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state;
	 * false when the service is unavailable, the array is null or no network is connected.
	 */
	public static boolean isConnectingToInternet(Context context)
	{
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null)
		{
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}
		}
		return false;
	}

	/**
	 * Convenience form that uses the application context, so it works without an activity.
	 */
	public static SharedPreferences getAppSharedPreference()
	{
		return getAppSharedPreference(SBKLawApplication.getAppInstance().getApplicationContext());
	}

	/**
	 * Clears every key in the "profile" file at once, removing the cached user and all cached
	 * lists together; the "EVENT", "CASES" and "CASE_HEARING" files are untouched.
	 */
	public static void clearAppSharedPreference()
	{
		SharedPreferences preferences = getAppSharedPreference(SBKLawApplication.getAppInstance().getApplicationContext());
		if(preferences != null)
		{
			SharedPreferences.Editor edit = preferences.edit();
			edit.clear();

			edit.commit();
		}
	}

	/**
	 * The pattern needs a local part, an @, a domain with letters, digits, dots or hyphens, then a
	 * dot and 2 to 4 letters.
	 */
	public static boolean isValidEmailAddress(String email) {
		final Pattern EMAIL_ADDRESS_PATTERN = Pattern
				.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b");
		return EMAIL_ADDRESS_PATTERN.matcher(email).find();
	}

	/**
	 * Returns a Gson with default settings; every cache method that calls this shares that
	 * configuration, so a setting added here affects all of them.
	 */
	public static Gson getCustomGson()
	{
		GsonBuilder builder = new GsonBuilder();
		return builder.create();
	}

	/**
	 * Hides the soft keyboard using the window token of the given view, so the view must be
	 * attached to a window.
	 */
	public static void hideKeyboardFrom(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		//Find the currently focused view, so we can grab the correct window token from it.
		View view = activity.getCurrentFocus();
		//If no view currently has focus, create a new one, just so we can grab a window token from it
		if (view == null) {
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Checks the FEATURE_CAMERA system feature.
	 */
	public static boolean isDeviceSupportCamera(Context context) {

		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			// this device has a camera
			return true;
		} else {
			// no camera on this device
			return false;
		}
	}

	public static int generateRandom(){
		Random r = new Random();
		// nextInt(10) yields a value from 0 to 9 inclusive, so only ten distinct values are
		// possible.
		return r.nextInt(10);
	}

	public static void showToast(Context c , String msg){
		Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Reads the JSON stored under "USER" in the "profile" file and parses it into a User; returns
	 * null when preferences are unavailable or the key is absent, since the default is an empty
	 * string.
	 */
	public static User getCachedUser()
	{
		User cachedUser = null;

		SharedPreferences preferences = getAppSharedPreference(SBKLawApplication.getAppInstance().getApplicationContext());
		if(preferences != null)
		{
			String userStr = preferences.getString("USER", "");
			if ( !userStr.isEmpty() )
			{
				Gson gson = AppUtil.getCustomGson();
				cachedUser = gson.fromJson( userStr, User.class );
			}
		}

		return cachedUser;
	}

	/**
	 * Serializes the user to JSON under "USER", replacing any previous value; a null user is
	 * ignored rather than clearing the entry.
	 */
	public static void cacheUser( User aUser )
	{
		SharedPreferences preferences = getAppSharedPreference(SBKLawApplication.getAppInstance().getApplicationContext());
		if( aUser != null && preferences != null)
		{
			Gson gson = AppUtil.getCustomGson();

			String userStr= gson.toJson(aUser);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("USER", userStr);
			editor.commit();
		}
	}
	/**
	 * Stores a single designation under the key AppConstants.SP_KEY_DESIGNATION, while the list
	 * overload below uses the literal key "Designation".
	 */
	public static void cacheDesignation( DesignationListResponse.Designation aDesignation)
	{
		SharedPreferences preferences = getAppSharedPreference(SBKLawApplication.getAppInstance().getApplicationContext());
		if( aDesignation != null && preferences != null)
		{
			Gson gson = AppUtil.getCustomGson();

			String designationStr= gson.toJson(aDesignation);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(AppConstants.SP_KEY_DESIGNATION, designationStr);
			editor.commit();
		}
	}
	// add case in shared preferences
	public static void addCase (Context context,LawCase newAllEvent){
		// Writes into the "CASES" file, while cacheCases and getCachedCases use the "cases" key of
		// the "profile" file.
		SharedPreferences settings = context.getSharedPreferences("CASES", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		Gson gson= new Gson();
		// The stored value is a one-element JSON array built from only the new case, so each call
		// replaces whatever was stored under "cases" before.
		List<LawCase> temp= new ArrayList<>();
		temp.add(newAllEvent);
		String str=gson.toJson(temp);
		editor.putString("cases", str);
		editor.commit();


	}
	// get cached cases from shared preferences
	public static ArrayList<Case> getCachedCases() {

		// Parses the "cases" JSON array from the "profile" file into Case objects; returns null,
		// not an empty list, when nothing is stored.
		ArrayList<Case> cachedUser = null;
		SharedPreferences preferences = getAppSharedPreference(SBKLawApplication.getAppInstance().getApplicationContext());
		if(preferences != null)
		{
			String casesArr = preferences.getString("cases", "");
			if ( !casesArr.isEmpty() )
			{
				Gson gson = AppUtil.getCustomGson();
				Case[] cachedUserStr = gson.fromJson( casesArr, Case[].class );


				List<Case> list = Arrays.asList(cachedUserStr);

				// Copied into an ArrayList because the list from Arrays.asList has a fixed size
				// and would reject add or remove calls from callers.
				cachedUser = new ArrayList(list);
			}
		}
		return cachedUser;
	}
	//cachecases
	public static void cacheCases(ArrayList<Case> listCase)
	{
		// Serializes the whole list under "cases", replacing the previous list; an empty list is
		// stored as "[]" and reads back as an empty list, while null leaves the old value in
		// place.
		SharedPreferences preferences = getAppSharedPreference(SBKLawApplication.getAppInstance().getApplicationContext());
		if( listCase != null && preferences != null)
		{
			Gson gson = AppUtil.getCustomGson();

			String userStr= gson.toJson(listCase);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("cases", userStr);
			editor.commit();
		}
	}
	/**
	 * Reads the list written by the list overload of cacheDesignation under "Designation"; returns
	 * null when absent.
	 */
	public static ArrayList<DesignationListResponse.Designation> getCachedDesignation() {

		ArrayList<DesignationListResponse.Designation> cachedUser = null;
		SharedPreferences preferences = getAppSharedPreference(SBKLawApplication.getAppInstance().getApplicationContext());
		if(preferences != null)
		{
			String Designation = preferences.getString("Designation", "");
			if ( !Designation.isEmpty() )
			{
				Gson gson = AppUtil.getCustomGson();
				DesignationListResponse.Designation[] cachedUserStr = gson.fromJson( Designation, DesignationListResponse.Designation[].class );


				List<DesignationListResponse.Designation> list = Arrays.asList(cachedUserStr);

				cachedUser = new ArrayList(list);
			}
		}
		return cachedUser;
	}

	/**
	 * Overload resolution picks this version for an ArrayList argument; it stores the list as a
	 * JSON array under "Designation".
	 */
	public static void cacheDesignation(ArrayList<DesignationListResponse.Designation> listDesignation)
	{
		SharedPreferences preferences = getAppSharedPreference(SBKLawApplication.getAppInstance().getApplicationContext());
		if( listDesignation != null && preferences != null)
		{
			Gson gson = AppUtil.getCustomGson();

			String userStr= gson.toJson(listDesignation);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("Designation", userStr);
			editor.commit();
		}
	}

	/**
	 * Like addCase, stores a one-element JSON array holding only the new hearing, overwriting any
	 * earlier value under "case_hearing".
	 */
	public static void addCaseHearing (Context context,LawCaseHearing newAllEvent){
		SharedPreferences settings = context.getSharedPreferences("CASE_HEARING", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		Gson gson= new Gson();
		List<LawCaseHearing> temp= new ArrayList<>();
		temp.add(newAllEvent);
		String str=gson.toJson(temp);
		editor.putString("case_hearing", str);
		editor.commit();


	}

	/**
	 * Reads hearings from the "CASE_HEARING" file; when nothing is stored the empty default string
	 * makes Gson return null.
	 */
	public static ArrayList<LawCaseHearing> getCaseHearing (Context context){

		SharedPreferences settings = context.getSharedPreferences("CASE_HEARING", Context.MODE_PRIVATE);


		String data=settings.getString("case_hearing","");
		Gson gson=new Gson();
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// LawCaseHearing objects instead of generic maps.
		ArrayList<LawCaseHearing> list=gson.fromJson(data, new TypeToken<ArrayList<LawCaseHearing>>(){}.getType());
return list;
	}

	/**
	 * Stores the court list as JSON under "court_name", replacing any previous list.
	 */
	public static void cacheCourtName(ArrayList<CourtListResponse.Court> listCourt)
	{
		SharedPreferences preferences = getAppSharedPreference(SBKLawApplication.getAppInstance().getApplicationContext());
		if( listCourt != null && preferences != null)
		{
			Gson gson = AppUtil.getCustomGson();

			String userStr= gson.toJson(listCourt);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("court_name", userStr);
			editor.commit();
		}
	}
	/**
	 * Stores the state list as JSON under "state_name", replacing any previous list.
	 */
	public static void cacheStateName(ArrayList<StateListResponse.State> listState)
	{
		SharedPreferences preferences = getAppSharedPreference(SBKLawApplication.getAppInstance().getApplicationContext());
		if( listState != null && preferences != null)
		{
			Gson gson = AppUtil.getCustomGson();

			String userStr= gson.toJson(listState);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("state_name", userStr);
			editor.commit();
		}
	}


	/**
	 * Inverse of cacheCourtName; returns a mutable copy of the stored courts or null when none are
	 * stored.
	 */
	public static ArrayList<CourtListResponse.Court> getCachedCourtName() {

		ArrayList<CourtListResponse.Court> cachedUser = null;

		SharedPreferences preferences = getAppSharedPreference(SBKLawApplication.getAppInstance().getApplicationContext());
		if(preferences != null)
		{
			String Designation = preferences.getString("court_name", "");
			if ( !Designation.isEmpty() )
			{
				Gson gson = AppUtil.getCustomGson();
				CourtListResponse.Court[] cachedUserStr = gson.fromJson( Designation, CourtListResponse.Court[].class );


				List<CourtListResponse.Court> list = Arrays.asList(cachedUserStr);

				cachedUser = new ArrayList(list);
			}
		}
		return cachedUser;
	}
	/**
	 * Inverse of cacheStateName; returns a mutable copy of the stored states or null when none are
	 * stored.
	 */
	public static ArrayList<StateListResponse.State> getCachedStateName() {

		ArrayList<StateListResponse.State> cachedUser = null;

		SharedPreferences preferences = getAppSharedPreference(SBKLawApplication.getAppInstance().getApplicationContext());
		if(preferences != null)
		{
			String Designation = preferences.getString("state_name", "");
			if ( !Designation.isEmpty() )
			{
				Gson gson = AppUtil.getCustomGson();
				StateListResponse.State[] cachedUserStr = gson.fromJson( Designation, StateListResponse.State[].class );


				List<StateListResponse.State> list = Arrays.asList(cachedUserStr);

				cachedUser = new ArrayList(list);
			}
		}
		return cachedUser;
	}


	/**
	 * Returns 1 when date1 is later, 2 when date2 is later and 0 when both are equal; for example
	 * 10 March against 5 March gives 1. Both dates must be non-null because their times are logged
	 * first.
	 */
	public static int compareTwoDates(Date date1,Date date2){
		LogMsg(TAG,"Left Date : "+date1.getTime()+" Right Date : "+date2.getTime());
		if(date2.compareTo(date1)<0){
			System.out.println("left date is Greater than right date");
			return 1;
		}else if(date2.compareTo(date1)>0){
			System.out.println("right date is Greater than left date");
			return 2;
		}else if(date2.compareTo(date1)==0){
			System.out.println("date is equal");
		}

		return 0;
	}

	/**
	 * Shows a non-cancelable GenericFragmentDialog whose body is the message inflated into the
	 * text_body layout; button labels are string resource ids, with -1 passed for slots that have
	 * no button text.
	 */
	private static void showFragmentDialog(Fragment appFragment, int requestCode, String title,
	                                       String message, int positiveButtonText, int negativeButtonText)
	{
		GenericFragmentDialog.IGenericDialogListener dialogListener = null;
		try
		{
			// The fragment itself receives the button callbacks, so it must implement the listener
			// interface; otherwise the rethrown exception names the fragment and the missing
			// interface.
			dialogListener = (GenericFragmentDialog.IGenericDialogListener) appFragment;
		}
		catch(ClassCastException cce)
		{
			throw new ClassCastException(appFragment.toString() +
					" must implement " + GenericFragmentDialog.IGenericDialogListener.class.getSimpleName() +
					" interface to listen dialog button events");
		}

		FragmentManager fm = appFragment.getFragmentManager();

		FragmentActivity activity = appFragment.getActivity();
		// A fragment that is detached has no activity or manager, in which case nothing is shown.
		if(activity != null && fm != null)
		{
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			TextView textView = (TextView) inflater.inflate(R.layout.text_body, null);
			textView.setText(message);

			GenericFragmentDialog dialog = new GenericFragmentDialog();
			dialog.GenericFragmentDialog(activity, dialogListener, requestCode, -1, -1, textView, positiveButtonText, negativeButtonText, -1);
			dialog.setCancelable (false);
			// show can throw IllegalStateException when the fragment manager has already saved its
			// state, so the error is logged instead of crashing.
			try
			{
				dialog.show(fm, AppConstants.GENERIC_DIALOG_TAG);
			}
			catch(IllegalStateException e)
			{
				e.printStackTrace();
				LogException(e);
			}
		}
	}

	/**
	 * Activity form of showFragmentDialog: the activity must implement the listener, and a
	 * GenericActivityDialog is shown directly without a fragment manager.
	 */
	private static void showActivityDialog(Activity activity, int requestCode, String title,
	                                       String message, int positiveButtonText, int negativeButtonText, int neutralButtonText)
	{
		GenericFragmentDialog.IGenericDialogListener dialogListener = null;
		try
		{
			dialogListener = (GenericFragmentDialog.IGenericDialogListener) activity;
		}
		catch(ClassCastException cce)
		{
			throw new ClassCastException(activity.toString() +
					" must implement " + GenericFragmentDialog.IGenericDialogListener.class.getSimpleName() +
					" interface to listen dialog button events");
		}

		if(activity != null)
		{
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			TextView textView = (TextView) inflater.inflate(R.layout.text_body, null);
			textView.setText(message);

			GenericActivityDialog dialog = new GenericActivityDialog(activity, dialogListener, requestCode, message, positiveButtonText,
					negativeButtonText, neutralButtonText, textView);
			dialog.setCancelable(false);
			try
			{
				dialog.show();
			}
			catch(IllegalStateException e)
			{
				e.printStackTrace();
				LogException(e);
			}
		}
	}

	/**
	 * Public version for FragmentActivity; the FragmentActivity overloads of showMessageDialog
	 * resolve here because it is the more specific parameter type.
	 */
	public static void showActivityDialog(FragmentActivity activity, int requestCode, String title,
	                                      String message, int positiveButtonText, int negativeButtonText, int neutralButtonText)
	{
		GenericFragmentDialog.IGenericDialogListener dialogListener = null;
		try
		{
			dialogListener = (GenericFragmentDialog.IGenericDialogListener) activity;
		}
		catch(ClassCastException cce)
		{
			throw new ClassCastException(activity.toString() +
					" must implement " + GenericFragmentDialog.IGenericDialogListener.class.getSimpleName() +
					" interface to listen dialog button events");
		}

		if(activity != null)
		{
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			TextView textView = (TextView) inflater.inflate(R.layout.text_body, null);
			textView.setText(message);

			GenericActivityDialog dialog = new GenericActivityDialog(activity, dialogListener, requestCode, message, positiveButtonText,
					negativeButtonText, neutralButtonText, textView);
			dialog.setCancelable(false);
			try
			{
				dialog.show();
			}
			catch(IllegalStateException e)
			{
				e.printStackTrace();
				LogException(e);
			}
		}
	}

	/**
	 * Shows a single-button dialog labelled with R.string.ok; the title and message ids are
	 * resolved through the fragment's activity, so the fragment must be attached.
	 */
	public static void showMessageDialog(Fragment appFragment, int requestCode, int titleId, int messageId)
	{
		showFragmentDialog(appFragment, requestCode, appFragment.getActivity().getResources().getString(titleId),
				appFragment.getActivity().getResources().getString(messageId),
				R.string.ok, -1);
	}

	public static void showMessageDialog(Activity activity, int requestCode, int titleId, int messageId)
	{
		showActivityDialog(activity, requestCode, activity.getResources().getString(titleId),
				activity.getResources().getString(messageId),
				R.string.ok, -1, -1);
	}

	/**
	 * A FragmentActivity argument selects this overload over the Activity one at compile time, so
	 * it routes to the public showActivityDialog.
	 */
	public static void showMessageDialog(FragmentActivity activity, int requestCode, int titleId, int messageId)
	{
		showActivityDialog(activity, requestCode, activity.getResources().getString(titleId),
				activity.getResources().getString(messageId),
				R.string.ok, -1, -1);
	}

	public static void showMessageDialog(Fragment appFragment, int requestCode, int titleId, String message)
	{
		showFragmentDialog(appFragment, requestCode, appFragment.getResources().getString(titleId),
				message, R.string.ok, -1);
	}

	public static void showMessageDialog(Activity activity, int requestCode, int titleId, String message)
	{
		showActivityDialog(activity, requestCode, activity.getResources().getString(titleId),
				message, R.string.ok, -1, -1);
	}

	/**
	 * textRes1 and textRes2 are string resource ids for the positive and negative buttons.
	 */
	public static void showMessageDialog(Fragment appFragment, int requestCode, int titleId, String message, int textRes1, int textRes2)
	{
		showFragmentDialog(appFragment, requestCode, appFragment.getResources().getString(titleId),
				message, textRes1, textRes2);
	}

	public static void showMessageDialog(Fragment appFragment, int requestCode, int titleId, String message, int textRes1)
	{
		showFragmentDialog(appFragment, requestCode, appFragment.getResources().getString(titleId),
				message, textRes1, -1);
	}

	public static void showMessageDialog(Activity activity, int requestCode, int titleId, String message, int textRes1, int textRes2)
	{
		showActivityDialog(activity, requestCode, activity.getResources().getString(titleId),
				message, textRes1, textRes2, -1);
	}

	public static void showMessageDialog(Fragment appFragment, int requestCode, int titleId, int messageId, int textRes1, int textRes2)
	{
		showFragmentDialog(appFragment, requestCode, appFragment.getResources().getString(titleId),
				appFragment.getResources().getString(messageId), textRes1, textRes2);
	}

	public static void showMessageDialog(Activity activity, int requestCode, int titleId, int messageId, int textRes1, int textRes2)
	{
		showActivityDialog(activity, requestCode, activity.getResources().getString(titleId),
				activity.getResources().getString(messageId), textRes1, textRes2, -1);
	}

	public static void showMessageDialog(Activity activity, int requestCode, int titleId, String message, int textRes1)
	{
		showActivityDialog(activity, requestCode, activity.getResources().getString(titleId),
				message, textRes1, -1, -1);
	}


	/**
	 * The only overload that passes a third button label, which fills the neutral slot.
	 */
	public static void showMessageDialog(Activity activity, int requestCode, int titleId, int messageId, int textRes1, int textRes2, int textRes3)
	{
		showActivityDialog(activity, requestCode, activity.getResources().getString(titleId),
				activity.getResources().getString(messageId), textRes1, textRes2, textRes3);
	}

	/**
	 * Two-button variant with R.string.yes as the positive label and R.string.no as the negative
	 * label; the fragment receives the choice through its listener and requestCode.
	 */
	public static void showConfirmationDialog(Fragment appFragment, int requestCode, int titleId, int messageId)
	{
		showFragmentDialog(appFragment, requestCode, appFragment.getActivity().getResources().getString(titleId),
				appFragment.getActivity().getResources().getString(messageId),
				R.string.yes, R.string.no);
	}

	/**
	 * Does nothing when isError is false, so callers can pass a response flag directly; otherwise
	 * shows the server communication error with request code 0.
	 */
	public static void showServerErrorDialog(Fragment appFragment, boolean isError)
	{
		if( isError )
		{
			AppUtil.showMessageDialog(appFragment, 0, R.string.server_error,
					appFragment.getResources().getString(R.string.server_communication_error));
		}
	}

	public static void showServerErrorDialog(Activity activity, boolean isError)
	{
		if( isError )
		{
			AppUtil.showMessageDialog(activity, 0, R.string.server_error,
					activity.getResources().getString(R.string.server_communication_error));
		}
	}

	/**
	 * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
	 * its content URI built from the row id.
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {

		String filePath = imageFile.getAbsolutePath();
		LogMsg(AppUtil.class.getSimpleName(),"getImageContentUri: "+filePath);
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		// The cursor is closed on both branches before returning, so no query handle is left open.
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
		} else {
			if (cursor != null) cursor.close();
			// When the image is not yet indexed but the file exists, a new row is inserted and the
			// URI returned by insert is used; a missing file returns null.
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}
	/**
	 * Decodes the image at photoPath at full size and rotates it upright according to its EXIF
	 * orientation; the returned bitmap also goes through rotateImage's 480 px scaling whenever a
	 * rotation is applied.
	 */
	public static Bitmap checkExif(String TAG,String photoPath){
		AppUtil.LogMsg(TAG,"checkExif: "+photoPath);

		ExifInterface ei = null;
		try {
			ei = new ExifInterface(photoPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the EXIF data could not be read, orientation falls back to undefined so the image is
		// returned unrotated.
		int orientation = ei != null
				? ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
				: ExifInterface.ORIENTATION_UNDEFINED;
		Bitmap bitmap= BitmapFactory.decodeFile(photoPath, new BitmapFactory.Options());

		// Only the three pure rotation tags are handled; mirrored or transposed orientations fall
		// to the default and return the decoded bitmap unchanged.
		switch(orientation) {

			case ExifInterface.ORIENTATION_ROTATE_90:
				AppUtil.LogMsg(TAG,"checkExif: 90");
				return rotateImage(bitmap,90);

			case ExifInterface.ORIENTATION_ROTATE_180:
				AppUtil.LogMsg(TAG,"checkExif: 180");
				return rotateImage(bitmap, 180);

			case ExifInterface.ORIENTATION_ROTATE_270:
				AppUtil.LogMsg(TAG,"checkExif: 270");
				return rotateImage(bitmap, 270);

			case ExifInterface.ORIENTATION_NORMAL:
				AppUtil.LogMsg(TAG,"checkExif: normal");
				return bitmap;
			default:
				AppUtil.LogMsg(TAG,"checkExif: bitmap1");
				return bitmap;
		}
	}
	/**
	 * Rotates by angle degrees and scales the result to 480 px wide, keeping the aspect ratio; the
	 * input bitmap is recycled, so callers must use only the returned one.
	 */
	public static Bitmap rotateImage(Bitmap b,float angle){
		Matrix m=new Matrix();

		m.postRotate(angle);
		int imagewidth=b.getWidth();
		int imageheight=b.getHeight();
		// scale the width to 480 px
		float finalwidth=480f;
		// Worked example: a 1000 by 750 bitmap gives ratio 2.0833, height 360, and both scale
		// factors come to 0.48; the factors differ only when the height is truncated to an int.
		float ratio = b.getWidth() / 480.f;


		Float finalheight=(float)imageheight / ratio;
		int finalheightint=finalheight.intValue();
		// postScale runs after postRotate, so the scaling applies to the rotated image.
		m.postScale(finalwidth/(float)imagewidth, (float)finalheightint/(float)imageheight);
		Bitmap bitmapf=Bitmap.createBitmap(b, 0, 0,  imagewidth, imageheight, m, true);
		if(b!=null)
		{
			b.recycle();
		}
		return bitmapf;
	}

	/**
	 * Compresses the bitmap to JPEG at quality 90 and recycles it, so the bitmap is unusable
	 * afterwards; the stream is closed by try-with-resources.
	 */
	public static File SaveImage(Bitmap bitmap,File file){

		try(FileOutputStream out = new FileOutputStream(file)){

			bitmap.compress(Bitmap.CompressFormat.JPEG,90, out);
			bitmap.recycle();

			out.flush();
		}catch (Exception e){
			e.printStackTrace();
		}
		// The file is returned even when writing failed, so its presence does not prove the image
		// was saved.
		return file;
	}


	/**
	 * Plays the device's default notification sound, stopping the previously started ringtone
	 * first so only one plays at a time.
	 */
	public static void setRingtone(Context context){

		uriAlarm =RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

		uriNotification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// ringTone is static, so it carries over between calls and lets a later call stop the
		// earlier sound.
		if(ringTone!=null){
			ringTone.stop();
		}

		ringTone = RingtoneManager.getRingtone(context, uriNotification);
		ringTone.play();

	}

	public static void openAppInPlaystore(Context context) {
		final String appPackageName = context.getPackageName();
		try {
			// Tries the store app's own URI scheme first and falls back to the store's web page in
			// a browser when no app handles it.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	/**
	 * Returns the versionName from the package manager for this app's package.
	 */
	public static String getApplicationVersion(Context context) {
		// Fallback returned when the package lookup throws NameNotFoundException.
		String version = "1.0";
		try {
			 version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			AppUtil.LogException(e);
		}
		return version;
	}
}
