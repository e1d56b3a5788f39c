/*
 * Shows a grid of bundled photo thumbnails whose asset names come from string arrays, opens a
 * companion content activity when one is tapped, and offers a long-press menu to set a photo as
 * wallpaper or share it. Setting a wallpaper goes from the context menu through a
 * storage-permission check to setAsWallpaper. That method either copies the asset into the public
 * Pictures folder, registers it with MediaStore and offers an "attach data" chooser, or streams
 * the asset straight into WallpaperManager. The wallpaperPending flag is shared between those
 * direct writes and a wallpaper-changed receiver, which lives from onCreate to onDestroy and
 * reports success.
 */
package com.mivorio.dev518376.app501044;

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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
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

public class Gallery67320 extends MivorioActivity
	implements IntValueListener {
	/**
	 * Values for layoutType; onCreate maps each to a RecyclerView layout manager and adds grid
	 * spacing only for the grid value.
	 */
	private static final int LAYOUT_LINEAR = 0;
	private static final int LAYOUT_GRID = 1;

	/**
	 * Evaluated once when the class loads; it gates the wallpaper menu item, both wallpaper
	 * methods and, together with shareEnabled, whether thumbnails get a context menu at all.
	 */
	private static boolean wallpaperEnabled = !AppStoreHelper.isRestricted();
	private static boolean shareEnabled = true;
	private static ParentReachability parentChecker = new ParentReachability();
	int themeColor = -1;
	private int selectedIndex = -1;

	/**
	 * Set just before a direct WallpaperManager write and cleared on IOException or by
	 * WallpaperChangedReceiver after it shows the success toast. The chooser route never sets it,
	 * so it yields no toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	private int layoutType = LAYOUT_GRID;

	private Uri copyAssetToGallery(int selectedIndex, boolean doSetAsWallpaper) {
		String assetUrl = this.getAssetPath(selectedIndex);
		if (assetUrl == "") {
			return null;
		}
		Uri assetUri = Uri.parse(assetUrl);
		if (assetUri == null) {
			return null;
		}
		File galleryFile = null;
		String fileName = assetUri.getLastPathSegment();
		// The extension keeps its leading dot, so it can be appended directly to the base name.
		String fileExt = fileName.substring(fileName.lastIndexOf("."));
		if (doSetAsWallpaper) {
			if (fileName == null || "".equals(fileName)) {
				fileName = "wallpaper";
				fileExt = ".jpg";
			} else {
				fileExt = fileName.substring(fileName.lastIndexOf("."));
				fileName = "wallpaper";
			}
		} else {
			if (fileName == null || "".equals(fileName)) {
				fileName = "image";
				fileExt = ".jpg";
			}
		}
		File dir = null;
		// The public Pictures directory API exists only from API level 8; older builds form the
		// same path by hand under the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Fairy Wallpapers");
		} else {
			dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Fairy Wallpapers");
		}
		// The folder tree must exist before the copy creates a file inside it.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String dirPath = dir.getAbsolutePath();
		String filePath = dirPath != null ? uniqueFilePath(dirPath, fileName, fileExt) : null;
		Uri fileUri = filePath != null ? Uri.parse(filePath) : null;
		if (fileUri != null) {
			galleryFile = new File(fileUri.getPath());
		}
		if (galleryFile != null) {
			try {
				copyStream(getResources().getAssets().openFd(assetUrl), galleryFile);
				// The media scanner is asked to index the file only after the bytes are fully
				// written, so gallery apps can see it.
				this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				return null;
			}
		}
		return fileUri;
	}

	/**
	 * Maps a file on disk to its MediaStore images content Uri. An existing row matching the
	 * absolute path in the DATA column is reused by its _ID; otherwise a row holding just that
	 * path is inserted, but only if the file exists. Returns null when neither applies; the cursor
	 * is closed on both branches.
	 */
	private static Uri findOrInsertMediaUri(Context context, File targetFile) {
		String filePath = targetFile.getAbsolutePath();
		ContentResolver resolver = context.getContentResolver();
		Uri fileUri = null;
		Cursor cursor = resolver
			.query(
				Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { Images.Media._ID },
				Images.Media.DATA + "=? ",
				new String[] { filePath },
				null
			);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
			fileUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else {
			if (targetFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(Images.Media.DATA, filePath);
				fileUri = resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return fileUri;
	}

	private static String uniqueFilePath(String dirPath, String fileName, String fileExt) {
		String baseFileName = fileName + fileExt;
		File file = new File(dirPath, fileName + fileExt);

		int duplicates = 0;
		while (file != null && file.exists()) {
			duplicates++;
			file = new File(dirPath, baseFileName = fileName + duplicates + fileExt);
		}
		return "file://" + dirPath + File.separator + baseFileName;
	}

	/**
	 * Copies the asset to the output file through an 8 KiB buffer until read returns -1.
	 * IOExceptions are logged and rethrown, so copyAssetToGallery can show its failure toast and
	 * return null.
	 */
	private static void copyStream(AssetFileDescriptor afd, File output) throws IOException {
		InputStream fis = null;
		OutputStream fos = null;
		try {
			byte[] buffer = new byte[8 * 1024];
			fis = new BufferedInputStream(afd.createInputStream());
			fos = new BufferedOutputStream(new FileOutputStream(output));
			int read;
			while ((read = fis.read(buffer)) != -1) {
				fos.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a list position to an asset path under the gallery folder, or to an empty string when
	 * the array entry is blank, which callers treat as nothing to act on. Positions come from the
	 * adapter, which counts a different array, so both arrays must line up by index.
	 */
	private String getAssetPath(int positionIndex) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery67320_photo_files);
		String assetPath = photoFiles[positionIndex];
		assetPath = !"".equals(assetPath) ? "Gallery67320/gallery_0/" + assetPath : "";
		return assetPath;
	}

	/**
	 * From Gingerbread onward, or when DeviceCompat reports a picture chooser, it delegates to
	 * setPictureAs. Older devices write the asset directly with WallpaperManager.
	 */
	private void setAsWallpaper(int positionIndex) {
		if (!wallpaperEnabled) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceCompat.supportsPictureChooser()) {
			this.setPictureAs(positionIndex);
		} else {
			// We're using a version of Android before "Set picture as"
			// functionality was introduced. Try to use pure WallpaperManager
			// approach
			String assetPath = this.getAssetPath(positionIndex);
			if (assetPath != "") {
				try {
					// Raised before setStream so that the wallpaper-changed broadcast, which can
					// arrive after the write, finds it set and shows the success toast.
					wallpaperPending = true;
					InputStream is = this.getResources().getAssets().open(assetPath);
					WallpaperManager wpm = WallpaperManager.getInstance(this);
					try {
						wpm.setStream(is);
					} finally {
						// The asset stream is closed even when setStream throws.
						is.close();
					}

					AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", assetPath);
					AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
				} catch (IOException ex) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Copies the asset into the public gallery, resolves its MediaStore content Uri and opens an
	 * ACTION_ATTACH_DATA chooser with read and write grants. If no activity can take the chooser,
	 * it tries a device wallpaper handler, then a direct WallpaperManager write. Each early return
	 * leaves the wallpaper unchanged.
	 */
	private void setPictureAs(int positionIndex) {
		if (!wallpaperEnabled) {
			return;
		}
		String assetPath = this.getAssetPath(positionIndex);
		if (assetPath == "") {
			return;
		}
		// wallpaperEnabled is known to be true past the guard above, so the copy is always named
		// "wallpaper" plus the asset's extension.
		Uri galleryUri = copyAssetToGallery(positionIndex, wallpaperEnabled);
		if (galleryUri == null) {
			return;
		}
		File galleryFile = new File(galleryUri.getPath());
		Uri mediaUri = findOrInsertMediaUri(this, galleryFile);
		if (mediaUri != null) {
			Intent setPictureIntent = new Intent(Intent.ACTION_ATTACH_DATA);
			setPictureIntent.setDataAndType(mediaUri, "image/*");
			setPictureIntent.putExtra("mimeType", "image/*");
			setPictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			Intent chooser = Intent.createChooser(setPictureIntent, this.getString(R.string.set_as_chooser_title));
			// NEW_TASK lets the chosen app run in its own task.
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			AnalyticsTracker.trackEvent("Photo", "Set picture as", assetPath);
			AnalyticsTracker.trackEvent("Photo", "Set picture as");
			try {
				startActivity(chooser);
				return;
			} catch (ActivityNotFoundException ex) {
				// The fallback order is the device-specific handler first, then WallpaperManager
				// with the original asset rather than the gallery copy.
				if (DeviceCompat.hasWallpaperHandler()) {
					DeviceCompat.openWallpaperHandler(this);
					return;
				}

				// Attempting to fall back to WallpaperManager
				try {
					try {
						wallpaperPending = true;
						InputStream is = this.getResources().getAssets().open(assetPath);
						WallpaperManager wpm = WallpaperManager.getInstance(this);
						try {
							wpm.setStream(is);
						} finally {
							is.close();
						}

						AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", assetPath);
						AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				} catch (NullPointerException e) {}
			}
		}
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	public final void onValueChanged(int selectedIndex) {
		try {
			// The detail screen is found by naming convention: this class's name with "_Content"
			// appended. If no such class exists, the tap is silently ignored. CLEAR_TOP reuses an
			// existing instance above it in the stack.
			Class<?> contentActivity = Class.forName(Gallery67320.class.getName() + "_Content");
			Intent intent = new Intent(this, contentActivity);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Tell the content activity which item to show first.
			intent.putExtra("index_position", selectedIndex);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException e) {}
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
		// -1 means no theme color has been resolved yet.
		if (this.themeColor == -1) {
			this.themeColor = AppModeResolver.resolveThemeColor(this);
		}
		this.setToolbarTitle(R.string.Gallery67320_activity_title);
		this.recyclerView = this.findViewById(R.id.recycler);
		if (recyclerView != null) {
			int columnWidth = 0;
			int spanCount = 0;

			Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Using the smaller of a third of width and height keeps columns sized to the short
			// edge in either orientation.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// This works out to determine how many thumbnail images can be
			// accommodated on the screen.
			spanCount = display.getWidth() / columnWidth;
			// And then at least one more "column" should be added to stretch
			// the Grid to the width of the screen
			if (spanCount < (double) display.getWidth() / columnWidth) {
				// Adds a column when the width does not divide evenly. For example, 1000x1920
				// gives columnWidth min(333,640)=333 and spanCount 1000/333=3; since 3 < 3.003
				// this becomes 4, and the final width is 1000/4=250. For 1080x1920 the division is
				// exact: 360 stays 360 with 3 columns.
				spanCount++;
			}
			// The width of each thumbnail should be set to screen width
			columnWidth = display.getWidth() / spanCount;
			// Improve performance if you know that changes in content do not
			// change the size of the layout
			recyclerView.setHasFixedSize(true);
			// Define the manager that controls how items are laid out
			RecyclerView.LayoutManager layoutManager;

			// layoutType starts as LAYOUT_GRID and nothing here reassigns it, so the grid manager
			// with spacing is what is used.
			switch (this.layoutType) {
				case LAYOUT_LINEAR:
					layoutManager = new LinearLayoutManager(this);
					break;
				case LAYOUT_GRID:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			this.layoutManager = layoutManager;
			recyclerView.setLayoutManager(this.layoutManager);
			// assign an adapter to the RecyclerView
			this.adapter = new PhotoAdapter(this, columnWidth, this);
			if (this.layoutType == LAYOUT_GRID) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(this.adapter);
		}
		AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in onCreate; the receiver touches this activity's
		// pending flag.
		this.unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery67320_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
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
		this.setContentView(R.layout.photo_index_main);
	}

	/**
	 * Supplies one thumbnail per entry of the photo_index_files array. Bitmaps come from the
	 * shared BitmapCache, with an ImageLoadTask handed over for entries not yet cached.
	 */
	public static final class PhotoAdapter
		extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private BitmapCache imageCache = null;
		private IntValueListener clickListener;
		int fileListRes = R.array.Gallery67320_photo_index_files;
		String[] photoFiles = null;
		Resources resources;
		private final LayoutInflater inflater;
		private int thumbSize;

		public PhotoAdapter(Context context, int thumbSize, IntValueListener clickListener) {
			this.inflater = LayoutInflater.from(context);
			this.imageCache = BitmapCache.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = this.resources.getStringArray(this.fileListRes);
			this.thumbSize = thumbSize;
			this.clickListener = clickListener;
		}

		@Override
		public int getItemCount() {
			return this.photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
				String assetPath = "Gallery67320/gallery_0/" + this.photoFiles[position];
				ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, assetPath);
				// The tag holds the asset path while the image may still be loading. When the
				// cache returns a drawable at once, it is shown and the tag is cleared.
				thumbnailHolder.thumbnail.setTag(assetPath);
				BitmapDrawable bDrawable = this.imageCache.getBitmap(assetPath, task);
				if (bDrawable != null) {
					thumbnailHolder.thumbnail.setImageDrawable(bDrawable);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, this.thumbSize, this.clickListener);
		}

		/**
		 * Sizes its thumbnail to a thumbSize square and forwards clicks and long-press menus for
		 * its current adapter position.
		 */
		public static final class ThumbnailHolder
			extends RecyclerView.ViewHolder
			implements View.OnCreateContextMenuListener, View.OnClickListener {
			ImageView thumbnail = null;
			private IntValueListener listener;

			public ThumbnailHolder(View itemView, int thumbSize, IntValueListener clickListener) {
				super(itemView);
				this.listener = clickListener;
				itemView.setOnClickListener(this);
				// No context menu is attached when both wallpaper and sharing are disabled.
				if (Gallery67320.wallpaperEnabled || Gallery67320.shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				this.thumbnail = itemView.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
					this.thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public void onClick(final View view) {
				if (this.listener != null) {
					final int position = getAdapterPosition();
					// The current adapter position is forwarded unchanged as the index for the
					// detail screen.
					this.listener.onValueChanged(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Gallery67320.wallpaperEnabled) {
					// The item id carries the adapter position and the group id picks the action
					// (1 wallpaper, 3 share); onContextItemSelected reads both back.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (Gallery67320.shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	/**
	 * Holds the chosen position across the asynchronous permission request so
	 * onRequestPermissionsResult can finish the wallpaper action.
	 */
	private int selectedItemId;
	/**
	 * Request code passed from the rationale dialog; it is set to 2, the same value the direct
	 * request uses and onRequestPermissionsResult handles.
	 */
	int permissionCode;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		// An item id of RecyclerView.NO_POSITION means there is no photo to act on.
		if (id == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}

		// Group 1 sets the wallpaper after ensuring WRITE_EXTERNAL_STORAGE, group 2 is consumed
		// without action, and group 3 opens a share chooser. Other groups go to the superclass.
		switch (item.getGroupId()) {
			case 1: {
				if (!wallpaperEnabled) {
					return true;
				}
				this.permissionCode = 2;
				this.selectedItemId = id;
				int permission = android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (permission != PackageManager.PERMISSION_GRANTED) {
					// When Android says a rationale should be shown, the request happens only if
					// the user confirms the dialog; otherwise it is made immediately.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						String explanation = getString(R.string.file_save_permission_request);
						DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE: {
										ActivityCompat
											.requestPermissions(
												Gallery67320.this,
												new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
												permissionCode
											);
									}
									case DialogInterface.BUTTON_NEGATIVE: {
									}
								}
							}
						};
						new android.support.v7.app.AlertDialog.Builder(this)
							.setMessage(explanation)
							.setPositiveButton(android.R.string.ok, permissionListener)
							.setNegativeButton(android.R.string.cancel, permissionListener)
							.create()
							.show();
						return true;
					}
					ActivityCompat
						.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
					return true;
				}
				// Permission is already held, so the copy into public storage can go ahead at
				// once.
				this.setAsWallpaper(selectedItemId);
				return true;
			}
			case 2: {
				return true;
			}
			case 3: {
				if (!shareEnabled) {
					return true;
				}
				Intent shareIntent = getShareIntent(id);
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Builds an ACTION_SEND chooser whose stream Uri is the app's asset content provider authority
	 * followed by the asset path. It returns null when sharing is disabled or the position has no
	 * asset, and the caller then starts nothing.
	 */
	private Intent getShareIntent(int positionIndex) {
		if (!shareEnabled) {
			return null;
		}
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		String assetUrl = this.getAssetPath(positionIndex);
		if (assetUrl == "") {
			return null;
		}
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev518376.app501044.provider.FileAssetProvider/".concat(String.valueOf(assetUrl))));
		return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Matches the request code used for the wallpaper permission request.
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					this.setAsWallpaper(selectedItemId);
				}
				return;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Reloads the ad into the same container that onCreate filled.
		AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout));
	}

	/**
	 * Receives every wallpaper change while the activity is alive. It shows the success toast only
	 * when this activity wrote the wallpaper directly, and clears the flag so each such write
	 * yields a single toast.
	 */
	final class WallpaperChangedReceiver
		extends BroadcastReceiver {
		private WallpaperChangedReceiver() {}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}

	protected RecyclerView recyclerView;
	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

}
