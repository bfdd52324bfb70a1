package com.FenleTia.skywallpaper.colorfulwallpaper.background;

/**
 * One ad placement's settings, given as eight comma-separated values in this order: network name,
 * placement id, countdown in ms, daily impression limit, daily click limit, and
 * isDueThisCall's clicked, interval and limit. An empty string gives a placement that is off: its limits are 0.
 */
public class father {
    String crossroads = "";
    String janya = "";
    long pratik;
    long sanity;
    long maggie;
    Long ditch = 0L;
    Long cinderella = 0L;
    Long sect = 0L;

    public father(String placement) {
        if (placement.isEmpty()) {
            return;
        }
        String[] values = placement.split(",");
        crossroads = values[0];
        janya = values[1];
        pratik = Long.parseLong(values[2]);
        sanity = Long.parseLong(values[3]);
        maggie = Long.parseLong(values[4]);
        ditch = Long.parseLong(values[5]);
        cinderella = Long.parseLong(values[6]);
        sect = Long.parseLong(values[7]);
    }
}
