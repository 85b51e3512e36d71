/*
 * Drives sign-in, sign-up, forgot-password and logout through real screens with Robolectric,
 * against the LawServer that Harness exposes as server. The helpers build each activity from the
 * intent the previous one started, type into fields and click views. Each click is followed by
 * Harness.idle(). The otp helper reads the code straight from the server's "otp" table, since no
 * SMS exists here. Results are checked through AppUtil's cached user, toasts, the activities each
 * screen starts and whether it finishes.
 */
package com.tallabex.sbklawdiary;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tallabex.sbklawdiary.activity.ChangePasswordActivity;
import com.tallabex.sbklawdiary.activity.ForgotPasswordActivity;
import com.tallabex.sbklawdiary.activity.MainActivity;
import com.tallabex.sbklawdiary.activity.MobileActiveActivity;
import com.tallabex.sbklawdiary.activity.OtpActivity;
import com.tallabex.sbklawdiary.fragment.LoginFragment;
import com.tallabex.sbklawdiary.server.LawServer;
import com.tallabex.sbklawdiary.server.Store;
import com.tallabex.sbklawdiary.utils.AlarmReceiver;
import com.tallabex.sbklawdiary.utils.AppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends Harness {

    /** The launcher with no user cached: it shows the login screen. */
    static SplashScreen launch() {
        // setup() takes the activity through create, start and resume before idle() runs. With no
        // cached user, the splash then holds the login form.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle();
        return splash;
    }

    /**
     * setText fires the field's text watchers but no key events. Nothing is clicked, so no check
     * runs until a button is clicked.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Signs in through a fresh launcher and returns it. */
    static SplashScreen login(String mobile, String password) {
        SplashScreen splash = launch();
        type(splash, R.id.etUserName, mobile);
        type(splash, R.id.etPassword, password);
        click(splash, R.id.tvLogin);
        return splash;
    }

    /** The OTP the server made for that purpose and mobile number, or null (no SMS is sent). */
    static String otp(LawServer server, String purpose, String mobile) {
        // The read holds the store's monitor, so it can't interleave with code that locks the same
        // store object.
        synchronized (server.store) {
            JsonObject row = server.store.table("otp", "otp_id").first(r -> Store.str(r, "purpose").equals(purpose)
                    && Store.str(r, "mobile").equals(mobile));
            // A null return means no matching OTP row exists; signUpWithOtpThenSameMobileRefused
            // asserts exactly that for an already registered mobile.
            return row == null ? null : Store.str(row, "otp");
        }
    }

    static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> cls) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each start can be
        // taken once; two starts from one flow need two calls.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The activity is built from the started intent itself, so the extras the previous screen
        // put in reach it.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    @Test
    public void signInChecksThenWrongAndRightPassword() {
        server.addUser("Asha Rao", "9876543210", "secret1");
        SplashScreen splash = launch();
        // Each row is {mobile, password, expected toast}: an empty mobile, nine digits, an empty
        // password, then a wrong password for a registered user. Each must toast, cache no user
        // and start nothing.
        String[][] refused = {{"", "x", "Please enter Mobile Number."}, {"987654321", "x", "Please enter 10 digit Mobile Number"},
                {"9876543210", "", "Please enter password."}, {"9876543210", "wrong1", "Invalid mobile number or password"}};
        for (String[] r : refused) {
            type(splash, R.id.etUserName, r[0]);
            type(splash, R.id.etPassword, r[1]);
            click(splash, R.id.tvLogin);
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
            assertNull(AppUtil.getCachedUser());
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
        // The mobile field still holds 9876543210 from the last refused row, so only the password
        // is typed again.
        type(splash, R.id.etPassword, "secret1");
        click(splash, R.id.tvLogin);
        assertEquals("Asha Rao", AppUtil.getCachedUser().getName());
        assertEquals("9876543210", AppUtil.getCachedUser().getMobile());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signUpWithOtpThenSameMobileRefused() {
        SplashScreen splash = launch();
        // tvSignUp is clicked twice: first to show the sign-up form, whose fields are then filled,
        // and then to submit it.
        click(splash, R.id.tvSignUp);
        type(splash, R.id.etFullName, "Ravi Kumar");
        type(splash, R.id.etMobile, "9123456789");
        type(splash, R.id.etCreatePassword, "secret9");
        splash.findViewById(R.id.cbTermsCondition).performClick();
        click(splash, R.id.tvSignUp);
        // The OTP screen is started for a result, so its intent is kept, both to return the result
        // to the splash and to build the screen again later.
        Intent intent = shadowOf(splash).getNextStartedActivityForResult().intent;
        MobileActiveActivity active = Robolectric.buildActivity(MobileActiveActivity.class, intent).setup().get();
        // The first btnSend click asks for an OTP. Later clicks on the same button check the typed
        // code, first a wrong one and then the one the server stored.
        click(active, R.id.btnSend);
        type(active, R.id.etOtp, "000000");
        click(active, R.id.btnSend);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        type(active, R.id.etOtp, otp(server, "register", "9123456789"));
        click(active, R.id.btnSend);
        assertEquals("Ravi Kumar", AppUtil.getCachedUser().getName());
        assertEquals(MainActivity.class.getName(), shadowOf(active).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, shadowOf(active).getResultCode());
        // Result code 1, which the OTP screen set, is delivered back to the splash through the
        // saved intent, and the splash then finishes.
        shadowOf(splash).receiveResult(intent, 1, null);
        assertTrue(splash.isFinishing());

        // The same mobile number again: no OTP is made for it.
        active = Robolectric.buildActivity(MobileActiveActivity.class, intent).setup().get();
        click(active, R.id.btnSend);
        assertEquals("Mobile number already registered", ShadowToast.getTextOfLatestToast());
        // The first sign-up's OTP row matched the same purpose and mobile. This null shows that
        // row is gone too, not only that no new one was made.
        assertNull(otp(server, "register", "9123456789"));
    }

    @Test
    public void forgotPasswordWithOtpSetsNewPassword() {
        server.addUser("Asha Rao", "9876543210", "secret1");
        SplashScreen splash = launch();
        click(splash, R.id.tvForgot);
        ForgotPasswordActivity forgot = next(splash, ForgotPasswordActivity.class);
        type(forgot, R.id.etNumber, "9000000000");
        click(forgot, R.id.btnSend);
        assertEquals("Mobile number is not registered", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.etNumber, "9876543210");
        click(forgot, R.id.btnSend);
        OtpActivity otpScreen = next(forgot, OtpActivity.class);
        // Resend opens a fresh OTP screen, taken from the start queue through forgot. The code is
        // read only after the resend, so it is the one stored at that point.
        click(otpScreen, R.id.btnResend);
        otpScreen = next(forgot, OtpActivity.class);
        type(otpScreen, R.id.etOtpCode, otp(server, "password", "9876543210"));
        click(otpScreen, R.id.btnVerify);
        ChangePasswordActivity change = next(otpScreen, ChangePasswordActivity.class);
        type(change, R.id.edNewPass, "newpass1");
        type(change, R.id.edConfirmPass, "newpass1");
        click(change, R.id.btnSave);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());

        // The old password must now be refused, so that launcher stays open. The new one signs in
        // and finishes its launcher.
        assertFalse(login("9876543210", "secret1").isFinishing());
        assertTrue(login("9876543210", "newpass1").isFinishing());
    }

    @Test
    public void logoutClearsUserAndAlarmAndShowsLogin() {
        signIn("Asha Rao", "9876543210");
        Context context = RuntimeEnvironment.getApplication();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The app's logout can cancel this alarm only with an equal PendingIntent: request code 1
        // << 30 (1073741824) and an intent to AlarmReceiver. Otherwise the null check at the end
        // fails.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000,
                PendingIntent.getBroadcast(context, 1 << 30, new Intent(context, AlarmReceiver.class), 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // Position 11 is the last of the drawer's 12 entries (StartTest checks the count). It
        // opens a confirmation dialog whose positive button logs out.
        drawer.performItemClick(null, 11, 11);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(AppUtil.getCachedUser());
        assertNull(shadowOf(am).getNextScheduledAlarm());
        assertTrue(main.isFinishing());
        // Logout starts the launcher from main. With no cached user left, it shows LoginFragment
        // in login_container.
        SplashScreen splash = next(main, SplashScreen.class);
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.login_container) instanceof LoginFragment);
    }
}
