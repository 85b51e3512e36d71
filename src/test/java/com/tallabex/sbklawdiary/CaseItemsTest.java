/*
 * Robolectric tests of a case's notes, orders, listings and documents, built on ClientHarness,
 * which supplies the signed-in user me, caseId, openCase, openClient and the seeding helpers. Each
 * test puts rows into the fake server's store tables, opens a screen through open(), and compares
 * the screen's rows and toasts with the store. A case and a client each have their own notes and
 * documents, and the tests check that the two do not mix.
 */
package com.tallabex.sbklawdiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.tallabex.sbklawdiary.activity.AddNotes;
import com.tallabex.sbklawdiary.activity.AllListingActivity;
import com.tallabex.sbklawdiary.activity.AllOrdersActivity;
import com.tallabex.sbklawdiary.activity.NewCaseDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaseItemsTest extends ClientHarness {

    @Test
    public void notesOfACaseOrClientAreAddedAndDeletedAndAnEmptyOneIsRefused() {
        String clientId = addClient(me.getUserid(), "Ravi Kumar");
        // This client note must not appear on the case's note list and must survive the deletes
        // below.
        seed("note", "note_id", "userid", me.getUserid(), "client_id", clientId, "note", "Prefers mornings", "name", "Asha Rao");
        AddNotes notes = open(openCase(), R.id.notenew, AddNotes.class);
        notes.findViewById(R.id.btnAdd).performClick();
        assertEquals("Please enter a note first", ShadowToast.getTextOfLatestToast());
        // An empty note is refused locally, so the store still holds only the seeded client note.
        assertEquals(1, server.store.table("note", "note_id").rows.size());

        type(notes, R.id.etNote, "Ask for the lease deed");
        notes.findViewById(R.id.btnAdd).performClick();
        idle();
        assertEquals("Note added", ShadowToast.getTextOfLatestToast());
        RecyclerView list = (RecyclerView) notes.findViewById(R.id.recyclerView);
        // Exactly one row is expected: the new case note, not the client's.
        View row = rows(list, 1).get(0);
        assertEquals("Ask for the lease deed", text(row, R.id.phoney));
        assertEquals("Asha Rao", text(row, R.id.namey));
        row.findViewById(R.id.delno).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        // Deleting empties the case list; the store is back to 1 row, the client note.
        assertEquals(1, server.store.table("note", "note_id").rows.size());

        AddNotes clientNotes = open(openClient(), R.id.notes1, AddNotes.class);
        assertEquals("Prefers mornings", text(rows((RecyclerView) clientNotes.findViewById(R.id.recyclerView), 1).get(0), R.id.phoney));
    }

    @Test
    public void ordersAndListingsShowTheCaseItemsByDate() {
        seed("order", "order_id", "case_id", caseId, "order_details", "Stay granted", "order_date", "10-04-2030");
        seed("order", "order_id", "case_id", caseId, "order_details", "Notice issued", "order_date", "05-03-2030");
        // The order of case "99" must not be listed; the other two are seeded out of date order.
        seed("order", "order_id", "case_id", "99", "order_details", "Other case", "order_date", "01-01-2030");
        seed("listing", "history_id", "case_id", caseId, "hearing_date", "06-05-2030", "judge_name", "R. Iyer",
                "purpose_hearing", "Arguments", "business_date", "06-05-2030");
        NewCaseDetailActivity overview = openCase();

        AllOrdersActivity orders = open(overview, R.id.all_orders, AllOrdersActivity.class);
        // Rows are sorted by date, so March comes before April. Day-month-year dates are shown as
        // weekday, day, month name and year.
        List<View> rows = rows((RecyclerView) orders.findViewById(R.id.recyclerView), 2);
        assertEquals("Notice issued", text(rows.get(0), R.id.namey));
        assertEquals("Tuesday 05 March 2030", text(rows.get(0), R.id.phoney));
        assertEquals("Wednesday 10 April 2030", text(rows.get(1), R.id.phoney));

        AllListingActivity listings = open(overview, R.id.all_listing, AllListingActivity.class);
        View listing = rows((RecyclerView) listings.findViewById(R.id.recyclerView), 1).get(0);
        assertEquals("Causelist", text(listing, R.id.namey));
        assertEquals("Monday 06 May 2030", text(listing, R.id.phoney));
        listing.findViewById(R.id.listrec).performClick();
        assertEquals("Mehta vs State", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.nametitlevs));
    }

    @Test
    public void twoNotesDeletedBeforeEitherReplyAreBothRemoved() {
        seed("note", "note_id", "userid", me.getUserid(), "case_id", caseId, "note", "First", "name", "A");
        seed("note", "note_id", "userid", me.getUserid(), "case_id", caseId, "note", "Second", "name", "B");
        RecyclerView list = (RecyclerView) open(openCase(), R.id.notenew, AddNotes.class).findViewById(R.id.recyclerView);
        for (View row : rows(list, 2)) {
            row.findViewById(R.id.delno).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(server.store.table("note", "note_id").rows.isEmpty());
    }

    @Test
    public void orderWithoutADayMonthYearDateShowsItAsGiven() {
        // A date that is not in day-month-year form is shown unchanged instead of failing.
        seed("order", "order_id", "case_id", caseId, "order_details", "Stay granted", "order_date", "Not dated");
        AllOrdersActivity orders = open(openCase(), R.id.all_orders, AllOrdersActivity.class);
        assertEquals("Not dated", text(rows((RecyclerView) orders.findViewById(R.id.recyclerView), 1).get(0), R.id.phoney));
    }

    @Test
    public void documentsPickedByCameraOrGalleryAreUploadedAndListed() throws IOException {
        registerMediaStore();
        DocumentUpload caseDocs = open(openCase(), R.id.uploaddoc, DocumentUpload.class);
        Intent camera = pick(caseDocs, R.id.tv_photo_bycamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera runs here, so the test writes the photo itself to the file the screen asked
        // the camera to fill.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo(shot);
        // The result carries no data, so the screen must read the file it named in EXTRA_OUTPUT.
        shadowOf(caseDocs).receiveResult(camera, Activity.RESULT_OK, null);
        assertListed(caseDocs, shot.getName());

        String clientId = addClient(me.getUserid(), "Ravi Kumar");
        DocumentUpload clientDocs = open(openClient(), R.id.Docmnt, DocumentUpload.class);
        Intent gallery = pick(clientDocs, R.id.tv_photo_bygallery);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = photo(new File(clientDocs.getCacheDir(), "receipt.jpg"));
        // The gallery answer is a file Uri placed in the result's data.
        shadowOf(clientDocs).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertListed(clientDocs, "document");
        // This is the second upload of the test, so its row gets id "2"; it must belong to the
        // client, not to the case.
        assertEquals(clientId, server.store.table("document", "document_id").byId("2").get("client_id").getAsString());
    }

    /** Taps the upload button and the dialog's option, and returns the picker that opens. */
    private static Intent pick(DocumentUpload screen, int option) {
        screen.findViewById(R.id.btnUpload).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Writes an 8×8 JPEG so that the file decodes as a real image.
     */
    private static File photo(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void assertListed(DocumentUpload screen, String name) {
        await(() -> "Document uploaded".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = (ListView) screen.findViewById(R.id.lvDocuments);
        // Each screen must list exactly one document, its own, once the upload has finished.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(((String) list.getItemAtPosition(0)).startsWith(name));
    }

    /** Taps that view of the screen and opens the screen it starts. */
    private static <T extends Activity> T open(Activity from, int view, Class<T> screen) {
        from.findViewById(view).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
