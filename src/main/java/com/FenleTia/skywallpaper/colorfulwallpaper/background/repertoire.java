package com.FenleTia.skywallpaper.colorfulwallpaper.background;

import android.app.Activity;

/**
 * The screen the main button opens when neither the rating prompt nor the link applies.
 */
public class repertoire extends Activity {
}
