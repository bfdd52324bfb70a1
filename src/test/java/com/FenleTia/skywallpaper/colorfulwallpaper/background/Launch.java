/*
 * Resolves the app's launcher activity through the package manager, starts it with the
 * MAIN/LAUNCHER intent, and prints its class name and then the visible content of its window,
 * walking the view tree down from the decor view.
 */
package com.FenleTia.skywallpaper.colorfulwallpaper.background;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way a phone's launcher does and prints what its start screen shows:
 * mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(packageName);
        // The first activity that answers the launcher intent is the one started.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0);
        // Naming the component makes the intent explicit before it is handed to the activity.
        intent.setClassName(packageName, launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Started " + launcher.activityInfo.name);
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks depth-first; a rating bar is reported even when hidden because it is tested before
     * visibility, while any other hidden view is skipped together with its children.
     */
    private static void print(View view) {
        if (view instanceof RatingBar) {
            System.out.println("(rating bar " + (view.getVisibility() == View.VISIBLE ? "shown" : "hidden") + ")");
        } else if (view.getVisibility() != View.VISIBLE) {
            return;
        } else if (view instanceof Button) {
            System.out.println("[" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
