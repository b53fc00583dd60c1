/*
 * Stand-in for the analytics service. There is none here, so each event is only written to the
 * log.
 */
package com.fenledex.bendicionesdebuenosdias;

import android.util.Log;

public final class Analytics {
    private Analytics() {
    }

    public static void trackEvent(String category, String action, String label) {
        Log.i("Analytics", category + " / " + action + " / " + label);
    }
}
