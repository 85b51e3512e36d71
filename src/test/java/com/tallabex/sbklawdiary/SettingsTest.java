/*
 * Drives the Settings screen of MainActivity under Robolectric against the test server from the
 * base class, with one tab per test: profile edit and its checks, the profile photo from gallery
 * or camera and its removal, password change, mobile change by OTP, the notification switch and
 * the suggestions tab. Each test first calls user(), which signs in and keeps that user's server
 * row in row, and then tab(), which builds a fresh MainActivity and pages the Settings view pager
 * to one position. Assertions read three places: the latest toast, the server row through
 * stored(), and the user AppUtil caches. click() relies on main, so it works only after tab().
 */
package com.tallabex.sbklawdiary;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.tallabex.sbklawdiary.activity.MainActivity;
import com.tallabex.sbklawdiary.fragment.SettingFragment;
import com.tallabex.sbklawdiary.server.Store;
import com.tallabex.sbklawdiary.utils.AlarmReceiver;
import com.tallabex.sbklawdiary.utils.AppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends Harness {

    /**
     * Set anew by every tab() call; click() and the photo helpers settle this activity's decor
     * view, so they only work once tab() has run.
     */
    private MainActivity main;
    /**
     * The signed-in user's row in the server store, so stored() shows what the server saved rather
     * than what the form displays.
     */
    private JsonObject row;

    /** Opens Settings from the drawer's profile header and shows that tab. */
    private View tab(int position) {
        // A new activity on each call, so calling tab() again after a save shows what a freshly
        // built screen loads, not the old views.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the drawer's profile header puts SettingFragment into content_frame; idle() lets
        // that transaction run before the lookup below.
        main.findViewById(R.id.llProfile).performClick();
        idle();
        SettingFragment settings = (SettingFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ((android.support.v4.view.ViewPager) settings.getView().findViewById(R.id.viewpager)).setCurrentItem(position);
        settle(main.getWindow().getDecorView());
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the fragment of the requested page; it exists only after the pager was set to that
        // item and settled.
        Fragment tab = settings.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return tab.getView();
    }

    private void user(String name, String mobile) {
        // The User returned by signIn supplies the id that picks the matching row from the store's
        // user table, keyed by userid.
        row = server.store.table("user", "userid").byId(signIn(name, mobile).getUserid());
    }

    private static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    private void click(View v, int id) {
        // Every tap is followed by a settle, so the screen's replies, toasts and redraws are in
        // place before the caller asserts.
        v.findViewById(id).performClick();
        settle(main.getWindow().getDecorView());
    }

    private String stored(String key) {
        // Synchronized on the store object itself, so the read cannot interleave with other code
        // that holds the same lock while changing rows.
        synchronized (server.store) {
            return Store.str(row, key);
        }
    }

    @Test
    public void profileEditIsCheckedSavedAndShownAgain() {
        user("Asha Rao", "9876543210");
        View p = tab(0);
        assertEquals("Asha Rao", ((EditText) p.findViewById(R.id.etFullName)).getText().toString());
        Spinner designation = (Spinner) p.findViewById(R.id.spDesignation);
        // The spinner offers four entries; position 2, chosen below, is saved as designation_id 3,
        // so a stored id is one above its position.
        assertEquals(4, designation.getCount());
        click(p, R.id.tvEdit);
        type(p, R.id.etEmail, "asha@");
        // With a bad email and the original, valid name, the email message is the one that shows.
        click(p, R.id.tvSignUp);
        assertEquals("Please enter valid Email.", ShadowToast.getTextOfLatestToast());
        // The email is still invalid here, yet the name message wins, so the name is checked
        // before the email, and a digit fails the letters-only rule.
        type(p, R.id.etFullName, "Asha 2");
        click(p, R.id.tvSignUp);
        assertEquals("Invalid Full name only a-z allowed.", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt reached the server: the stored email is still empty.
        assertEquals("", stored("email"));

        type(p, R.id.etFullName, "Asha Iyer");
        type(p, R.id.etEmail, "asha@law.in");
        type(p, R.id.Enrollment, "MH/123/2010");
        ((RadioButton) p.findViewById(R.id.rbFemale)).setChecked(true);
        designation.setSelection(2);
        // Settles so the spinner's new selection is delivered before the save reads it.
        settle(main.getWindow().getDecorView());
        click(p, R.id.tvSignUp);
        // The five stored fields are joined with | so that one assertion covers them all; gender 0
        // comes from the female button and designation_id 3 from spinner position 2.
        assertEquals("Asha Iyer|asha@law.in|0|3|MH/123/2010", stored("name") + "|" + stored("email") + "|"
                + stored("gender") + "|" + stored("designation_id") + "|" + stored("enrollment"));

        // A second, fresh screen refills the form from the saved profile, so each value must come
        // back, with the spinner again at position 2.
        p = tab(0);
        assertEquals("Asha Iyer", ((EditText) p.findViewById(R.id.etFullName)).getText().toString());
        assertEquals("MH/123/2010", ((EditText) p.findViewById(R.id.Enrollment)).getText().toString());
        assertTrue(((RadioButton) p.findViewById(R.id.rbFemale)).isChecked());
        assertEquals(2, ((Spinner) p.findViewById(R.id.spDesignation)).getSelectedItemPosition());
    }

    @Test
    public void photoRemovedWhileTheSaveIsPendingKeepsBoth() {
        user("Asha Rao", "9876543210");
        View p = tab(0);
        click(p, R.id.tvEdit);
        type(p, R.id.etFullName, "Asha Iyer");
        type(p, R.id.etEmail, "asha@law.in");
        // performClick is used instead of click() so that nothing settles and the save's reply
        // stays pending.
        p.findViewById(R.id.tvSignUp).performClick();
        runUntil(() -> stored("name").equals("Asha Iyer")); // saved, its reply still queued
        p.findViewById(R.id.sdvProfileImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_bycamera).performClick(); // remove the photo
        settle(main.getWindow().getDecorView());
        // After everything settles, both the cached user and the form keep the saved name, so
        // removing the photo must not bring back the name from before the save.
        assertEquals("Asha Iyer", AppUtil.getCachedUser().getName());
        assertEquals("Asha Iyer", ((EditText) p.findViewById(R.id.etFullName)).getText().toString());
    }

    /** Taps the photo, then that row of the first dialog and that row of the second (if any). */
    private Intent photoChoice(View p, int first, int second) {
        click(p, R.id.sdvProfileImage);
        // The photo dialog shows only two rows here, because its third row is hidden.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tvOption3).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(first).performClick();
        if (second != 0) ShadowDialog.getLatestDialog().findViewById(second).performClick();
        idle();
        // With a single tap nothing is started for a result, so null is returned instead of
        // reading the next started activity.
        return second == 0 ? null : shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** The photo the profile's address serves. */
    private static byte[] served(String address) throws Exception {
        // Downloads the address from the test server and returns all of its bytes, so the caller
        // can compare what was sent with what is served.
        try (InputStream in = new URL(address).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void profilePhotoFromGalleryOrCameraThenRemoved() throws Exception {
        registerMediaStore();
        user("Asha Rao", "9876543210");
        View p = tab(0);
        File picked = new File(main.getCacheDir(), "picked.jpg");
        // The three bytes written here are the gallery result handed back to the activity below.
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        // Tapping the same row id in both dialogs leads to an ACTION_PICK request.
        Intent pick = photoChoice(p, R.id.tv_photo_bygallery, R.id.tv_photo_bygallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle(main.getWindow().getDecorView());
        String address = AppUtil.getCachedUser().getProfilePic();
        // The uploaded address must agree between the cached user and the server row, and it must
        // point at the test server.
        assertEquals(address, stored("profile_pic"));
        assertTrue(address.startsWith(server.baseUrl()));
        File[] sent = main.getExternalFilesDir("temp").listFiles();
        // The file the app placed in its external temp directory is what it uploaded, and the
        // server must serve exactly those bytes back; this expects a single file there.
        assertArrayEquals(Files.readAllBytes(sent[0].toPath()), served(address));

        Intent camera = photoChoice(p, R.id.tv_photo_bygallery, R.id.tv_photo_bycamera);
        // The camera request carries EXTRA_OUTPUT; two bytes are written to that path before the
        // result is returned with no data intent.
        Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[]{4, 5});
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        settle(main.getWindow().getDecorView());
        // A second upload yields a new address, so the earlier gallery address must no longer be
        // cached.
        assertFalse(address.equals(AppUtil.getCachedUser().getProfilePic()));
        assertTrue(served(AppUtil.getCachedUser().getProfilePic()).length > 0);

        // The controller's string contains "uri=<address>,", so this checks that the form's image
        // view was given the newest address.
        assertTrue(picture(p).contains("uri=" + AppUtil.getCachedUser().getProfilePic() + ","));
        View decor = main.getWindow().getDecorView();
        click(decor, R.id.tvToolbarMenu); // the drawer shows the photo, then closes
        click(decor, R.id.tvToolbarMenu);
        // Without a second dialog, the first dialog's second row removes the photo, so 0 is passed
        // as second.
        photoChoice(p, R.id.tv_photo_bycamera, 0);
        assertNull(AppUtil.getCachedUser().getProfilePic());
        // Removal clears the cached address to null and the stored one to the empty string.
        assertEquals("", stored("profile_pic"));
        // With no photo, the view is given the male drawable as a res:/ uri.
        String male = "uri=res:/" + R.drawable.male + ",";
        assertTrue(picture(p).contains(male));
        click(decor, R.id.tvToolbarMenu); // the drawer again
        // The drawer header, opened after the removal, must show the same drawable as the form.
        assertTrue(picture(main.findViewById(R.id.llProfile)).contains(male));
    }

    /** The address of the picture that the view's SimpleDraweeView was last given. */
    private static String picture(View v) {
        return ((SimpleDraweeView) v.findViewById(R.id.sdvProfileImage)).getController().toString();
    }

    @Test
    public void passwordChangeChecksOldAndConfirmation() {
        user("Asha Rao", "9876543210");
        View p = tab(1);
        // Order matters: the second try's old password is accepted only because the first failed
        // and changed nothing, and the success must come last, since it makes newpass1 the current
        // password.
        String[][] tries = {{"wrong12", "newpass1", "newpass1", "Old password is incorrect"},
                {"secret1", "newpass1", "newpass2", "Password & confirm password does not match."},
                {"secret1", "newpass1", "newpass1", "Password changed successfully"}};
        for (String[] t : tries) {
            type(p, R.id.edOldPass, t[0]);
            type(p, R.id.edNewPass, t[1]);
            type(p, R.id.edConfirmPass, t[2]);
            click(p, R.id.btnSave);
            assertEquals(t[3], ShadowToast.getTextOfLatestToast());
        }
        // Clearing the saved preferences lets login() start signed out; the old password no longer
        // finishes the login screen, while the new one does.
        AppUtil.clearAppSharedPreference();
        assertFalse(SignInTest.login("9876543210", "secret1").isFinishing());
        assertTrue(SignInTest.login("9876543210", "newpass1").isFinishing());
    }

    @Test
    public void mobileChangeWithOtp() {
        user("Asha Rao", "9876543210");
        View p = tab(2);
        // The button is tapped once before any number is typed, then again with the new number,
        // after which the OTP field is visible.
        click(p, R.id.btnSend);
        type(p, R.id.ednumber, "9123456789");
        click(p, R.id.btnSend);
        assertEquals(View.VISIBLE, p.findViewById(R.id.etOtp).getVisibility());
        type(p, R.id.etOtp, "000000");
        click(p, R.id.btnSend);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the stored mobile unchanged.
        assertEquals("9876543210", stored("mobile"));
        // SignInTest.otp supplies the code the server issued for this mobile number.
        type(p, R.id.etOtp, SignInTest.otp(server, "mobile", "9123456789"));
        click(p, R.id.btnSend);
        assertEquals("Mobile number updated", ShadowToast.getTextOfLatestToast());
        assertEquals("9123456789", stored("mobile"));
        // A correct code updates both the server row and the cached user.
        assertEquals("9123456789", AppUtil.getCachedUser().getMobile());
    }

    @Test
    public void notificationChoiceIsKeptAndRemindersFollowIt() {
        user("Asha Rao", "9876543210");
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // One tap from the initial state stores "off", so the switch starts shown as on.
        click(tab(3), R.id.sticky_switch);
        assertEquals("off", AppUtil.getSharePreferenceString("Notification", context));
        // With notifications off, the alarm broadcast posts nothing; after the switch is turned
        // on, the same broadcast posts exactly one notification.
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));
        assertEquals(0, shadowOf(nm).size());

        // Shown again as off, so a tap turns it on.
        click(tab(3), R.id.sticky_switch);
        assertEquals("on", AppUtil.getSharePreferenceString("Notification", context));
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void suggestionsTabShows() {
        user("Asha Rao", "9876543210");
        View s = tab(4);
        // The suggestions page's root view is itself a TextView.
        assertEquals("Suggestions", ((TextView) s).getText().toString());
    }
}
