/*
 * Tests sharing a case with other users under Robolectric. It covers the share search screen,
 * including matching, the confirm dialog and search replies that arrive late or never, and the
 * Shared and Received tabs of the main screen with their open, share-again, close and remove
 * options. Cases come from server.addCase, while share() inserts share rows directly into the
 * caseshare table without going through the UI. Helpers open screens for whichever user is cached:
 * openSearch() opens a case's search screen, sharedTabs() picks drawer position 4, list() finds a
 * tab's RecyclerView, and row() forces a layout so a row's view holder exists before it is read.
 * The viewer is switched with AppUtil.cacheUser before a new main screen is opened.
 */
package com.tallabex.sbklawdiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.tallabex.sbklawdiary.activity.CaseDetailActivity;
import com.tallabex.sbklawdiary.activity.MainActivity;
import com.tallabex.sbklawdiary.activity.ShareSearchActivity;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.fragment.ShareReceivedFragment;
import com.tallabex.sbklawdiary.fragment.ShareSharedFragment;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.tallabex.sbklawdiary.MainScreenTest.openMain;
import static com.tallabex.sbklawdiary.MainScreenTest.rows;
import static com.tallabex.sbklawdiary.MainScreenTest.tapDrawerRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends Harness {

    @Test
    public void searchOffersOtherUsersAndSharesTheCase() {
        User ravi = signIn("Ravi Kumar", "9000000002");
        User asha = signIn("Asha Rao", "9000000001");
        // addCase returns the case together with its casehearing, whose hearing_id the stored
        // share is expected to carry.
        JsonObject c = server.addCase(asha.getUserid(), "Mehta", "State", "2026-01-10");
        ShareSearchActivity search = openSearch(c);
        EditText word = (EditText) search.findViewById(R.id.etSearch);

        word.setText("zz");
        idle();
        // A word that matches nobody shows a message quoting the word.
        assertEquals("No Data Found 'zz'", text(search.findViewById(R.id.tvShowText)));

        word.setText("ra");  // matches both names, but Asha is the one searching
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerView);
        // row() idles before its layout, which delivers the search reply that fills the list.
        View row = row(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ravi Kumar", text(row.findViewById(R.id.tvUserName)));

        row.findViewById(R.id.tvUserName).performClick();
        // The dialog's first row confirms the share, after which the search screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_bygallery).performClick();
        idle();
        assertEquals("Case shared with Ravi Kumar", ShadowToast.getTextOfLatestToast());
        assertTrue(search.isFinishing());
        JsonObject share = server.store.table("caseshare", "case_share_id").rows.get(0);
        // The stored share names the recipient and carries the case's hearing.
        assertEquals(ravi.getUserid(), share.get("to_userid").getAsString());
        assertEquals(c.getAsJsonObject("casehearing").get("hearing_id"), share.get("hearing_id"));
    }

    @Test
    public void aSearchReplyWhileAskingSharesWithTheTappedUser() {
        signIn("Ravi Kumar", "9000000002");
        signIn("Rahul Das", "9000000003");
        User asha = signIn("Asha Rao", "9000000001");
        ShareSearchActivity search = openSearch(server.addCase(asha.getUserid(), "Mehta", "State", "2026-01-10"));
        EditText word = (EditText) search.findViewById(R.id.etSearch);
        word.setText("ra");
        View ravi = row((RecyclerView) search.findViewById(R.id.recyclerView), 0);
        word.setText("rah");  // its reply comes while the question is up
        ravi.findViewById(R.id.tvUserName).performClick();
        // Idling here delivers the "rah" reply while the confirm dialog is up; the share must
        // still go to the row that was tapped, not to what the newer reply lists.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_bygallery).performClick();
        idle();
        assertEquals("Case shared with Ravi Kumar", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSearchReplyAfterYesStillShares() {
        signIn("Ravi Kumar", "9000000002");
        User asha = signIn("Asha Rao", "9000000001");
        ShareSearchActivity search = openSearch(server.addCase(asha.getUserid(), "Mehta", "State", "2026-01-10"));
        EditText word = (EditText) search.findViewById(R.id.etSearch);
        word.setText("ra");
        View row = row((RecyclerView) search.findViewById(R.id.recyclerView), 0);
        word.setText("rav");  // Yes is pressed before its reply comes
        row.findViewById(R.id.tvUserName).performClick();
        // Yes is pressed with no idle in between, so the "rav" reply lands only after the share is
        // under way, and the screen must still finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_bygallery).performClick();
        idle();
        assertEquals("Case shared with Ravi Kumar", ShadowToast.getTextOfLatestToast());
        assertTrue(search.isFinishing());
    }

    @Test
    public void aFailedSearchLeavesNoRowShown() {
        signIn("Ravi Kumar", "9000000002");
        User asha = signIn("Asha Rao", "9000000001");
        ShareSearchActivity search = openSearch(server.addCase(asha.getUserid(), "Mehta", "State", "2026-01-10"));
        EditText word = (EditText) search.findViewById(R.id.etSearch);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerView);
        word.setText("ra");
        idle();
        assertEquals(1, list.getChildCount());
        server.stop();  // the next search gets no reply
        word.setText("rav");
        idle();
        // The failed search empties the list instead of keeping the row found for "ra".
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void sharerSeesRecipientAndRecipientSeesSharer() {
        User ravi = signIn("Ravi Kumar", "9000000002");
        User asha = signIn("Asha Rao", "9000000001");
        // The share is put straight into the store, so both tabs load it from the server.
        share(server.addCase(asha.getUserid(), "Mehta", "State", "2026-01-10"), asha, ravi);

        MainActivity main = sharedTabs();
        View row = row(list(main, ShareSharedFragment.class), 0);
        assertEquals("Mehta", text(row.findViewById(R.id.tvFirstParty)));
        assertEquals("Shared to Ravi Kumar", text(row.findViewById(R.id.tvShared)));
        // The share_date stored by share() is shown reformatted with a month name.
        assertEquals("Shared Date: Feb 3, 2026", text(row.findViewById(R.id.tvSharedDate)));
        // Nothing was shared to the sharer, so their Received tab stays empty.
        assertEquals(0, list(main, ShareReceivedFragment.class).getAdapter().getItemCount());

        // Caching the recipient makes the next main screen load as that user.
        AppUtil.cacheUser(ravi);
        row = row(list(sharedTabs(), ShareReceivedFragment.class), 0);
        assertEquals("Mehta", text(row.findViewById(R.id.tvFirstParty)));
        assertEquals("Shared by Asha Rao", text(row.findViewById(R.id.tvShared)));
    }

    @Test
    public void receivedRowOpensSharesAgainClosesAndRemovingTheShareLeavesTheCase() {
        User ravi = signIn("Ravi Kumar", "9000000002");
        User asha = signIn("Asha Rao", "9000000001");
        JsonObject c = server.addCase(asha.getUserid(), "Mehta", "State", "2026-01-10");
        share(c, asha, ravi);
        AppUtil.cacheUser(ravi);
        MainActivity main = sharedTabs();
        RecyclerView list = list(main, ShareReceivedFragment.class);

        // Tapping the row body starts CaseDetailActivity; building that activity from the same
        // intent checks that the intent carries enough to load the case.
        row(list, 0).findViewById(R.id.flList).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(CaseDetailActivity.class, open).setup().get();
        assertEquals("Mehta", text(detail.findViewById(R.id.etTitle1)));

        row(list, 0).findViewById(R.id.llMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_bygallery).performClick();
        // The menu's first row starts the search screen again, passing this case's id.
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareSearchActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(c.get("case_id").getAsString(), again.getStringExtra(AppConstants.CASEID));

        for (int option : new int[]{R.id.tv_photo_bycamera, R.id.tvOption3}) {  // close, then remove the share
            row(list, 0).findViewById(R.id.llMenu).performClick();
            ShadowDialog.getLatestDialog().findViewById(option).performClick();
            // Each option asks for confirmation, and the positive button accepts it.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals(0, list.getAdapter().getItemCount());
        // After the removal, the row leaves the Received list and the share row leaves the store.
        assertTrue(server.store.table("caseshare", "case_share_id").rows.isEmpty());
        AppUtil.cacheUser(asha);  // the owner finds the case closed, not gone
        main = openMain();
        // Drawer row 1 now lists no case while row 2 lists this one, so closing moved the case
        // between the two lists and removing the share left it in place.
        assertEquals(Collections.emptyList(), rows(tapDrawerRow(main, 1).getView()));
        assertEquals(Collections.singletonList("Mehta"), rows(tapDrawerRow(main, 2).getView()));
    }

    @Test
    public void closeThenPullBeforeItsReplyShowsTheShareAgain() throws Exception {
        User ravi = signIn("Ravi Kumar", "9000000002");
        User asha = signIn("Asha Rao", "9000000001");
        share(server.addCase(asha.getUserid(), "Mehta", "State", "2026-01-10"), asha, ravi);
        RecyclerView list = list(sharedTabs(), ShareSharedFragment.class);
        row(list, 0).findViewById(R.id.llMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_bycamera).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runUntil(() -> "2".equals(server.store.table("cases", "case_id").rows.get(0).get("status").getAsString())); // its reply still queued
        // pull from the base class refreshes the SwipeRefreshLayout around the list while the
        // close reply is still queued; once idle, the first row must still be the case.
        pull((SwipeRefreshLayout) list.getParent());
        idle();
        assertEquals("Mehta", text(row(list, 0).findViewById(R.id.tvFirstParty)));
    }

    @Test
    public void searchRowOfAUserWithoutAPhotoShowsNotTheLastOne() {
        User ravi = signIn("Ravi Kumar", "9000000002");
        // Only the first user is given a photo address in the store.
        server.store.table("user", "userid").byId(ravi.getUserid()).addProperty("profile_pic", "http://127.0.0.1/ravi.jpg");
        signIn("Meena Shah", "9000000003");
        signIn("Asha Rao", "9000000001");
        ShareSearchActivity search = openSearch(server.addCase(AppUtil.getCachedUser().getUserid(), "Mehta", "State", "2026-01-10"));
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerView);
        ((EditText) search.findViewById(R.id.etSearch)).setText("ravi");
        assertTrue(picture(row(list, 0)).contains("ravi.jpg"));
        ((EditText) search.findViewById(R.id.etSearch)).setText("meena");
        View row = row(list, 0);
        assertEquals("Meena Shah", text(row.findViewById(R.id.tvUserName)));
        // The row for the user without a photo must not keep the earlier user's address, so
        // binding a row without a photo has to replace what was set before.
        assertFalse(picture(row).contains("ravi.jpg"));
    }

    @Test
    public void sharedRowLeftAfterARemovalShowsNoHearingItsCaseLacks() {
        User ravi = signIn("Ravi Kumar", "9000000002");
        User asha = signIn("Asha Rao", "9000000001");
        share(server.addCase(asha.getUserid(), "Mehta", "State", "2026-01-10"), asha, ravi);
        JsonObject bare = server.addCase(asha.getUserid(), "Kapoor", "State", "2026-01-12");
        share(bare, asha, ravi);
        // Deleting every hearing of the second case leaves that case with no hearing at all.
        server.store.table("casehearing", "hearing_id").rows.removeIf(h -> h.get("case_id").equals(bare.get("case_id")));
        RecyclerView list = list(sharedTabs(), ShareSharedFragment.class);
        row(list, 0).findViewById(R.id.llMenu).performClick();
        // Removing the first row's share leaves only the case without a hearing, whose row must
        // show empty case number and dates.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOption3).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        View row = row(list, 0);
        assertEquals("Kapoor", text(row.findViewById(R.id.tvFirstParty)));
        for (int id : new int[]{R.id.tvCaseNumber, R.id.tvNextDate, R.id.tvLastDate})
            assertEquals("", text(row.findViewById(id)));
    }

    /** The address of the picture that the row's SimpleDraweeView was last given. */
    private static String picture(View row) {
        // String.valueOf turns a missing controller into "null", so the contains() checks never
        // throw.
        return String.valueOf(((SimpleDraweeView) row.findViewById(R.id.sdvUserImage)).getController());
    }

    private void share(JsonObject c, User from, User to) {
        // Builds a caseshare row the way the tabs read it, with case and hearing ids, sender,
        // recipient and a fixed share date, and inserts it directly into the store.
        JsonObject row = new JsonObject();
        row.addProperty("case_id", c.get("case_id").getAsString());
        row.addProperty("hearing_id", c.getAsJsonObject("casehearing").get("hearing_id").getAsString());
        row.addProperty("from_userid", from.getUserid());
        row.addProperty("to_userid", to.getUserid());
        row.addProperty("share_date", "2026-02-03");
        server.store.table("caseshare", "case_share_id").insert(row);
    }

    /** The share search screen of that case, opened by its owner (the cached user). */
    private static ShareSearchActivity openSearch(JsonObject c) {
        // Both extras come from the case: its id and its casehearing's hearing_id.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShareSearchActivity.class)
                .putExtra(AppConstants.CASEID, c.get("case_id").getAsString())
                .putExtra(AppConstants.CASESHEARING, c.getAsJsonObject("casehearing").get("hearing_id").getAsString());
        return Robolectric.buildActivity(ShareSearchActivity.class, i).setup().get();
    }

    /** The main screen of the cached user, on the drawer's Shared entry. */
    private static MainActivity sharedTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = (ListView) main.findViewById(R.id.list_slidermenu);
        // Drawer position 4 is the Shared entry; performItemClick with a null view still reaches
        // the list's item click listener.
        menu.performItemClick(null, 4, 4);
        settle(main.getWindow().getDecorView());
        return main;
    }

    private static RecyclerView list(MainActivity main, Class<? extends Fragment> tab) {
        // The share tabs are children of a fragment in the main screen's manager, so the search
        // goes one level down; if no match is found it throws an error naming the tab.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            for (Fragment child : f.getChildFragmentManager().getFragments())
                if (tab.isInstance(child)) return (RecyclerView) child.getView().findViewById(R.id.recyclerView);
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** The list's row at that position, laid out. */
    private static View row(RecyclerView list, int position) {
        // idle() first delivers pending replies so the adapter is current; an exact 480 by 1600
        // measure and layout then binds rows, so the holder at the position exists.
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
