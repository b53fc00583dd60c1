package com.fenledex.bendicionesdebuenosdias;

/**
 * <p>Shows one photo of the Gallery227115 gallery full size.</p>
 */
public class Gallery227115_Content extends GalleryContent {
    public Gallery227115_Content() {
        super("Gallery227115/gallery_1/", R.array.Gallery227115_photo_files, R.string.Gallery227115_activity_title);
    }
}
