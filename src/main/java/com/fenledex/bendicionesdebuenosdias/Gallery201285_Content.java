package com.fenledex.bendicionesdebuenosdias;

/**
 * <p>Shows one photo of the Gallery201285 gallery full size.</p>
 */
public class Gallery201285_Content extends GalleryContent {
    public Gallery201285_Content() {
        super("Gallery201285/gallery_0/", R.array.Gallery201285_photo_files, R.string.Gallery201285_activity_title);
    }
}
