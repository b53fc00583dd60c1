package com.fenledex.bendicionesdebuenosdias;

/**
 * <p>Shows one photo of the Gallery227119 gallery full size.</p>
 */
public class Gallery227119_Content extends GalleryContent {
    public Gallery227119_Content() {
        super("Gallery227119/gallery_2/", R.array.Gallery227119_photo_files, R.string.Gallery227119_activity_title);
    }
}
