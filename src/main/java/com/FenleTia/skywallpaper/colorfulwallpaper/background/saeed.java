package com.FenleTia.skywallpaper.colorfulwallpaper.background;

/**
 * What Gson fills from the "dayasagara" preference: the two ad placements (hemamdar31 for the
 * start screen, hemamdar32 for the exit), and the values the start screen compares.
 */
public class saeed {
    String hemamdar31;
    String hemamdar32;
    String austrian;
    String flooring;
    int windshield;
}
