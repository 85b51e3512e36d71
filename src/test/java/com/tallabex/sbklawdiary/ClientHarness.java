package com.tallabex.sbklawdiary;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tallabex.sbklawdiary.activity.MainActivity;
import com.tallabex.sbklawdiary.activity.NewCaseDetailActivity;
import com.tallabex.sbklawdiary.activity.ShowClient;
import com.tallabex.sbklawdiary.datatype.User;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the client and case-item tests share: a signed-in user with one case, and ways to seed and reach screens. */
public abstract class ClientHarness extends Harness {
    /**
     * Set afresh before every test.
     */
    User me;
    String caseId;

    @Before
    public void signInWithCase() {
        me = signIn("Asha Rao", "9876543210");
        // The date matches the one openCase passes as "dte".
        caseId = server.addCase(me.getUserid(), "Mehta", "State", "2030-05-06").get("case_id").getAsString();
    }

    /**
     * Fills every client field; the details screen shows company, email and an address built from
     * address, city and state.
     */
    String addClient(String userid, String name) {
        return seed("client", "client_id", "userid", userid, "name", name, "company", "Rao & Co", "phone", "98450 00001",
                "email", "ravi@example.com", "address", "12 MG Road", "city", "Bengaluru", "pincode", "560001",
                "state", "Karnataka", "country", "India");
    }

    void link(String clientId) {
        // Links the client to the harness's case for the signed-in user.
        seed("client_link", "link_id", "userid", me.getUserid(), "client_id", clientId, "case_id", caseId);
    }

    /** Stores a row of those key/value pairs in the server's table and returns its id. */
    String seed(String table, String idKey, String... pairs) {
        JsonObject row = new JsonObject();
        // Pairs are read two at a time, so an odd count throws on the last key.
        for (int i = 0; i < pairs.length; i += 2) row.addProperty(pairs[i], pairs[i + 1]);
        // The store assigns the id.
        return server.store.table(table, idKey).insert(row);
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

    /** The details of the directory's only client, opened from its row. */
    ShowClient openClient() {
        return openClient(openDirectory());
    }

    /** The details of the only client in that main screen's directory, opened from its row. */
    ShowClient openClient(MainActivity main) {
        // Tapping the phone number opens the details; the row is awaited first because the list
        // fills asynchronously.
        rows((RecyclerView) main.findViewById(R.id.recyclerView), 1).get(0).findViewById(R.id.phoney).performClick();
        return Robolectric.buildActivity(ShowClient.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The list's rows, laid out, once it holds n of them. */
    static List<View> rows(RecyclerView list, int n) {
        // The adapter fills after a reply, so this waits up to five seconds for exactly n items.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        // The host never lays views out by itself, and a RecyclerView creates children only on
        // layout; a 1080×1920 area must hold all n rows or the count check below fails.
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
        // Fails with a clear message when the id is not in that view, not with a cast or null
        // error.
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
