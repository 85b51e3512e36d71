/*
 * Robolectric tests for the help, feedback, display board, case archives and pricing screens, each
 * run as a signed-in user. openRow builds MainActivity, clears the intents it started while
 * loading, and taps a drawer row. view then finds a view inside whatever fragment content_frame
 * holds. The pricing test sets PaymentGateway to paid, so the @After method sets it back to unpaid
 * for the tests that follow.
 */
package com.tallabex.sbklawdiary;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tallabex.sbklawdiary.activity.DisplayWeb;
import com.tallabex.sbklawdiary.activity.FeedBackActivity;
import com.tallabex.sbklawdiary.activity.MainActivity;
import com.tallabex.sbklawdiary.activity.PricingActivity;
import com.tallabex.sbklawdiary.activity.ShowPayment;
import com.tallabex.sbklawdiary.datatype.HelpResponse;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.utils.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import payment.PaymentGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpPricingTest extends Harness {

    @After
    public void unpaid() {
        PaymentGateway.setPaid(false);
    }

    /** Opens MainActivity for the signed-in user and picks the drawer row, as a user does. */
    private MainActivity openRow(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Clears what start-up launched, so a later getNextStartedActivity returns only what the
        // tapped row or view starts.
        shadowOf(main).clearNextStartedActivities();
        ListView rows = (ListView) main.findViewById(R.id.list_slidermenu);
        // The adapter's view for that position stands in for the clicked row, and the position is
        // also passed as the row id.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        idle();
        return main;
    }

    private static <T extends View> T view(MainActivity main, int id) {
        // Works only while a fragment is attached to content_frame; otherwise getView is called on
        // null.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(id);
    }

    @Test
    public void helpShowsEachQuestionWithItsOwnAnswerAndLinksToFeedback() {
        signIn("Asha Rao", "9876543210");
        MainActivity main = openRow(3);
        // Each stored help row must be one group, in table order, with a single child that carries
        // its description.
        ExpandableListAdapter list = ((ExpandableListView) view(main, R.id.lvExp)).getExpandableListAdapter();
        List<JsonObject> help = server.store.table("help", "help_id").rows;
        assertEquals(help.size(), list.getGroupCount());
        for (int i = 0; i < help.size(); i++) {
            assertEquals(help.get(i).get("title").getAsString(), ((HelpResponse.Help) list.getGroup(i)).getTitle());
            assertEquals(1, list.getChildrenCount(i));
            assertEquals(help.get(i).get("description").getAsString(), ((HelpResponse.Help) list.getChild(i, 0)).getDescription());
        }
        view(main, R.id.llFeedBack).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackRefusesEmptyCommentAndSendsATypedOne() {
        User user = signIn("Asha Rao", "9876543210");
        FeedBackActivity feed = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText comment = (EditText) feed.findViewById(R.id.etFeed);
        List<JsonObject> stored = server.store.table("feedback", "feedback_id").rows;
        // A comment of only spaces counts as empty: it shows a toast and stores no row.
        comment.setText("   ");
        feed.findViewById(R.id.tvSubmit).performClick();
        idle();
        assertEquals("Please enter feedback first", ShadowToast.getTextOfLatestToast());
        assertTrue(stored.isEmpty());

        comment.setText("Reminders work well");
        feed.findViewById(R.id.tvSubmit).performClick();
        idle();
        // The stored row carries the signed-in user's id, and the field is cleared once the
        // feedback is sent.
        assertEquals(1, stored.size());
        assertEquals(user.getUserid(), stored.get(0).get("userid").getAsString());
        assertEquals("Reminders work well", stored.get(0).get("comment").getAsString());
        assertEquals("", comment.getText().toString());
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachDisplayBoardRowOpensItsCourtPage() {
        signIn("Asha Rao", "9876543210");
        MainActivity main = openRow(7);
        // Every sibling of the mphc view is taken as a board row and must be a TextView.
        ViewGroup rows = (ViewGroup) view(main, R.id.mphc).getParent();
        Set<String> urls = new HashSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            row.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(DisplayWeb.class.getName(), next.getComponent().getClassName());
            String url = next.getStringExtra("url");
            urls.add(url);
            // Only the Delhi High Court row is checked for its URL ending; for the other rows the
            // test checks only that the URLs differ.
            if (row.getText().toString().equals("Delhi High Court")) assertTrue(url.endsWith("state=delhi"));
            DisplayWeb web = Robolectric.buildActivity(DisplayWeb.class, next).setup().get();
            // DisplayWeb must load the URL it was given into its WebView.
            assertEquals(url, shadowOf((WebView) web.findViewById(R.id.displayWebView)).getLastLoadedUrl());
        }
        // 23 distinct URLs, so no two board rows open the same page.
        assertEquals(23, urls.size());
    }

    @Test
    public void caseArchivesLoadsECourts() {
        signIn("Asha Rao", "9876543210");
        MainActivity main = openRow(9);
        assertEquals("https://services.ecourts.gov.in/ecourtindia_v6/main.php#",
                shadowOf((WebView) view(main, R.id.WebView)).getLastLoadedUrl());
    }

    @Test
    public void pricingNeedsAPlanAndOnlyAPaidAnswerShowsThePayment() {
        User user = signIn("Asha Rao", "9876543210");
        user.setEmail("asha@example.in");
        // The user is cached with an email so that ShowPayment's email field can be checked later.
        AppUtil.cacheUser(user);
        MainActivity main = openRow(10);
        view(main, R.id.Paynow).performClick();
        // Pay with no plan chosen shows a toast and starts nothing.
        assertEquals("please select anyone membership", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // bt2 sets the amount to 5000 and bt1 sets it back to 3000, so the plan tapped last
        // decides the amount.
        view(main, R.id.bt2).performClick();
        assertEquals("5000", ((TextView) view(main, R.id.rechargeAmt)).getText().toString());
        view(main, R.id.bt1).performClick();
        assertEquals("3000", ((TextView) view(main, R.id.rechargeAmt)).getText().toString());
        view(main, R.id.Paynow).performClick();
        Intent checkout = shadowOf(main).getNextStartedActivity();
        assertEquals(PricingActivity.class.getName(), checkout.getComponent().getClassName());

        PricingActivity pricing = Robolectric.buildActivity(PricingActivity.class, checkout).setup().get();
        assertEquals("Plan amount: Rs. 3000", ((TextView) pricing.findViewById(R.id.tvPlanAmount)).getText().toString());
        // While PaymentGateway is unpaid, pay shows a failure toast and starts nothing.
        pricing.findViewById(R.id.btnPay).performClick();
        assertEquals("The payment did not go through", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pricing).getNextStartedActivity());

        PaymentGateway.setPaid(true);
        pricing.findViewById(R.id.btnPay).performClick();
        // Once paid, the next started activity is ShowPayment, which shows the user's name, email
        // and phone with the chosen amount.
        ShowPayment shown = Robolectric.buildActivity(ShowPayment.class, shadowOf(pricing).getNextStartedActivity()).setup().get();
        assertEquals("Asha Rao", ((TextView) shown.findViewById(R.id.namep)).getText().toString());
        assertEquals("asha@example.in", ((TextView) shown.findViewById(R.id.emailp)).getText().toString());
        assertEquals("9876543210", ((TextView) shown.findViewById(R.id.phonep)).getText().toString());
        assertEquals("3000", ((TextView) shown.findViewById(R.id.amountp)).getText().toString());
    }
}
