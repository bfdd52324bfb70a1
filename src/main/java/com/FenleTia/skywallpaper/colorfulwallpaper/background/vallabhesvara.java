/*
 * Shows a screen whose texts all come from the "substrate" SharedPreferences file, with a main
 * button, a second button, a close button and a rating bar, and manages two ad placements through
 * the static europeans helper. Placement settings come from a saeed object that Gson parses from
 * the JSON under "dayasagara"; its hemamdar31 and hemamdar32 strings are passed to father to get
 * limits, intervals, network and placement ID. The "kulik" string is shared by onCreate, the click
 * handlers, onResume and onDestroy: actions that leave the screen write a marker, and later
 * resumes read it to decide whether to stay or finish. The main button opens a store page once,
 * opens a link, or starts repertoire; the second button shows the preloaded exit ad or finishes.
 */
package com.FenleTia.skywallpaper.colorfulwallpaper.background;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class vallabhesvara extends Activity {
    String cult;
    SharedPreferences prefs;


    /**
     * Counter key for the start placement; onResume also compares it with europeans.shownKey to
     * decide whether the "scan" marker keeps the activity open.
     */
    String startKey;
    String outfit;
    String countdownMarker;
    String baselineMarker;
    String manage;
    String defaultFlags;
    String abdullah;
    String agreement;
    String adShownMarker;
    /**
     * Compared with the lowercased settings.flooring in MainClickListener; it selects the link
     * only when the irrelevant and navigate counts add up to an even number.
     */
    String linkOnEvenTag;
    /**
     * Prefix joined with the package name to form the first URI that openStorePage resolves.
     */
    String primaryUrlPrefix;
    /**
     * Prefix used in openStorePage when no resolved activity belongs to targetPackage.
     */
    String fallbackUrlPrefix;
    String addison;
    /**
     * Package whose matching activity openStorePage launches explicitly.
     */
    String targetPackage;
    String matches;
    String linkMarker;
    String linkTag;
    String padded;
    String ascii;
    String linkPrefix;
    /**
     * Counter key for the exit placement, which onCreate and onResume preload and
     * ButtonClickListener shows.
     */
    String exitKey;
    Button startButton;
    Button secondButton;
    /**
     * These counts are read once in onCreate; ratedCount and collapsedPromptCount are also raised
     * in memory, so later clicks on the same instance see the new value without reading prefs
     * again.
     */
    long hillCount;
    long timothyCount;
    long irrelevantCount;
    long navigateCount;
    long hydrogenCount;
    long collapsedPromptCount;
    long ratedCount;
    saeed settingsHolder;
    SharedPreferences.Editor editor;
    /**
     * Intent flags added to the link intent, parsed in onCreate from "faction" with "lisbon" as
     * the fallback.
     */
    int flags;
    private InterstitialAd interstitialAd;
    /**
     * Counts onResume calls for this instance; the first resume follows onCreate, so only later
     * ones check the marker.
     */
    long resumeCount;
    /**
     * Key whose europeans.impressionsToday count, when zero, lets the rating prompt show.
     */
    String totalKey;
    String collapseTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With readAgain false, the defaults from R.xml.substrate are written only if they were
        // never applied, so the reads below find those values even on first launch.
        PreferenceManager.setDefaultValues(this, "substrate", MODE_PRIVATE, R.xml.substrate, false);
        resumeCount = 0L;
        settingsHolder = new saeed();
        prefs = getSharedPreferences("substrate", Context.MODE_PRIVATE);
        baselineMarker = prefs.getString("southwest", "");
        startKey = prefs.getString("relying", "");
        exitKey = prefs.getString("entities", "");
        countdownMarker = prefs.getString("cock", "");
        adShownMarker = prefs.getString("scan", "");
        linkMarker = prefs.getString("firearm", "");
        totalKey = prefs.getString("benchmark", "");
        linkOnEvenTag = prefs.getString("virus", "");
        linkTag = prefs.getString("balasingam", "");
        targetPackage = prefs.getString("alleged", "");
        padded = "";
        agreement = prefs.getString("agreement", "");
        ascii = prefs.getString("ascii", "");
        cult = prefs.getString("cult", "");
        addison = prefs.getString("addison", "");
        outfit = prefs.getString("outfit", "");
        manage = prefs.getString("manage", "");
        matches = prefs.getString("matches", "");
        primaryUrlPrefix = prefs.getString("detect", "");
        fallbackUrlPrefix = prefs.getString("evident", "");
        linkPrefix = prefs.getString("neither", "");
        abdullah = prefs.getString("abdullah", "");
        defaultFlags = prefs.getString("lisbon", "");
        collapseTag = prefs.getString("nursery", "");
        // Integer.parseInt throws NumberFormatException when the chosen string is not a decimal
        // integer, and onCreate stops there.
        flags = Integer.parseInt(prefs.getString("faction", defaultFlags));
        // Resets the marker to the baseline so a marker left by an earlier instance cannot make
        // this instance finish on its next resume.
        getSharedPreferences("substrate", Context.MODE_PRIVATE)
                .edit().putString("kulik", baselineMarker)
                .apply();
        Gson gson = new Gson();
        String settingsJson = prefs.getString("dayasagara", "");
        // Only hemamdar31 of this object drives the start placement; the prompt branch may replace
        // settings with a fresh parse of the same JSON.
        saeed settings = gson.fromJson(settingsJson, saeed.class);
        irrelevantCount = prefs.getLong("irrelevant", 0);
        navigateCount = prefs.getLong("navigate", 0);
        timothyCount = prefs.getLong("timothy", 0);
        hydrogenCount = prefs.getLong("hydrogen", 0);
        hillCount = prefs.getLong("hill", 0);
        ratedCount = prefs.getLong("griffith", 0);
        collapsedPromptCount = prefs.getLong("rational", 0);
        setContentView(R.layout.nickname);
        startButton = findViewById(R.id.luton);
        startButton.setText(prefs.getString("move", ""));
        secondButton = findViewById(R.id.host);
        secondButton.setText(prefs.getString("than", ""));
        // MainClickListener parses "dayasagara" in its constructor, so its settings are the values
        // stored at this moment.
        startButton.setOnClickListener(new MainClickListener(vallabhesvara.this));
        secondButton.setOnClickListener(new ButtonClickListener(vallabhesvara.this));
        Button closeButton = findViewById(R.id.circles);
        RatingBar ratingBar = findViewById(R.id.greenfield);
        // Hidden by default; it becomes visible only in the rating prompt branch below.
        ratingBar.setVisibility(View.GONE);
        closeButton.setOnClickListener(new FinishOnClickListener(vallabhesvara.this));
        boolean startAdDue = false;
        // father is given an empty string rather than null when the field is absent from the JSON.
        if (settings.hemamdar31 == null)
            settings.hemamdar31 = "";
        europeans.readSettings(vallabhesvara.this);
        father startPlacement = new father(settings.hemamdar31);
        // All conditions must hold: both counters below the "father" limits, no rating recorded
        // ("griffith" < 1), and "kern" set. Because && short-circuits, isDueThisCall is only
        // called once the cheaper checks pass.
        if (europeans.impressionsToday(vallabhesvara.this, startKey) < startPlacement.dailyImpressionLimit &&
                europeans.clicksToday(vallabhesvara.this, startKey) < startPlacement.dailyClickLimit
                && (prefs.getLong("griffith", 0)) < 1 && prefs.getBoolean("kern", false)
                && europeans.isDueThisCall(vallabhesvara.this, startKey,
                startPlacement.clicked, startPlacement.interval, startPlacement.limit)) {
            startAdDue = true;
        } else {
            startAdDue = false;
        }

        // This rating prompt shows only when the "benchmark" count is zero, no start ad is due, no
        // rating is recorded, and it has been shown fewer than 5 times.
        if (europeans.impressionsToday(vallabhesvara.this, totalKey) == 0 && !startAdDue
                && ratedCount < 1 && collapsedPromptCount < 5) {
            ((TextView) findViewById(R.id.flag)).setText(prefs.getString("fifty", ""));
            ratingBar.setVisibility(View.VISIBLE);
            settingsJson = prefs.getString("dayasagara", "");
            settings = gson.fromJson(settingsJson, saeed.class);
            if (settings.hemamdar32 == null)
                settings.hemamdar32 = "";
            new father(settings.hemamdar32);
            // For example, with "kern" false, irrelevant 3 and navigate 2 give 5, which collapses
            // the layout if windshield is 4 and austrian equals collapseTag; separately, timothy
            // 10 plus hydrogen 6 gives 16 > 15, which collapses it when irrelevant plus navigate
            // exceeds 1.
            if (
                    (
                            (!prefs.getBoolean("kern", false) || europeans.impressionsToday(vallabhesvara.this, totalKey) == 0) && (irrelevantCount + navigateCount > settings.windshield && settings.austrian.equals(collapseTag))
                    )
                    || (timothyCount + hydrogenCount > 15 && irrelevantCount + navigateCount > 1)
                    ) {
                // The second button is removed and the start button drops its right alignment
                // (addRule with 0) and is centered instead, so only one action stays.
                secondButton.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) startButton.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                startButton.setLayoutParams(layoutParams);
                editor = prefs.edit();
                // The counter is incremented from the stored value so each display persists. For
                // example, a stored 4 becomes 5, and the next onCreate no longer enters the prompt
                // branch because collapsedPromptCount < 5 fails.
                editor.putLong("rational", (prefs.getLong("rational", 0)) + 1);
                editor.apply();
                prefs = getSharedPreferences("substrate", Context.MODE_PRIVATE);
                collapsedPromptCount += 1;
            }
        } else {
            ((TextView) findViewById(R.id.flag)).setText(prefs.getString("rivals", ""));
        }
        ((TextView) findViewById(R.id.drama)).setText(prefs.getString("remix", ""));
        ((TextView) findViewById(R.id.exemptions)).setText(prefs.getString("balancing", ""));
        // The start ad is requested only after every text on the screen has been set.
        if (startAdDue) {
            europeans.setNetwork(startPlacement.network);
            europeans.loadAndShow(startPlacement.placementId, vallabhesvara.this, startPlacement.countdownMillis, startKey);
        }
        if (settings.hemamdar32 == null)
            settings.hemamdar32 = "";
        father exitPlacement = new father(settings.hemamdar32);
        // Same gates as the start ad except isDueThisCall; this only preloads, and
        // ButtonClickListener decides later whether to show it.
        if (europeans.impressionsToday(vallabhesvara.this, exitKey) < exitPlacement.dailyImpressionLimit &&
                europeans.clicksToday(vallabhesvara.this, exitKey) < exitPlacement.dailyClickLimit
                && (prefs.getLong("griffith", 0)) < 1 && prefs.getBoolean("kern", false)) {
            europeans.setNetwork(exitPlacement.network);
            europeans.preload(exitPlacement.placementId, vallabhesvara.this, exitKey);
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves the baseline marker behind so the next instance does not read this instance's
        // last marker.
        getSharedPreferences("substrate", Context.MODE_PRIVATE)
                .edit().putString("kulik", baselineMarker).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount += 1;
        boolean keepOpen = false;

        // Runs when the user comes back from an ad, the store, a link or repertoire, because the
        // first resume is skipped.
        if (resumeCount > 1) {
            // The marker decides whether the activity stays: "cock" and "southwest" keep it,
            // and "scan" keeps it only when the shown ad's key is "relying". Any other value, such
            // as "firearm" written before opening the external link, finishes it.
            if (getSharedPreferences("substrate", Context.MODE_PRIVATE)
                    .getString("kulik", "").equals(countdownMarker)) {
                keepOpen = true;

            } else if (getSharedPreferences("substrate", Context.MODE_PRIVATE)
                    .getString("kulik", "").equals(adShownMarker)) {
                if (europeans.shownKey.equals(startKey)) {
                    keepOpen = true;

                } else {
                    keepOpen = false;
                }
            } else if (getSharedPreferences("substrate", Context.MODE_PRIVATE)
                    .getString("kulik", "").equals(baselineMarker)) {
                keepOpen = true;

            }
            // Keeps an exit ad ready: a preload held under another key is released and replaced,
            // and an existing exit preload is kept as it is.
            if (keepOpen) {
                Gson gson = new Gson();
                String settingsJson = prefs.getString("dayasagara", "");
                saeed settings = gson.fromJson(settingsJson, saeed.class);
                if (settings.hemamdar32 == null)
                    settings.hemamdar32 = "";
                father exitPlacement = new father(settings.hemamdar32);
                if (europeans.impressionsToday(vallabhesvara.this, exitKey) < exitPlacement.dailyImpressionLimit &&
                        europeans.clicksToday(vallabhesvara.this, exitKey) < exitPlacement.dailyClickLimit
                        && (prefs.getLong("griffith", 0)) < 1 && prefs.getBoolean("kern", false)) {
                    if (europeans.isPreloaded(vallabhesvara.this)) {
                        if (!europeans.preloadKey.equals(exitKey))
                        {europeans.release(vallabhesvara.this);
                            europeans.setNetwork(exitPlacement.network);
                            europeans.preload(exitPlacement.placementId, vallabhesvara.this, exitKey);
                        }
                    } else {
                        europeans.setNetwork(exitPlacement.network);
                        europeans.preload(exitPlacement.placementId, vallabhesvara.this, exitKey);
                    }
                }

            }
            // Both branches write the baseline back, so the next resume keeps the activity unless
            // a new marker is written in between.
            if (!keepOpen) {
                getSharedPreferences("substrate", Context.MODE_PRIVATE)
                        .edit().putString("kulik", baselineMarker).apply();
                vallabhesvara.this.finish();
            } else {
                getSharedPreferences("substrate", Context.MODE_PRIVATE)
                        .edit().putString("kulik", baselineMarker).apply();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to europeans, which handles the result of its countdown screen.
        europeans.onCountdownResult(requestCode, resultCode, data);
    }

    /**
     * Handles the main button: while the rating prompt applies, it opens the store page; otherwise
     * it opens a link or starts repertoire, depending on settings.flooring.
     */
    class MainClickListener implements View.OnClickListener {
        saeed settings;
        final vallabhesvara activity;

        MainClickListener(vallabhesvara activity) {
            this.activity = activity;

            Gson gson = new Gson();
            String settingsJson = prefs.getString("dayasagara", "");
            settings = gson.fromJson(settingsJson, saeed.class);
        }

        @Override
        public void onClick(View v) {
            // Same prompt test as onCreate minus startAdDue, so a click while the prompt is on
            // screen goes to the store.
            if (europeans.impressionsToday(activity, totalKey) == 0 && activity.ratedCount < 1 && activity.collapsedPromptCount < 5) {
                try {
                    openStorePage(activity, activity.getPackageName());
                    activity.editor = activity.prefs.edit();
                    // The "griffith" counter is only recorded after openStorePage returns without
                    // throwing. A failed launch does not count as rated and closes the activity.
                    activity.editor.putLong("griffith", (1 + (activity.prefs.getLong("griffith", 0))));
                    activity.editor.apply();
                    prefs = getSharedPreferences("substrate", Context.MODE_PRIVATE);
                    activity.ratedCount += 1;
                } catch (ActivityNotFoundException activityNotFoundException) {
                    activity.finish();
                }
            } else {
                // Only flooring is lowercased; the tags are compared as stored. For example, a
                // count sum of 4 (even) matches when flooring lowercases to linkOnEvenTag, while a
                // sum of 5 needs flooring to match linkTag.
                if (
                        (
                                ((activity.irrelevantCount + activity.navigateCount) % 2 == 0) &&
                                        (settings.flooring.toLowerCase().equals(linkOnEvenTag))
                        ) ||
                                (settings.flooring.toLowerCase().equals(linkTag))
                        ) {
                    // The link is linkPrefix followed by the "shifts" value, with the flags parsed
                    // in onCreate.
                    Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkPrefix + activity.prefs.getString("shifts", "")));
                    linkIntent.addFlags(flags);
                    try {
                        // The marker is written before starting the link, so unless linkMarker
                        // equals one of the markers that keep the activity, the next onResume
                        // finishes it.
                        getSharedPreferences("substrate", Context.MODE_PRIVATE)
                                .edit().putString("kulik", linkMarker).apply();
                        activity.startActivity(linkIntent);
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        activity.finish();
                    }
                } else {
                    // No marker is written here, so after returning "kulik" still holds the
                    // baseline from the last resume unless repertoire changes it, and the activity
                    // stays.
                    activity.startActivity(new Intent(activity, repertoire.class));
                }
            }
        }
    }

    /**
     * Bound to the close button; finishing needs no other checks.
     */
    class FinishOnClickListener implements View.OnClickListener {
        final vallabhesvara activity;

        FinishOnClickListener(vallabhesvara activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * Handles the second button: it shows the exit ad when every gate passes and an ad is
     * preloaded, and otherwise finishes.
     */
    class ButtonClickListener implements View.OnClickListener {
        final vallabhesvara activity;

        ButtonClickListener(vallabhesvara activity) {
            this.activity = activity;
        }

        /**
         * Finishes the activity unless every gate, including isDueThisCall and isPreloaded, passes.
         */
        @Override
        public void onClick(View v) {
            Gson gson = new Gson();
            String settingsJson = prefs.getString("dayasagara", "");
            saeed settings = gson.fromJson(settingsJson, saeed.class);
            if (settings.hemamdar32 == null)
                settings.hemamdar32 = "";
            father exitPlacement = new father(settings.hemamdar32);
            if (
                    europeans.impressionsToday(activity, exitKey) < exitPlacement.dailyImpressionLimit &&
                            europeans.clicksToday(activity, exitKey) < exitPlacement.dailyClickLimit
                            && (prefs.getLong("griffith", 0)) < 1 && prefs.getBoolean("kern", false)
                            && europeans.isDueThisCall(activity, exitKey, exitPlacement.clicked, exitPlacement.interval, exitPlacement.limit)
                    ) {
                // isDueThisCall has already run for this click before this check, even when the ad
                // turns out not to be preloaded and the activity finishes.
                if (europeans.isPreloaded(activity)) {
                    europeans.showPreloaded(activity, exitPlacement.countdownMillis, exitKey);
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Resolves primaryUrlPrefix + packageName and launches the first resolved activity from
     * targetPackage by explicit component; if none matches, it starts a plain view intent for
     * fallbackUrlPrefix + packageName. An ActivityNotFoundException from that fallback reaches the
     * caller, which then finishes.
     */
    public void openStorePage(Context context, String packageName) {
        String uriString = primaryUrlPrefix + packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        boolean launched = false;
        for (ResolveInfo r : list) {
            if (r.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                ActivityInfo a = r.activityInfo;
                ComponentName comp = new ComponentName(a.applicationInfo.packageName, a.name);
                // Opens the store activity in its own task and brings it to the front with a
                // cleared top, since context may be this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(comp);
                context.startActivity(intent);
                launched = true;
                break;
            }
        }
        // Also reached when the query returns an empty list, so the fallback URI is the only
        // launch attempted.
        if (!launched) {
            String uri = fallbackUrlPrefix + packageName;
            Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(fallbackIntent);
        }
    }
}
