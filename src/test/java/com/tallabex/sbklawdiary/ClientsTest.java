package com.tallabex.sbklawdiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tallabex.sbklawdiary.activity.AddNotes;
import com.tallabex.sbklawdiary.activity.CreateClientActivity;
import com.tallabex.sbklawdiary.activity.LinkClients;
import com.tallabex.sbklawdiary.activity.MainActivity;
import com.tallabex.sbklawdiary.activity.NewCaseDetailActivity;
import com.tallabex.sbklawdiary.activity.ShowClient;
import com.tallabex.sbklawdiary.datatype.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClientsTest extends Harness {
    User me;
    String caseId;

    @Before
    public void signInWithCase() {
        me = signIn("Asha Rao", "9876543210");
        caseId = server.addCase(me.getUserid(), "Mehta", "State", "2030-05-06").get("case_id").getAsString();
    }

    @Test
    public void directoryListsOwnClientsAndOpensThem() {
        addClient(me.getUserid(), "Ravi Kumar");
        addClient("99", "Someone Else");
        MainActivity main = openDirectory();
        List<View> rows = rows((RecyclerView) main.findViewById(R.id.recyclerView), 1);
        assertEquals("Ravi Kumar", text(rows.get(0), R.id.namey));
        assertEquals("98450 00001", text(rows.get(0), R.id.phoney));

        rows.get(0).findViewById(R.id.namey).performClick();
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowClient.class.getName(), show.getComponent().getClassName());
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
        assertEquals("Please enter Company", ShadowToast.getTextOfLatestToast());

        int[] fields = {R.id.companyc, R.id.phonec, R.id.emailc, R.id.addressc, R.id.cityc, R.id.pincodec, R.id.statec, R.id.countryc};
        for (int id : fields) type(form, id, "x" + id);
        form.findViewById(R.id.Savec).performClick();
        idle();
        assertEquals("Client Created Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());

        shadowOf(main).receiveResult(create, Activity.RESULT_OK, new Intent());
        assertEquals("Nina Shah", text(rows((RecyclerView) main.findViewById(R.id.recyclerView), 1).get(0), R.id.namey));
    }

    @Test
    public void clientDetailsOpenItsNotesAndDocumentsAndDeleteRemovesIt() {
        String clientId = addClient(me.getUserid(), "Ravi Kumar");
        link(clientId, caseId);
        MainActivity main = openDirectory();
        rows((RecyclerView) main.findViewById(R.id.recyclerView), 1).get(0).findViewById(R.id.phoney).performClick();
        ShowClient show = Robolectric.buildActivity(ShowClient.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Rao & Co", text(show, R.id.companys));
        assertEquals("ravi@example.com", text(show, R.id.emails));
        assertEquals("12 MG Road,Bengaluru,Karnataka", text(show, R.id.addresss));

        show.findViewById(R.id.notes1).performClick();
        Intent notes = shadowOf(show).getNextStartedActivity();
        assertEquals(AddNotes.class.getName(), notes.getComponent().getClassName());
        assertEquals(clientId, notes.getStringExtra("CLIENTID"));
        show.findViewById(R.id.Docmnt).performClick();
        Intent docs = shadowOf(show).getNextStartedActivity();
        assertEquals(DocumentUpload.class.getName(), docs.getComponent().getClassName());
        assertEquals(clientId, docs.getStringExtra("clientid"));
        assertEquals(me.getUserid(), docs.getStringExtra("userid"));

        show.findViewById(R.id.delshow).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Client Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
        assertTrue(server.store.table("client", "client_id").rows.isEmpty());
        assertTrue(server.store.table("client_link", "link_id").rows.isEmpty());
    }

    @Test
    public void linkingMovesACandidateToTheLinkedList() {
        String linkedId = addClient(me.getUserid(), "Ravi Kumar");
        addClient(me.getUserid(), "Nina Shah");
        link(linkedId, caseId);
        NewCaseDetailActivity overview = openCase();
        overview.findViewById(R.id.clientnew).performClick();
        Intent open = shadowOf(overview).getNextStartedActivity();
        LinkClients screen = Robolectric.buildActivity(LinkClients.class, open).setup().get();
        assertEquals("Ravi Kumar", text(rows((RecyclerView) screen.findViewById(R.id.recyclerView), 1).get(0), R.id.namey));

        screen.findViewById(R.id.AddClent).performClick();
        Dialog candidates = ShadowDialog.getLatestDialog();
        List<View> offered = rows((RecyclerView) candidates.findViewById(R.id.recyclerView), 1);
        assertEquals("Nina Shah", text(offered.get(0), R.id.namey));
        offered.get(0).findViewById(R.id.namey).performClick();
        idle();
        assertEquals("Client Linked Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        shadowOf(overview).receiveResult(open, shadowOf(screen).getResultCode(), new Intent());
        LinkClients again = Robolectric.buildActivity(LinkClients.class, shadowOf(overview).getNextStartedActivity()).setup().get();
        List<View> linked = rows((RecyclerView) again.findViewById(R.id.recyclerView), 2);
        assertEquals("Nina Shah", text(linked.get(1), R.id.namey));
        again.findViewById(R.id.AddClent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sbktext).performClick();
        assertEquals(CreateClientActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlinkingKeepsTheClientInTheDirectory() {
        String clientId = addClient(me.getUserid(), "Ravi Kumar");
        link(clientId, caseId);
        NewCaseDetailActivity overview = openCase();
        overview.findViewById(R.id.clientnew1).performClick();
        LinkClients screen = Robolectric.buildActivity(LinkClients.class, shadowOf(overview).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        rows(list, 1).get(0).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(server.store.table("client_link", "link_id").rows.isEmpty());

        MainActivity main = openDirectory();
        assertEquals("Ravi Kumar", text(rows((RecyclerView) main.findViewById(R.id.recyclerView), 1).get(0), R.id.namey));
    }

    // Helpers, also used by CaseItemsTest.

    String addClient(String userid, String name) {
        JsonObject c = new JsonObject();
        String[] pairs = {"userid", userid, "name", name, "company", "Rao & Co", "phone", "98450 00001",
                "email", "ravi@example.com", "address", "12 MG Road", "city", "Bengaluru", "pincode", "560001",
                "state", "Karnataka", "country", "India"};
        for (int i = 0; i < pairs.length; i += 2) c.addProperty(pairs[i], pairs[i + 1]);
        return server.store.table("client", "client_id").insert(c);
    }

    void link(String clientId, String caseId) {
        JsonObject l = new JsonObject();
        l.addProperty("userid", me.getUserid());
        l.addProperty("client_id", clientId);
        l.addProperty("case_id", caseId);
        server.store.table("client_link", "link_id").insert(l);
    }

    /** The case overview as the case lists open it. */
    NewCaseDetailActivity openCase() {
        Intent i = new Intent().putExtra("CASEID", caseId).putExtra("title1", "Mehta").putExtra("title2", "State")
                .putExtra("dte", "2030-05-06");
        return Robolectric.buildActivity(NewCaseDetailActivity.class, i).setup().get();
    }

    /** The main screen with the drawer's Client Directory chosen. */
    MainActivity openDirectory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 8, 8);
        idle();
        return main;
    }

    /** The list's rows, laid out, once it holds n of them. */
    static List<View> rows(RecyclerView list, int n) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        assertEquals(n, out.size());
        return out;
    }

    static String text(View row, int id) {
        TextView v = (TextView) row.findViewById(id);
        assertNotNull(v);
        return v.getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static void type(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }
}
