/*
 * Robolectric tests of adding a case. openAddCase signs in, opens the dashboard and taps the Today
 * tab's add button to reach ADDCASESEL. From there, each option leads to CreateCaseActivity
 * directly, through a case-number or CNR lookup, or to AddPRO with a preset court. Started
 * activities are only recorded, so each test pops the next intent and builds that screen itself.
 * Results are checked in the fake server's store tables, in returned result codes, in list rows
 * and in scheduled alarms. openAddCase must run first because it sets main and today.
 */
package com.tallabex.sbklawdiary;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.google.gson.JsonObject;
import com.tallabex.sbklawdiary.activity.ADDCASENO;
import com.tallabex.sbklawdiary.activity.ADDCASESEL;
import com.tallabex.sbklawdiary.activity.ADDCNR;
import com.tallabex.sbklawdiary.activity.AddPRO;
import com.tallabex.sbklawdiary.activity.CreateCaseActivity;
import com.tallabex.sbklawdiary.activity.MainActivity;
import com.tallabex.sbklawdiary.datatype.CourtListResponse;
import com.tallabex.sbklawdiary.fragment.MainFragment;
import com.tallabex.sbklawdiary.server.LawServer;
import com.tallabex.sbklawdiary.utils.AlarmReceiver;
import com.tallabex.sbklawdiary.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import static com.tallabex.sbklawdiary.MainScreenTest.openMain;
import static com.tallabex.sbklawdiary.MainScreenTest.rows;
import static com.tallabex.sbklawdiary.MainScreenTest.tapDrawerRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddCaseTest extends Harness {

    private MainActivity main;
    private Fragment today;

    /** Signed in on the dashboard (which caches the courts), ADDCASESEL opened from the Today tab's add button. */
    private ADDCASESEL openAddCase() {
        signIn("Asha Rao", "9876543210");
        main = openMain();
        // The first child fragment of MainFragment is taken to be the Today tab; the list
        // assertions depend on that order.
        today = ((MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame))
                .getChildFragmentManager().getFragments().get(0);
        today.getView().findViewById(R.id.fab).performClick();
        return Robolectric.buildActivity(ADDCASESEL.class, next(main, ADDCASESEL.class)).setup().get();
    }

    /**
     * Pops the next recorded start, so each start can be consumed only once, and fails unless it
     * targets the expected class.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void set(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Fills the form's mandatory fields (the court only when none is chosen) and saves. */
    private static void fillAndSave(CreateCaseActivity form, String firstParty) {
        Spinner court = (Spinner) form.findViewById(R.id.spCourtName);
        // Position 0 counts as "no court chosen", and position 2 is used instead; in the by-hand
        // test this stores court_name "HIGH COURT OF DELHI" and court_id "2". A court that is
        // already preset, as in AddPRO, is left alone.
        if (court.getSelectedItemPosition() == 0) court.setSelection(2, false);
        set(form, R.id.etTitle1, firstParty);
        set(form, R.id.etTitle2, "State");
        set(form, R.id.etCourtNumber, "12");
        set(form, R.id.etCaseNumber, "CS 77/2024");
        set(form, R.id.etJudgeName, "Justice Iyer");
        set(form, R.id.etPurpose, "Evidence");
        // Lets the spinner's selection callback and other queued main-looper work run before Save
        // reads the form.
        idle();
        assertEquals("Case added successfully", saveAnswer(form));
        // Result code 1 is what the tests then feed back to ADDCASESEL and the lookup screens.
        assertEquals(1, shadowOf(form).getResultCode());
    }

    private JsonObject storedCase(String firstParty) {
        // Finds a saved case by its first party, as each test uses a distinct one.
        return server.store.table("cases", "case_id").first(c -> c.get("first_party").getAsString().equals(firstParty));
    }

    private JsonObject firstHearing(JsonObject c) {
        return server.store.table("casehearing", "hearing_id").first(h -> h.get("case_id").equals(c.get("case_id")));
    }

    @Test
    public void byHandStoresCaseAndFirstHearingThenShowsOnDashboardAndList() {
        ADDCASESEL choose = openAddCase();
        choose.findViewById(R.id.tvSave8).performClick();
        Intent formIntent = next(choose, CreateCaseActivity.class);
        fillAndSave(Robolectric.buildActivity(CreateCaseActivity.class, formIntent).setup().get(), "Ravi Kumar");

        JsonObject stored = storedCase("Ravi Kumar");
        // A newly added case is stored with status "1".
        assertEquals("1", stored.get("status").getAsString());
        assertEquals("HIGH COURT OF DELHI", stored.get("court_name").getAsString());
        JsonObject hearing = firstHearing(stored);
        // With no next date picked, the first hearing defaults to today's date.
        assertEquals(LocalDate.now().toString(), hearing.get("hearing_date").getAsString());
        assertEquals("Justice Iyer", hearing.get("judge_name").getAsString());
        assertEquals("2", hearing.get("court_id").getAsString());

        // Feeding the form's result 1 back makes the chooser finish and pass 1 on to MainActivity,
        // which then reloads its lists.
        shadowOf(choose).receiveResult(formIntent, 1, new Intent());
        assertTrue(choose.isFinishing());
        assertEquals(1, shadowOf(choose).getResultCode());
        shadowOf(main).receiveResult(choose.getIntent(), 1, new Intent());
        idle();
        // The case must appear both on the Today tab and in drawer row 1's list.
        assertEquals(Collections.singletonList("Ravi Kumar"), rows(today.getView()));
        assertEquals(Collections.singletonList("Ravi Kumar"), rows(tapDrawerRow(main, 1).getView()));
    }

    @Test
    public void formRefusesMissingFieldsAndPastDates() {
        ADDCASESEL choose = openAddCase();
        choose.findViewById(R.id.tvSave8).performClick();
        CreateCaseActivity form = Robolectric.buildActivity(CreateCaseActivity.class, next(choose, CreateCaseActivity.class)).setup().get();
        assertEquals("Please enter first title", saveAnswer(form));
        set(form, R.id.etTitle1, "Ravi");
        assertEquals("Please enter second title", saveAnswer(form));
        set(form, R.id.etTitle2, "State");
        assertEquals("Please select Court Name", saveAnswer(form));
        ((Spinner) form.findViewById(R.id.spCourtName)).setSelection(1, false);
        // The selection takes effect only after queued work runs, so idle comes before the next
        // save.
        idle();
        assertEquals("Please enter Court Hall Number", saveAnswer(form));
        set(form, R.id.etCourtNumber, "12");
        assertEquals("Please enter Judge Name", saveAnswer(form));
        form.findViewById(R.id.tvSelectedNextDate).performClick();
        idle();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Choosing yesterday is rejected with a toast, and no case may be stored.
        pick(form, "Next Date", yesterday);
        assertEquals("Previous dates cannot be selected.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.table("cases", "case_id").rows.isEmpty());
    }

    /** Taps Save and returns the message it shows. */
    private static String saveAnswer(Activity form) {
        form.findViewById(R.id.tvSave).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks a day in the date picker shown under that tag, as a tap on the day and on Done do. */
    private static void pick(Activity screen, String tag, LocalDate day) {
        CalendarDatePickerDialogFragment picker = (CalendarDatePickerDialogFragment)
                ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag);
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getView().findViewById(R.id.done_button).performClick();
    }

    @Test
    public void byKnownCaseNumberFoundGoesOnToTheFormAndBackToMain() {
        ADDCASESEL choose = openAddCase();
        choose.findViewById(R.id.tvSave9).performClick();
        Intent byNumber = next(choose, ADDCASENO.class);
        ADDCASENO find = Robolectric.buildActivity(ADDCASENO.class, byNumber).setup().get();
        // An empty number is refused before any lookup starts.
        assertEquals("Please Enter Case Number", saveAnswer(find));

        set(find, R.id.etCnrNumber, "W.P.(C) 1234/2019");
        find.findViewById(R.id.tvSave).performClick();
        // The lookup answers asynchronously, so the test waits for its toast instead of idling
        // once.
        await(() -> "Case Is Found! Please Add Your Case".equals(ShadowToast.getTextOfLatestToast()));
        Intent formIntent = next(find, CreateCaseActivity.class);
        fillAndSave(Robolectric.buildActivity(CreateCaseActivity.class, formIntent).setup().get(), "Found Case");
        shadowOf(find).receiveResult(formIntent, 1, new Intent());
        // Once the form returns result 1, the lookup screen goes on to MainActivity.
        next(find, MainActivity.class);
        assertEquals("1", storedCase("Found Case").get("status").getAsString());
    }

    @Test
    public void byUnknownCnrNotFoundStillLeadsToASavedCase() {
        ADDCASESEL choose = openAddCase();
        choose.findViewById(R.id.tvSave7).performClick();
        ADDCNR find = Robolectric.buildActivity(ADDCNR.class, next(choose, ADDCNR.class)).setup().get();
        set(find, R.id.etCnrNumber, "KAHC010099992024");
        find.findViewById(R.id.tvSave).performClick();
        await(() -> "Case Not Found! Please Add Your Case".equals(ShadowToast.getTextOfLatestToast()));
        fillAndSave(Robolectric.buildActivity(CreateCaseActivity.class, next(find, CreateCaseActivity.class)).setup().get(), "New Case");
        assertEquals("HIGH COURT OF DELHI", storedCase("New Case").get("court_name").getAsString());
    }

    @Test
    public void rejectedLookupEndsTheWaitWithAMessage() {
        ADDCASESEL choose = openAddCase();
        choose.findViewById(R.id.tvSave9).performClick();
        ADDCASENO find = Robolectric.buildActivity(ADDCASENO.class, next(choose, ADDCASENO.class)).setup().get();
        // Replaces the "cnrdetails" handler with a failure before Search is tapped, so the request
        // reaches the failing handler.
        server.register("cnrdetails", call -> LawServer.fail("Invalid key"));
        set(find, R.id.etCnrNumber, "W.P.(C) 1234/2019");
        find.findViewById(R.id.tvSave).performClick();
        await(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must be closed after the error, not left spinning.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bySupremeCourtThePresetCourtIsSavedWithItsReminder() {
        ADDCASESEL choose = openAddCase();
        choose.findViewById(R.id.tvSave2).performClick();
        // tvSave2 opens AddPRO without a NAMECOURT extra, while tvSave1 below opens it with the
        // Supreme Court preset.
        assertNull(next(choose, AddPRO.class).getStringExtra("NAMECOURT"));
        choose.findViewById(R.id.tvSave1).performClick();
        AddPRO form = Robolectric.buildActivity(AddPRO.class, next(choose, AddPRO.class)).setup().get();
        idle();
        assertEquals("SUPREME COURT", ((TextView) form.findViewById(R.id.tvMonth)).getText().toString());
        Spinner court = (Spinner) form.findViewById(R.id.spCourtName);
        assertEquals("SUPREME COURT", ((CourtListResponse.Court) court.getSelectedItem()).getCourtName());
        form.findViewById(R.id.tvSelectedNextDate).performClick();
        idle();
        // A date a week ahead passes the no-past-dates check and becomes the first hearing date.
        LocalDate day = LocalDate.now().plusDays(7);
        pick(form, "Next Date", day);
        fillAndSave(form, "Supreme Case");

        JsonObject stored = storedCase("Supreme Case");
        assertEquals("SUPREME COURT", stored.get("court_name").getAsString());
        assertEquals(day.toString(), firstHearing(stored).get("hearing_date").getAsString());
        // Saving schedules a reminder: the first alarm's PendingIntent targets AlarmReceiver and
        // carries the new case id as an int under CASES_ALARM_CODE, along with the court name.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) form.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        Intent reminder = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), reminder.getComponent().getClassName());
        assertEquals(Integer.parseInt(stored.get("case_id").getAsString()), reminder.getIntExtra(AppConstants.CASES_ALARM_CODE, 0));
        assertEquals("SUPREME COURT", reminder.getStringExtra(AppConstants.CourtName));
    }
}
