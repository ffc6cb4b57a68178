/*
 * Robolectric tests of the gallery page and the asset content provider. The grid must load three
 * thumbnails and open the viewer, and the share item must hand out a provider URI that query and
 * open both resolve. A missing asset must be refused, and set-as-wallpaper must ask for storage
 * first, then copy photos to Pictures and register them with MediaStore. contextItem and
 * wallpaperCopies are helpers the tests share.
 */
package com.mivorio.dev337735.app767651;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

  /**
   * The provider authority with a trailing slash; asset paths are appended to it directly.
   */
  static final String PROVIDER = "content://com.mivorio.dev337735.app767651.provider.FileAssetProvider/";

  /**
   * Builds a context item whose group id picks the action and whose item id is the photo position.
   */
  static RoboMenuItem contextItem(final int group, final int position) {
    final RoboMenuItem item = new RoboMenuItem(position);
    item.setGroupId(group);
    return item;
  }

  /** The wallpaper copies in the Pictures subfolder the gallery writes to. */
  static File[] wallpaperCopies() {
    // Looks only at the first subfolder of Pictures; a null listing, as for a missing folder,
    // becomes an empty array.
    final File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
    return folders == null || folders.length == 0 ? new File[0] : folders[0].listFiles();
  }

  @Test
  public void gridShowsEachThumbnailAndOpensTheViewer() throws Exception {
    final Gallery135198 gallery = Robolectric.buildActivity(Gallery135198.class).setup().visible().get();
    assertEquals("Gallery", gallery.getTitle().toString());
    assertTrue(gallery.layoutManager instanceof GridLayoutManager);
    // Three child views, one for each photo in the gallery.
    assertEquals(3, gallery.recyclerView.getChildCount());
    // The screen draws, MaxTextureSizeView taking itself out on the way.
    final View screen = gallery.getWindow().getDecorView();
    screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    // Thumbnails decode on a pool thread and post back to the main looper, so the test sleeps and
    // idles the looper up to 50 times, about 2.5 seconds, waiting for the last cell.
    for (int wait = 0; wait < 50 && ((ImageView) gallery.recyclerView.getChildAt(2).findViewById(R.id.thumbnail)).getDrawable() == null; wait++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    for (int i = 0; i < 3; i++) {
      final ImageView thumbnail = (ImageView) gallery.recyclerView.getChildAt(i).findViewById(R.id.thumbnail);
      assertNotNull("thumbnail " + i, thumbnail.getDrawable());
      // ThumbnailTask clears the tag when it sets the drawable.
      assertNull(thumbnail.getTag());
    }

    gallery.recyclerView.getChildAt(1).performClick();
    final Intent viewer = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Gallery135198_Content.class.getName(), viewer.getComponent().getClassName());
    // The second cell passes position 1 as index_position.
    assertEquals(1, viewer.getIntExtra("index_position", -1));
  }

  @Test
  public void sharedPhotoResolvesThroughTheProvider() throws Exception {
    final Gallery135198 gallery = Robolectric.buildActivity(Gallery135198.class).setup().get();
    // Position 2 maps to photo_3.jpg, so positions count from zero while file names count from
    // one.
    assertTrue(gallery.onContextItemSelected(contextItem(Gallery135198.PHOTO_CTX_OPT_SHARE, 2)));
    final Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("image/jpeg", share.getType());
    final Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
    // The URI is the provider base followed by the asset path under Gallery135198.
    assertEquals(PROVIDER + "Gallery135198/gallery_767651_337735_135198/photo_3.jpg", stream.toString());

    final Cursor cursor = gallery.getContentResolver().query(stream, null, null, null, null);
    assertTrue(cursor.moveToFirst());
    assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
    // openFd works only for assets stored uncompressed; its length is the SIZE the provider must
    // report.
    final long size = gallery.getAssets().openFd("Gallery135198/gallery_767651_337735_135198/photo_3.jpg").getLength();
    assertEquals(size, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
    assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
    // Opening the URI gives a descriptor of that same length.
    assertEquals(size, gallery.getContentResolver().openAssetFileDescriptor(stream, "r").getLength());
  }

  @Test
  public void providerRefusesAMissingAsset() {
    final Uri missing = Uri.parse(PROVIDER + "Gallery135198/missing.jpg");
    try {
      RuntimeEnvironment.getApplication().getContentResolver().openAssetFileDescriptor(missing, "r");
      fail();
    } catch (final FileNotFoundException e) {
      // The message names the full URI.
      assertEquals("Unable to open file " + missing, e.getMessage());
    }
    // query still returns a row for a missing asset, but without a SIZE column.
    final Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(missing, null, null, null, null);
    assertTrue(cursor.moveToFirst());
    assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
  }

  @Test
  public void setAsWallpaperCopiesThePhotoOrAsksForStorage() throws Exception {
    final Gallery135198 gallery = Robolectric.buildActivity(Gallery135198.class).setup().get();
    assertTrue(gallery.onContextItemSelected(contextItem(Gallery135198.PHOTO_CTX_OPT_WALLPAPER, 0)));
    // Without the permission, the item requests it with code 2 and copies nothing.
    assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    // Drops anything started so far, so later reads see only the granted run.
    shadowOf(gallery).clearNextStartedActivities();

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
    gallery.onContextItemSelected(contextItem(Gallery135198.PHOTO_CTX_OPT_WALLPAPER, 0));
    gallery.onContextItemSelected(contextItem(Gallery135198.PHOTO_CTX_OPT_WALLPAPER, 1));
    final List<InsertStatement> rows = shadowOf(gallery.getContentResolver()).getInsertStatements();
    // Two granted selections give two inserted rows.
    assertEquals(2, rows.size());
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(1).getUri());
    final File copy = new File(rows.get(1).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
    // The second copy is named wallpaper1.jpg and sits next to wallpaper.jpg, so a later copy does
    // not overwrite an earlier one.
    assertEquals("wallpaper1.jpg", copy.getName());
    assertEquals(2, wallpaperCopies().length);
    assertTrue(new File(copy.getParentFile(), "wallpaper.jpg").exists());
    // Position 1 copies photo_2.jpg, checked by comparing lengths.
    assertEquals(gallery.getAssets().openFd("Gallery135198/gallery_767651_337735_135198/photo_2.jpg").getLength(), copy.length());
    // Skips the intent started by the first granted selection.
    shadowOf(gallery).getNextStartedActivity();
    final Intent chooser = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    // The set-as chooser wraps ATTACH_DATA for the MediaStore row created by the second insert.
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", attach.getData().toString());
  }

}
