/*
 * Shows a full-screen screen with one centered white message from the launching intent and, when a
 * positive delay is given, closes itself with RESULT_OK once that delay has passed. onCreate reads
 * the extras, copies one preference into another, builds the layout in code and starts a
 * single-shot timer, which onDestroy cancels.
 */
package com.FenleTia.skywallpaper.colorfulwallpaper.background;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class always extends Activity {
    /**
     * Delay from the "highs" extra; getLong gives 0 when it is absent, and 0 or less starts no
     * timer, so the screen stays until the user leaves.
     */
    long timeoutMillis;
    SharedPreferences prefs;
    /**
     * Name of the extra put in the result intent, from the "creating" preference; empty when that
     * preference is missing.
     */
    String resultKey;
    String message;
    Bundle extras;
    CountDownTimer timer;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        if (extras == null) {
            timeoutMillis = 0;
            message = "";
        } else {
            timeoutMillis = extras.getLong("highs");
            message = extras.getString("reflects");
        }

        // Get the result key for startActivityForResult
        prefs = getSharedPreferences("substrate", Activity.MODE_PRIVATE);
        resultKey = prefs.getString("creating", "");
        // Copies "cock" into "kulik" on every creation; apply() updates memory at once and writes
        // to disk later.
        prefs.edit().putString("kulik", prefs.getString("cock", "")).apply();

        // Hide title bar and status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before setContentView, so these calls precede the
        // layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Create layout
        RelativeLayout pageLayout = new RelativeLayout(this);
        TextView label = new TextView(this);
        pageLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Create text label
        label.setText(message);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        label.setTextColor(Color.WHITE);

        // Add text label to layout
        RelativeLayout.LayoutParams labelLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT );
        labelLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        pageLayout.addView(label, labelLayout);

        // Set as the content for this activity
        setContentView(pageLayout);

        // The interval equals the total, so all the work is in onFinish; with highs 3000 the
        // result is set and the screen closes about three seconds after creation.
        if (timeoutMillis > 0) {
            // Run countdown
            timer = new CountDownTimer(timeoutMillis, timeoutMillis) {
                public void onFinish() {
                    Intent result = new Intent();
                    result.putExtra(resultKey, "");
                    // europeans.onCountdownResult shows the ad only for this RESULT_OK with the
                    // matching request code.
                    setResult(Activity.RESULT_OK, result);
                    finish();
                }
                public void onTick(long millisUntilFinished) {
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        // A screen left before its timeout neither sets a result nor finishes again.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
