/*
 * Shows the photos of one gallery as square thumbnails, in a grid or a list, loaded from packaged
 * assets. Tapping a thumbnail opens a detail screen for that position. A long press opens a
 * context menu with a wallpaper action and a share action. The wallpaper action first checks the
 * external-storage write permission, keeping the chosen position in pendingPhotoIndex across the
 * request. It then either streams the asset straight to WallpaperManager, or copies it into a
 * public Pictures folder, registers it in the MediaStore and offers a "set as" chooser. The
 * wallpaperPending flag is set before a direct set and cleared by the receiver listening for
 * wallpaper-change broadcasts, which shows the success toast.
 */
package com.fenledex.bendicionesdebuenosdias;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>Index screen that lists the photos of the Gallery201285 gallery as thumbnails.</p>
 */
public class Gallery201285 extends AndromoActivity implements ItemClickListener {
    /**
     * Fixed once by the static block from FeatureFlags; it gates the wallpaper menu entry,
     * setAsWallpaper and setPictureAs alike.
     */
    private static final boolean wallpaperEnabled;
    /**
     * Read by ThumbnailHolder when building the context menu and by the share branch of
     * onContextItemSelected; nothing shown changes it from true.
     */
    private static boolean shareEnabled = true;
    /**
     * Shared by every instance of this screen; isParentReachable asks it whether the parent screen
     * can be reached.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    Gallery201285.GalleryAdapter adapter;

    /**
     * -1 marks the colour as not yet resolved, so onCreate resolves it through ThemeResolver only
     * once per instance.
     */
    int themeColor = -1;
    /**
     * Set to 2 before a permission request so the rationale dialog's listener passes the same code
     * that onRequestPermissionsResult switches on.
     */
    int permissionRequestCode;
    /**
     * Carries the photo position chosen from the context menu across the asynchronous permission
     * request, for use once the grant arrives.
     */
    private int pendingPhotoIndex;

    private int selectedIndex = -1;
    /**
     * True from just before a direct WallpaperManager.setStream until the wallpaper-changed
     * broadcast arrives or the set fails; only while it is true does the receiver show the success
     * toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Both are computed in onCreate from the display size; thumbnailSize is passed to the adapter
     * as each square cell's edge in pixels.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;

    /**
     * Only mode 1 builds a GridLayoutManager and adds the spacing decoration; any other value
     * gives a single-column list.
     */
    private int layoutMode = 1; //0 = LINEAR LAYOUT MANAGER; 1 = GRID LAYOUT MANAGER

    static {
        // Evaluated once when the class loads, so a change to the flag afterwards has no effect on
        // this screen.
        if (FeatureFlags.isWallpaperDisabled()) {
            wallpaperEnabled = false;
        } else {
            wallpaperEnabled = true;
        }
    }

    /**
     * Resolves the asset path for the position and copies that asset out to public storage; when
     * getPhotoPath yields no path, it returns null without touching storage.
     */
    private Uri exportPhoto(int photoIndex, boolean forWallpaper) {
        String assetFileName = getPhotoPath(photoIndex);
        if (assetFileName != "") {
            return exportPrivateStorage(assetFileName, forWallpaper);
        } else
            return null;
    }

    private Uri exportPrivateStorage(String originResourcePath, boolean forWallpaper) {
        Uri assetFileUri = Uri.parse(originResourcePath);
        if (assetFileUri != null) {
            String assetFileName = assetFileUri.getLastPathSegment();
            String baseFileName;
            // The extension keeps its dot, e.g. "rose.jpg" gives ".jpg".
            String extension = assetFileName.substring(assetFileName.lastIndexOf("."));
            // In the shown caller this flag is always true, because setPictureAs only runs while
            // wallpaperEnabled holds. The base name then becomes "wallpaper" with the asset's
            // extension, e.g. "rose.jpg" becomes wallpaper.jpg, then wallpaper1.jpg on the next
            // export.
            if (forWallpaper) {
                if (assetFileName == null || "".equals(assetFileName)) {
                    baseFileName = "wallpaper";
                    extension = ".jpg";
                } else {
                    baseFileName = "wallpaper";
                    extension = assetFileName.substring(assetFileName.lastIndexOf("."));
                }
            } else {
                if (assetFileName == null || "".equals(assetFileName)) {
                    baseFileName = "image";
                    extension = ".jpg";
                } else baseFileName = assetFileName;
            }
            File publicFile;
            // API 8 and later ask the platform for the public Pictures directory; older builds
            // assemble the same path under the external storage root. Both branches end in the
            // same app-named subfolder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                publicFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bendiciones de Buenos Dias");
            else
                publicFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bendiciones de Buenos Dias");

            // The folder must exist before uniqueFileName probes it for free names and before the
            // copy opens its output file.
            if (!publicFile.exists()) {
                publicFile.mkdirs();
            }
            String path = publicFile.getAbsolutePath();
            String filePath = null;
            if (path != null) {
                filePath = uniqueFileName(path, baseFileName, extension);
            }
            Uri photoUri = null;
            if (filePath != null) {
                photoUri = Uri.parse(filePath);
                if (photoUri != null) {
                    publicFile = new File(photoUri.getPath());
                } else
                    publicFile = null;
            } else
                publicFile = null;
            if (publicFile != null) {
                try {
                    // AssetManager.openFd only works for assets stored uncompressed in the
                    // package; for a compressed asset it throws an IOException, which the catch
                    // below handles like any other copy failure.
                    AssetFileDescriptor assetFd = getResources().getAssets().openFd(originResourcePath);
                    copyAssetToFile(assetFd, publicFile);
                    // Asks the media scanner to index the new file so gallery and wallpaper apps
                    // can see it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removes a partially written file so a broken image is not left behind under
                    // the chosen name.
                    publicFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return photoUri;
        } else
            return null;
    }

    /**
     * If an image with the same data path already exists in the device's media store, it returns
     * its Uri. Otherwise, inserts a new row into the media store's Images table, making the image
     * visible to other apps.
     *
     * @return the image's media Uri
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String imagePath = imageFile.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        // Looks up a row whose DATA column equals the file's absolute path, projecting only _ID.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{ MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{ imagePath }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Builds the item Uri by appending the id to the images collection Uri, e.g. id 42
                // gives .../images/media/42.
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            // Runs on every return path, so the cursor is closed whether a row was found, inserted
            // or neither.
            if (cursor != null) cursor.close();
        }
    }

    private static String uniqueFileName(String basePath, String baseFileName, String extension) {
        int num = 0;
        String fullFileName = baseFileName + extension;
        File result = new File(basePath, fullFileName);
        while (result.exists()) {
            num++;
            fullFileName = baseFileName + num + extension;
            result = new File(basePath, fullFileName);
        }
        return "file://" + basePath + File.separator + fullFileName;
    }

    /**
     * Streams the asset into the output file through buffered streams in 8 KB chunks until read
     * returns -1. Errors from the copy or from closing are printed and rethrown, so the caller can
     * delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buff = new byte[8192];
            int len;
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Looks the position up in the full-size photo array and prefixes the gallery's asset folder.
     * An empty entry yields an empty string, which callers treat as "no photo". The adapter's
     * positions come from a separate thumbnail array, so both arrays are indexed by the same
     * position.
     */
    private String getPhotoPath(int photoIndex) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery201285_photo_files);
        if (!"".equals(photoFiles[photoIndex]))
            return "Gallery201285/gallery_0/" + photoFiles[photoIndex];
        else return "";
    }

    /**
     * Below API 9, unless WallpaperSupport prefers a chooser, the asset is streamed straight into
     * WallpaperManager. Every other case goes through setPictureAs.
     */
    private void setAsWallpaper(int photoIndex) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser()) {
                String assetFileName = getPhotoPath(photoIndex);
                if (assetFileName != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast, which may
                        // arrive while setting, finds the flag already raised and shows the
                        // success toast.
                        wallpaperPending = true;
                        AssetManager assetManager = getResources().getAssets();
                        InputStream inputStream = assetManager.open(assetFileName);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        try {
                            wpm.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                        Analytics.trackEvent("Photo", "Set as wallpaper", assetFileName);
                    } catch (IOException e) {
                        // Reset on failure so that a later, unrelated wallpaper change does not
                        // show a false success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setPictureAs(photoIndex);
            }
        }

    }

    /**
     * Exports a copy of the asset, finds or creates its MediaStore entry, and offers an
     * ACTION_ATTACH_DATA chooser so the user can pick which app applies the picture. If no
     * activity handles the chooser, it opens the system wallpaper chooser when one is available.
     * Otherwise it falls back to streaming the asset directly into WallpaperManager.
     */
    private void setPictureAs(int photoIndex) {
        if (wallpaperEnabled) {
            String assetFileName = getPhotoPath(photoIndex);
            if (assetFileName != "") {
                Uri photoUri = exportPhoto(photoIndex, wallpaperEnabled);
                Uri mediaUri = findOrInsertMediaUri(this, new File(photoUri.getPath()));
                // A null media Uri, for example when the exported file is missing after a failed
                // copy, ends the action without any feedback.
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grants let the chosen app open the content Uri of the MediaStore entry
                    // even though it belongs to this app's data.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started in a new task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    Analytics.trackEvent("Photo", "Set picture as", assetFileName);

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // Returns right after opening the system chooser so the direct fallback
                        // below does not also change the wallpaper.
                        if (WallpaperSupport.hasWallpaperChooser()) {
                            WallpaperSupport.openWallpaperChooser(this);
                            return;
                        }
                        // No app handles "set as": set the wallpaper directly instead
                        try {
                            if (assetFileName != "") {
                                try {
                                    wallpaperPending = true;
                                    AssetManager assetManager = getResources().getAssets();
                                    InputStream inputStream = assetManager.open(assetFileName);
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    try {
                                        wallpaperManager.setStream(inputStream);
                                    } finally {
                                        inputStream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                    Analytics.trackEvent("Photo", "Set as wallpaper", assetFileName);
                                } catch (IOException ioe) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {

                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery201285_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability is decided by the shared navigation helper using the key "material".
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The menu item id carries the adapter position and the group id selects the action: 1 sets
     * the wallpaper, 3 shares, and 2 is consumed with no action. Any other group, or an item whose
     * position is NO_POSITION, is passed to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int photoIndex = item.getItemId();
        if (photoIndex != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Both values are stored before the permission check so that the result
                        // callback can resume with the same photo.
                        permissionRequestCode = 2;
                        pendingPhotoIndex = photoIndex;
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // When a rationale should be shown, an explanation dialog comes first.
                            // Both buttons share one listener, and only the positive button
                            // actually requests the permission; cancel just dismisses the dialog.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String photoFileSaveExplanationMessage = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener requestListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery201285.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(photoFileSaveExplanationMessage)
                                        .setPositiveButton(android.R.string.ok, requestListener)
                                        .setNegativeButton(android.R.string.cancel, requestListener)
                                        .create().show();
                            } else {
                                // Requested straight away with code 2, the same value stored in
                                // permissionRequestCode, so both request paths reach the same case
                                // in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        }
                        else {
                            // With the permission already granted, the action runs at once and no
                            // callback is involved.
                            setAsWallpaper(photoIndex);
                            return true;
                        }
                        return true;
                    }
                    return true;
                case 3:
                    // Sharing needs no export: the stream extra is a content Uri under the app's
                    // FileAssetProvider authority followed by the asset path. The intent is then
                    // wrapped in a chooser titled with the share_using string. An empty asset path
                    // leaves the intent null, so nothing is started.
                    if (shareEnabled) {

                        Intent shareIntent;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);

                            shareIntent.setType("image/jpeg");
                            String assetFileName = getPhotoPath(photoIndex);
                            if (assetFileName != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenledex.bendicionesdebuenosdias.provider.FileAssetProvider/"+ assetFileName));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else shareIntent = null;
                        } else shareIntent = null;
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                case 2:
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered right after the superclass setup so that wallpaper changes
        // are caught for this activity's whole lifetime.
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, intentFilter);
        if (themeColor == -1) {
            themeColor = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Gallery201285_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter screen side and rounds the column count up, so
            // the cells fill the width exactly. Example at 1080x1920: min(360,640)=360, 1080/360=3
            // columns, and the size stays 360. At 1920x1080: min(640,360)=360, 1920/360=5, but 5 <
            // 5.33 so 6 columns, and the size becomes 1920/6=320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / (double) thumbnailSize)
                columnCount += 1;
            thumbnailSize = display.getWidth() / columnCount;
            // Tells RecyclerView that adapter content changes do not change its own size, so it
            // can skip a full relayout of itself.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode){
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // Passing this activity as the click listener routes thumbnail taps to onItemClick.
            adapter = new Gallery201285.GalleryAdapter(this, thumbnailSize, this);

            if (layoutMode == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            recyclerView.setAdapter(adapter);
        }

        // The ad banner is loaded into this container here and again from onDelayedAdLoad.
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.load(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.load(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 resumes the wallpaper action for pendingPhotoIndex, but only when at least one
        // result exists and the first is a grant. An empty result array, as after an interrupted
        // request, does nothing. Any other code goes to the superclass.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPhotoIndex);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * The detail activity is resolved by class name at run time and opened with CLEAR_TOP,
     * carrying the tapped position as "index_position". If the class cannot be found, the tap is
     * ignored silently.
     */
    @Override
    public final void onItemClick(int id) {
        try {
            Class contentClass = Class.forName("com.fenledex.bendicionesdebuenosdias.Gallery201285_Content");
            Intent detailIntent = new Intent(this, contentClass);
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("index_position", id);
            ActivityNavigator.navigate(this, detailIntent);
        } catch (ClassNotFoundException ex) {
            return;
        }
    }

    /**
     * An inner, non-static class, so it reads and clears the owning activity's wallpaperPending.
     * Any wallpaper change received while the flag is up is reported as success, once.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        private WallpaperChangeReceiver() {}
        @Override
        public final void onReceive(Context context, Intent wallpaperChangeIntent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public static final class GalleryAdapter
            extends RecyclerView.Adapter<Gallery201285.GalleryAdapter.ThumbnailHolder>
    {
        /**
         * A static nested class that still reads the outer class's static flags to decide whether
         * it offers a context menu.
         */
        public static final class ThumbnailHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its two actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square cell of thumbnailSize pixels, computed by the activity from
                    // the screen width.
                    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }


            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The adapter position becomes the menu item id, and the group ids 1 and 3 match
                // the cases handled in onContextItemSelected.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the adapter is updating,
                    // and that value is passed on to the listener unchanged.
                    int position = this.getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }
        }

        private final LayoutInflater inflater;
        /**
         * Filled from the thumbnail array, whose length sets the item count and whose entries are
         * loaded from the gallery's asset folder.
         */
        String[] photoFiles;
        Resources resources;
        /**
         * The shared ImageLoader instance is obtained once per adapter.
         */
        private ImageLoader imageLoader = null;
        int photoFilesResId = R.array.Gallery201285_photo_index_files;
        private int thumbnailSize;
        private ItemClickListener itemClickListener;

        public GalleryAdapter(Context context, int thumbnailSize, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoFilesResId);
            this.thumbnailSize = thumbnailSize;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(ThumbnailHolder holder, int position)
        {
            // The view is tagged with the requested path before loading. When the loader returns a
            // drawable at once, it is shown and the tag cleared. A null result leaves the tag set
            // and the current image unchanged at this point.
            if (holder != null) {
                if (holder.thumbnail != null) {
                    String photoFileName = photoFiles[position];
                    String photoFilePath = "Gallery201285/gallery_0/" + photoFileName;
                    ImageRequest imageRequest = new ImageRequest(holder.thumbnail, photoFilePath);

                    holder.thumbnail.setTag(photoFilePath);
                    BitmapDrawable d = this.imageLoader.load(photoFilePath, imageRequest);
                    if (d != null) {
                        holder.thumbnail.setImageDrawable(d);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflating with the parent but without attaching gives the view the parent's layout
            // params, leaving RecyclerView to add the view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(itemView, thumbnailSize, this.itemClickListener);
        }
    }
}
