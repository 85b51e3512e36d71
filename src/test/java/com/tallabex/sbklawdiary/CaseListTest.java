/*
 * Drives the case lists, their row menus and the search screen against the test server, reading
 * each result back as the party names shown in the rows. Each test first seeds cases through the
 * server and then opens a screen. For actions that confirm before they act, the test presses the
 * dialog's positive button and lets the looper run so the server's reply reaches the list. The
 * user's own cases should appear in the lists and searches, while another user's case should not.
 */
package com.tallabex.sbklawdiary;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tallabex.sbklawdiary.activity.CaseDetailActivity;
import com.tallabex.sbklawdiary.activity.CreateCaseActivity;
import com.tallabex.sbklawdiary.activity.MainActivity;
import com.tallabex.sbklawdiary.activity.NewCaseDetailActivity;
import com.tallabex.sbklawdiary.activity.SearchActivity;
import com.tallabex.sbklawdiary.activity.ShareSearchActivity;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.fragment.MainFragment;
import com.tallabex.sbklawdiary.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.tallabex.sbklawdiary.MainScreenTest.openMain;
import static com.tallabex.sbklawdiary.MainScreenTest.row;
import static com.tallabex.sbklawdiary.MainScreenTest.rows;
import static com.tallabex.sbklawdiary.MainScreenTest.tapDrawerRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CaseListTest extends Harness {

    /**
     * The signed-in user who owns the seeded cases; filled by seed().
     */
    private User asha;
    /**
     * Case id of the first seeded case, so tests can match it in intents, search text and the
     * server's table.
     */
    private String ravi;

    /** Asha's open cases Ravi Kumar v State (CNR MHPU010001232021) and Meena Shah v Union, one case of another user. */
    private void seed() {
        asha = signIn("Asha Rao", "9876543210");
        // ISO date two days after today, given as the next hearing date of every seeded case.
        String next = LocalDate.now().plusDays(2).toString();
        ravi = server.addCase(asha.getUserid(), "Ravi Kumar", "State", next).get("case_id").getAsString();
        // Writes the CNR straight onto the stored row, so the search test can match on it without
        // a form that sets it.
        server.store.table("cases", "case_id").byId(ravi).addProperty("cnr_number", "MHPU010001232021");
        server.addCase(asha.getUserid(), "Meena Shah", "Union", next);
        // A case owned by another user, named so that searching "Ravi" or "Other" would find it if
        // the user's cases were not kept apart.
        server.addCase(server.addUser("Other", "9000000001", "secret1").get("userid").getAsString(), "Ravi Other", "State", next);
    }

    /** Chooses an option of the row's menu and confirms it when asked. */
    private static void rowAction(View screen, int i, int option) {
        // Opens the row's option dialog through its menu view; the option is then clicked in the
        // latest dialog shown.
        row(screen, i).findViewById(R.id.llMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        idle();
        // The tv_photo_bygallery option starts sharing without asking, so it gets no confirmation;
        // every other option is confirmed with the positive button.
        if (option != R.id.tv_photo_bygallery) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    @Test
    public void allCasesRowsOpenEditAndShareTheCase() {
        seed();
        MainActivity main = openMain();
        View list = tapDrawerRow(main, 1).getView();
        // Only the user's two cases are expected, in the order they were added; the other user's
        // case stays out.
        assertEquals(Arrays.asList("Ravi Kumar", "Meena Shah"), rows(list));

        // A tap on the row body opens the overview, and tvViewMore opens the edit screen; both
        // carry the case id under AppConstants.CASEID.
        row(list, 0).findViewById(R.id.flList).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewCaseDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ravi, open.getStringExtra(AppConstants.CASEID));
        row(list, 0).findViewById(R.id.tvViewMore).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(ravi, edit.getStringExtra(AppConstants.CASEID));
        rowAction(list, 0, R.id.tv_photo_bygallery);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareSearchActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(ravi, share.getStringExtra(AppConstants.CASEID));
    }

    @Test
    public void closedCaseLeavesOpenListsAndIsDeletedFromFinishedCases() {
        seed();
        MainActivity main = openMain();
        View list = tapDrawerRow(main, 1).getView();
        // The tv_photo_bycamera option, once confirmed, should move the case out of this list,
        // leaving one row.
        rowAction(list, 0, R.id.tv_photo_bycamera);
        assertEquals(Collections.singletonList("Meena Shah"), rows(list));

        View finished = tapDrawerRow(main, 2).getView();
        assertEquals(Collections.singletonList("Ravi Kumar"), rows(finished));
        row(finished, 0).findViewById(R.id.llMenu).performClick();
        // In this second list the same option is hidden, so a closed case cannot be closed again.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_bycamera).getVisibility());
        // tvOption3 deletes; the row disappears, the empty view shows, and the case is gone from
        // the server's table.
        rowAction(finished, 0, R.id.tvOption3);
        assertEquals(Collections.emptyList(), rows(finished));
        assertEquals(View.VISIBLE, finished.findViewById(R.id.scEmpty).getVisibility());
        assertNull(server.store.table("cases", "case_id").byId(ravi));
    }

    @Test
    public void deletedCaseIsGoneAfterPullToRefresh() throws Exception {
        seed();
        MainActivity main = openMain();
        View list = tapDrawerRow(main, 1).getView();
        // Deletes the second row, so the list should keep only the first seeded case.
        rowAction(list, 1, R.id.tvOption3);
        // Added on the server after the list loaded, so only a refresh can bring it in.
        server.addCase(asha.getUserid(), "Added Elsewhere", "State", LocalDate.now().toString());
        pull((SwipeRefreshLayout) list.findViewById(R.id.swipeRefresh));
        idle();
        // The refreshed list expects the remaining seeded case followed by the new one, without
        // the deleted row.
        assertEquals(Arrays.asList("Ravi Kumar", "Added Elsewhere"), rows(list));
    }

    @Test
    public void offlinePullShowsTheCachedCasesAndStops() throws Exception {
        seed();
        MainActivity main = openMain();
        View list = tapDrawerRow(main, 1).getView();
        // Makes the connectivity shadow report no network before the pull.
        shadowOf(main.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.findViewById(R.id.swipeRefresh);
        pull(layout);
        idle();
        // The spinner should stop, and the rows already shown should stay unchanged.
        assertFalse(layout.isRefreshing());
        assertEquals(Arrays.asList("Ravi Kumar", "Meena Shah"), rows(list));
    }

    @Test
    public void deleteThenPullBeforeItsReplyShowsTheListAgain() throws Exception {
        seed();
        MainActivity main = openMain();
        // Reads the view of the second child fragment of the main fragment rather than a list
        // picked from the drawer.
        View next = ((MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame))
                .getChildFragmentManager().getFragments().get(1).getView();
        row(next, 1).findViewById(R.id.llMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOption3).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Three cases were seeded in all, so two rows left in the table mean the delete has
        // reached the server, while runUntil leaves its reply on the looper.
        runUntil(() -> server.store.table("cases", "case_id").rows.size() == 2); // deleted, its reply still queued
        pull((SwipeRefreshLayout) next.findViewById(R.id.swipeRefresh));
        idle();
        // After the pull and the queued delete reply have both run, the list should show only the
        // first case.
        assertEquals(Collections.singletonList("Ravi Kumar"), rows(next));
    }

    @Test
    public void emptyListShowsItsTextAndAddButtonOpensTheForm() {
        signIn("Asha Rao", "9876543210");
        MainActivity main = openMain();
        View list = tapDrawerRow(main, 1).getView();
        // With no seeded cases, the empty view shows along with its text.
        assertEquals(View.VISIBLE, list.findViewById(R.id.scEmpty).getVisibility());
        assertEquals("No cases found", ((TextView) list.findViewById(R.id.tvShowText)).getText().toString());
        list.findViewById(R.id.fab).performClick();
        assertEquals(CreateCaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchRowShowsNoCaseNumberOrDateItsCaseLacks() {
        seed();
        // An empty date string gives a case with no next date.
        String undated = server.addCase(asha.getUserid(), "Undated", "State", "").get("case_id").getAsString();
        String bare = server.addCase(asha.getUserid(), "Unheard", "State", "2030-01-02").get("case_id").getAsString();
        // Removes the hearing rows of that case, so it has no hearing dates at all.
        server.store.table("casehearing", "hearing_id").rows.removeIf(h -> h.get("case_id").getAsString().equals(bare));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A case number should read "CS " followed by the case id.
        assertEquals("CS " + ravi, caseNumberAndDates(search, "ravi").get(0));
        // The undated case still shows its number, but both of its date fields are empty.
        assertEquals(Arrays.asList("CS " + undated, "", ""), caseNumberAndDates(search, "undated"));
        // The case with no hearings shows an empty number and empty dates.
        assertEquals(Arrays.asList("", "", ""), caseNumberAndDates(search, "unheard"));
    }

    /** Searches for the word and gives the only row's case number, next date and last date. */
    private static List<String> caseNumberAndDates(SearchActivity search, String word) {
        ((EditText) search.findViewById(R.id.etSearch)).setText(word);
        idle();
        // Reads the first row under the whole window, so the query is expected to match exactly
        // one case.
        View row = row(search.getWindow().getDecorView(), 0);
        List<String> out = new ArrayList<>();
        // Order of the result: case number, next date, last date.
        for (int id : new int[]{R.id.tvCaseNumber, R.id.tvNextDate, R.id.tvLastDate})
            out.add(((TextView) row.findViewById(id)).getText().toString());
        return out;
    }

    @Test
    public void searchFindsThisUsersCasesByPartyCaseOrCnrNumber() {
        seed();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText word = (EditText) search.findViewById(R.id.etSearch);
        View screen = search.getWindow().getDecorView();
        word.setText("ravi");
        idle();
        assertEquals(Collections.singletonList("Ravi Kumar"), rows(screen));
        // Searching the shown case number, the lowercase start of the CNR, and the opposing party
        // should each find one matching case.
        word.setText("CS " + ravi);
        idle();
        assertEquals(Collections.singletonList("Ravi Kumar"), rows(screen));
        word.setText("mhpu0100");
        idle();
        assertEquals(Collections.singletonList("Ravi Kumar"), rows(screen));
        word.setText("Union");
        idle();
        assertEquals(Collections.singletonList("Meena Shah"), rows(screen));
        // The only case matching "Other" belongs to the other user, so no row is expected.
        word.setText("Other");
        idle();
        assertEquals(Collections.emptyList(), rows(screen));
        // The empty message should repeat the query in single quotes.
        assertEquals("No Data Found 'Other'", ((TextView) search.findViewById(R.id.tvShowText)).getText().toString());
    }
}
