package com.FenleTia.skywallpaper.colorfulwallpaper.background;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Date;
import java.time.Duration;
import java.util.Collection;

/** What the tests share. Each test starts as a new process would, on the shipped settings. */
abstract class AppRun {
    /** The ad helper and the Unity stand-in keep static state, which a new process starts without. */
    @Before
    public void newProcess() throws Exception {
        for (Field field : europeans.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                Class<?> type = field.getType();
                field.set(null, type == int.class ? 0 : type == boolean.class ? (Object) false : null);
            }
        }
        europeans.showOnLoadGameId = europeans.preloadGameId = "";
        europeans.showOnLoadPlacementId = europeans.preloadPlacementId = "";
        for (Field field : UnityAds.class.getDeclaredFields()) {
            if (Collection.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                ((Collection<?>) field.get(null)).clear();
            }
        }
    }

    static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("substrate", Context.MODE_PRIVATE);
    }

    /** Sets the start-screen and exit placements, keeping the shipped values beside them. */
    static void placements(String start, String exit) {
        settings().edit().putString("dayasagara", "{\"hemamdar31\":\"" + start + "\",\"hemamdar32\":\"" + exit
                + "\",\"austrian\":\"collapse\",\"flooring\":\"alternate\",\"windshield\":3}").commit();
    }

    static ActivityController<vallabhesvara> start() {
        return Robolectric.buildActivity(vallabhesvara.class).setup();
    }

    static String text(vallabhesvara activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The day as the daily counters' keys carry it: yyyymmdd. */
    static String day(long millis) {
        return new Date(millis).toString().replace("-", "");
    }

    /** Today's counter of a placement: prefix "including" for impressions, "chest" for clicks. */
    static long today(String prefix, String placement) {
        return settings().getLong(prefix + day(System.currentTimeMillis()) + placement, 0);
    }

    /** Runs the countdown the screen started, waited out or backed out of, and returns to the screen. */
    static void countdown(ActivityController<vallabhesvara> screen, boolean waited) {
        ShadowActivity.IntentForResult started = shadowOf(screen.get()).getNextStartedActivityForResult();
        ActivityController<always> countdown = Robolectric.buildActivity(always.class, started.intent).setup();
        if (waited) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(started.intent.getLongExtra("highs", 0)));
        } else {
            countdown.get().onBackPressed();
        }
        screen.pause();
        shadowOf(screen.get()).receiveResult(started.intent, shadowOf(countdown.get()).getResultCode(),
                shadowOf(countdown.get()).getResultIntent());
        screen.resume();
    }

    /** What the code prints while it runs. */
    static String printed(Runnable run) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            run.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }
}
