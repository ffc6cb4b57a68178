/*
 * A full-screen photo pager for one gallery. A ViewPager shows one fragment per entry in the photo
 * file string array, each built from the matching title and caption entries. Menus let the user
 * toggle captions, share the current photo through a content URI, or set it as wallpaper. The
 * caption flag is shared state: it survives recreation through the saved-state bundle and reaches
 * live fragments through the adapter's weak map on page changes and menu toggles. Wallpaper
 * requests pass a storage-permission check first, and a receiver registered in onCreate and
 * released in onDestroy shows a toast when the change arrives.
 */
package com.mivorio.dev337735.app767651;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery135198_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Builds pages from the resource arrays and keeps a position-keyed map of weak references to
     * the fragments it hands out, so caption toggling can reach live pages without keeping them in
     * memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps position to fragment. Entries are cleared, not removed, when a page is destroyed,
         * so a lookup can return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragments;

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragments = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object object) {
            // The superclass removes the fragment. Clearing the reference afterwards keeps the
            // caption loop in onOptionsItemSelected from touching a destroyed page.
            super.destroyItem(viewGroup, i, object);
            WeakReference<Fragment> weakReference = fragments.get(i);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public int getCount() {
            // The page count follows the file array, and the title and caption arrays are indexed
            // with the same position, so they must be at least as long.
            return getResources().getStringArray(R.array.Gallery135198_photo_files).length;
        }

        @Override
        public Fragment getItem(int i) {
            PhotoViewerFragment photoViewerFragment = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery135198_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery135198_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery135198_photo_captions);
                if (!(photoFiles == null || photoTitles == null || photoCaptions == null)) {
                    // The asset path is the gallery folder plus the file name, the same prefix
                    // getPhotoFile builds. The fragment gets the current caption flag and the
                    // shared image loader, so a page created after a toggle starts in the right
                    // state.
                    photoViewerFragment = PhotoViewerFragment.newInstance("Gallery135198/gallery_767651_337735_135198/" + photoFiles[i], photoTitles[i], photoCaptions[i], captionsShown, imageLoader);
                }
            }
            return photoViewerFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            // The superclass returns the existing fragment for the position when it has one and
            // calls getItem only otherwise, which is why applyCaptionState can use this to look up
            // a page.
            Object instantiateItem = super.instantiateItem(viewGroup, i);
            if (instantiateItem != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) instantiateItem;
                WeakReference<Fragment> weakReference = fragments.get(i);
                if (weakReference != null) {
                    weakReference.clear();
                }
                // Replaces any older reference, so the map points at the latest fragment for this
                // position.
                this.fragments.put(i, new WeakReference<Fragment>(photoViewerFragment));
            }
            return instantiateItem;
        }
    }

    /**
     * Static, so every instance of this activity shares it.
     */
    private static MivorioActivity.AdDisplayHelper activityHelper = new MivorioActivity.AdDisplayHelper();
    /**
     * Request code used by the rationale dialog's permission request. checkWallpaperPermission
     * sets it to 2, the code that onRequestPermissionsResult handles.
     */
    private int pendingRequestCode;
    private boolean captionsAllowed;
    private boolean captionsShown;
    int current;
    private ImageLoader imageLoader;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * When true, onCreate jumps to the page given by the "index_position" extra.
     */
    private boolean scrollToExtraIndex;
    private boolean shareAllowed;
    private boolean wallpaperAllowed;
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Set just before a wallpaper write, so the receiver toasts only for changes this screen
     * started. It is cleared on failure or after the toast.
     */
    private boolean wallpaperPending;

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // This broadcast also arrives when other apps change the wallpaper, and the flag
            // filters those out.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public Gallery135198_Content() {
        this.current = -1;
        this.scrollToExtraIndex = true;
        // Wallpaper features are off on devices that DeviceCompat reports as restricted, and the
        // flag also hides their menu entries.
        this.wallpaperAllowed = !DeviceCompat.isRestrictedDevice();
        this.captionsAllowed = true;
        this.shareAllowed = true;
        this.wallpaperReceiver = new WallpaperSetReceiver();
        this.wallpaperPending = false;
        // Captions start visible because captionsAllowed is true. onCreate then sets the flag
        // again from saved state.
        this.captionsShown = this.captionsAllowed;
        this.pendingRequestCode = 0;
        this.imageLoader = null;
    }

    private Uri saveImageFile(int i, boolean asWallpaper) {
        File file = null;
        String photoFile = getPhotoFile(i);
        if (photoFile != "") {
            Uri uri = Uri.parse(photoFile);
            if (uri != null) {
                String lastPathSegment = uri.getLastPathSegment();
                // The extension keeps its dot: for "cat.png" this gives ".png".
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (asWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        lastPathSegment = "wallpaper";
                        extension = ".jpg";
                    } else {
                        // Example: "cat.png" saved as wallpaper becomes "wallpaper.png", or
                        // "wallpaper1.png" and so on when that name is taken.
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    extension = ".jpg";
                }
                File directory;
                // From API 8 the framework supplies the public Pictures directory. Older releases
                // build the same path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Boku no Hero Wallpaper");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Boku no Hero Wallpaper");
                }
                if (!directory.exists()) {
                    // The result of mkdirs is not checked. If the folder can't be made, the later
                    // copy throws and the method returns null.
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileUri(absolutePath, lastPathSegment, extension);
                }
                if (absolutePath != null) {
                    uri = Uri.parse(absolutePath);
                    if (uri != null) {
                        // Uri.getPath drops the scheme, leaving the plain file path for the copy.
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (file != null) {
                    try {
                        // openFd only works on assets stored uncompressed in the APK. If it or
                        // the copy throws, the error is printed, any incomplete file is deleted
                        // and null is returned.
                        copyAsset(getResources().getAssets().openFd(photoFile), file);
                        // Asks the media scanner to index the new file, so it appears in gallery
                        // apps and setPhotoAsWallpaper can find it in MediaStore.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        uri = null;
                    }
                }
                return uri;
            }
        }
        return null;
    }

    /**
     * Streams the asset into the file through an 8 KB buffer. Errors are printed and rethrown.
     * Both streams are closed in finally, and a failure while closing is also rethrown, which can
     * replace an earlier exception.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            // read returns -1 at the end of the stream, and each pass writes only the bytes
            // actually read.
            while ((read = bufferedInputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Wraps an ACTION_SEND of the photo at index i in a chooser, or returns null when sharing is
     * off or the index has no photo. The stream is a content URI on the app's FileAssetProvider
     * authority with the asset path appended, so the receiving app reads the asset through that
     * provider.
     */
    private Intent createShareIntent(int i) {
        Intent intent = null;
        if (shareAllowed) {
            if (shareAllowed) {
                Intent shareIntent = new Intent("android.intent.action.SEND");
                // The MIME type is fixed to JPEG whatever the file extension is.
                shareIntent.setType("image/jpeg");
                String photoFile = getPhotoFile(i);
                if (photoFile != "") {
                    shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev337735.app767651.provider.FileAssetProvider/" + photoFile));
                    intent = shareIntent;
                }
            } else {
                intent = null;
            }
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a pager position to its asset path, or to "" when the index is out of range. Example:
     * position 2 holding "c.jpg" gives "Gallery135198/gallery_767651_337735_135198/c.jpg".
     */
    private String getPhotoFile(int i) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery135198_photo_files);
        // Catches negative positions such as -1 as well as indexes past the end.
        if (i < 0 || i >= photoFiles.length || photoFiles[i] == "") {
            return "";
        }
        return "Gallery135198/gallery_767651_337735_135198/" + photoFiles[i];
    }

    /**
     * Sets the photo at index i as wallpaper by one of two routes. Before Gingerbread, unless
     * WallpaperHelper forces a chooser, the asset stream goes straight to WallpaperManager.
     * Otherwise the photo is copied to public storage, found or registered in MediaStore, and
     * offered through an ATTACH_DATA chooser. If nothing handles the chooser, WallpaperHelper's
     * fallback runs, or the stream is set directly.
     */
    private void setPhotoAsWallpaper(int i) {
        Uri uri = null;
        if (this.wallpaperAllowed) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.forceChooser()) {
                String photoFile = getPhotoFile(i);
                if (photoFile != "") {
                    try {
                        // Set before the write, so the receiver recognises the WALLPAPER_CHANGED
                        // broadcast that the write causes.
                        this.wallpaperPending = true;
                        InputStream imageStream = getResources().getAssets().open(photoFile);
                        try {
                            WallpaperManager.getInstance(this).setStream(imageStream);
                        } finally {
                            // Closing in finally releases the asset stream even when setStream
                            // throws.
                            imageStream.close();
                        }
                        AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", photoFile);
                        AnalyticsTracker.trackAction("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (this.wallpaperAllowed) {
                String photoFile = getPhotoFile(i);
                if (photoFile != "") {
                    // This passes wallpaperAllowed, which is true on this branch, so the copy is
                    // saved under the "wallpaper" name.
                    Uri savedUri = saveImageFile(i, this.wallpaperAllowed);
                    if (savedUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File file = new File(savedUri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks for a MediaStore row whose _data path equals the copy, since the scan
                    // broadcast may already have indexed it.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                    } else if (file.exists()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_data", absolutePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                    // The cursor is closed on both paths, after its id has been read.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (uri != null) {
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The read and write grants let the chosen app open the image.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // Starts the chooser in a new task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AnalyticsTracker.trackEvent("Photo", "Set picture as", photoFile);
                        AnalyticsTracker.trackAction("Photo", "Set picture as");
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // Thrown when no activity resolves the chooser. WallpaperHelper may
                            // supply its own route before the direct write is tried.
                            if (WallpaperHelper.hasFallbackHandler()) {
                                WallpaperHelper.runFallback(this);
                            } else {
                                // Nothing handles ATTACH_DATA, so set the wallpaper directly
                                try {
                                    if (photoFile != "") {
                                        try {
                                            this.wallpaperPending = true;
                                            InputStream imageStream = getResources().getAssets().open(photoFile);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(imageStream);
                                            } finally {
                                                imageStream.close();
                                            }
                                            AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", photoFile);
                                            AnalyticsTracker.trackAction("Photo", "Set as wallpaper");
                                        } catch (IOException e2) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e3) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the wallpaper action for the current page once WRITE_EXTERNAL_STORAGE is held. Without
     * it, the system request is made directly, or a rationale dialog comes first when the
     * framework says one is due. The result comes back in onRequestPermissionsResult with code 2.
     */
    private void checkWallpaperPermission() {
        this.pendingRequestCode = 2;
        // When storage access is already held, the wallpaper is set right away.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // The framework returns true here after the user has denied once without choosing
            // never ask again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            // Any other button closes the rationale without asking for the
                            // permission.
                            case DialogInterface.BUTTON_POSITIVE:
                                // There is no break, so control falls into default, which just
                                // returns.
                                ActivityCompat.requestPermissions(Gallery135198_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery135198_Content.this.pendingRequestCode);
                            default:
                                return;
                        }
                    }
                };
                // Both buttons share one listener, and only BUTTON_POSITIVE leads to the
                // permission request.
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            return;
        }
        // Uses the pager's current item rather than an argument, so the action applies to
        // whichever page is showing.
        setPhotoAsWallpaper(this.pager.getCurrentItem());
    }

    /**
     * Applies the caption flag to the page at position when it is in range, and passes reload on
     * to the fragment. It goes through instantiateItem, which returns the live fragment or creates
     * one.
     */
    private void applyCaptionState(int position, boolean showCaption, boolean reload) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(showCaption, reload);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.pager.getCurrentItem();
        if (currentItem != -1) {
            // Entries are told apart by group id, which onCreateContextMenu sets to the action
            // constants. Every item id is 0.
            switch (menuItem.getGroupId()) {
                case Gallery135198.PHOTO_CTX_OPT_WALLPAPER:
                    if (this.wallpaperAllowed) {
                        checkWallpaperPermission();
                        break;
                    }
                    break;
                // Group 2 is consumed and does nothing.
                case 2:
                    break;
                case Gallery135198.PHOTO_CTX_OPT_SHARE:
                    if (this.shareAllowed) {
                        Intent shareIntent = createShareIntent(currentItem);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            break;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            // Every handled group returns true, even when the action was disabled or produced no
            // intent.
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setActivityTitle(R.string.Gallery135198_activity_title);
        if (bundle != null) {
            // The flag is saved under "CaptionState", and true is the default when the key is
            // missing.
            this.captionsShown = bundle.getBoolean("CaptionState", true);
        } else {
            this.captionsShown = this.captionsAllowed;
        }
        // Created before the adapter, so getItem can pass it to each fragment.
        this.imageLoader = ImageLoader.create(this);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(this.wallpaperReceiver, intentFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // The margin is 16dp. At density 3.0 that is 48px.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        // Page events drive caption updates through onPageScrolled and onPageSelected.
        this.pager.setOnPageChangeListener(this);
        if (this.scrollToExtraIndex) {
            Bundle extras = getIntent().getExtras();
            int i = -1;
            if (extras != null) {
                // -1 means no index was passed, and the pager stays on its first page.
                i = extras.getInt("index_position", -1);
            }
            if (i != -1) {
                // Passing false jumps to the page without the scroll animation.
                this.pager.setCurrentItem(i, false);
            }
        }
        // Loads a banner into the content ad container.
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperAllowed) {
            // The group id carries the action, which onContextItemSelected switches on.
            contextMenu.add(Gallery135198.PHOTO_CTX_OPT_WALLPAPER, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareAllowed) {
            contextMenu.add(Gallery135198.PHOTO_CTX_OPT_SHARE, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items are removed from the inflated menu when their feature is off.
            if (!this.captionsAllowed) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperAllowed) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareAllowed) {
            // The share item is added in code rather than taken from the menu resource.
            MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (share != null) {
                // SHOW_AS_ACTION_ALWAYS keeps share in the action bar.
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver call in onCreate, because unregistering a receiver that
        // is not registered throws.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // Flips the shared flag that getItem reads for new pages.
                this.captionsShown = !this.captionsShown;
                int currentItem = this.pager.getCurrentItem();
                // The current page is refreshed with reload true, and the other live pages below
                // get the flag without reload.
                applyCaptionState(currentItem, this.captionsShown, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    PhotoViewerFragment photoViewerFragment;
                    // Missing entries and cleared entries both yield null and are skipped.
                    WeakReference<Fragment> weakReference = this.pagerAdapter.fragments.get(i);
                    if (weakReference != null) {
                        photoViewerFragment = (PhotoViewerFragment) weakReference.get();
                    } else {
                        photoViewerFragment = null;
                    }
                    if (i != currentItem && photoViewerFragment != null) {
                        photoViewerFragment.setCaptionVisible(this.captionsShown, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                checkWallpaperPermission();
                break;
            case R.id.share:
                // Shares the photo on the current page.
                startActivity(createShareIntent(this.pager.getCurrentItem()));
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAsWallpaper(this.pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Restores the flag once more with the same key and default that onCreate uses.
            this.captionsShown = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // onCreate and onRestoreInstanceState read this key back.
            bundle.putBoolean("CaptionState", this.captionsShown);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private static String uniqueFileUri(String folderPath, String baseName, String extension) {
        String name = baseName + extension;
        int i = 0;
        File candidate = new File(folderPath, name);
        while (candidate.exists()) {
            i++;
            name = baseName + i + extension;
            candidate = new File(folderPath, name);
        }
        return "file://" + folderPath + File.separator + name;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int pixels) {
        // Updates the page being scrolled from and the next one, so the incoming page shows the
        // right caption state while dragging. When i + 1 is past the end, the range check in
        // applyCaptionState ignores it.
        applyCaptionState(i, captionsShown, false);
        applyCaptionState(i + 1, captionsShown, false);
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    public final void onPageSelected(int i) {
        // Drops the pager's cached image view when another page is selected.
        this.pager.cachedImageView = null;
        applyCaptionState(i, captionsShown, false);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final boolean shouldShowAds() {
        // The shared static helper decides, using the key "none".
        return activityHelper.shouldDisplay(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Maps the unpinned detail styles to their pinned counterparts and returns any other style
     * unchanged.
     */
    @Override
    protected final int getThemeStyle() {
        int style = super.getThemeStyle();
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery135198_activity_title);
    }
}
