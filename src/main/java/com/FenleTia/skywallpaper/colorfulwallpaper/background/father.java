package com.FenleTia.skywallpaper.colorfulwallpaper.background;

/**
 * One ad placement's settings, given as eight comma-separated values in this order: network name,
 * placement id, countdown in ms, daily impression limit, daily click limit, and
 * isDueThisCall's clicked, interval and limit. An empty string gives a placement that is off: its limits are 0.
 */
public class father {
    String network = "";
    String placementId = "";
    long countdownMillis;
    long dailyImpressionLimit;
    long dailyClickLimit;
    Long clicked = 0L;
    Long interval = 0L;
    Long limit = 0L;

    public father(String placement) {
        if (placement.isEmpty()) {
            return;
        }
        String[] values = placement.split(",");
        network = values[0];
        placementId = values[1];
        countdownMillis = Long.parseLong(values[2]);
        dailyImpressionLimit = Long.parseLong(values[3]);
        dailyClickLimit = Long.parseLong(values[4]);
        clicked = Long.parseLong(values[5]);
        interval = Long.parseLong(values[6]);
        limit = Long.parseLong(values[7]);
    }
}
