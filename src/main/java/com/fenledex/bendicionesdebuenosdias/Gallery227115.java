/*
 * Shows a grid of photo thumbnails drawn from packaged assets, opens a full-size viewer on tap,
 * and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the
 * thumbnails from the display, builds the grid and registers a receiver for wallpaper changes,
 * which onDestroy unregisters. The context menu item id carries the adapter position and its group
 * id picks the action. Wallpaper requests first check the storage write permission, keeping the
 * position in pendingPosition so onRequestPermissionsResult can resume. The wallpaper is then
 * either streamed straight to WallpaperManager or copied to the public Pictures folder, entered in
 * the media store and offered through an ATTACH_DATA chooser.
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

public class Gallery227115 extends AndromoActivity implements ItemClickListener {
	/**
	 * Static so the static nested view holder can read it when deciding which menu entries to add;
	 * fixed once when the class loads.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	/**
	 * Shared by every instance; used only by isParentReachable.
	 */
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
	/**
	 * -1 marks the color as not yet resolved, so onCreate resolves it at most once per instance.
	 */
	int themeColor = -1;
	PhotoAdapter photoAdapter;
	/**
	 * Set to 2 before any permission request; onRequestPermissionsResult only acts on that same
	 * code.
	 */
	int permissionRequestCode;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Adapter position of the photo chosen for wallpaper, kept across the asynchronous permission
	 * request.
	 */
	private int pendingPosition;
	private int selectedIndex = -1;
	/**
	 * Raised just before a direct WallpaperManager write and lowered on failure or by the receiver
	 * after its toast, so only this screen's own writes produce a success message.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Computed in onCreate from the display size; 0 until then.
	 */
	private int thumbnailSize = 0;
	private int numColumns = 0;
	/**
	 * 1 selects the grid layout and spacing decoration; 0 or any other value gives a plain list.
	 */
	private int layoutModeId = 1;

	private Uri saveToPictures(int position, boolean isWallpaper) {
		Uri uri; // Where to save it.
		String photoPath = getPhotoPath(position);
		if (photoPath == "")
			return null;
		uri = Uri.parse(photoPath);
		if (uri == null)
			return null; // Invalid URI
		// We use our file path to suggest a file name for the photo, if it
		// exists.
		String origFileName = uri.getLastPathSegment();
		// The extension keeps its dot: "a.jpg" gives ".jpg".
		String ext = origFileName.substring(origFileName.lastIndexOf("."));
		String filename = origFileName;
		String suffix = ext;
		if (isWallpaper) {
			filename = "wallpaper";
			if (origFileName == null || "".equals(origFileName)) {
				suffix = ".jpg";
			}
		} else {
			if (origFileName == null || "".equals(origFileName)) {
				filename = "image";
				suffix = ".jpg";
			}
		}
		// First save the file
		String dirPath = "";
		// The public-directory call exists from API 8; older builds assemble the same path by
		// hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			dirPath = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES).toString()
					+ File.separator + "Bendiciones de Buenos Dias";
		} else {
			dirPath = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bendiciones de Buenos Dias";
		}

		File dir = new File(dirPath);
		if (!dir.exists())
			dir.mkdirs();

		String newFileName = dir.getAbsolutePath();
		if (newFileName != null) {
			newFileName = uniqueFileUri(newFileName, filename, suffix);
		}
		File newFile = null;
		Uri androidUri = null;
		if (newFileName != null) {
			androidUri = Uri.parse(newFileName);
			if (androidUri != null) {
				newFile = new File(androidUri.getPath());
			}
		}
		if (newFile != null) {
			AssetFileDescriptor descriptor = null;
			try {
				AssetManager assets = getResources().getAssets();
				// openFd works only on assets stored uncompressed in the package. An IOException
				// here deletes the partial copy and still returns the target Uri, for which no
				// media store row is then made.
				descriptor = assets.openFd(photoPath);
				copyAssetToFile(descriptor, newFile);
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				mediaScanIntent.setData(androidUri);
				// Lets gallery and media apps see the new file without waiting for a full scan.
				sendBroadcast(mediaScanIntent);
			} catch (IOException e) {
				e.printStackTrace();
				newFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper,
						Toast.LENGTH_LONG).show();
				return androidUri;
			}
		}
		return androidUri;
	}

	/**
	 * Looks up the media store row whose DATA column equals the file's absolute path and returns
	 * its content Uri, e.g. _ID 42 gives the images Uri ending in "/42". With no row and an
	 * existing file it inserts a row holding only DATA and returns the insert result; otherwise
	 * null. The cursor is closed in every branch.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		String path = file.getAbsolutePath();

		// Check to see if the photo has been saved to media database
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ", new String[] { path },
				null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor
						.getColumnIndex(MediaStore.MediaColumns._ID));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else {
				// Insert into Media files database
				if (file.exists()) {
					ContentValues values = new ContentValues(); // put the
																// photo
																// into
																// storage
					values.put(MediaStore.Images.Media.DATA, path);
					return context.getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
			}
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Tries the bare name first, then appends a counter from 1 upward: "wallpaper.jpg",
	 * "wallpaper1.jpg", "wallpaper2.jpg", until a name is free.
	 */
	private static String uniqueFileUri(String dirPath, String filename,
			String suffix) {
		// Search for a unique filename for this phone's storage
		String fileName = filename + suffix;
		File newFile = new File(dirPath, fileName);
		for (int index = 1; newFile.exists(); index++) {
			fileName = filename + index + suffix;
			newFile = new File(dirPath, fileName);
		}
		return "file://" + dirPath + File.separator + fileName;
	}

	/**
	 * Copies in 8 KB chunks and rethrows any IOException so the caller can delete the partial
	 * file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor descriptor,
			File newFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buffer = new byte[8192];
			int length;
			is = new BufferedInputStream(descriptor.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(newFile));
			// read returns -1 at end of stream; only length bytes are written because the last
			// chunk may fill the buffer partly.
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a position in the full-size photo array to its asset path under
	 * "Gallery227115/gallery_1/"; an empty array entry yields "". The grid reads its names from a
	 * separate index array, so both arrays must list photos in the same order.
	 */
	private String getPhotoPath(int position) {
		Resources res = getResources();
		String[] photoFiles = res
				.getStringArray(R.array.Gallery227115_photo_files);
		return !"".equals(photoFiles[position]) ? "Gallery227115" + "/" + "gallery_1"
				+ "/" + photoFiles[position] : "";
	}

	/**
	 * Writes the asset directly only on builds before API 9 when the helper does not prefer a
	 * chooser; every other case goes through setPictureAs.
	 */
	private void setAsWallpaper(int position) {
		if (wallpaperEnabled) {
			// Older devices set the wallpaper directly.
			boolean builtIn = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
					&& !WallpaperSupport.prefersChooser();
			if (!builtIn) {
				// No built in; try the set as action
				setPictureAs(position);
				return;
			}
			// Try the built in method
			String photoPath = getPhotoPath(position);
			if (photoPath == "")
				return;
			InputStream input = null;
			AssetManager assets = this.getResources().getAssets();
			try {
				// Raised before the write so the WALLPAPER_CHANGED broadcast it causes finds the
				// flag set.
				wallpaperPending = true;
				input = assets.open(photoPath);
				WallpaperManager wpman = WallpaperManager
						.getInstance(Gallery227115.this);
				try {
					wpman.setStream(input);
				} finally {
					input.close();
				}
				getActivityTitleForAnalytics();
				Analytics.trackEvent("Photo",
						"Set as wallpaper", photoPath);
			} catch (IOException e) {
				wallpaperPending = false;
				Toast.makeText(Gallery227115.this,
						R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Saves a copy of the photo, resolves its media store Uri and offers an ATTACH_DATA chooser.
	 * If no activity can take the chooser, it opens the platform wallpaper chooser when one
	 * exists, and only otherwise writes the asset to WallpaperManager itself.
	 */
	private void setPictureAs(int position) {
		if (wallpaperEnabled) {
			String photoPath = getPhotoPath(position);
			if (photoPath == "")
				return;
			// wallpaperEnabled is true inside this branch, so the copy is always named as a
			// wallpaper.
			Uri newFileUri = saveToPictures(position, wallpaperEnabled);
			File newFile = new File(newFileUri.getPath());
			// Find the saved file in the media store, or insert it there.
			Uri androidUri = findOrInsertMediaUri(Gallery227115.this,
					newFile);
			if (androidUri != null) {
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(androidUri, "image/*");
				intent.putExtra("mimeType", "image/*");

				// Lets the app picked in the chooser open the media store Uri.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooserIntent = Intent
						.createChooser(intent, getString(R.string.set_as_chooser_title));
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivityTitleForAnalytics();
				Analytics.trackEvent("Photo",
						"Set picture as", photoPath);
				try {
					startActivity(chooserIntent);
					return;
				} catch (ActivityNotFoundException e) {
					if (WallpaperSupport.hasWallpaperChooser()) {
						WallpaperSupport.openWallpaperChooser(this);
						return;
					}
					InputStream input = null;
					AssetManager assets = this.getResources().getAssets();
					try {
						wallpaperPending = true;
						input = assets.open(photoPath);
						WallpaperManager wpman = WallpaperManager
								.getInstance(Gallery227115.this);
						try {
							wpman.setStream(input);
						} finally {
							input.close();
						}
						getActivityTitleForAnalytics();
						Analytics.trackEvent("Photo",
								"Set as wallpaper", photoPath);
					} catch (IOException e2) {
						wallpaperPending = false;
						Toast.makeText(Gallery227115.this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					} catch (NullPointerException e2) {
						// Ignored
					}
				}
			}
		}
	}

	/**
	 * Loads the viewer class by name; if it cannot be found the tap does nothing. CLEAR_TOP
	 * returns to a viewer already on the back stack instead of stacking another, and
	 * "index_position" tells it which photo to show.
	 */
	@Override
	public final void onItemClick(int position) {
		// Open the photo viewer at the given index
		try {
			Class<?> contentClass = Class
					.forName("com.fenledex.bendicionesdebuenosdias.Gallery227115_Content");
			Intent zoom = new Intent(Gallery227115.this, contentClass);
			zoom.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			zoom.putExtra("index_position", position);
			ActivityNavigator.navigate(Gallery227115.this, zoom);
		} catch (ClassNotFoundException e) {
			return;
		}
	}

	/**
	 * Registered in onCreate for ACTION_WALLPAPER_CHANGED. The toast appears only while a write
	 * from this screen is pending, and the flag is then cleared so later changes by other apps
	 * stay silent.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Reads the thumbnail names once in the constructor; the item count is the length of that
	 * array.
	 */
	public static final class PhotoAdapter extends
			RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;
		int photoArrayId = R.array.Gallery227115_photo_index_files;
		Resources resources;
		private int thumbnailSize;

		String[] photoFiles;
		private ItemClickListener clickListener;

		public PhotoAdapter(Context context, int thumbnailSize,
				ItemClickListener clickListener) {
			super();
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		@Override
		public final PhotoViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			final View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, thumbnailSize, clickListener);
		}

		@Override
		public final void onBindViewHolder(PhotoViewHolder holder, int position) {
			if (holder == null)
				return;
			if (holder.thumbnail == null)
				return;
			// Same asset prefix as getPhotoPath, but names come from the thumbnail index array.
			String path = "Gallery227115" + "/" + "gallery_1" + "/"
					+ photoFiles[position];
			ImageRequest request = new ImageRequest(holder.thumbnail, path);
			holder.thumbnail.setTag(path);
			BitmapDrawable drawable = imageLoader.load(path,
					request);
			// When the loader has the drawable at hand it is shown at once and the tag cleared; a
			// null result leaves the view tagged with this path.
			if (drawable != null) {
				holder.thumbnail.setImageDrawable(drawable);
				holder.thumbnail.setTag(null);
			}
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		/**
		 * Forces each thumbnail to a square of thumbnailSize pixels and wires both tap and
		 * long-press to the holder.
		 */
		public static final class PhotoViewHolder extends
				RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public PhotoViewHolder(final View itemView, int thumbnailSize,
					ItemClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				// With both actions off no context menu listener is set, so long-press shows
				// nothing.
				if (wallpaperEnabled || shareEnabled)
					itemView.setOnCreateContextMenuListener(this);
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(lp);
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					final int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

		    @Override
		    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		        // The adapter position becomes the menu item id and the group id names the action,
		        // 1 for wallpaper and 3 for share; onContextItemSelected reads both back.
		        final int position = this.getAdapterPosition();
		        menu.setHeaderTitle(R.string.photo_context_menu_title);
		        if (wallpaperEnabled)
		        	menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
		        if (shareEnabled)
		        	menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
		      }
		}
	}

	/**
	 * Loads the banner into the same layout slot that onCreate uses.
	 */
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdBannerLoader.load(this,
				(LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before anything else in onCreate; onDestroy unregisters it.
		IntentFilter changedFilter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, changedFilter);
		if (themeColor == -1) {
			themeColor = ThemeResolver.resolve(this);
		}
		setToolbarTitle(R.string.Gallery227115_activity_title);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			@SuppressWarnings("deprecation")
			Display display = wm.getDefaultDisplay();
			final int displayWidth = display.getWidth();
			final int displayHeight = display.getHeight();
			// A third of the shorter side is the starting size, e.g. 1000x1600 gives min(333, 533)
			// = 333.
			thumbnailSize = Math.min((displayWidth / 3), (displayHeight / 3));
			// Round the column count up so the thumbnails fill the width.
			numColumns = displayWidth / thumbnailSize;
			// Continuing the example, 1000 / 333 = 3 but 1000 / 333.0 is about 3.003, so the count
			// rises to 4.
			if (numColumns < ((double) displayWidth / (double) thumbnailSize)) {
				numColumns++;
			}
			// Recomputed so the columns share the full width: 1000 / 4 = 250 pixels each.
			thumbnailSize = displayWidth / numColumns;
			recyclerView.setHasFixedSize(true);
			switch (layoutModeId) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, numColumns);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
			photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutModeId == 1) {
				// The spacing decoration is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this,
						4f));
			}
			recyclerView.setAdapter(photoAdapter);
		}
		AdBannerLoader.load(this,
				(LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared helper with the "material" key.
		return navigationHelper.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery227115_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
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
     * An item id of NO_POSITION means the holder had no valid position, so the base class handles
     * it. Group 2 is consumed without action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
		int index = item.getItemId();
		if (index == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
		case 1:
			// Set picture as wallpaper
			if (!wallpaperEnabled) {
				return true;
			}
			// Must match the case handled in onRequestPermissionsResult.
			permissionRequestCode = 2;
			// Saved because with a permission dialog the wallpaper is set later, from the result
			// callback.
			pendingPosition = index;
			int permissionCheck = ContextCompat.checkSelfPermission(Gallery227115.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				// Should we show an explanation?
				if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery227115.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					// Show an explanation to the user *asynchronously* -- don't block
					// this thread waiting for the user's response! After the user
					// sees the explanation, try again to request the permission.
					String dialogMessage = getString(R.string.file_save_permission_request);

					// Only the positive button requests the permission; cancel closes the dialog
					// and nothing is set.
					DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog,
								int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat
										.requestPermissions(
												Gallery227115.this,
												new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
												permissionRequestCode);
								break;
							default:
								break;
							}
						}
					};
					new AlertDialog.Builder(Gallery227115.this)
							.setMessage(dialogMessage)
							.setPositiveButton(android.R.string.ok, dialogListener)
							.setNegativeButton(android.R.string.cancel, dialogListener).create()
							.show();
				} else {
					// No explanation needed, we can request the permission.
					ActivityCompat.requestPermissions(Gallery227115.this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							permissionRequestCode);
					// Callback continues at onRequestPermissionsResult(...)
					// below.
				}
			} else {
				// We already have permission.
				setAsWallpaper(pendingPosition);
			}
			return true;
		case 2:
			return true;
		case 3:
			// Share Picture
			if (!shareEnabled)
				return true;
			Intent intent = null;
			if (shareEnabled) {
				intent = new Intent(android.content.Intent.ACTION_SEND);
				// The photo is offered through the app's content provider by appending the asset
				// path to its authority Uri; the type is image/jpeg whatever the file extension.
				intent.setType("image/jpeg");

				String photoPath = getPhotoPath(index);
				if (photoPath != "") {
					intent.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("content://com.fenledex.bendicionesdebuenosdias.provider.FileAssetProvider/" + photoPath));
					intent = Intent.createChooser(intent,
							getString(R.string.share_using));
				} else {
					intent = null;
				}
			}
			if (intent != null) {
				startActivity(intent);
			}
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// If request is cancelled, the result arrays are empty.
		switch (requestCode) {
		// Nothing happens when the user denies or the result arrays are empty.
		case 2: {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(pendingPosition);
			}
			break;
		}
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

}
