/*
 * Checks the ad rules directly: how a placement's settings are parsed, the call pattern of
 * isDueThisCall, the daily counters read by day and placement, and which screen an exit ad was
 * preloaded for. Each test calls the helper's static methods against a started screen, after
 * storing the flags it needs.
 */
package com.FenleTia.skywallpaper.colorfulwallpaper.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppRun {
    @Test
    public void placementSettingsParseAndAnEmptyOneIsOff() {
        // Eight values in order: network, placement id, a 1500 ms countdown, limits of 3 and 2,
        // then clicked 1, interval 2 and limit 4.
        father unity = new father("unity,game#video,1500,3,2,1,2,4");
        assertEquals("unity", unity.network);
        assertEquals("game#video", unity.placementId);
        assertEquals(1500, unity.countdownMillis);
        assertEquals(3, unity.dailyImpressionLimit);
        assertEquals(2, unity.dailyClickLimit);
        assertEquals(Long.valueOf(1), unity.clicked);
        assertEquals(Long.valueOf(2), unity.interval);
        assertEquals(Long.valueOf(4), unity.limit);

        father off = new father("");
        assertEquals(0, off.dailyImpressionLimit);
        assertEquals(0, off.dailyClickLimit);
    }

    @Test
    public void isDueThisCallAnswersAfterClickedEveryIntervalBelowTheLimit() {
        // With kern off the started screen preloads nothing, as
        // exitAdIsLoadedOnlyForTheScreenThatRequestedIt shows.
        settings().edit().putBoolean("kern", false).commit();
        vallabhesvara activity = start().get();
        // With clicked 2, interval 3 and limit 5, the call answers true on the 3rd and 6th calls
        // and false on every other call.
        boolean[] expected = {false, false, true, false, false, true, false, false};
        for (boolean answer : expected) {
            assertEquals(answer, europeans.isDueThisCall(activity, "p", 2L, 3L, 5L));
        }
        // Storing the limit, 5, under "spray" plus the placement makes the next call answer false.
        settings().edit().putLong("sprayp", 5).commit();
        assertFalse(europeans.isDueThisCall(activity, "p", 2L, 3L, 5L));
    }

    @Test
    public void dailyCountsReadOnlyTodaysKeyOfTheirPlacement() {
        settings().edit().putBoolean("kern", false).commit();
        vallabhesvara activity = start().get();
        long now = System.currentTimeMillis();
        String today = day(now);
        String yesterday = day(now - 24 * 60 * 60 * 1000L);
        // Yesterday's values and another placement's value are stored as well, to show that
        // neither is read.
        settings().edit().putLong("including" + yesterday + "p", 5).putLong("including" + today + "p", 2)
                .putLong("chest" + yesterday + "p", 4).putLong("chest" + today + "q", 1).commit();
        assertEquals(2, europeans.impressionsToday(activity, "p"));
        assertEquals(0, europeans.clicksToday(activity, "p"));
        assertEquals(1, europeans.clicksToday(activity, "q"));
    }

    @Test
    public void exitAdIsLoadedOnlyForTheScreenThatRequestedIt() {
        settings().edit().putBoolean("kern", false).commit();
        assertFalse(europeans.isPreloaded(start().get()));

        settings().edit().putBoolean("kern", true).commit();
        vallabhesvara activity = start().get();
        assertTrue(europeans.isPreloaded(activity));
        assertFalse(europeans.isPreloaded(Robolectric.buildActivity(repertoire.class).setup().get()));
    }
}
