/*
 * Robolectric tests of the main screen: opening and closing the drawer and each of its rows, the
 * header links, the dashboard's case tabs, the alert tab's reminder, and leaving by back. The
 * static helpers openMain, tapDrawerRow, row and rows are also called from HearingsTest to reach
 * the case list through the main screen. Each test signs a user in before it builds MainActivity.
 */
package com.tallabex.sbklawdiary;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.tallabex.sbklawdiary.activity.MainActivity;
import com.tallabex.sbklawdiary.activity.NewCaseDetailActivity;
import com.tallabex.sbklawdiary.activity.SearchActivity;
import com.tallabex.sbklawdiary.activity.TnCActivity;
import com.tallabex.sbklawdiary.fragment.CalenderFragment;
import com.tallabex.sbklawdiary.fragment.CaseArchivesfragment;
import com.tallabex.sbklawdiary.fragment.CaseFinishedFragment;
import com.tallabex.sbklawdiary.fragment.CaseListFragment;
import com.tallabex.sbklawdiary.fragment.ClientDirectoryfragment;
import com.tallabex.sbklawdiary.fragment.DisplayBoardfragment;
import com.tallabex.sbklawdiary.fragment.HelpFragment;
import com.tallabex.sbklawdiary.fragment.MainFragment;
import com.tallabex.sbklawdiary.fragment.PricingFragment;
import com.tallabex.sbklawdiary.fragment.SettingFragment;
import com.tallabex.sbklawdiary.fragment.SharedTabTaskFragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.google.gson.JsonObject;
import com.tallabex.sbklawdiary.activity.CreateAlertActivity;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.utils.AlarmReceiver;
import com.tallabex.sbklawdiary.utils.AppConstants;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends Harness {

    /** The main screen as a signed-in start leaves it, its dashboard loaded. */
    static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Taps a row of the drawer, as the user does after opening it. */
    static Fragment tapDrawerRow(MainActivity main, int row) {
        ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
        // The adapter's view for that row stands in for the clicked view, and the row is passed as
        // both position and id. The fragment content_frame holds afterwards is returned.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Row i of the case list on that screen, its rows laid out as they are drawn. */
    static View row(View screen, int i) {
        // Measured and laid out at 1080 by 4000 pixels so the list binds its rows. A row below
        // that height has no view holder, and this line then throws.
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The first parties of the rows a case list shows, in order. */
    static List<String> rows(View screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<>();
        // A hidden list counts as no rows, so a tab with nothing to show gives an empty list.
        if (list.getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            out.add(((TextView) row(screen, i).findViewById(R.id.tvFirstParty)).getText().toString());
        return out;
    }

    /** Stores a case of that user whose hearing is that many days from today. */
    JsonObject addCase(User user, String first, int days) {
        // The second party is always "State". The date is today plus days in ISO form, so a
        // negative count gives a past hearing.
        return server.addCase(user.getUserid(), first, "State", LocalDate.now().plusDays(days).toString());
    }

    @Test
    public void drawerOpensClosesAndEachRowShowsItsScreenAndTitle() {
        signIn("Asha Rao", "9876543210");
        MainActivity main = openMain();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.tvToolbarMenu).performClick();
        settle(main.getWindow().getDecorView());
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals("Asha Rao", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
        main.findViewById(R.id.tvToolbarMenu).performClick();
        settle(main.getWindow().getDecorView());
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        // Indexed by drawer row: tapping row k must put screens[k] in content_frame.
        Class<?>[] screens = {MainFragment.class, CaseListFragment.class, CaseFinishedFragment.class,
                HelpFragment.class, SharedTabTaskFragment.class, SettingFragment.class, CalenderFragment.class,
                DisplayBoardfragment.class, ClientDirectoryfragment.class, CaseArchivesfragment.class,
                PricingFragment.class};
        String[] titles = main.getResources().getStringArray(R.array.nav_drawer_items);
        TextView title = (TextView) main.findViewById(R.id.tvToolBarName);
        for (int row = 0; row < screens.length; row++) {
            assertEquals(screens[row], tapDrawerRow(main, row).getClass());
            // Row 5 shows the title "Settings" in place of its nav_drawer_items entry; every other
            // row shows its entry.
            assertEquals(row == 5 ? "Settings" : titles[row], title.getText().toString());
        }
        // Row 11, after the eleven screens, opens a logout question in a dialog.
        tapDrawerRow(main, 11);
        AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Logout?", shadowOf(logout).getMessage().toString());
    }

    @Test
    public void headerTermsSearchAndVersionOpenTheirScreens() {
        signIn("Asha Rao", "9876543210");
        MainActivity main = openMain();
        // The header's profile area opens the same SettingFragment as drawer row 5.
        main.findViewById(R.id.llProfile).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingFragment);

        main.findViewById(R.id.tvTnC).performClick();
        Intent tnc = shadowOf(main).getNextStartedActivity();
        assertEquals(TnCActivity.class.getName(), tnc.getComponent().getClassName());
        TnCActivity terms = Robolectric.buildActivity(TnCActivity.class, tnc).setup().get();
        idle();
        assertEquals("Terms & Conditions", ((TextView) terms.findViewById(R.id.tvToolbarName)).getText().toString());
        assertTrue(((TextView) terms.findViewById(R.id.tvTnC)).getText().toString().startsWith("Cases, hearings"));

        main.findViewById(R.id.tvSearch).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.tvVersion).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.tallabex.sbklawdiary", store.getDataString());
    }

    @Test
    public void dashboardShowsTodaysAndNextHearingsOfOpenCasesOfThisUser() {
        User asha = signIn("Asha Rao", "9876543210");
        // Only "Today" may appear on the first tab. "Yesterday" is past, "Closed Today" has status
        // "2", and "Not Mine" belongs to another user. The second tab must list the later open
        // cases in date order.
        addCase(asha, "Today", 0);
        addCase(asha, "Tomorrow", 1);
        addCase(asha, "Next Month", 30);
        addCase(asha, "Yesterday", -1);
        String closed = addCase(asha, "Closed Today", 0).get("case_id").getAsString();
        // Marks this case closed in place, in the stored row.
        server.store.table("cases", "case_id").byId(closed).addProperty("status", "2");
        server.addCase(server.addUser("Other", "9000000001", "secret1").get("userid").getAsString(),
                "Not Mine", "State", LocalDate.now().toString());
        MainActivity main = openMain();
        List<Fragment> tabs = ((MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame))
                .getChildFragmentManager().getFragments();
        assertEquals(Arrays.asList("Today"), rows(tabs.get(0).getView()));
        assertEquals(Arrays.asList("Tomorrow", "Next Month"), rows(tabs.get(1).getView()));
    }

    @Test
    public void appealAlertSetsAReminderThroughAlarmReceiver() {
        signIn("Asha Rao", "9876543210");
        MainActivity main = openMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Tab index 2 is selected and the screen idled before the alert fragment's view is read.
        pager.setCurrentItem(2);
        idle();
        Fragment alerts = ((MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame))
                .getChildFragmentManager().getFragments().get(2);
        alerts.getView().findViewById(R.id.workspace).performClick(); // the card
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(NewCaseDetailActivity.class.getName(), card.getComponent().getClassName());
        // The card's intent must open NewCaseDetailActivity, which is only built here, not checked
        // further.
        Robolectric.buildActivity(NewCaseDetailActivity.class, card).setup();
        alerts.getView().findViewById(R.id.fab).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        CreateAlertActivity alert = Robolectric.buildActivity(CreateAlertActivity.class, next).setup().get();
        ((EditText) alert.findViewById(R.id.etTitle)).setText("Appeal in Rao v State");
        alert.findViewById(R.id.tvSave).performClick();
        // Saving with a title but no date is refused with a toast.
        assertEquals("Please set Alarm according to updated date & time", ShadowToast.getTextOfLatestToast());

        alert.findViewById(R.id.tvAlertDate).performClick();
        idle();
        CalendarDatePickerDialogFragment picker = (CalendarDatePickerDialogFragment)
                alert.getSupportFragmentManager().findFragmentByTag("Alert Date");
        LocalDate day = LocalDate.now().plusDays(3);
        // The picker takes a zero-based month, so 1 is taken off getMonthValue.
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getView().findViewById(R.id.done_button).performClick();
        alert.findViewById(R.id.tvSave).performClick();
        assertEquals("Alert saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(alert).getResultCode());
        // The saved alert's alarm must target AlarmReceiver through its PendingIntent, carry the
        // title as ALARM_TITLE, and fall on the picked day in the system time zone.
        ShadowAlarmManager.ScheduledAlarm set = shadowOf((AlarmManager) alert.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        Intent fired = shadowOf(set.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("Appeal in Rao v State", fired.getStringExtra(AppConstants.ALARM_TITLE));
        assertEquals(day, Instant.ofEpochMilli(set.getTriggerAtMs()).atZone(ZoneId.systemDefault()).toLocalDate());
    }

    @Test
    public void backOnTheDashboardAsksBeforeLeaving() {
        signIn("Asha Rao", "9876543210");
        MainActivity main = openMain();
        // Back on the dashboard only asks first. The activity finishes only after the positive
        // button is tapped.
        main.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Exit?", shadowOf(ask).getMessage().toString());
        assertFalse(main.isFinishing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void recreatedScreenKeepsOneDashboardAndAsksBeforeLeaving() {
        signIn("Asha Rao", "9876543210");
        // recreate() rebuilds the activity as after a configuration change. A single back-stack
        // entry shows the dashboard was not added a second time, and back still asks before
        // leaving.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        idle();
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        main.onBackPressed();
        assertEquals("Do you want to Exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
