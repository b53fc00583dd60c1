/*
 * Stand-in for the ad service that fills a screen's banner. There is no ad network here, so it
 * shows no ad and leaves the layout empty.
 */
package com.fenledex.bendicionesdebuenosdias;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBannerLoader {
    private AdBannerLoader() {
    }

    public static void load(Activity activity, LinearLayout adLayout) {
    }
}
