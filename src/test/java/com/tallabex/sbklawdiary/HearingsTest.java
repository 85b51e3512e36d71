/*
 * Robolectric tests that drive the case detail, hearing list, hearing detail and hearing add
 * screens by taps, then check what the rows show and what the test server's store holds. Each test
 * first calls caseOn, which signs a user in, caches the court list and adds one case with its
 * hearing. Some tests then add more hearings with addHearing. The screens are opened the way the
 * app opens them, through detail, hearings, menu and open. rows and texts read one view per list
 * row, pickTime drives the time picker, and remindedAt and fireNextAlarm schedule and fire a case
 * reminder.
 */
package com.tallabex.sbklawdiary;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallabex.sbklawdiary.activity.AddNotes;
import com.tallabex.sbklawdiary.activity.AllListingActivity;
import com.tallabex.sbklawdiary.activity.AllOrdersActivity;
import com.tallabex.sbklawdiary.activity.CaseDetailActivity;
import com.tallabex.sbklawdiary.activity.CaseHearingAddActivity;
import com.tallabex.sbklawdiary.activity.HearingDetailActivity;
import com.tallabex.sbklawdiary.activity.HearingListActivity;
import com.tallabex.sbklawdiary.activity.LinkClients;
import com.tallabex.sbklawdiary.activity.MainActivity;
import com.tallabex.sbklawdiary.activity.NewCaseDetailActivity;
import com.tallabex.sbklawdiary.datatype.Case;
import com.tallabex.sbklawdiary.datatype.CourtListResponse;
import com.tallabex.sbklawdiary.server.Store;
import com.tallabex.sbklawdiary.utils.AlarmReceiver;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URL;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HearingsTest extends Harness {
    /**
     * Set by caseOn and read by addHearing, detail, hearings and remindedAt, so caseOn must run
     * before any of them; both hold the ids as the server returned them.
     */
    private String userid, caseId;

    /** A signed-in user with the server's courts cached as the Today tab leaves them, and one open case in court 1. */
    private JsonObject caseOn(LocalDate hearing) {
        userid = signIn("Asha Rao", "9876543210").getUserid();
        // Index 0 is a court with id "-1", placed ahead of the server's courts, which follow in
        // table order; the edit tests pick spinner position 2 and expect court id "2" to be
        // stored.
        ArrayList<CourtListResponse.Court> courts = new ArrayList<>();
        courts.add(new CourtListResponse().new Court());
        courts.get(0).setCourtId("-1");
        // One Court per row of the server's court table, copying only its id and name.
        for (JsonObject c : server.store.table("court", "court_id").rows) {
            CourtListResponse.Court court = new CourtListResponse().new Court();
            court.setCourtId(c.get("court_id").getAsString());
            court.setCourtName(c.get("court_name").getAsString());
            courts.add(court);
        }
        AppUtil.cacheCourtName(courts);
        // The hearing date goes in as LocalDate.toString text, in ISO year-month-day form.
        JsonObject c = server.addCase(userid, "Asha", "Ravi", hearing.toString());
        // Kept as the server's string; remindedAt later parses it as an int for the alarm id, so
        // it must be numeric.
        caseId = c.get("case_id").getAsString();
        return c;
    }

    /**
     * Writes straight to the store, bypassing the screens, in court 1 with an empty previous date
     * and a "00:00" reminder. The store numbers hearing_id in insert order, so after caseOn's
     * hearing "1" the first added hearing is "2", as the delete tests expect.
     */
    private void addHearing(String caseNumber, LocalDate date) {
        server.store.table("casehearing", "hearing_id").insert(row("case_id", caseId, "userid", userid,
                "court_id", "1", "case_number", caseNumber, "judge_name", "", "hearing_date", date.toString(),
                "prev_hearing_date", "", "comment", "", "reminder", "00:00", "court_hall_no", "1"));
    }

    /** The case detail screen as the case lists open it. */
    private CaseDetailActivity detail(JsonObject c) {
        // The screen gets the case both as its id and as the whole JSON text, plus a STATUS extra
        // of 0.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CaseDetailActivity.class);
        i.putExtra(AppConstants.CASEID, caseId);
        i.putExtra(AppConstants.CASES, c.toString());
        i.putExtra(AppConstants.STATUS, 0);
        return Robolectric.buildActivity(CaseDetailActivity.class, i).setup().get();
    }

    /** The hearing list, through the case screen's "View All Hearing". */
    private HearingListActivity hearings(JsonObject c) {
        // The intent the menu option starts is checked by open to target HearingListActivity
        // before that activity is built.
        return open(HearingListActivity.class, menu(detail(c), R.id.tv_photo_bygallery));
    }

    /**
     * Opens the screen's tvMenu dialog, taps the option with that id in the newest dialog, and
     * returns the next intent the activity started, or null if it started none. The Edit options
     * ignore the returned value.
     */
    private static Intent menu(Activity a, int option) {
        a.findViewById(R.id.tvMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent i) {
        // Fails as soon as the intent targets another class; a null intent throws here when
        // getComponent is called.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, i).setup().get();
        idle();
        return a;
    }

    /** Lays the list out and gives each row's view of that id. */
    private static List<View> rows(Activity a, int id) {
        // An unattached RecyclerView has no size in a unit test, so it is measured and laid out at
        // 1080 by 4000 pixels to bind its rows.
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<View> out = new ArrayList<>();
        // A row lying below the 4000-pixel height has no view holder, so
        // findViewHolderForAdapterPosition gives null and this line throws.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            out.add(rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id));
        return out;
    }

    private static List<String> texts(List<View> views) {
        List<String> out = new ArrayList<>();
        // Each view must be a TextView, or the cast throws.
        for (View v : views) out.add(((TextView) v).getText().toString());
        return out;
    }

    /** Taps the reminder time, keys the digits into the picker that opens and taps its done button. */
    private static void pickTime(FragmentActivity a, String digits) {
        a.findViewById(R.id.tvTimePicker).performClick();
        idle();
        // The picker is the dialog fragment tagged "time_dialog"; its digit keys are Buttons whose
        // text is the digit.
        View picker = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("time_dialog")).getView();
        // Digits go in left to right, so "0930" presses 0, 9, 3 and 0, and the screen then shows
        // "09:30".
        for (char d : digits.toCharArray()) key(picker, String.valueOf(d)).performClick();
        picker.findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        idle();
    }

    private static View key(View v, String label) {
        // Depth-first search of the view tree for the first Button whose text equals label. It
        // returns null when nothing matches, and the performClick in pickTime then throws.
        if (v instanceof Button && ((Button) v).getText().toString().equals(label)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = key(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JsonObject hearing(String id) {
        // The tests both read and change the returned row in place. After a delete it is null.
        return server.store.table("casehearing", "hearing_id").byId(id);
    }

    static JsonObject row(String... pairs) {
        JsonObject o = new JsonObject();
        // Names and values alternate, so row("a", "1", "b", "2") gives {"a":"1","b":"2"}. An odd
        // count throws ArrayIndexOutOfBoundsException when it reaches the last name.
        for (int i = 0; i < pairs.length; i += 2) o.addProperty(pairs[i], pairs[i + 1]);
        return o;
    }

    @Test
    public void overviewCountsWhatTheCaseHoldsAndOpensItsRows() {
        JsonObject c = caseOn(LocalDate.now());
        Store s = server.store;
        // The later-dated listing is stored first, so the Latest line must show Evidence with its
        // date, and the counter must show 2.
        s.table("listing", "history_id").insert(row("case_id", caseId, "hearing_date", "12-03-2025", "purpose_hearing", "Evidence"));
        s.table("listing", "history_id").insert(row("case_id", caseId, "hearing_date", "05-01-2025", "purpose_hearing", "Arguments"));
        s.table("order", "order_id").insert(row("case_id", caseId, "order_details", "Stay granted", "order_date", "10-02-2025"));
        s.table("note", "note_id").insert(row("userid", userid, "case_id", caseId, "note", "Call him", "name", "Witness", "date", "2025-03-01"));
        // This note belongs to a client, not the case, so the NOTES counter stays at 1.
        s.table("note", "note_id").insert(row("userid", userid, "client_id", "1", "note", "Other", "name", "Fees", "date", "2025-03-02"));
        s.table("document", "document_id").insert(row("userid", userid, "case_id", caseId, "name", "Plaint.pdf", "date", "2025-01-20"));
        // insert returns the new row's id, which is then used to link the client to the case.
        String client = s.table("client", "client_id").insert(row("userid", userid, "name", "Meera Shah"));
        s.table("client_link", "link_id").insert(row("userid", userid, "client_id", client, "case_id", caseId));

        // as CaseListFragment.OpenCaseDetails opens it
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewCaseDetailActivity.class);
        i.putExtra(AppConstants.CASEID, caseId);
        i.putExtra("title1", "Asha");
        i.putExtra("title2", "Ravi");
        i.putExtra("casetypes", "");
        i.putExtra("forum", "");
        i.putExtra("dte", c.getAsJsonObject("casehearing").get("next_hearing_date").getAsString());
        NewCaseDetailActivity a = Robolectric.buildActivity(NewCaseDetailActivity.class, i).setup().get();
        // The counters are read only once the listing counter text contains a "(", which is the
        // point where its count has been filled in.
        await(() -> text(a, R.id.listingno).contains("("));
        assertEquals(Arrays.asList("LISTING (2)", "Latest: Evidence", "12-03-2025", "ORDERS (1)", "Latest: Stay granted",
                        "10-02-2025", "NOTES (1)", "Witness", "2025-03-01", "DOCUMENTS (1)", "Plaint.pdf", "2025-01-20",
                        "CLIENTS (1)", "Meera Shah"),
                Arrays.asList(text(a, R.id.listingno), text(a, R.id.latestlist), text(a, R.id.listdate),
                        text(a, R.id.orderno), text(a, R.id.latestorder), text(a, R.id.orderdate), text(a, R.id.noteno),
                        text(a, R.id.latestnote), text(a, R.id.notedate), text(a, R.id.docno), text(a, R.id.latestdoc),
                        text(a, R.id.docdate), text(a, R.id.clientno), text(a, R.id.latestclient)));

        // rows and opens are paired by index. Each tap must start that activity with the case id
        // and the second party as extras.
        int[] rows = {R.id.all_listing, R.id.all_orders, R.id.notesfull, R.id.docfull, R.id.clientnew};
        Class<?>[] opens = {AllListingActivity.class, AllOrdersActivity.class, AddNotes.class, DocumentUpload.class, LinkClients.class};
        for (int k = 0; k < rows.length; k++) {
            a.findViewById(rows[k]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(opens[k].getName(), next.getComponent().getClassName());
            assertEquals(caseId, next.getStringExtra("CASEID"));
            assertEquals("Ravi", next.getStringExtra("title2"));
        }
    }

    @Test
    public void editedCaseIsSavedStillOpenAndItsReminderNotifies() {
        LocalDate day = LocalDate.now().plusDays(3);
        caseOn(day);
        // The reminder is first set for 10:00 on the hearing day. The edit below sets 09:30, and
        // fireNextAlarm then expects the next scheduled alarm at 09:30.
        remindedAt(day.atTime(10, 0), "CS 1"); // as the case was added
        MainActivity main = MainScreenTest.openMain();
        // Drawer row 1 is the case list. The tvViewMore of its first row starts the intent that
        // opens the case screen, and that intent is kept so its result can be handed back later.
        View list = MainScreenTest.tapDrawerRow(main, 1).getView();
        MainScreenTest.row(list, 0).findViewById(R.id.tvViewMore).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        CaseDetailActivity a = open(CaseDetailActivity.class, edit);
        assertEquals(Arrays.asList("Asha", "Ravi", "CS 1", "Hearing"), Arrays.asList(text(a, R.id.etTitle1),
                text(a, R.id.etTitle2), text(a, R.id.etCaseNumber), text(a, R.id.etPurpose)));
        menu(a, R.id.tv_photo_bycamera); // Edit Case
        ((EditText) a.findViewById(R.id.etPurpose)).setText("Final arguments");
        ((EditText) a.findViewById(R.id.etJudgeName)).setText("R. Menon");
        ((EditText) a.findViewById(R.id.etCaseNumber)).setText("CS 1/2025");
        ((Spinner) a.findViewById(R.id.spCourtName)).setSelection(2, false);
        pickTime(a, "0930");
        assertEquals("09:30", text(a, R.id.tvTimePicker));
        a.findViewById(R.id.tvSave).performClick();
        idle();
        // A saved edit sets result code 1 and keeps the case status at "1", while the new judge
        // and reminder go to the case's hearing "1".
        assertEquals(1, shadowOf(a).getResultCode());
        JsonObject stored = server.store.table("cases", "case_id").byId(caseId);
        assertEquals("Final arguments", stored.get("purpose").getAsString());
        assertEquals("1", stored.get("status").getAsString());
        assertEquals("R. Menon", hearing("1").get("judge_name").getAsString());
        assertEquals("09:30", hearing("1").get("reminder").getAsString());

        // The alarm fires at 09:30 on the hearing day. Its notification shows the edited purpose,
        // case number and court, not the "Hearing", "CS 1" and SUPREME COURT values that
        // remindedAt passed.
        Notification n = fireNextAlarm(a, day.atTime(9, 30));
        assertEquals("Asha Vs Ravi", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hearing: Final arguments\nCase No: CS 1/2025\nCourt: HIGH COURT OF DELHI",
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Hands the main screen the edit screen's result, code 1, as though the edit screen had
        // just closed; the list row then shows the new court.
        shadowOf(main).receiveResult(edit, 1, new Intent());
        idle();
        assertEquals("HIGH COURT OF DELHI",
                ((TextView) MainScreenTest.row(list, 0).findViewById(R.id.tvCourtName)).getText().toString());
    }

    @Test
    public void failedSaveLeavesTheCaseScreenUsable() {
        CaseDetailActivity a = detail(caseOn(LocalDate.now().plusDays(3)));
        menu(a, R.id.tv_photo_bycamera); // Edit Case
        pickTime(a, "0930");
        // Every hearing row is removed before the save. After that save, the window must take
        // touches again, shown by FLAG_NOT_TOUCHABLE being clear, and the screen must stay open.
        server.store.table("casehearing", "hearing_id").delete(h -> true); // deleted on another device
        a.findViewById(R.id.tvSave).performClick();
        idle();
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertFalse(a.isFinishing());

        // From here every call to the cases endpoint throws. After that second failed save, the
        // newest dialog must not be showing.
        server.register("cases", call -> {
            throw new IllegalStateException("server down");
        });
        a.findViewById(R.id.tvSave).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A reminder of the case as the case and hearing screens schedule it. */
    private void remindedAt(LocalDateTime at, String caseNumber) {
        // The case id becomes the alarm's integer id. The local date-time is turned into epoch
        // milliseconds in the system time zone, the same zone fireNextAlarm uses to compare.
        AlarmReceiver.schedule(RuntimeEnvironment.getApplication(), Integer.parseInt(caseId),
                at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), "Asha Vs Ravi", "Hearing", "Asha Rao",
                caseNumber, "SUPREME COURT");
    }

    /** The reminder that is due next, at that time, fires; gives its notification. */
    private static Notification fireNextAlarm(Activity a, LocalDateTime due) {
        ShadowAlarmManager alarms = shadowOf(a.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Compared in whole seconds: the alarm's millisecond trigger time is divided by 1000, so a
        // 09:30 reminder must match 09:30:00 local time.
        assertEquals(due.atZone(ZoneId.systemDefault()).toEpochSecond(), alarm.triggerAtTime / 1000);
        alarms.fireAlarm(alarm);
        idle();
        List<Notification> shown = shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications();
        // The last notification posted is taken as the one this alarm raised; an empty list throws
        // here.
        return shown.get(shown.size() - 1);
    }

    @Test
    public void closedCaseIsFinished() {
        CaseDetailActivity a = detail(caseOn(LocalDate.now()));
        a.findViewById(R.id.tvClose).performClick();
        // Confirms the close dialog through its positive button; the case is then stored with
        // status "2" and the screen returns result code 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("2", server.store.table("cases", "case_id").byId(caseId).get("status").getAsString());
    }

    @Test
    public void hearingsAreInDateOrderAndTheAddedOneIsTheNextDate() throws IOException {
        // The case's own hearing is 10 days ago, and addHearing adds an older one 40 days ago; the
        // list must show that older one first.
        LocalDate last = LocalDate.now().minusDays(10), next = LocalDate.now().plusDays(7);
        JsonObject c = caseOn(last);
        addHearing("CS 1/old", last.minusDays(30));
        // The case is cached first so the test can later check that the add left exactly this one
        // case in the cache.
        AppUtil.cacheCases(new ArrayList<>(Arrays.asList(AppUtil.getCustomGson().fromJson(c, Case.class))));
        HearingListActivity list = hearings(c);
        assertEquals(Arrays.asList("CS 1/old", "CS 1"), texts(rows(list, R.id.tvCaseNumber)));

        list.findViewById(R.id.fab).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        // The fab passes the latest hearing date, the case's hearing 10 days ago, as
        // CASE_HEARING_DATE; the saved hearing keeps it as prev_hearing_date.
        assertEquals(last.toString(), add.getStringExtra(AppConstants.CASE_HEARING_DATE));
        CaseHearingAddActivity a = open(CaseHearingAddActivity.class, add);
        a.findViewById(R.id.tvSelectedNextDate).performClick();
        idle();
        CalendarDatePickerDialogFragment picker =
                (CalendarDatePickerDialogFragment) a.getSupportFragmentManager().findFragmentByTag("Next Date");
        // The picker takes a zero-based month, so 1 is taken off getMonthValue.
        picker.onDayOfMonthSelected(next.getYear(), next.getMonthValue() - 1, next.getDayOfMonth());
        picker.getView().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        ((EditText) a.findViewById(R.id.etJudgeName)).setText("R. Menon");
        a.findViewById(R.id.tvSave).performClick();
        idle();
        assertEquals(1, shadowOf(a).getResultCode());
        // The new hearing is id "3", after hearing "1" from caseOn and hearing "2" from
        // addHearing; it keeps court "1".
        assertEquals(next.toString(), hearing("3").get("hearing_date").getAsString());
        assertEquals(last.toString(), hearing("3").get("prev_hearing_date").getAsString());
        assertEquals("1", hearing("3").get("court_id").getAsString());
        List<String> cached = new ArrayList<>();
        for (Case k : AppUtil.getCachedCases()) cached.add(k.getCaseId());
        assertEquals(Arrays.asList(caseId), cached);

        // the case as the server now gives it has the new hearing as its next date
        String reply = new String(new URL(server.baseUrl() + "cases?userid=" + userid + "&caseid=" + caseId)
                .openStream().readAllBytes());
        JsonObject served = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("_embedded")
                .getAsJsonArray("cases").get(0).getAsJsonObject();
        assertEquals(next.toString(), served.getAsJsonObject("casehearing").get("next_hearing_date").getAsString());
        assertEquals("3", served.get("hearing_count").getAsString());

        // When the add screen returns code 1 the list reloads, and the new hearing comes last
        // because its date is the latest.
        shadowOf(list).receiveResult(add, 1, new Intent());
        idle();
        assertEquals(Arrays.asList("CS 1/old", "CS 1", "CS 1"), texts(rows(list, R.id.tvCaseNumber)));
    }

    @Test
    public void openedHearingSavesItsChange() {
        LocalDate day = LocalDate.now().plusDays(2);
        JsonObject c = caseOn(day);
        // The stored reminder is set to 10:30 in place, matching the alarm scheduled next, so the
        // detail screen opens showing 10:30.
        hearing("1").addProperty("reminder", "10:30");
        remindedAt(day.atTime(10, 30), "CS 1");
        HearingListActivity list = hearings(c);
        // A tap on the first row's flList starts HearingDetailActivity.
        rows(list, R.id.flList).get(0).performClick();
        HearingDetailActivity h = open(HearingDetailActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("10:30", text(h, R.id.tvTimePicker));
        menu(h, R.id.tv_photo_bycamera); // Edit Hearing
        ((EditText) h.findViewById(R.id.etComments)).setText("Adjourned for evidence");
        ((EditText) h.findViewById(R.id.etJudgeName)).setText("R. Menon");
        ((EditText) h.findViewById(R.id.etCaseNumber)).setText("CS 1/2025");
        ((Spinner) h.findViewById(R.id.spCourtName)).setSelection(2, false);
        pickTime(h, "1520");
        h.findViewById(R.id.tvSave).performClick();
        idle();
        assertEquals(1, shadowOf(h).getResultCode());
        assertEquals("Adjourned for evidence", hearing("1").get("comment").getAsString());
        assertEquals("15:20", hearing("1").get("reminder").getAsString());
        // Editing the hearing leaves its empty prev_hearing_date as it was, and spinner position 2
        // stores court "2".
        assertEquals("", hearing("1").get("prev_hearing_date").getAsString());
        assertEquals("2", hearing("1").get("court_id").getAsString());
        // The alarm, moved to 15:20, shows the unchanged purpose "Hearing" with the edited case
        // number and court.
        assertEquals("Hearing: Hearing\nCase No: CS 1/2025\nCourt: HIGH COURT OF DELHI",
                fireNextAlarm(h, day.atTime(15, 20)).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void hearingSwipedOpenAndDeletedLeavesTheOtherHearingOfItsCaseClosed() {
        JsonObject c = caseOn(LocalDate.now().minusDays(5));
        addHearing("CS 1/2", LocalDate.now().plusDays(5));
        HearingListActivity list = hearings(c);
        View row = rows(list, R.id.swipe_layout).get(0);
        long t = SystemClock.uptimeMillis();
        // A left drag from x 900 to x 100 at y 20 across one row, with all three events on one
        // time stamp. MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState, in
        // that order.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 900}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 100}})
            row.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], 20, 0));
        row.findViewById(R.id.delete_layout).performClick();
        idle();
        assertEquals(Arrays.asList("CS 1/2"), texts(rows(list, R.id.tvCaseNumber)));
        // The row left, now at position 0, must not stay slid open, so its front layout's
        // translationX is back to 0.
        assertEquals(0f, rows(list, R.id.flList).get(0).getTranslationX(), 0f);
    }

    @Test
    public void deletedHearingLeavesTheOthersAndDeletingTheLastDeletesTheCase() {
        JsonObject c = caseOn(LocalDate.now().minusDays(5));
        addHearing("CS 1/2", LocalDate.now().plusDays(5));
        HearingListActivity list = hearings(c);
        // The first row is the hearing 5 days ago, which is hearing "1"; deleting it leaves
        // hearing "2" in the store.
        rows(list, R.id.delete_layout).get(0).performClick();
        idle();
        assertEquals(Arrays.asList("CS 1/2"), texts(rows(list, R.id.tvCaseNumber)));
        assertNull(hearing("1"));
        assertEquals("CS 1/2", hearing("2").get("case_number").getAsString());

        // Deleting the only hearing left also deletes the case. The list then finishes with result
        // code 1.
        rows(list, R.id.delete_layout).get(0).performClick();
        idle();
        assertTrue(list.isFinishing());
        assertEquals(1, shadowOf(list).getResultCode());
        assertNull(server.store.table("cases", "case_id").byId(caseId));
    }

    @Test
    public void hearingDeleteIsStillReportedAfterAnUnchangedDetail() {
        JsonObject c = caseOn(LocalDate.now().minusDays(5));
        addHearing("CS 1/2", LocalDate.now().plusDays(5));
        HearingListActivity list = hearings(c);
        rows(list, R.id.delete_layout).get(0).performClick();
        idle();
        rows(list, R.id.flList).get(0).performClick();
        // The detail screen returns 0, meaning no change. The earlier delete must still make the
        // list report code 1 when tvBack is tapped.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), 0, new Intent()); // back unchanged
        list.findViewById(R.id.tvBack).performClick();
        assertEquals(1, shadowOf(list).getResultCode());
    }
}
