/*
 * Tests the client directory, the client detail screen, and linking clients to a case, working
 * against the server tables that ClientHarness seeds. Each test opens a screen, clicks a view by
 * id, and then checks the toast, the next started intent, the rows of a RecyclerView, or the
 * server's tables. When a form or detail screen finishes, its result is passed back by hand to the
 * screen that opened it, which should then reload its list; rows(list, n) waits until the adapter
 * holds n items.
 */
package com.tallabex.sbklawdiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tallabex.sbklawdiary.activity.AddNotes;
import com.tallabex.sbklawdiary.activity.CreateClientActivity;
import com.tallabex.sbklawdiary.activity.LinkClients;
import com.tallabex.sbklawdiary.activity.MainActivity;
import com.tallabex.sbklawdiary.activity.NewCaseDetailActivity;
import com.tallabex.sbklawdiary.activity.ShowClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends ClientHarness, which signs in a user who owns one case before each test.
 */
public class ClientsTest extends ClientHarness {
    @Test
    public void directoryListsOwnClientsAndOpensThem() {
        addClient(me.getUserid(), "Ravi Kumar");
        // A client under userid "99" must not be listed; rows(..., 1) waits for exactly one item
        // and checks that one row is laid out.
        addClient("99", "Someone Else");
        MainActivity main = openDirectory();
        List<View> rows = rows((RecyclerView) main.findViewById(R.id.recyclerView), 1);
        assertEquals("Ravi Kumar", text(rows.get(0), R.id.namey));
        assertEquals("98450 00001", text(rows.get(0), R.id.phoney));

        rows.get(0).findViewById(R.id.namey).performClick();
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowClient.class.getName(), show.getComponent().getClassName());
        // The client's city from addClient should arrive as the CITY extra.
        assertEquals("Bengaluru", show.getStringExtra("CITY"));
        main.findViewById(R.id.fab).performClick();
        assertEquals(CreateClientActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createdClientShowsInDirectoryAndEmptyFieldIsRefused() {
        MainActivity main = openDirectory();
        main.findViewById(R.id.fab).performClick();
        Intent create = shadowOf(main).getNextStartedActivity();
        CreateClientActivity form = Robolectric.buildActivity(CreateClientActivity.class, create).setup().get();
        type(form, R.id.namec, "Nina Shah");
        form.findViewById(R.id.Savec).performClick();
        // With only the name typed, the first field refused is the company.
        assertEquals("Please enter Company", ShadowToast.getTextOfLatestToast());

        // Each remaining field gets "x" followed by its id, which is just some non-empty text.
        int[] fields = {R.id.companyc, R.id.phonec, R.id.emailc, R.id.addressc, R.id.cityc, R.id.pincodec, R.id.statec, R.id.countryc};
        for (int id : fields) type(form, id, "x" + id);
        form.findViewById(R.id.Savec).performClick();
        idle();
        assertEquals("Client Created Successfully", ShadowToast.getTextOfLatestToast());
        // A successful save should finish the form with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());

        // Passing the form's result back to the main screen should make the directory reload and
        // show the new client.
        shadowOf(main).receiveResult(create, Activity.RESULT_OK, new Intent());
        assertEquals("Nina Shah", text(rows((RecyclerView) main.findViewById(R.id.recyclerView), 1).get(0), R.id.namey));
    }

    @Test
    public void clientDetailsOpenItsNotesAndDocumentsAndDeleteRemovesIt() {
        String clientId = addClient(me.getUserid(), "Ravi Kumar");
        link(clientId);
        MainActivity main = openDirectory();
        ShowClient show = openClient(main);
        assertEquals("Rao & Co", text(show, R.id.companys));
        assertEquals("ravi@example.com", text(show, R.id.emails));
        // The address joins address, city and state with commas; the pincode and country are left
        // out.
        assertEquals("12 MG Road,Bengaluru,Karnataka", text(show, R.id.addresss));

        show.findViewById(R.id.notes1).performClick();
        Intent notes = shadowOf(show).getNextStartedActivity();
        assertEquals(AddNotes.class.getName(), notes.getComponent().getClassName());
        assertEquals(clientId, notes.getStringExtra("CLIENTID"));
        show.findViewById(R.id.Docmnt).performClick();
        Intent docs = shadowOf(show).getNextStartedActivity();
        assertEquals(DocumentUpload.class.getName(), docs.getComponent().getClassName());
        // The document screen should receive the client id and the user id under lowercase keys,
        // while notes use CLIENTID.
        assertEquals(clientId, docs.getStringExtra("clientid"));
        assertEquals(me.getUserid(), docs.getStringExtra("userid"));

        show.findViewById(R.id.delshow).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Client Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
        // Deleting a client should also remove its case link from the server.
        assertTrue(server.store.table("client", "client_id").rows.isEmpty());
        assertTrue(server.store.table("client_link", "link_id").rows.isEmpty());
        shadowOf(main).receiveResult(show.getIntent(), Activity.RESULT_OK, new Intent());
        // Once the result comes back, the directory should reload and hold zero rows.
        rows((RecyclerView) main.findViewById(R.id.recyclerView), 0);
    }

    @Test
    public void linkingMovesACandidateToTheLinkedList() {
        String linkedId = addClient(me.getUserid(), "Ravi Kumar");
        addClient(me.getUserid(), "Nina Shah");
        link(linkedId);
        NewCaseDetailActivity overview = openCase();
        overview.findViewById(R.id.clientnew).performClick();
        Intent open = shadowOf(overview).getNextStartedActivity();
        LinkClients screen = Robolectric.buildActivity(LinkClients.class, open).setup().get();
        // The link screen opened from clientnew lists only the client already linked.
        assertEquals("Ravi Kumar", text(rows((RecyclerView) screen.findViewById(R.id.recyclerView), 1).get(0), R.id.namey));

        screen.findViewById(R.id.AddClent).performClick();
        Dialog candidates = ShadowDialog.getLatestDialog();
        // The candidate dialog offers only the user's clients not yet linked, so only the second
        // client appears.
        List<View> offered = rows((RecyclerView) candidates.findViewById(R.id.recyclerView), 1);
        assertEquals("Nina Shah", text(offered.get(0), R.id.namey));
        offered.get(0).findViewById(R.id.namey).performClick();
        idle();
        assertEquals("Client Linked Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // Passes the link screen's result code back; the test expects the overview to start the
        // link screen again.
        shadowOf(overview).receiveResult(open, shadowOf(screen).getResultCode(), new Intent());
        LinkClients again = Robolectric.buildActivity(LinkClients.class, shadowOf(overview).getNextStartedActivity()).setup().get();
        List<View> linked = rows((RecyclerView) again.findViewById(R.id.recyclerView), 2);
        // The newly linked client should come second, after the one linked earlier.
        assertEquals("Nina Shah", text(linked.get(1), R.id.namey));
        again.findViewById(R.id.AddClent).performClick();
        // The sbktext view in the candidate dialog should open the client creation form.
        ShadowDialog.getLatestDialog().findViewById(R.id.sbktext).performClick();
        assertEquals(CreateClientActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlinkingKeepsTheClientInTheDirectory() {
        String clientId = addClient(me.getUserid(), "Ravi Kumar");
        link(clientId);
        NewCaseDetailActivity overview = openCase();
        // The clientnew1 view also opens the link screen.
        overview.findViewById(R.id.clientnew1).performClick();
        LinkClients screen = Robolectric.buildActivity(LinkClients.class, shadowOf(overview).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        rows(list, 1).get(0).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // After the confirmed delete, the adapter should hold no items, and the link row should be
        // gone from the server.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(server.store.table("client_link", "link_id").rows.isEmpty());

        MainActivity main = openDirectory();
        // Unlinking removes only the link, so the client should still be listed in the directory.
        assertEquals("Ravi Kumar", text(rows((RecyclerView) main.findViewById(R.id.recyclerView), 1).get(0), R.id.namey));
    }

    @Test
    public void pullAfterTheLastLinkIsRemovedElsewhereEmptiesTheList() throws Exception {
        link(addClient(me.getUserid(), "Ravi Kumar"));
        NewCaseDetailActivity overview = openCase();
        overview.findViewById(R.id.clientnew1).performClick();
        LinkClients screen = Robolectric.buildActivity(LinkClients.class, shadowOf(overview).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        rows(list, 1);
        // Removes the links on the server directly, so the open screen cannot know until it
        // reloads.
        server.store.table("client_link", "link_id").rows.clear();
        pull((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefresh)); // it reloads three seconds later
        // Moves the main looper's clock forward by three seconds so the delayed reload runs;
        // rows(list, 0) then waits for an empty adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        rows(list, 0);
    }
}
