package com.FenleTia.skywallpaper.colorfulwallpaper.background;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    @Test
    public void startsWithTheShippedSettings() {
        vallabhesvara activity = Robolectric.buildActivity(vallabhesvara.class).setup().get();
        assertEquals("Start", text(activity, R.id.luton));
        assertEquals("Exit", text(activity, R.id.host));
        assertEquals("Colorful Sky Wallpapers", text(activity, R.id.drama));
        assertEquals("Press Start to see the wallpapers", text(activity, R.id.exemptions));
        assertEquals("Welcome back", text(activity, R.id.flag));
        assertEquals(View.GONE, activity.findViewById(R.id.greenfield).getVisibility());
    }

    private static String text(vallabhesvara activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
