package com.fenledex.bendicionesdebuenosdias;

/**
 * <p>The features this build of the app turns on or off.</p>
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /**
     * The galleries offer "Set as wallpaper", so the wallpaper feature is not disabled.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
