/*
 * Lets other apps read the app's assets by content URI. The URI path after its leading slash names
 * an asset, which is opened as a file descriptor through the AssetManager. The MIME type is
 * guessed from the file name. Query and insert return null, and delete and update report zero
 * rows.
 */
package com.fenledex.bendicionesdebuenosdias.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * <p>Serves the app's assets to other apps: content://&lt;authority&gt;/&lt;asset path&gt;, as the
 * galleries share their photos.</p>
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // substring(1) drops the leading slash, e.g. ".../Gallery201285/gallery_0/a.jpg" becomes
        // "Gallery201285/gallery_0/a.jpg".
        String assetPath = uri.getPath().substring(1);
        try {
            return getContext().getAssets().openFd(assetPath);
        } catch (IOException e) {
            // The signature only allows FileNotFoundException, so openFd's IOException is turned
            // into one naming the asset.
            throw new FileNotFoundException("No asset " + assetPath);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Maps an extension such as ".jpg" to "image/jpeg"; an unknown extension gives null.
        return URLConnection.guessContentTypeFromName(uri.getPath());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
