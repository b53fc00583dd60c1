package com.fenledex.bendicionesdebuenosdias;

import android.app.Activity;
import android.content.Intent;

/**
 * <p>How a gallery hands a photo to the system when it sets the wallpaper.</p>
 */
public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /**
     * Whether platforms that can set the wallpaper directly should still go through the "set as"
     * chooser. This app sets it directly there.
     */
    public static boolean prefersChooser() {
        return false;
    }

    /**
     * Whether the system wallpaper chooser is used when no app takes the "set as" chooser. It
     * opens through the same system chooser that just failed, so the galleries set the
     * wallpaper from the asset instead.
     */
    public static boolean hasWallpaperChooser() {
        return false;
    }

    public static void openWallpaperChooser(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
