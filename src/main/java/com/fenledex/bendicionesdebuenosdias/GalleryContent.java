/*
 * Shows one photo of a gallery full size, in a bare ImageView that fills the screen. A subclass
 * passes three things: an asset folder, a string-array resource of file names and a title string.
 * onCreate picks the file at the intent's "index_position" extra, or at 0 when the extra is
 * absent. It tags the view with the resulting path and asks the shared ImageLoader for it. A
 * cached photo is set at once and the tag cleared; otherwise the loader sets the photo later, and
 * only while the tag still holds that path.
 */
package com.fenledex.bendicionesdebuenosdias;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * <p>Detail screen that shows one photo of a gallery full size: the one at the "index_position"
 * that the gallery passes.</p>
 */
public abstract class GalleryContent extends AndromoActivity {
    private final String photoFolder;
    private final int photoFilesResId;
    private final int titleResId;
    ImageView photoView;

    protected GalleryContent(String photoFolder, int photoFilesResId, int titleResId) {
        this.photoFolder = photoFolder;
        this.photoFilesResId = photoFilesResId;
        this.titleResId = titleResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate calls setContentView() before it returns, so photoView exists for the
        // steps below.
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleResId);
        String[] photoFiles = getResources().getStringArray(photoFilesResId);
        // The path is a plain concatenation, so the folder must end with a slash, e.g.
        // "Gallery201285/gallery_0/" + "a.jpg".
        String photoPath = photoFolder + photoFiles[getIntent().getIntExtra("index_position", 0)];
        // The same tag protocol as the galleries' thumbnails.
        photoView.setTag(photoPath);
        BitmapDrawable d = ImageLoader.getInstance(this).load(photoPath, new ImageRequest(photoView, photoPath));
        if (d != null) {
            photoView.setImageDrawable(d);
            photoView.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        // The view has no id, so tests reach it as the only child of android.R.id.content.
        photoView = new ImageView(this);
        setContentView(photoView);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleResId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
