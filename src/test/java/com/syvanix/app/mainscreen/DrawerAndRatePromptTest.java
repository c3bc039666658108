/*
 * Covers the main screen's drawer items and the rate prompt. select opens the drawer, picks a menu
 * item through the activity's listener and expects the started intent only after the drawer has
 * closed. frames drives the drawer by advancing the looper and drawing, and addApp registers a
 * handler so an intent resolves. save writes the rate prompt's preferences, saves a feeding
 * through the FAB and returns the dialog that appears after a delay. Every test starts with a
 * stored baby and a bound main screen.
 */
package com.syvanix.app.mainscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvanix.app.Host;
import com.syvanix.app.R;
import com.syvanix.app.ViewIds;
import com.syvanix.app.rating.RateDialogs;
import com.syvanix.app.ui.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The main screen's drawer items and the rate-us prompt after a save. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndRatePromptTest {
    /**
     * One day in milliseconds, used to backdate the install time.
     */
    private static final long DAY = 86400000L;
    /**
     * The file that holds the rate prompt's keys launches, installed and shown, which save writes
     * directly.
     */
    private final SharedPreferences prefs = Host.app().getSharedPreferences("rate_prompt", Context.MODE_PRIVATE);
    private MainActivity a;

    @Before
    public void start() {
        Host.baby("Ann", System.currentTimeMillis(), 3.5);
        a = Host.main().get();
    }

    private Intent select(int id) {
        DrawerLayout d = a.findViewById(ViewIds.drawerLayout);
        d.openDrawer(GravityCompat.START);
        // Opening is animated, so the drawer only reports itself open after frames have run.
        frames();
        assertTrue(d.isDrawerOpen(GravityCompat.START));
        a.onNavigationItemSelected(((NavigationView) a.findViewById(ViewIds.nav_view)).getMenu().findItem(id));
        // Nothing has started yet: the item's intent is expected to wait until the drawer has
        // closed.
        assertNull(shadowOf(a).peekNextStartedActivity());
        frames();
        assertFalse(d.isDrawerOpen(GravityCompat.START));
        return shadowOf(a).getNextStartedActivity();
    }

    private void frames() {
        // Twenty steps of 50 ms move the clock by 1 s, and the decor view is drawn at each step so
        // that drawing-driven animation code runs.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            a.getWindow().getDecorView().draw(new Canvas());
        }
    }

    /**
     * Registers an activity for this intent in the package manager, so a query for the intent
     * finds a handler.
     */
    private static void addApp(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other";
        info.activityInfo.name = "other.A";
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void menuItems() throws Exception {
        // Each row pairs an asset file name with the expected toolbar title, in the same order as
        // ids.
        String[][] pages = {{"policy", "Privacy policy"}, {"terms", "Terms of use"}};
        int[] ids = {R.id.policy, R.id.terms};
        for (int i = 0; i < 2; i++) {
            Intent web = select(ids[i]);
            String url = "file:///android_asset/html/" + pages[i][0] + ".html";
            assertEquals(url, web.getStringExtra("url"));
            // The first byte read must be positive, which fails for a missing asset (exception)
            // and for an empty one (read gives -1).
            assertTrue(Host.app().getAssets().open("html/" + pages[i][0] + ".html").read() > 0);
            WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
            assertEquals(pages[i][1], ((Toolbar) w.findViewById(ViewIds.toolbarView)).getTitle());
            // The web view must load the same asset URL that the intent carried.
            assertEquals(url, shadowOf((WebView) w.findViewById(ViewIds.webView)).getLastLoadedUrl());
        }
        // Activity checks are off in this test, so the shadow records the store intent even though
        // nothing handles it.
        assertEquals(Uri.parse("market://details?id=com.syvanix.app"), select(R.id.rateUs).getData());
        // A mail app must resolve for SENDTO with mailto, otherwise support starts nothing, as
        // noStoreOrMailApp shows.
        addApp(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        Intent mail = select(R.id.support);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The support intent must carry the app's feedback address as its only recipient.
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void noStoreOrMailApp() {
        // With this on, starting an intent that no registered activity handles fails, so the
        // screen's fallbacks decide what is started.
        shadowOf(Host.app()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=com.syvanix.app";
        // Only the store's web page has a handler, so rate us is expected to fall back to that
        // URL.
        addApp(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        assertEquals(web, select(R.id.rateUs).getDataString());
        // No app handles mailto, so support must start nothing at all.
        assertNull(select(R.id.support));
    }

    /**
     * launches and daysAgo set the counters that the prompt rule reads; the dialog returned is the
     * newest one after the prompt's delay.
     */
    private AlertDialog save(int launches, long daysAgo) {
        long now = System.currentTimeMillis();
        // shown is always six days back, so only launches and installed differ between tests;
        // apply is enough because the app reads the same in-memory SharedPreferences instance.
        prefs.edit().putInt("launches", launches).putLong("installed", now - daysAgo * DAY).putLong("shown", now - 6 * DAY).apply();
        // Clears the shadow's dialog record, so getLatestDialog sees only dialogs raised by this
        // save.
        ShadowDialog.reset();
        a.findViewById(ViewIds.fabView).performClick();
        Host.idle(1);
        a.findViewById(ViewIds.saveFeedingView).findViewById(ViewIds.finishButtonView).performClick();
        Host.idle(1);
        // The prompt is not up right after the save; only two more seconds bring it.
        assertNull(ShadowDialog.getLatestDialog());
        Host.idle(2);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void showsAfterSaveAndOpensStore() {
        // Five launches and an install two days back are expected to show the prompt.
        AlertDialog d = save(5, 2);
        assertTrue(d.isShowing());
        // The positive button opens the store's market page, as the drawer item does.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(1);
        assertEquals(Uri.parse("market://details?id=com.syvanix.app"), shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void feedbackPrompt() {
        c.a.a.a_2 b = c.a.a.a_2.a(Host.app());
        b.a(5);
        b.c(2);
        b.b(5);
        b.a(RateDialogs.detailedPrompts);
        b.a();
        // With the install three days back, the first dialog is expected to ask for a store
        // rating.
        AlertDialog d = save(5, 3);
        assertEquals("Would you rate it in the store?", message(d));
        // Declining the rating is expected to replace it with a second dialog that asks for
        // feedback by mail.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle(1);
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Would you send us your feedback by email?", message(d));
        // The mail handler is registered only now, before accepting, so the feedback intent can
        // resolve.
        addApp(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(1);
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("mailto:"), mail.getData());
        // Accepting starts an intent with a bare mailto URI and the feedback address as its
        // recipient.
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
