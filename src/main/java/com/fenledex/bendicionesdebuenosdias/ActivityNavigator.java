/*
 * Starts the screen an intent names by passing it to the given activity's startActivity, with no
 * other step.
 */
package com.fenledex.bendicionesdebuenosdias;

import android.app.Activity;
import android.content.Intent;

/**
 * <p>Opens the app's screens.</p>
 */
public final class ActivityNavigator {
    private ActivityNavigator() {
    }

    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
