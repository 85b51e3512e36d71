/*
 * Checks both branches of the launcher. With no cached user it shows LoginFragment in
 * login_container. After Harness.signIn it starts MainActivity and finishes. MainActivity's
 * toolbar menu then opens the left drawer, which holds 12 entries.
 */
package com.tallabex.sbklawdiary;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import com.tallabex.sbklawdiary.activity.MainActivity;
import com.tallabex.sbklawdiary.fragment.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends Harness {

    @Test
    public void launcherWithNoUserShowsLogin() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle();
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.login_container) instanceof LoginFragment);
        assertNotNull(splash.findViewById(R.id.tvLogin));
    }

    @Test
    public void launcherWithCachedUserOpensMainWithDrawer() {
        signIn("Asha Rao", "9876543210");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // No idle() comes before this read: the launcher starts MainActivity during setup()
        // itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.tvToolbarMenu).performClick();
        // DrawerLayout opens with an animation, so its state is read only after settle runs on the
        // whole window.
        settle(main.getWindow().getDecorView());
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals(12, ((ListView) main.findViewById(R.id.list_slidermenu)).getAdapter().getCount());
    }
}
