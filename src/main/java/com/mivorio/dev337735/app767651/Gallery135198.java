/*
 * Shows the bundled photos as a grid of thumbnails, with paths taken from string-array resources
 * and an asset folder. Tapping a thumbnail opens a content screen at that position; a long press
 * offers wallpaper and share actions. Each menu item carries the action kind as its group id and
 * the adapter position as its item id, and onContextItemSelected reads both back. The wallpaper
 * action first asks for storage-write permission, keeping the position in pendingItemId so
 * onRequestPermissionsResult can resume it. The wallpaperSet flag is shared with a receiver that
 * onCreate registers and onDestroy unregisters.
 */
package com.mivorio.dev337735.app767651;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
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
import android.os.Bundle;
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

@SuppressWarnings("unchecked")
public class Gallery135198 extends MivorioActivity {
    /**
     * Static, so every instance of this activity shares one helper; shouldShowAds queries it with
     * the "none" key.
     */
    private static MivorioActivity.AdDisplayHelper helper = new MivorioActivity.AdDisplayHelper();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

	int lastIndex = -1;
	private int savedIndex = -1;
	/**
	 * Evaluated once per instance. It gates the wallpaper menu entry, the permission flow and
	 * setAsWallpaper.
	 */
	private boolean canSetWallpaper = !DeviceCompat.isRestrictedDevice();

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Gates the share menu entry and the share branch of onContextItemSelected.
     */
    private boolean canShare = true;

    /**
     * Set to true just before WallpaperManager.setStream and cleared on IOException.
     * WallpaperSetReceiver shows its success toast only while this is true, so only stream-based
     * changes made here get that toast.
     */
    private boolean wallpaperSet = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Stays 0 until onCreate computes it; each PhotoViewHolder uses it as the side length of its
     * square thumbnail.
     */
    private int thumbSize = 0;

    private int spanCount = 0;
    /**
     * 1 selects a GridLayoutManager with spacing decoration; 0 or any other value gives a vertical
     * LinearLayoutManager.
     */
    private int layoutType = 1;

    protected boolean isDashboard() {
        return false;
    }

    /**
     * Returns the string array resource as declared, with no filtering.
     */
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean shouldShowAds() {
        return helper.shouldDisplay(this, "none");
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery135198_activity_title);
    }

    /**
     * Copies the photo asset at index into the public Pictures subfolder and returns a file URI
     * for the copy. Returns null when the index maps to an empty entry, or when the copy throws;
     * then any incomplete file is deleted.
     */
    private Uri resolvePhotoUri(int index, boolean asWallpaper) {
        Uri photoUri = null;
        // getAssetPath returns an empty string when the array entry at index is blank; then
        // nothing is copied and null is returned.
        String filePath = getAssetPath(index);
        if (filePath != "") {
            Uri parsedPath = Uri.parse(filePath);
            if (parsedPath != null) {
                final String lastSegment = parsedPath.getLastPathSegment();
                // The extension runs from the last dot of the file name: "sunset.png" gives
                // ".png".
                String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                String assetName = lastSegment;
                File destFile = null;

                // setAsWallpaper passes canSetWallpaper here, which is true whenever it gets this
                // far. So wallpaper copies use the base name "wallpaper" with the asset's own
                // extension, and "sunset.png" is saved as "wallpaper.png".
                if (asWallpaper) {
                    if (lastSegment == null || "".equals(lastSegment)) {
                        extension = ".jpg";
                        assetName = "wallpaper";
                    } else {
                        extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                        assetName = "wallpaper";
                    }
                } else {
                    if (lastSegment == null || "".equals(lastSegment)) {
                        extension = ".jpg";
                        assetName = "image";
                    }
                }

                File folder = null;
                // API 8 and later ask the platform for the public Pictures directory; older
                // versions build the same location by hand. Both paths lead to a fixed subfolder
                // of Pictures.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    folder = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), File.separator + "Boku no Hero Wallpaper");
                } else {
                    folder = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Boku no Hero Wallpaper");
                }
                // The result of mkdirs is not checked. If the folder can't be made, opening the
                // output file throws an IOException, which the catch below turns into a null
                // result.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                String folderPath = folder.getAbsolutePath();
                String destFileUri;
                if (folderPath != null) {
                    destFileUri = uniqueFileUri(folderPath, assetName, extension);
                } else {
                    destFileUri = null;
                }
                if (destFileUri != null) {
                    photoUri = Uri.parse(destFileUri);
                    if (photoUri != null) {
                        destFile = new File(photoUri.getPath());
                    }
                }
                if (destFile != null) {
                    AssetFileDescriptor afd;
                    try {
                        // openFd works only on assets stored uncompressed in the APK; for a
                        // compressed asset it throws an IOException and the method returns null.
                        afd = getResources().getAssets().openFd(filePath);
                        copyAsset(afd, destFile);
                        // Send broadcast for MediaScanner
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes a partly written copy so a later call doesn't find it and pick a
                        // new numbered name.
                        destFile.delete();
                        photoUri = null;
                    }
                }
            }
        }

        return photoUri;
    }

	/**
	 * Reads the photo_files array on every call. The index must be below its length or the lookup
	 * throws. The grid position indexes this array, while the thumbnails come from
	 * photo_index_files, so the two arrays must list the photos in the same order.
	 */
	private String getAssetPath(int index) {
	    String path = "";
        String[] contentFiles = getResources().getStringArray(R.array.Gallery135198_photo_files);
        if (!"".equals(contentFiles[index])) {
            String assetDir = "Gallery135198/gallery_767651_337735_135198/";
            path = assetDir + contentFiles[index];
        }
	    return path;
	}

	private static String uniqueFileUri(String folderPath, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(folderPath, fileName);
        int i = 0;
        while (file.exists()) {
            i++;
            fileName = baseName + i + extension;
            file = new File(folderPath, fileName);
        }
        return "file://" + folderPath + File.separator + fileName;
    }

	/**
	 * Copies in 8 KB chunks; closing the buffered output stream flushes its last bytes. Any
	 * IOException is logged and rethrown so that resolvePhotoUri can delete the file.
	 */
	private static void copyAsset(AssetFileDescriptor afd, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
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

	@SuppressWarnings("ConstantConditions")
	@SuppressLint("NewApi")
	private void setAsWallpaper(int index) {
        if (canSetWallpaper) {
            // On API 9 and later, or when WallpaperHelper forces it, the photo is copied to
            // storage, registered in MediaStore and handed to a chooser. Otherwise the else branch
            // streams the asset straight to WallpaperManager.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.forceChooser()) {
	            if (canSetWallpaper) {
	                String filePath = getAssetPath(index);
	                if (filePath != "") {
	                    // Makes the copy on disk; a null result means it failed, so the user sees
	                    // a failure toast and nothing else happens.
	                    Uri assetUri = resolvePhotoUri(index, canSetWallpaper);
	                    if (assetUri == null) {
	                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	                        return;
	                    }
	                    File file = new File(assetUri.getPath());
	                    String fileName = file.getAbsolutePath();
	                    ContentResolver resolver = getContentResolver();
	                    Uri contentUri = null;
	                    // Looks for an existing MediaStore row whose DATA column equals the copy's
	                    // absolute path, to reuse its id.
	                    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { fileName }, null);
	                    if (cursor != null && cursor.moveToFirst()) {
	                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	                    } else if (file.exists()) {
	                        ContentValues values = new ContentValues();
	                        values.put(MediaStore.Images.Media.DATA, fileName);
	                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	                    }
	                    if (cursor != null) {
	                        cursor.close();
	                    }
	                    if (contentUri != null) {
	                        // ACTION_ATTACH_DATA with an image content URI lets the user pick any
	                        // app that accepts an image, such as a wallpaper setter. The grant
	                        // flags let that app read and write the URI.
	                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	                        intent.setDataAndType(contentUri, "image/*");
	                        intent.putExtra("mimeType", "image/*");
	                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	                        Intent intentChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	                        // Added to the chooser itself, so it starts as a new task.
	                        intentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                        AnalyticsTracker.trackEvent("Photo", "Set picture as", filePath);
	                        AnalyticsTracker.trackAction("Photo", "Set picture as");
	                        try {
	                        	startActivity(intentChooser);
	                        } catch (ActivityNotFoundException e) {
	                        	if (WallpaperHelper.hasFallbackHandler()) {
	                        		WallpaperHelper.runFallback(this);
	                        	} else {
	                        		try {
	                                    // Fall back on setting wallpaper the old way
	                                    if (filePath != "") {
	                                        try {
	                                            // Set before setStream so that the
	                                            // ACTION_WALLPAPER_CHANGED broadcast finds the flag
	                                            // true and shows the success toast.
	                                            wallpaperSet = true;
	                                            final InputStream imageStream = getResources().getAssets().open(filePath);
	                                            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
	                                            try {
	                                                wallpaperManager.setStream(imageStream);
	                                            } finally {
	                                                // Closes the asset stream even when setStream
	                                                // throws.
	                                                imageStream.close();
	                                            }
	                                            AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", filePath);
	                                            AnalyticsTracker.trackAction("Photo", "Set as wallpaper");
	                                        } catch (IOException e2) {
	                                            wallpaperSet = false;
	                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	                                        }
	                                    }
	                        		} catch (NullPointerException errorPrompt) {
	                        		}
	                        	}
	                        }
	                    }
	                }
	            }
            } else {
                // Streams straight from the APK asset, with no copy, MediaStore entry or chooser.
                String filePath = getAssetPath(index);

                if (filePath != "") {
                    try {
                        wallpaperSet = true;
                        final InputStream imageStream = getResources().getAssets().open(filePath);
                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(imageStream);
                        } finally {
                            imageStream.close();
                        }
                        AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", filePath);
                        AnalyticsTracker.trackAction("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperSet = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Reacts to every wallpaper change but toasts only while wallpaperSet is true, then clears it
     * so changes made elsewhere stay silent.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSet) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSet = false;
            }
        }
    }


	/**
	 * Menu group ids naming the action kind. Group 2 is accepted in onContextItemSelected but does
	 * nothing.
	 */
	protected static final int PHOTO_CTX_OPT_WALLPAPER = 1;
	protected static final int PHOTO_CTX_OPT_SHARE = 3;
	
	@SuppressWarnings({ "unchecked", "ConstantConditions" })
	@Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id holds the adapter position that onCreateContextMenu stored.
        final int itemId = item.getItemId();
        // NO_POSITION is passed in when the holder had no position as the menu was built.
        if (itemId == RecyclerView.NO_POSITION)
            return super.onContextItemSelected(item);
        switch (item.getGroupId()) {
            case PHOTO_CTX_OPT_WALLPAPER:
                if (canSetWallpaper) {
                    // Both are saved so the permission callback, or the dialog's OK button, can
                    // resume for the same photo.
                    pendingRequestCode = PERMISSION_REQUEST_CODE_WALLPAPER_2;
                    pendingItemId = itemId;
                    int res = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
                    if (res != PackageManager.PERMISSION_GRANTED) {
                        // When the system asks for a rationale, a dialog explains first. Only OK
                        // sends the request, because the listener ignores every other button.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
                            final String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery135198.this, new String[]{WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                            break;
                                    }
                                }
                            };
                            AlertDialog mAlertDialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create();
                            mAlertDialog.show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_WALLPAPER_2);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once for the
                        // stored position.
                        setAsWallpaper(pendingItemId);
                    }
                }
                break;
            case 2:
                break;
            case PHOTO_CTX_OPT_SHARE:
                Intent share = null;
                if (canShare) {
    				share = new Intent(Intent.ACTION_SEND);
    				share.setType("image/jpeg");
    				String filePath = getAssetPath(itemId);
    				if (filePath != "") {
    					// Shares through a content URI under the app's provider authority with the
    					// asset path appended, so no copy is written. The MIME type is always
    					// image/jpeg, whatever the extension.
    					share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev337735.app767651.provider.FileAssetProvider/" + filePath));
                        share = Intent.createChooser(share, getString(R.string.share_using));
                    } else {
                        share = null;
                    }
                }
                if (share != null) {
                    startActivity(share);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Every group handled in the switch reports the selection as consumed.
        return true;
    }

	@SuppressWarnings("ConstantConditions")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register the wallpaper receiver
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregisterReceiver in onDestroy; unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        registerReceiver(wallpaperReceiver, intentFilter);

        this.setActivityTitle(R.string.Gallery135198_activity_title);
        
    	// Find the RecyclerView
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Only runs when the layout has a RecyclerView with this id; the ad banner below loads
            // either way.
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // A tile is at most a third of the shorter side. Then the span count is rounded up and
            // the width is shared out evenly. For 1920x1080: min(640, 360) = 360; 1920/360 = 5,
            // but 5 < 5.33, so 6 columns; thumbSize = 1920/6 = 320.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbSize;
            if (spanCount < (double) display.getWidth() / thumbSize) {
                spanCount++;
            }
            thumbSize = display.getWidth() / spanCount;
            // Lets RecyclerView skip re-measuring itself when adapter contents change.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;
            case 1:
                layoutManager = new GridLayoutManager(this, spanCount);
                break;
            default:
                layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // Specify an adapter
            adapter = new PhotoAdapter(this);
            if (layoutType == 1) {
                // The spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }

        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    protected void onStart() {
        super.onStart();
    }
    
    protected void onStop() {
        super.onStop();
    }
    
    public void onDestroy() {
        super.onDestroy();
        
        // Unregister the wallpaper set receiver
        unregisterReceiver(wallpaperReceiver);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Read later by the rationale dialog's listener, so it must be set before that dialog shows.
     */
    int pendingRequestCode;
    private int pendingItemId;
    private static final int PERMISSION_REQUEST_CODE_WALLPAPER_2 = 2;

    /**
     * Acts only when the first result is a grant. A denial, or an empty result from a cancelled
     * request, does nothing for the wallpaper code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_WALLPAPER_2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
           }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
             }
         }
    }

    /**
     * Field initializers run before the constructor body and load the thumbnail list once through
     * the outer activity's resources. The item count is the length of that array.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {

		int arrayResId = R.array.Gallery135198_photo_index_files;
	    Resources resources = getResources();
	    String[] photoFiles = resources.getStringArray(arrayResId);
	    private final LayoutInflater inflater;
		private ThumbnailLoader thumbnailLoader = null;
	    
		public PhotoAdapter(Context context) {
    		this.context = context;
    		this.inflater = LayoutInflater.from(context);
            // The loader comes from ThumbnailLoader.getInstance for this context, not from a new
            // instance.
            thumbnailLoader = ThumbnailLoader.getInstance(context);
    	}
    	
        @Override
		public int getItemCount() {
			return photoFiles.length;
		}

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Builds the path from the same asset folder as getAssetPath, but from the
                // photo_index_files array.
                final String thumbnailLocation = "Gallery135198/gallery_767651_337735_135198/" + photoFiles[i];
                BitmapDrawable thumbnailDrawable = null;
                ThumbnailTask thumbnailTask = new ThumbnailTask(photoViewHolder.thumbnail, thumbnailLocation);
                // The tag records the location this view is waiting for. When load returns a
                // drawable right away, it is shown and the tag cleared; otherwise the
                // ThumbnailTask is left to fill the view.
                photoViewHolder.thumbnail.setTag(thumbnailLocation);
                thumbnailDrawable = thumbnailLoader.load(thumbnailLocation, thumbnailTask);
                if (thumbnailDrawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(thumbnailDrawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view);
        }

        private Context context;

        /**
         * Handles taps and builds the long-press menu for one grid cell.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                // The long-press menu is hooked up only if at least one of its actions is enabled.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the square size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public void onClick(View view) {
                // Passed on unchanged, including NO_POSITION when the holder has no position yet.
                final int pos = getAdapterPosition();
                try {
                    // The content activity is looked up by name; if the class can't be found, the
                    // tap does nothing.
                    Class cls = Class.forName("com.mivorio.dev337735.app767651.Gallery135198_Content");
                    Intent intent = new Intent(Gallery135198.this, cls);
                    // CLEAR_TOP reuses an existing content screen in the task rather than stacking
                    // another on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", pos);
                    IntentLauncher.launch(Gallery135198.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes each menu item's id; onContextItemSelected sends
                // NO_POSITION on to the superclass.
                int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(PHOTO_CTX_OPT_WALLPAPER, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(PHOTO_CTX_OPT_SHARE, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

}
