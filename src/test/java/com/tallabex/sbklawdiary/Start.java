/*
 * Starts the app from the manifest's launch intent and follows every activity each screen starts,
 * until one starts none. That last screen is drawn to a PNG and its visible texts are printed.
 * SERVICE_URL is pointed at a freshly started LawServer before any activity is built, and the
 * server is stopped at the end.
 */
package com.tallabex.sbklawdiary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallabex.sbklawdiary.server.LawServer;
import com.tallabex.sbklawdiary.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does, with Robolectric as its host: the server stand-in on 127.0.0.1,
 * the manifest's launcher activity, then whatever screen it opens. Writes target/screen.png and
 * prints the screen's texts. Run: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        LawServer server = LawServer.start();
        // This is set before the first activity is built, so every request the app makes goes to
        // the local server.
        AppConstants.SERVICE_URL = server.baseUrl();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // The class comes from the intent's component name, so each started intent must name
            // its target class explicitly.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            Harness.idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes the Canvas draw real pixels. The decor view already has its
        // size because setup() laid it out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws FileNotFoundException if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " (target/screen.png)");
        printTexts(root);
        server.stop();
    }

    /**
     * Depth-first walk that stops at any view not VISIBLE, skipping its whole subtree. Texts print
     * in child order, and empty texts are left out.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
