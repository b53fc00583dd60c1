/*
 * Shows the bundled photo assets as a grid of thumbnails, opens a viewer activity when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or to share it. The context
 * menu puts the action in the menu item's group id and the adapter position in its item id, and
 * onContextItemSelected dispatches on the two. The wallpaper action first needs permission to
 * write to external storage, so the position is kept in pendingPosition and
 * onRequestPermissionsResult picks the action up again. Setting wallpaper either streams the asset
 * straight to WallpaperManager or copies it into the public Pictures folder, registers the copy
 * with MediaStore and offers a "set as" chooser. A receiver registered in onCreate and
 * unregistered in onDestroy shows a success toast only while wallpaperPending is set.
 */
package com.fenledex.bendicionesdebuenosdias;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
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

public class Gallery227119 extends AndromoActivity implements ItemClickListener {

    /**
     * Static, so the nested static holder class can read it too. It is set once when the class
     * loads, from FeatureFlags, and it gates the wallpaper menu entry and every wallpaper path.
     */
    private static boolean wallpaperAllowed = false;
    /**
     * Gates the share menu entry and the share branch; no code here changes it.
     */
    private static boolean shareAllowed = true;
    ThumbnailAdapter adapter;
    /**
     * Passed to requestPermissions; onRequestPermissionsResult resumes the wallpaper action only
     * for code 2, so the two values must match.
     */
    int permissionRequestCode;
    /**
     * Adapter position saved before asking for permission, because the permission result callback
     * does not carry it.
     */
    private int pendingPosition;
    
    /**
     * -1 means not yet resolved; onCreate fills it in once from ThemeResolver.
     */
    int themeColor = -1;
    private int lastSelected = -1;
    
    /**
     * Set just before a stream is handed to WallpaperManager, and cleared on failure or by the
     * receiver, so the success toast follows only wallpaper changes that this activity started.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    static {
        // Evaluated once when the class loads, so the value holds for every instance of the
        // activity.
        wallpaperAllowed = FeatureFlags.isWallpaperDisabled() == false;
    }

    private Uri saveToPictures(int position, boolean forWallpaper) {

        String path = getAssetPath(position);

        if (path != "") {

            Uri source = Uri.parse(path);

            if (source != null) {

                String fileName = source.getLastPathSegment();
                // The extension includes the dot, so "rose.png" gives ".png".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));

                if (forWallpaper) {

                    if ((fileName == null) || ("".equals(fileName))) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }

                } else {

                    if ((fileName == null) || ("".equals(fileName))) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }

                }

                File targetDir;

                // FROYO and later expose the public Pictures directory through the API; older
                // versions build the same path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Bendiciones de Buenos Dias");
                } else {
                    targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bendiciones de Buenos Dias");
                }

                // mkdirs also creates any missing parent directories. Its result is not checked,
                // so a failure here shows up later as an IOException from the copy.
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }

                File target = null;
                Uri targetUri = null;

                String result = targetDir.getAbsolutePath();
                if (result != null) {
                    result = uniqueFilePath(result, fileName, fileExtension);
                }
                if (result != null) {
                    targetUri = Uri.parse(result);
                    if (targetUri != null) {
                        target = new File(targetUri.getPath());
                    }
                }

                if (target != null) {

                    AssetFileDescriptor fd = null;

                    try {
                        // openFd needs the asset to be stored uncompressed in the package;
                        // otherwise it throws an IOException, which ends in the catch below.
                        fd = getResources().getAssets().openFd(path);

                        copyAsset(fd, target);

                        // Asks the media scanner to index the new file so that it appears in
                        // MediaStore, where getMediaUri later looks it up by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));

                    } catch (IOException e) {
                        e.printStackTrace();
                        target.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }

                return targetUri;

            } else {
                return null;
            }

        } else {
            return null;
        }

    }

    /**
     * Looks up the MediaStore content Uri of a file by matching its absolute path against the DATA
     * column. If no row matches but the file exists, it inserts a new row holding that path and
     * returns the inserted Uri; otherwise it returns null. The cursor is closed in finally on
     * every return path.
     */
    private static Uri getMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // Appends the row id to the images collection Uri; for example, id 42 gives
                // .../images/media/42.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            } else {
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    private static String uniqueFilePath(String folder, String fileName, String extension) {

        String output = fileName + extension;
        int counter = 0;

        File file = new File(folder, output);

        while (file.exists()) {
            counter++;
            output = fileName + counter + extension;
            file = new File(folder, output);
        }

        return "file://" + folder + File.separator + output;
    }

    /**
     * Streams the asset into target in 8 KB chunks. An IOException is logged and rethrown so that
     * saveToPictures can delete the partial file. Both streams are closed in finally whether or
     * not the copy succeeds.
     */
    private static void copyAsset(AssetFileDescriptor fd, File target) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));

            int read;
            // read returns -1 at end of stream, and only the bytes actually read are written, so
            // the last short chunk is copied exactly.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {

            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

    /**
     * Maps an adapter position to a path inside the assets, using the photo_files array. An empty
     * entry gives "", which every caller treats as "no image". The position must lie within that
     * array's bounds.
     */
    private String getAssetPath(int position) {

        String output = "";
        String[] assets = this.getResources().getStringArray(R.array.Gallery227119_photo_files);

        if (!"".equals(assets[position])) {
            output = "Gallery227119/gallery_2/" + assets[position];
        }

        return output;
    }

    /**
     * On devices older than Gingerbread where WallpaperSupport does not prefer a chooser, the
     * asset stream goes straight to WallpaperManager. Otherwise the work goes to setAsPicture,
     * which saves a copy and offers a chooser.
     */
    private void setAsWallpaper(int position) {

        if (wallpaperAllowed) {

            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperSupport.prefersChooser())) {

                String path = getAssetPath(position);

                if (path != "") {
                    try {
                        // Set before setStream so that the WALLPAPER_CHANGED broadcast that
                        // follows finds the flag already true.
                        wallpaperPending = true;
                        InputStream input = this.getResources().getAssets().open(path);
                        try {
                            WallpaperManager.getInstance(this).setStream(input);
                        } finally {
                            // Closes the asset stream whether setStream returns or throws.
                            input.close();
                        }
                        getActivityTitleForAnalytics();
                        Analytics.trackEvent("Photo", "Set as wallpaper", path);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }

            } else {

                setAsPicture(position);
            }

        }

    }

    /**
     * Saves the asset to Pictures, resolves its MediaStore Uri and launches an ACTION_ATTACH_DATA
     * ("set as") chooser. If no activity handles the chooser, it opens the system wallpaper
     * chooser when one exists, or else sets the wallpaper directly from the asset stream as
     * setAsWallpaper does.
     */
    private void setAsPicture(int position) {

        if (wallpaperAllowed) {

            String path = getAssetPath(position);

            if (path != "") {

                // wallpaperAllowed is always true inside this branch, so the copy is named
                // "wallpaper" plus a counter where needed.
                Uri targetUri = saveToPictures(position, wallpaperAllowed);

                Uri mediaUri = getMediaUri(this, new File(targetUri.getPath()));

                if (mediaUri != null) {

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // These flags let the app chosen in the chooser open the content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    Analytics.trackEvent("Photo", "Set picture as", path);

                    try {
                        startActivity(chooser);
                    }

                    catch (ActivityNotFoundException e) {

                        if (WallpaperSupport.hasWallpaperChooser()) {
                            WallpaperSupport.openWallpaperChooser(this);
                        } else {
                            try {
                                if (path != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream input = this.getResources().getAssets().open(path);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(input);
                                        } finally {
                                            input.close();
                                        }
                                        getActivityTitleForAnalytics();
                                        Analytics.trackEvent("Photo", "Set as wallpaper", path);
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException e2) {

                            }
                        }

                    }

                }

            }

        }

    }

    /**
     * Handles the items that ThumbnailHolder adds: group 1 is wallpaper and group 3 is share, and
     * the item id carries the adapter position. NO_POSITION means the holder had no position when
     * the menu was built, so the event goes to the superclass instead.
     */
    @Override
    public boolean onContextItemSelected(MenuItem selectedItem) {

        Intent shareIntent = null;
        int index_position = selectedItem.getItemId();
        int groupId = selectedItem.getGroupId();

        if (index_position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(selectedItem);
        }

        switch (groupId) {

            // The wallpaper action writes a copy to external storage. If permission is missing, it
            // either shows an explanation dialog first or asks directly, and the action resumes in
            // onRequestPermissionsResult. If permission is already granted, the action runs at
            // once.
            case 1: {

                if (wallpaperAllowed) {
                    permissionRequestCode = 2;
                    pendingPosition = index_position;

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            String message = getString(R.string.file_save_permission_request);
                            // One listener serves both buttons. Only the positive button requests
                            // the permission, so Cancel drops the pending action.
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery227119.this,
                                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                permissionRequestCode);
                                    }

                                }
                            };

                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton
                                    (android.R.string.cancel, listener).create().show();

                        } else {

                            ActivityCompat.requestPermissions(this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    permissionRequestCode);

                        }
                    }
                    else {
                        setAsWallpaper(pendingPosition);
                    }
                }

                return true;
            }

            // Group 2 is consumed here without any action.
            case 2: {

                return true;
            }

            case 3: {

                if (shareAllowed) {

                    if (shareAllowed) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        String path = getAssetPath(index_position);

                        if (path != "") {

                            // The stream is a content Uri whose authority names the app's
                            // FileAssetProvider and whose path is the asset path; no file is
                            // written for sharing. The type is always image/jpeg, whatever the
                            // asset's extension.
                            shareIntent.putExtra(
                                    Intent.EXTRA_STREAM,
                                    Uri.parse("content://"
                                            + "com.fenledex.bendicionesdebuenosdias"
                                            + ".provider.FileAssetProvider" + "/" + path));

                            shareIntent = Intent.createChooser(shareIntent,
                                    getString(R.string.share_using));

                        } else {
                            // An empty asset path means there is nothing to share, so no activity
                            // is started.
                            shareIntent = null;
                        }

                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }

                }

                return true;
            }

            default: {
                return super.onContextItemSelected(selectedItem);
            }

        }
    }

    /**
     * Registers the wallpaper receiver, resolves the theme colour, sizes the grid cells, attaches
     * the layout manager, decoration and adapter, then loads the ad banner.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy, which covers the whole life of the
        // activity.
        registerReceiver(wallpaperReceiver, filter);

        if (themeColor == -1) {
            themeColor = ThemeResolver.resolve(this);
        }
    
        setToolbarTitle(R.string.Gallery227119_activity_title);
    
        recyclerView = (RecyclerView) this.findViewById(R.id.recycler);

        if (recyclerView != null) {

            // Compute grid item size

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // On a 1080x1920 screen, itemSize = min(360, 640) = 360 and spanCount = 3 with no
            // remainder, so cells stay 360. On 1920x1080, itemSize = 360 and 1920/360 gives 5. The
            // check below raises that to 6, and itemSize becomes 1920/6 = 320.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;

            // Rounds the column count up when the width is not an exact multiple, so cells shrink
            // to fill the row rather than leaving a gap.
            if (spanCount < (double) display.getWidth() / (double) itemSize) {
                spanCount++;
            }

            // Recomputed so that spanCount cells exactly span the display width, up to integer
            // division.
            itemSize = display.getWidth() / spanCount;

            // Use setHasFixedSize(true) for performance optimization, when possible

            recyclerView.setHasFixedSize(true);

            // use a linear or grid layout manager

            switch (layoutMode) {

                // Mode 0 gives a single-column list and mode 1 a grid with spanCount columns; any
                // other value falls back to the list.
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                }
            }

            recyclerView.setLayoutManager(layoutManager);

            // Create and assign a grid adapter
            adapter = new ThumbnailAdapter(this, itemSize, this);

            // The spacing decoration is added only in grid mode.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(
                        new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
    
        // Loads the banner into the contentAdLayout container; onDelayedAdLoad repeats the same
        // load.
        AdBannerLoader.load(this, (LinearLayout) this.findViewById(R.id.contentAdLayout));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Reloads the banner when the base activity signals a delayed ad load.
        AdBannerLoader.load(this, (LinearLayout) this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Supplies the label for analytics; the wallpaper paths call it just before tracking an
        // event.
        return getString(R.string.Gallery227119_activity_title);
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
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Code 2 resumes the wallpaper action for the saved pendingPosition only if the single
        // requested permission was granted; a denial does nothing. All other codes go to the
        // superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission is granted.
                    setAsWallpaper(pendingPosition);
                }
            }

            break;
    
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        // Supplies the layout in which onCreate looks for the recycler and the ad container.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Adapter over the photo_index_files array. Each row is a square thumbnail fetched through
     * ImageLoader from the same asset folder that getAssetPath uses. It is static, so it has no
     * implicit reference to the activity, and it gets its context, size and listener from the
     * constructor.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        String[] photoFiles;
        /**
         * The same position also indexes photo_files in getAssetPath, so a thumbnail's menu
         * actions work on the entry at that index there.
         */
        int photoFilesArrayId = R.array.Gallery227119_photo_index_files;
        Resources resources;
        private ItemClickListener clickListener = null;
        private int thumbSize = 0;
        private ImageLoader imageLoader = null;

        public ThumbnailAdapter(Context context, int size, ItemClickListener listener) {

            super();

            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);

            thumbSize = size;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;

            if ((thumbHolder != null) && (thumbHolder.thumbnail != null)) {

                String thumbRoot = "Gallery227119/gallery_2/";
                String thumbName = photoFiles[position];
                String thumbUrl = thumbRoot + thumbName;

                // The tag records which URL this view now expects. A non-null result from load is
                // applied at once and the tag is cleared. A null result leaves the tag set to the
                // URL and the request, which holds the view, with the loader.
                ImageRequest request = new ImageRequest(thumbHolder.thumbnail, thumbUrl);

                thumbHolder.thumbnail.setTag(thumbUrl);

                BitmapDrawable thumbnail = imageLoader.load(thumbUrl, request);

                if (thumbnail != null) {
                    thumbHolder.thumbnail.setImageDrawable(thumbnail);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(view, thumbSize, clickListener);
        }

        /**
         * Forwards taps to the listener and builds the long-press context menu for its row.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemClickListener clickListener = null;
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView, int size, ItemClickListener listener) {

                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one action is enabled,
                // so an empty menu is never built.
                if (wallpaperAllowed || shareAllowed) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // The square size was computed in onCreate, so the thumbnails fill the grid
                    // columns.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }

            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    int position = this.getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

                // The position goes into the item id and the action into the group id (1 for
                // wallpaper, 3 for share); onContextItemSelected reads both back.
                int position = this.getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperAllowed) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (shareAllowed) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }

            }

        }

    }

    /**
     * Inner and non-static so it can read and clear the activity's wallpaperPending. It toasts on
     * the first WALLPAPER_CHANGED broadcast after the flag is set, then clears the flag so later
     * broadcasts stay silent.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Looks up the viewer activity by class name and passes the tapped position as
     * "index_position". CLEAR_TOP clears any activities above an existing instance of the viewer
     * in the task. If the class is not found, the tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        
        try {
            
            Class<?> viewerActivity= Class.forName("com.fenledex.bendicionesdebuenosdias.Gallery227119_Content");
        
            Intent viewerIntent = new Intent(this, viewerActivity);
            viewerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
            viewerIntent.putExtra("index_position", position);
        
            ActivityNavigator.navigate(this, viewerIntent);
            
        } catch (ClassNotFoundException cls) {
            
        }
    
    }

    /**
     * One static helper shared by every instance; isParentReachable asks it about the "material"
     * parent.
     */
    private static AndromoActivity.NavigationHelper reachabilityHelper = new AndromoActivity.NavigationHelper();

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return reachabilityHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        
        return getResources().getStringArray(R.array.activity_000_classes);

    }
    
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Computed in onCreate and also passed to the adapter as the thumbnail edge length in pixels.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * Nothing in this class changes it from 1, so onCreate takes the grid branch and adds the
     * spacing decoration.
     */
    private int layoutMode = 1;
    
}
