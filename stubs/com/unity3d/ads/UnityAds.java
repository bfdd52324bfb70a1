// Stand-in for Unity Ads, which no registry here serves. Initializing with a game id makes the
// placements asked about through isReady ready, on the main looper, and reports each to the
// listeners given to initialize; an empty game id reports an error. A show plays at once.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class UnityAds {
    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    public enum UnityAdsError { INITIALIZE_FAILED }

    private static final Set<String> asked = new LinkedHashSet<>();
    private static final Set<String> ready = new LinkedHashSet<>();
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();

    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener,
            boolean testMode) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (gameId.isEmpty()) {
                listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "no game id");
                return;
            }
            for (String placementId : new ArrayList<>(asked)) {
                if (ready.add(placementId)) {
                    for (IUnityAdsListener each : new ArrayList<>(listeners)) {
                        each.onUnityAdsReady(placementId);
                    }
                }
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        System.out.println("Unity Ads shown: " + placementId);
        for (IUnityAdsListener each : new ArrayList<>(listeners)) {
            each.onUnityAdsStart(placementId);
            each.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
