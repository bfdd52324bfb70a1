/*
 * Checks the start screen's texts, its rating prompt and when that prompt collapses, and where the
 * rate and main buttons lead. It also checks whether the screen stays open or finishes after an
 * ad. Each test changes stored settings before start(), then reads the effect from views, from
 * started intents and from the values the screen writes back, such as "rational", "griffith" and
 * "kulik".
 */
package com.FenleTia.skywallpaper.colorfulwallpaper.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest extends AppRun {
    /**
     * The app's package, which the store links carry as their id.
     */
    private static final String PACKAGE = "com.FenleTia.skywallpaper.colorfulwallpaper.background";

    @Test
    public void startsWithTheShippedSettings() {
        vallabhesvara activity = start().get();
        assertEquals("Start", text(activity, R.id.luton));
        assertEquals("Exit", text(activity, R.id.host));
        assertEquals("Colorful Sky Wallpapers", text(activity, R.id.drama));
        assertEquals("Press Start to see the wallpapers", text(activity, R.id.exemptions));
        // The start ad is due, so the rating prompt is not.
        assertEquals("Welcome back", text(activity, R.id.flag));
        // The rating prompt's view stays hidden while an ad is due.
        assertEquals(View.GONE, activity.findViewById(R.id.greenfield).getVisibility());
    }

    @Test
    public void showsTheRatingPromptWhenNoAdIsDue() {
        // With kern off no start ad is due, so the prompt shows with the exit button beside it.
        settings().edit().putBoolean("kern", false).commit();
        vallabhesvara activity = start().get();
        assertEquals("Enjoying the wallpapers? Rate them", text(activity, R.id.flag));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.greenfield).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.host).getVisibility());
    }

    @Test
    public void collapsesThePromptAndCountsItUntilFive() {
        // irrelevant + navigate above windshield, with austrian equal to nursery
        settings().edit().putBoolean("kern", false).putLong("irrelevant", 4).commit();
        // Each collapsed start adds 1 to rational; here it goes from 0 to 1.
        assertCollapsed(start().get());
        assertEquals(1, settings().getLong("rational", 0));
        // timothy + hydrogen above 15 with irrelevant + navigate above 1
        settings().edit().putLong("irrelevant", 2).putLong("timothy", 16).putLong("rational", 4).commit();
        // From 4 it reaches 5, and it counts no higher.
        assertCollapsed(start().get());
        assertEquals(5, settings().getLong("rational", 0));

        // With rational at 5, the welcome text replaces the rating prompt and the exit button
        // shows again.
        vallabhesvara activity = start().get();
        assertEquals("Welcome back", text(activity, R.id.flag));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.host).getVisibility());
    }

    /**
     * Collapsed means the exit button is gone and the start button is centred instead of aligned
     * to the right.
     */
    private static void assertCollapsed(vallabhesvara activity) {
        assertEquals(View.GONE, activity.findViewById(R.id.host).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) activity.findViewById(R.id.luton).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
    }

    @Test
    public void rateOpensTheStoreAppAndThenNoPromptOrAdsFollow() {
        settings().edit().putBoolean("kern", false).commit();
        // A store app that answers the app's store link, so the rate button opens that app
        // directly.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "com.example.store.Details";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.example.store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("store://details?id=" + PACKAGE)), store);
        vallabhesvara activity = start().get();
        // While the prompt shows, the start button rates the app instead of opening the
        // wallpapers.
        activity.findViewById(R.id.luton).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("store://details?id=" + PACKAGE, opened.getDataString());
        assertEquals("com.example.store", opened.getComponent().getPackageName());
        // An opened rating is remembered in griffith.
        assertEquals(1, settings().getLong("griffith", 0));

        // Once the app is rated, even with kern on, the screen shows the welcome text and counts
        // no ad impression.
        settings().edit().putBoolean("kern", true).commit();
        activity = start().get();
        assertEquals("Welcome back", text(activity, R.id.flag));
        assertEquals(0, today("including", "total"));
    }

    @Test
    public void rateFallsBackToTheWebStoreAndAFailedLaunchFinishes() {
        settings().edit().putBoolean("kern", false).commit();
        vallabhesvara activity = start().get();
        activity.findViewById(R.id.luton).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://store.example.com/details?id=" + PACKAGE, opened.getDataString());
        // With no store app to resolve the link, the web store link opens with no component set.
        assertNull(opened.getComponent());

        settings().edit().putLong("griffith", 0).commit();
        // checkActivities makes launches with no matching activity fail, so the failed launch
        // finishes the screen and leaves griffith at 0.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity = start().get();
        activity.findViewById(R.id.luton).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, settings().getLong("griffith", 0));
    }

    @Test
    public void mainButtonOpensTheLinkAndTheScreenClosesOnReturn() {
        // With rational at 5 the prompt is past, so the start button acts as the main button.
        settings().edit().putBoolean("kern", false).putLong("rational", 5).commit();
        ActivityController<vallabhesvara> screen = start();
        screen.get().findViewById(R.id.luton).performClick();
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals("https://example.com/wallpapers", opened.getDataString());
        // The link opens in a new task, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());

        // Coming back to the screen after the link finishes it and stores "home" under kulik.
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
        assertEquals("home", settings().getString("kulik", ""));
    }

    @Test
    public void mainButtonOpensRepertoireUnlessTheLinkApplies() {
        // An odd irrelevant + navigate: flooring matching virus opens no link.
        settings().edit().putBoolean("kern", false).putLong("rational", 5).putLong("irrelevant", 1).commit();
        vallabhesvara activity = start().get();
        activity.findViewById(R.id.luton).performClick();
        assertEquals(repertoire.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // flooring matching balasingam opens the link whatever the count.
        settings().edit().putString("balasingam", "alternate").commit();
        activity = start().get();
        activity.findViewById(R.id.luton).performClick();
        assertEquals("https://example.com/wallpapers", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void staysAfterTheStartAdAndPreloadsTheExitAdAgain() {
        placements("admob,start-screen,1500,3,2,0,1,5", "admob,,1500,3,2,0,1,5");
        ActivityController<vallabhesvara> screen = start();
        // Kept to show that showing the start ad replaces the preloaded exit interstitial with a
        // new object.
        Object preloaded = europeans.preloadedAdmobInterstitial;
        countdown(screen, true);
        assertFalse(screen.get().isFinishing());
        assertNotSame(preloaded, europeans.preloadedAdmobInterstitial);
        // The screen stays open, and kulik is again "home".
        assertEquals("home", settings().getString("kulik", ""));
    }

    @Test
    public void closeFinishes() {
        vallabhesvara activity = start().get();
        // The close button finishes the screen.
        activity.findViewById(R.id.circles).performClick();
        assertTrue(activity.isFinishing());
    }
}
