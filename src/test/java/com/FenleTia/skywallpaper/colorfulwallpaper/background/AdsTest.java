/*
 * Drives the start screen through each ad path and checks what it leaves behind: the daily
 * counters in the settings, the countdown screen it starts for a result, the line printed when an
 * ad shows, and the toasts. Each test first stores its placements with placements() and starts the
 * screen. Where an ad waits on a countdown, the test then runs that countdown through countdown()
 * before it reads the outcome. Placements use father's eight-value form, and an empty string turns
 * one off.
 */
package com.FenleTia.skywallpaper.colorfulwallpaper.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppRun {
    @Test
    public void admobStartAdCountsItsImpressionAndShowsAfterTheCountdown() {
        // Start placement on AdMob with a 1500 ms countdown and daily limits of 3 impressions and
        // 2 clicks; the exit placement is off.
        placements("admob,start-screen,1500,3,2,0,1,5", "");
        ActivityController<vallabhesvara> screen = start();
        // The impression is counted under "including" as soon as the screen starts, before any
        // countdown has run, and the total counter rises with it.
        assertEquals(1, today("including", "start"));
        assertEquals(1, today("including", "total"));
        Intent countdown = shadowOf(screen.get()).peekNextStartedActivityForResult().intent;
        assertEquals(1500, countdown.getLongExtra("highs", 0));
        assertEquals("An ad follows in a moment", countdown.getStringExtra("reflects"));

        String shown = printed(() -> countdown(screen, true));
        assertEquals("AdMob interstitial shown: start-screen\n", shown);
        // A start ad leaves the screen open, unlike the exit ad in
        // exitAdShowsThroughTheCountdownAndTheScreenCloses.
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void facebookStartAdShowsOnLoad() {
        placements("Facebook,fb-start,1500,3,2,0,1,5", "");
        assertEquals("Audience Network interstitial shown: fb-start\n", printed(AppRun::start));
    }

    @Test
    public void unityStartAdShowsOnReadyAndItsCompletedPlayCounts() {
        placements("unity,game#start-video,1500,3,2,0,1,5", "");
        // The printed line names only the part of the id after '#', and a Unity play is counted
        // under "chest" rather than "including".
        assertTrue(printed(AppRun::start).contains("Unity Ads shown: start-video"));
        assertEquals(1, today("chest", "start"));
        assertEquals(1, today("chest", "total"));
        // A second start in the same process finds the placement ready and shows it at once.
        assertTrue(printed(AppRun::start).contains("Unity Ads shown: start-video"));
        assertEquals(2, today("chest", "start"));
    }

    @Test
    public void unityStartAdShowsWhenTheExitAdIsCheckedBeforeItIsReady() {
        placements("", "");
        vallabhesvara activity = start().get();
        europeans.setNetwork("unity");
        europeans.loadAndShow("game#start-video", activity, 1500L, "start");
        // Checking the exit ad while the start ad is still pending does not drop the start ad: it
        // shows once the main looper runs its queued work.
        europeans.isPreloaded(activity);
        assertTrue(printed(() -> shadowOf(Looper.getMainLooper()).idle()).contains("Unity Ads shown: start-video"));
    }

    @Test
    public void eachUnityPlayCountsUnderItsOwnPlacement() {
        placements("unity,game#start-video,1500,3,2,0,1,5", "unity,game#exit-video,1500,3,2,0,1,5");
        ActivityController<vallabhesvara> screen = start();
        assertEquals(0, today("chest", "exit"));
        screen.get().findViewById(R.id.host).performClick();
        countdown(screen, true);
        assertEquals(1, today("chest", "exit"));
        assertEquals(1, today("chest", "start"));
        // The total adds up across placements: 1 start play plus 1 exit play.
        assertEquals(2, today("chest", "total"));
    }

    @Test
    public void exitAdShowsThroughTheCountdownAndTheScreenCloses() {
        placements("", "admob,exit-screen,1500,3,2,0,1,5");
        ActivityController<vallabhesvara> screen = start();
        screen.get().findViewById(R.id.host).performClick();
        // The exit impression is counted on the click, while the screen stays open for the
        // countdown.
        assertEquals(1, today("including", "exit"));
        assertEquals(1, today("including", "total"));
        assertFalse(screen.get().isFinishing());

        assertEquals("AdMob interstitial shown: exit-screen\n", printed(() -> countdown(screen, true)));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void exitButtonFinishesWhenNoExitAdIsLoaded() {
        // The exit placement is on AdMob but has an empty placement id, so no exit ad gets loaded.
        placements("", "admob,,1500,3,2,0,1,5");
        vallabhesvara activity = start().get();
        activity.findViewById(R.id.host).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, today("including", "exit"));
    }

    @Test
    public void placementAtItsDailyLimitRequestsNoAd() {
        String day = day(System.currentTimeMillis());
        settings().edit().putLong("including" + day + "start", 3).commit();
        start();
        assertEquals(3, today("including", "start"));
        // At the limit no ad is requested, so no impression is added and the total stays 0.
        assertEquals(0, today("including", "total"));

        settings().edit().putLong("including" + day + "start", 0).putLong("chest" + day + "start", 2).commit();
        start();
        // Reaching the click count of 2 also blocks the request, even with impressions back at 0.
        assertEquals(0, today("including", "start"));
    }

    @Test
    public void errorsAreToastedWhenNripIsOn() {
        settings().edit().putBoolean("nrip", true).commit();
        // The start placement has no id, so its load fails, and the exit placement names a network
        // that does not exist.
        placements("admob,,1500,3,2,0,1,5", "nowhere,exit-screen,1500,3,2,0,1,5");
        assertTrue(printed(AppRun::start).contains("1: the ad did not load"));
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("No ad network has that name"));
        assertTrue(ShadowToast.showedToast("1: the ad did not load"));
    }

    @Test
    public void countdownShowsItsMessageAndFinishesWithTheResultKey() {
        ShadowActivity.IntentForResult started = shadowOf(start().get()).getNextStartedActivityForResult();
        ActivityController<always> countdown = Robolectric.buildActivity(always.class, started.intent).setup();
        ViewGroup page = (ViewGroup) ((ViewGroup) countdown.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("An ad follows in a moment", ((TextView) page.getChildAt(0)).getText().toString());
        // After 1000 ms of the 1500 ms countdown the screen is still open, and the last 500 ms
        // finish it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(countdown.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(countdown.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(countdown.get()).getResultCode());
        assertTrue(shadowOf(countdown.get()).getResultIntent().hasExtra("countdown"));
    }

    @Test
    public void countdownWithoutExtrasStaysOpen() {
        ActivityController<always> countdown = Robolectric.buildActivity(always.class).setup();
        // With no countdown length in the intent, the screen is still open after a full minute of
        // idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(countdown.get().isFinishing());
    }

    @Test
    public void backingOutOfTheCountdownShowsNoAd() {
        ActivityController<vallabhesvara> screen = start();
        // Backing out returns a result that shows no ad and prints nothing.
        assertEquals("", printed(() -> countdown(screen, false)));
        assertFalse(screen.get().isFinishing());
    }
}
