package com.fenledex.bendicionesdebuenosdias;

import android.content.Context;
import android.util.TypedValue;

/**
 * <p>Reads the colours of a screen's theme.</p>
 */
public final class ThemeResolver {
    private ThemeResolver() {
    }

    /**
     * @return the colorPrimary of the context's theme
     */
    public static int resolve(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }
}
