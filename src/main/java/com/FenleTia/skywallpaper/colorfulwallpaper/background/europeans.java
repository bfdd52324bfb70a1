/*
 * Requests, shows and counts interstitial ads, keeping every counter in the "substrate"
 * preferences under keys made of a prefix, today's date and a placement key. loadAndShow or
 * preload stores the activity, key and instance in static fields; showLoaded or showPreloaded then
 * counts an impression and either calls show() directly or launches the always countdown screen,
 * whose RESULT_OK reaches show() through onCountdownResult. Network callbacks raise the click
 * counters, which clicksToday reads back; impressionsToday reads the impression counters, and
 * isDueThisCall keeps its own call counter. Because prefs is a shared static that most methods
 * reassign, show() and the callbacks read through whichever activity set it last.
 */
package com.FenleTia.skywallpaper.colorfulwallpaper.background;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static helper that loads and shows interstitials from AdMob, Facebook or Unity. The network is
 * chosen by matching the string passed to setNetwork() against names read from preferences in
 * readSettings(). All state is static, so only one request per slot is tracked at a time.
 * loadAndShow() fills the show-on-load slot and preload() fills the preload slot.
 */
public class europeans {
    /**
     * Show-on-load AdMob instance; each AdMob loadAndShow replaces it, and release() sets it to
     * null.
     */
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Preload AdMob instance, checked by isPreloaded() and shown by show() when fromShowOnLoadSlot
     * is false.
     */
    public static com.google.android.gms.ads.InterstitialAd preloadedAdmobInterstitial;
    /**
     * Preload Facebook instance; preload() destroys the previous one before replacing it.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Show-on-load Facebook instance, replaced the same way by loadAndShow().
     */
    private static com.facebook.ads.InterstitialAd facebookAd;
    /**
     * Lower-cased name from setNetwork(), compared with the three names readSettings() loads.
     */
    private static String network;
    /**
     * showOnLoadKey and preloadKey name the click counters of their slots and are read when a
     * callback fires, so a newer request with another key moves later clicks of an older ad to the
     * new key.
     */
    public static String preloadKey, lastRequestKey, showOnLoadKey, shownKey;
    /**
     * Both halves of a Unity "gameId#placementId" id for each slot; every Unity request resets its
     * pair to empty before parsing.
     */
    public static String showOnLoadGameId = "", preloadGameId = "", showOnLoadPlacementId = "", preloadPlacementId = "";
    /**
     * Loaded once by readSettings(); a non-null facebookNetwork marks that loading is done. hyphen
     * and empty build the yyyymmdd date stamps.
     */
    private static String facebookNetwork, adMobNetwork, unityNetwork, hyphen, empty;
    /**
     * errorSuffix is appended to load errors; defaultRequestCode is the fallback text for the
     * countdown request code.
     */
    private static String errorSuffix, defaultRequestCode;
    /**
     * countdownRequestCode is the request code of the countdown screen and the value
     * onCountdownResult() matches; requestCount counts loadAndShow and preload calls since
     * readSettings() set it to 0.
     */
    private static int countdownRequestCode, requestCount;
    /**
     * hostActivity is the activity of the latest request and the one Unity shows from;
     * sourceActivity is the activity that last called showPreloaded().
     */
    private static Activity sourceActivity, hostActivity;
    /**
     * activityContext follows hostActivity; appContext is set only in showPreloaded() and is what
     * isPreloaded() and show() use for their toasts.
     */
    private static Context activityContext, appContext;
    /**
     * Reassigned by most methods from their own activity, always to the same "substrate" file.
     */
    private static SharedPreferences prefs;
    /**
     * Rebuilt for every AdMob request and carries no options.
     */
    private static AdRequest adRequest;
    /**
     * True when the current show came from showLoaded (loadAndShow's instances), false when it came
     * from showPreloaded (preload's). show() uses this flag to pick which instance to show.
     */
    private static boolean fromShowOnLoadSlot;

    /**
     * Call this before loadAndShow, preload, isPreloaded or show. Otherwise network is null and
     * those calls end in their catch blocks. The value is lower-cased, so the stored network names
     * only match if they are lower-case.
     */
    public static void setNetwork(String net) {
        // toLowerCase() uses the default locale, and a null argument throws here.
        network = net.toLowerCase();
    }

    /**
     * Loads names and codes once per process; later calls do nothing because facebookNetwork stays
     * non-null.
     */
    public static void readSettings(Activity activity) {
        if (facebookNetwork == null) {
            prefs = activity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);
            requestCount = 0;
            empty = "";
            errorSuffix = prefs.getString("agreement", empty);
            defaultRequestCode = prefs.getString("domains", empty);
            facebookNetwork = prefs.getString("shopping", empty);
            adMobNetwork = prefs.getString("columnist", empty);
            unityNetwork = prefs.getString("seated", empty);
            // Uses "devnarayan" with "domains" as fallback; text that is not an integer makes
            // parseInt throw out of this method before hyphen is set, and since facebookNetwork is
            // already set a later call does not retry.
            countdownRequestCode = Integer.parseInt(prefs.getString("devnarayan", defaultRequestCode));
            hyphen = "-";
        }
    }

    /**
     * Returns today's impression count for a placement. The key is the prefix, the date as
     * yyyymmdd (java.sql.Date prints yyyy-mm-dd with the hyphens removed), then the placement.
     * Each day therefore starts a new key at 0. readSettings() must run first, because a null
     * hyphen makes replace throw.
     */
    public static long impressionsToday(Activity activity, String placementID) {
        String dateStr = new Date(System.currentTimeMillis()).toString().replace(hyphen, empty);
        // For a placement key "home" the key is "including", then the eight date digits, then
        // "home".
        String keyID = "including" + dateStr + placementID;

        prefs = activity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);
        // 0 when nothing was counted today for this placement.
        return prefs.getLong(keyID, 0);
    }

    /**
     * Uses the same per-day key scheme as impressionsToday(), but reads the click counter written by
     * the click and finish callbacks.
     */
    public static long clicksToday(Activity activity, String placementID) {
        String dateStr = new Date(System.currentTimeMillis()).toString().replace(hyphen, empty);
        String keyID = "chest" + dateStr + placementID;

        prefs = activity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);
        // 0 when no click was counted today.
        return prefs.getLong(keyID, 0);
    }

    /**
     * Counts one more call for placementKey and returns whether this call should show an ad: true
     * once the first clicked calls have passed, then on every interval-th call, and only while the
     * "spray" count is below limit. With clicked 2, interval 3, limit 5, calls 1 and 2 give false,
     * call 3 has idx 0 and gives true, calls 4 and 5 give false, call 6 gives true. An interval of
     * 0 makes % throw, and a null argument throws on unboxing.
     */
    public static Boolean isDueThisCall(Activity activity, String placementKey
            , Long clicked, Long interval, Long limit) {
        prefs = activity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);
        SharedPreferences.Editor prefswriter = prefs.edit();
        String keyID = "grey" + placementKey;
        Long callCount = prefs.getLong(keyID, 0);
        callCount++;
        prefswriter.putLong(keyID, callCount);
        // The call is counted before the decision, so false results still advance the count.
        prefswriter.apply();
        // apply() has already updated memory, so this handle sees the new count.
        prefs = activity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);
        Long nAdsShown = prefs.getLong("spray" + placementKey, 0);
        // Can be negative, but the callCount > clicked test comes first and short-circuits.
        Long idx = callCount - clicked - 1;
        if (callCount > clicked && idx % interval == 0 && nAdsShown < limit) {
            return true;
        }
        return false;
    }

    /**
     * Loads an ad and shows it as soon as it is ready: AdMob through showLoaded, Facebook directly,
     * Unity from the ready callback, or at once when it is already ready. key names the
     * per-placement click counter.
     */
    public static void loadAndShow(final String placementID
            , final Activity activity, final Long timeMS, final String key) {
        // Set before the try so the catch block can read the "nrip" flag.
        prefs = activity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);
        try {
            hostActivity = activity;
            activityContext = activity;
            showOnLoadKey = key;
            // lastRequestKey records the key of whichever slot was requested last.
            lastRequestKey = showOnLoadKey;
            // Every request is counted, so isPreloaded() can report false when nothing was ever
            // requested.
            ++requestCount;

            // A network matching none of the three names requests nothing and, unlike preload(),
            // shows no toast.
            if (network.equals(adMobNetwork)) {
                // Each call builds a new instance and drops the show-on-load instance of the
                // earlier call.
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitial.setAdUnitId(placementID);
                adRequest = new AdRequest.Builder().build();

                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // release() nulls this field, so an ad that finishes loading after release
                        // is not shown.
                        if (admobInterstitial != null) {
                            // Goes through showLoaded so the impression is counted and the optional
                            // countdown runs before the ad shows.
                            showLoaded(hostActivity, timeMS, key);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + errorSuffix);
                        // The "nrip" flag gates every toast in this class; without it errors only
                        // reach stdout or the log.
                        if (prefs.getBoolean("nrip",false)) {
                            Toast.makeText(activityContext
                                    , errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    // Leaving the app through the ad counts as a click: today's counter for
                    // showOnLoadKey and the one for the key stored in "benchmark" each rise by
                    // one.
                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor prefswriter = prefs.edit();
                        String dateStr = new Date(System.currentTimeMillis())
                                .toString().replace(hyphen, empty);
                        String keyID = "chest" + dateStr + showOnLoadKey;
                        prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
                        keyID = "chest" + dateStr + prefs.getString("benchmark", empty);
                        prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
                        prefswriter.apply();

                        // Reopened from hostActivity; it is the same file, so later reads see the
                        // apply() above.
                        prefs = hostActivity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                admobInterstitial.loadAd(adRequest);
            } else if (network.equals(facebookNetwork)) {
                // Destroying the earlier show-on-load instance first keeps one Facebook request
                // per slot.
                if (facebookAd != null) {
                    facebookAd.destroy();
                }
                facebookAd = new com.facebook.ads.InterstitialAd(activity, placementID);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("nrip",false)) {
                            Toast.makeText(activityContext
                                    , adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookAd != null) {
                            // Facebook ads are shown straight from the load callback, so this path
                            // counts no impression and runs no countdown.
                            facebookAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Clicks are counted under the same two keys as the AdMob path.
                        SharedPreferences.Editor prefswriter = prefs.edit();
                        String dateStr = new Date(System.currentTimeMillis())
                                .toString().replace(hyphen, empty);
                        String keyID = "chest" + dateStr + showOnLoadKey;
                        prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
                        keyID = "chest" + dateStr + prefs.getString("benchmark", empty);
                        prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
                        prefswriter.apply();

                        prefs = hostActivity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                facebookAd.loadAd();
            } else if (network.equals(unityNetwork)) {
                // Unity placement ids come as "gameId#placementId"
                String[] params = placementID.split("#");
                showOnLoadGameId = "";
                showOnLoadPlacementId = "";
                // split drops trailing empty parts, so "g#" gives one part and fails this check,
                // while "#p" gives an empty game id and passes.
                if(params.length == 2) {
                    showOnLoadGameId = params[0];
                    showOnLoadPlacementId = params[1];

                    // A placement that is already ready is shown at once, skipping initialize and
                    // the impression count.
                    if (!UnityAds.isReady(showOnLoadPlacementId)) {
                        // The last argument passes the "nrip" flag as Unity's test-mode flag.
                        UnityAds.initialize(hostActivity, showOnLoadGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Ready events can come for any placement; only the one this slot
                                // asked for is shown, compared with the static id at callback
                                // time.
                                if (placementId.equals(showOnLoadPlacementId)) {
                                    UnityAds.show(hostActivity, showOnLoadPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                // Completed and errored plays bump the click counters. Skipped
                                // plays and other placements' plays bump nothing.
                                if (!placementId.equals(showOnLoadPlacementId)) {
                                    return;
                                }
                                // Skipped plays land in the empty SKIPPED branch and count
                                // nothing.
                                if (result == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefswriter = prefs.edit();
                                    String dateStr = new Date(System.currentTimeMillis())
                                            .toString().replace(hyphen, empty);
                                    String keyID = "chest" + dateStr + showOnLoadKey;
                                    prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
                                    keyID = "chest" + dateStr + prefs.getString("benchmark", empty);
                                    prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
                                    prefswriter.apply();

                                    prefs = hostActivity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);
                                } else if (result == UnityAds.FinishState.SKIPPED) {
                                } else if (result == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor prefswriter = prefs.edit();
                                    String dateStr = new Date(System.currentTimeMillis())
                                            .toString().replace(hyphen, empty);
                                    String keyID = "chest" + dateStr + showOnLoadKey;
                                    prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
                                    keyID = "chest" + dateStr + prefs.getString("benchmark", empty);
                                    prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
                                    prefswriter.apply();

                                    prefs = hostActivity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("nrip",false)) {
                                    Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("nrip",false));
                    } else {
                        UnityAds.show(hostActivity, showOnLoadPlacementId);
                    }

                } else {
                    // A malformed id only produces the "chassis" message as a toast.
                    if (prefs.getBoolean("nrip",false)) {
                        Toast.makeText(activityContext, prefs.getString("chassis", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }


        } catch (Exception e) {
            // Any exception, such as a null network before setNetwork(), ends here.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("nrip",false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an ad without showing it. It is shown later through showPreloaded() and show(), and
     * isPreloaded() reports whether it is ready.
     */
    public static void preload(String placementID, Activity activity, String key) {
        prefs = activity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);
        try {
            hostActivity = activity;
            activityContext = activity;
            // Stores the key used for this slot's click counters. These are separate from
            // loadAndShow's showOnLoadKey.
            preloadKey = key;
            lastRequestKey = preloadKey;
            ++requestCount;

            // The load callback is empty, so a loaded ad waits until showPreloaded() reaches
            // show().
            if (network.equals(adMobNetwork)) {
                preloadedAdmobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                preloadedAdmobInterstitial.setAdUnitId(placementID);
                adRequest = new AdRequest.Builder().build();
                preloadedAdmobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Preload errors go to the log under tag "valuation" instead of stdout.
                        Log.e("valuation", errorCode + errorSuffix);
                        if (prefs.getBoolean("nrip",false)) {
                            Toast.makeText(activityContext
                                    , errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Clicks on the preloaded ad count under preloadKey and the "benchmark"
                        // key.
                        SharedPreferences.Editor prefswriter = prefs.edit();
                        String dateStr = new Date(System.currentTimeMillis())
                                .toString().replace(hyphen, empty);
                        String keyID = "chest" + dateStr + preloadKey;
                        prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
                        keyID = "chest" + dateStr + prefs.getString("benchmark", empty);
                        prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
                        prefswriter.apply();

                        prefs = hostActivity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                preloadedAdmobInterstitial.loadAd(adRequest);
            } else if (network.equals(facebookNetwork)) {
                // Only one preloaded Facebook instance is kept; the old one is destroyed first.
                if (facebookInterstitial != null) {
                    facebookInterstitial.destroy();
                }
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, placementID);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("valuation", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("nrip",false)) {
                            Toast.makeText(activityContext
                                    , adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Readiness is checked later through isAdLoaded() in isPreloaded().
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor prefswriter = prefs.edit();
                        String dateStr = new Date(System.currentTimeMillis())
                                .toString().replace(hyphen, empty);
                        String keyID = "chest" + dateStr + preloadKey;
                        prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
                        keyID = "chest" + dateStr + prefs.getString("benchmark", empty);
                        prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
                        prefswriter.apply();

                        prefs = hostActivity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                facebookInterstitial.loadAd();
            } else if (network.equals(unityNetwork)) {
                // Unity placement ids come as "gameId#placementId"
                String[] params = placementID.split("#");
                preloadGameId = "";
                preloadPlacementId = "";
                // Same split rule as in loadAndShow: exactly two parts are needed.
                if(params.length == 2) {
                    preloadGameId = params[0];
                    preloadPlacementId = params[1];

                    // An already ready placement needs nothing more here; isPreloaded() reports
                    // it.
                    if (!UnityAds.isReady(preloadPlacementId)) {
                        UnityAds.initialize(hostActivity, preloadGameId, new IUnityAdsListener() {
                            // Nothing is shown on ready; showing waits for show().
                            @Override
                            public void onUnityAdsReady(String placementId) {
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                // Only plays of the preload placement are counted.
                                if (!placementId.equals(preloadPlacementId)) {
                                    return;
                                }
                                if (result == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefswriter = prefs.edit();
                                    String dateStr = new Date(System.currentTimeMillis())
                                            .toString().replace(hyphen, empty);
                                    String keyID = "chest" + dateStr + preloadKey;
                                    prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
                                    keyID = "chest" + dateStr + prefs.getString("benchmark", empty);
                                    prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
                                    prefswriter.apply();

                                    prefs = hostActivity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);
                                } else if (result == UnityAds.FinishState.SKIPPED) {
                                } else if (result == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor prefswriter = prefs.edit();
                                    String dateStr = new Date(System.currentTimeMillis())
                                            .toString().replace(hyphen, empty);
                                    String keyID = "chest" + dateStr + preloadKey;
                                    prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
                                    keyID = "chest" + dateStr + prefs.getString("benchmark", empty);
                                    prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
                                    prefswriter.apply();

                                    prefs = hostActivity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("nrip",false)) {
                                    Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("nrip",false));
                    }

                }
            } else if (prefs.getBoolean("nrip",false)) {
                // For an unknown network the "chassis" message is read through activityContext and
                // toasted.
                Toast.makeText(activityContext
                        , activityContext.getSharedPreferences("substrate", Activity.MODE_PRIVATE)
                                .getString("chassis", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            // Written both to stdout and to the log.
            Log.e("valuation", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("nrip",false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true only when the asking activity has the same class as the last requester, at
     * least one request was made, and the ad preload() requested for the current network is loaded.
     */
    public static boolean isPreloaded(Activity activity) {
        // With no request yet there is nothing preloaded.
        if (hostActivity == null) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        prefs = activity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);

        // Class names are compared, not instances, so a new instance of the same activity class
        // passes while another screen gets false.
        if (!hostActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }
        try {
            // requestCount is reset only by readSettings(), so one earlier request of either kind
            // is enough.
            if (requestCount == 0) {
                return false;
            }

            // A null network throws here and the method returns false from the bottom.
            if (network.equals(adMobNetwork)) {
                if (preloadedAdmobInterstitial == null) {
                    return false;
                }
                // Only the preload instance is checked; loadAndShow's instance never makes this
                // true.
                return preloadedAdmobInterstitial.isLoaded();
            } else if (network.equals(facebookNetwork)) {
                if (facebookInterstitial == null) {
                    return false;
                }
                return facebookInterstitial.isAdLoaded();
            } else if (network.equals(unityNetwork)) {
                // The Unity check uses the preload slot's placement.
                return UnityAds.isReady(preloadPlacementId);
            } else if (prefs.getBoolean("nrip",false)) {
                // Uses appContext, which only showPreloaded() sets.
                Toast.makeText(appContext
                        , prefs.getString("chassis", empty), Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception e) {
            Log.e("valuation", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("nrip",false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        // Reached after an exception or after the unknown-network toast.
        return false;
    }

    /**
     * Shows the ad preload() requested. The impression is counted before showing, whether or not the
     * show succeeds. When timeMS is not 0, the countdown screen appears first.
     */
    public static void showPreloaded(Activity activity, long timeMS, String key) {
        prefs = activity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);
        // Set before any check, so even the early return below leaves show() pointed at the
        // preload slot.
        fromShowOnLoadSlot = false;
        try {
            sourceActivity = activity;
            appContext = activity.getApplicationContext();

            // If no loadAndShow or preload call happened yet, hostActivity is null and this line
            // throws. The catch below handles it.
            if (!hostActivity.getLocalClassName().equals(sourceActivity.getLocalClassName())) {
                if (prefs.getBoolean("nrip",false)) {
                    // A different requesting screen gets the "edges" message and no ad.
                    Toast.makeText(appContext
                            , prefs.getString("edges", empty), Toast.LENGTH_LONG).show();
                }
                return;
            }

            shownKey = key;

            // The impression is counted twice: with key "home" and benchmark "all", the
            // "including" counters for today's "home" and today's "all" each rise by one.
            SharedPreferences.Editor prefswriter = prefs.edit();
            String dateStr = new Date(System.currentTimeMillis())
                    .toString().replace(hyphen, empty);
            String keyID = "including" + dateStr + key;
            prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
            keyID = "including" + dateStr + prefs.getString("benchmark", empty);
            prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
            prefswriter.apply();

            prefs = activity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);

            // With a countdown, the ad appears only after the host activity forwards its
            // onActivityResult to onCountdownResult(). Without that forwarding, nothing is shown.
            if (timeMS != 0) {
                // The countdown screen gets the delay as "highs" and its message from the
                // "reflects" preference, and is started from sourceActivity with
                // countdownRequestCode so its result can be matched.
                Intent countdownIntent = new Intent(appContext, always.class);
                countdownIntent.putExtra("highs", timeMS);
                countdownIntent.putExtra("reflects", prefs.getString("reflects", empty));
                sourceActivity.startActivityForResult(countdownIntent, countdownRequestCode);
            } else {
                // A zero delay shows the ad right away.
                show();
            }
        } catch (Exception e) {
            Log.e("valuation", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("nrip",false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The counterpart of showPreloaded for loadAndShow's instance. It has no activity check, because
     * it is called from the load callback for the activity that asked.
     */
    public static void showLoaded(Activity activity, long timeMS, String key) {
        prefs = activity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);
        // Points show() at loadAndShow's instances, both for the direct call and for a show that
        // arrives later through onCountdownResult().
        fromShowOnLoadSlot = true;
        try {
            // shownKey holds the key of the latest show from either path.
            shownKey = key;

            SharedPreferences.Editor prefswriter = prefs.edit();
            String dateStr = new Date(System.currentTimeMillis())
                    .toString().replace(hyphen, empty);
            String keyID = "including" + dateStr + key;
            prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
            keyID = "including" + dateStr + prefs.getString("benchmark", empty);
            prefswriter.putLong(keyID, prefs.getLong(keyID, 0) + 1);
            prefswriter.apply();

            prefs = activity.getSharedPreferences("substrate", Activity.MODE_PRIVATE);

            if (timeMS != 0) {
                // Makes the same "cock" to "kulik" copy that the countdown screen makes when it
                // opens.
                prefs.edit().putString("kulik", prefs.getString("cock",empty)).apply();
                // Unlike showPreloaded, this uses the requesting activity's context and hostActivity
                // as the launcher.
                Intent countdownIntent = new Intent(activityContext, always.class);
                countdownIntent.putExtra("highs", timeMS);
                countdownIntent.putExtra("reflects", prefs.getString("reflects", empty));
                // Both paths use the same request code, so onCountdownResult() cannot tell them
                // apart and fromShowOnLoadSlot alone picks the instance.
                hostActivity.startActivityForResult(countdownIntent, countdownRequestCode);
            } else {
                show();
            }

        } catch (Exception e) {
            // Errors on this path are only toasted, never logged.
            if (prefs.getBoolean("nrip",false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Frees the instances of the current network only; with a null network it does nothing.
     */
    public static void release(Activity activity) {
        try {
            if (network != null) {
                if (network.equals(adMobNetwork)) {
                    if (preloadedAdmobInterstitial != null) {
                        // Nulling the AdMob fields makes the load callback and show() skip them.
                        preloadedAdmobInterstitial = null;
                    }
                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }
                } else if (network.equals(facebookNetwork)) {
                    if (facebookInterstitial != null) {
                        // Facebook instances are destroyed, but the fields keep their references.
                        facebookInterstitial.destroy();
                    }
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }
                } else if (network.equals(unityNetwork)) {

                } else if (prefs.getBoolean("nrip",false)) {
                    // An unknown network only produces the "chassis" toast.
                    Toast.makeText(activity
                            , prefs.getString("chassis", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("valuation", e.getMessage());
            if (prefs.getBoolean("nrip",false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The host activity must pass its onActivityResult values here. Only the countdown request
     * code with RESULT_OK shows the ad; leaving the countdown screen before its timer ends sets no
     * result, so Android reports RESULT_CANCELED and nothing is shown.
     */
    static void onCountdownResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == countdownRequestCode && resultCode == Activity.RESULT_OK) {
            show();
        }
    }

    /**
     * Shows the instance chosen by network and fromShowOnLoadSlot, and copies "scan" into "kulik"
     * just before each show. A null instance means nothing is shown and nothing is written.
     */
    static void show() {
        try {
            // Read once before the branch, through whichever prefs handle the last caller set.
            String adShownMarker = prefs.getString("scan", empty);
            if (network.equals(adMobNetwork)) {
                // The slot follows the latest showLoaded() or showPreloaded() call, not the path
                // that launched a pending countdown.
                if (fromShowOnLoadSlot) {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("kulik", adShownMarker).apply();
                        admobInterstitial.show();
                    }
                } else {
                    if (preloadedAdmobInterstitial != null) {
                        prefs.edit().putString("kulik",adShownMarker).apply();
                        preloadedAdmobInterstitial.show();
                    }
                }
            } else if (network.equals(facebookNetwork)) {
                if (fromShowOnLoadSlot) {
                    if (facebookAd != null) {
                        prefs.edit().putString("kulik", adShownMarker).apply();
                        facebookAd.show();
                    }
                } else {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("kulik",adShownMarker).apply();
                        facebookInterstitial.show();
                    }
                }
            } else if (network.equals(unityNetwork)) {
                // Unity has no instance to check, so "kulik" is written and show is called whether
                // or not the placement is ready.
                if (fromShowOnLoadSlot) {
                    prefs.edit().putString("kulik", adShownMarker).apply();
                    UnityAds.show(hostActivity, showOnLoadPlacementId);
                } else {
                    prefs.edit().putString("kulik",adShownMarker).apply();
                    UnityAds.show(hostActivity, preloadPlacementId);
                }
            } else if (prefs.getBoolean("nrip",false)) {
                // appContext is set only by showPreloaded().
                Toast.makeText(appContext, prefs.getString("chassis", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any failure, including a null network, is logged and optionally toasted, and nothing
            // is shown.
            Log.e("valuation", e.getMessage());
            if (prefs.getBoolean("nrip",false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
