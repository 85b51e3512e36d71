package com.tallabex.sbklawdiary;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.google.gson.JsonObject;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.server.LawServer;
import com.tallabex.sbklawdiary.utils.AppUtil;
import com.tallabex.sbklawdiary.utils.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh server stand-in on 127.0.0.1 for each test, with the app's one server
 * setting pointed at it. ServiceTask requests run as soon as they are executed; their results and
 * the screens' own threads reach the main looper, which idle() and await() run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    /**
     * A new server for every test, so no rows carry over.
     */
    protected LawServer server;

    @Before
    public void startServer() throws IOException {
        server = LawServer.start();
        // SERVICE_URL is static, so each test points it at its own server.
        AppConstants.SERVICE_URL = server.baseUrl();
        // Background work runs on the calling thread as soon as it is executed; results are still
        // posted to the main looper and need idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        // Stops the server so no test reaches another's data.
        server.stop();
    }

    /** A user the server knows, cached in the app as a sign-in leaves it. */
    protected User signIn(String name, String mobile) {
        // The password lives only on the server; the app gets the user as a sign-in would leave
        // it.
        JsonObject row = server.addUser(name, mobile, "secret1");
        User user = new User();
        user.setUserid(row.get("userid").getAsString());
        user.setName(name);
        user.setMobile(mobile);
        user.setEmail("");
        user.setGender("1");
        user.setDesignationId("1");
        user.setProfilePic("");
        AppUtil.cacheUser(user);
        return user;
    }

    /**
     * The device's media store as this app (target SDK 23, legacy storage) finds it, which the host
     * lacks: it takes rows with a file path, and its file scan (which a camera intent with a file
     * output goes through) hands the file back as it is.
     */
    public static class LegacyMediaStore extends ContentProvider {
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            // Returns the scanned path as a file URI, so the file comes back unchanged.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        public boolean onCreate() { return true; }
        /**
         * No rows are ever found.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        /**
         * Gives callers a non-null row URI ending in "/1".
         */
        public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    protected static void registerMediaStore() {
        // Only tests that call this get the media store.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    protected static void idle() {
        // Runs only tasks that are due; delayed ones need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets animations run for a second as frames are drawn (sliding drawers settle as they are
     * drawn, which the host does not do by itself).
     */
    protected static void settle(View root) {
        // The pixels are never read; drawing only drives the animation frames.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 20 steps of 50 ms make one second.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
    }

    /** A pull on the list: the layout shows its spinner and, as its animation ends, calls its refresh listener. */
    protected static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // setRefreshing does not call the listener, so it is read from the private field
        // "mListener"; a rename in the support library makes this throw.
        layout.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Runs the main looper's tasks one at a time until the condition holds; later ones (a reply) stay queued. */
    protected static void runUntil(BooleanSupplier condition) {
        while (!condition.getAsBoolean()) {
            // Fails at once if the queue empties before the condition holds, not looping forever.
            assertFalse("nothing left to run", shadowOf(Looper.getMainLooper()).isIdle());
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    protected static void await(BooleanSupplier condition) {
        // Uses the wall clock because server replies and the screens' threads run on real threads;
        // sleeping gives them time to post to the looper.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
