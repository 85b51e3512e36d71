/*
 * Robolectric tests of the Calendar screen. calendar() seeds cases for the signed-in user and for
 * a second user, then opens Calendar from the drawer. It waits until the month view marks days.
 * Marked days are read by reflection from the calendar library's private DayView fields "date" and
 * "customBackground". tap() clicks a visible day, and the tests then check the popup and the
 * CaseListIndividual list it leads to.
 */
package com.tallabex.sbklawdiary;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.tallabex.sbklawdiary.activity.CaseDetailActivity;
import com.tallabex.sbklawdiary.activity.CaseListIndividual;
import com.tallabex.sbklawdiary.activity.MainActivity;
import com.tallabex.sbklawdiary.fragment.CalenderFragment;
import com.tallabex.sbklawdiary.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CalendarTest extends Harness {
    /**
     * Seeded days are built in the current month, which the tests expect the calendar to show
     * first.
     */
    private final YearMonth month = YearMonth.now();
    private String caseId, devId;

    /** Two cases of the signed-in user on the 5th and the 18th (twice), one of another user on the 11th. */
    private MainActivity calendar() {
        String me = signIn("Asha Rao", "9876543210").getUserid();
        String other = server.addUser("Kiran Das", "9123456780", "secret1").get("userid").getAsString();
        // This case has its first hearing on the 5th; the row inserted below adds a second hearing
        // on the 18th. The 18th therefore ends up with two cases, this one and Dev's.
        caseId = server.addCase(me, "Asha", "Ravi", month.atDay(5).toString()).get("case_id").getAsString();
        server.store.table("casehearing", "hearing_id").insert(HearingsTest.row("case_id", caseId, "userid", me,
                "court_id", "1", "case_number", "CS 1", "judge_name", "", "hearing_date", month.atDay(18).toString(),
                "prev_hearing_date", month.atDay(5).toString(), "comment", "", "reminder", "00:00", "court_hall_no", "1"));
        devId = server.addCase(me, "Dev", "State", month.atDay(18).toString()).get("case_id").getAsString();
        // The other user's case on the 11th must not be marked.
        server.addCase(other, "Kiran", "Bank", month.atDay(11).toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        idle();
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // Drawer row 6 is the Calendar entry; the row view is built from the adapter so the click
        // has a view to pass.
        drawer.performItemClick(drawer.getAdapter().getView(6, null, drawer), 6, 6); // "Calender"
        idle();
        // Days are marked only after the hearings load, so the test waits until at least one day
        // has a background.
        await(() -> !marked(main).isEmpty());
        return main;
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Collects the day views of the month view (all pages) into out. */
    private static void days(View v, List<View> out) {
        // DayView is matched by its simple class name rather than referenced as a type.
        if (v.getClass().getSimpleName().equals("DayView")) out.add(v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) days(((ViewGroup) v).getChildAt(i), out);
    }

    private static Object field(View day, String name) {
        try {
            Field f = day.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(day);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Set<LocalDate> marked(MainActivity main) {
        List<View> all = new ArrayList<>();
        days(shown(main).getView(), all);
        Set<LocalDate> out = new HashSet<>();
        for (View d : all) {
            CalendarDay c = (CalendarDay) field(d, "date");
            // A day counts as marked when customBackground is set; CalendarDay months are
            // zero-based, so 0 becomes January here.
            if (field(d, "customBackground") != null) out.add(LocalDate.of(c.getYear(), c.getMonth() + 1, c.getDay()));
        }
        return out;
    }

    private void tap(MainActivity main, int day) {
        List<View> all = new ArrayList<>();
        days(shown(main).getView(), all);
        for (View d : all) {
            // Neighbouring pages can hold day views for the same date, so only a shown one is
            // clicked; the month is passed zero-based.
            if (d.isShown() && field(d, "date").equals(CalendarDay.from(month.getYear(), month.getMonthValue() - 1, day))) {
                d.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no day " + day);
    }

    @Test
    public void marksExactlyTheDatesOfThisUsersHearings() {
        MainActivity main = calendar();
        assertTrue(shown(main) instanceof CalenderFragment);
        // Only the 5th and the 18th; the 11th belongs to the other user.
        assertEquals(new HashSet<>(Arrays.asList(month.atDay(5), month.atDay(18))), marked(main));
    }

    @Test
    public void tappedDateOpensItsCasesAndAnEmptyDateNothing() {
        MainActivity main = calendar();
        tap(main, 5);
        assertEquals("Asha Vs Ravi", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sbktext)).getText().toString());
        ShadowDialog.getLatestDialog().cancel();
        // The 20th has no hearing, so the count of dialogs ever shown stays at 1.
        tap(main, 20);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        tap(main, 18);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // The popup lists every case of the day on its own line, in the order the cases were
        // added.
        assertEquals("Asha Vs Ravi\nDev Vs State", ((TextView) popup.findViewById(R.id.sbktext)).getText().toString());
        popup.findViewById(R.id.sbktext).performClick();
        idle();
        CaseListIndividual list = (CaseListIndividual) shown(main);
        // The list receives the day's case ids joined by commas.
        assertEquals(caseId + "," + devId, list.getArguments().getString("CASE_IDS"));
        assertEquals(Arrays.asList("Asha", "Dev"), MainScreenTest.rows(list.getView()));
        View row = MainScreenTest.row(list.getView(), 0);
        // Tapping a row opens CaseDetailActivity with that case's id under CASEID.
        row.findViewById(R.id.flList).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(caseId, open.getStringExtra(AppConstants.CASEID));
    }
}
