package com.fenledex.bendicionesdebuenosdias;

import android.widget.ImageView;

/**
 * <p>An asset to load and the view that waits for it.</p>
 */
public class ImageRequest {
    final ImageView imageView;
    final String assetPath;

    public ImageRequest(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }
}
