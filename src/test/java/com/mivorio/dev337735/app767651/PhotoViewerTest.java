/*
 * Exercises the Gallery135198_Content photo viewer under Robolectric. It opens the viewer at the
 * "index_position" extra and checks the photo and caption shown, and the Glide image load. It also
 * checks that the caption toggle lasts across pages and across recreation from saved state, and
 * that the share and wallpaper menu actions work. Finally it checks that the pager reports the
 * image view of its current page. Glide's process-wide instance is reset before every test, and
 * page views come from the fragment the adapter holds for the current position.
 */
package com.mivorio.dev337735.app767651;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

  /**
   * Glide is one per process and may hold loads of an earlier test whose results went to that
   * test's main looper; each test starts with a new one.
   */
  @Before
  public void newGlide() throws Exception {
    // Clears Glide's static singleton field by reflection so that the next Glide call builds a new
    // instance tied to this test's looper.
    final Field glide = Glide.class.getDeclaredField("glide");
    glide.setAccessible(true);
    glide.set(null, null);
  }

  private static ActivityController<Gallery135198_Content> open(final int index) {
    final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery135198_Content.class).putExtra("index_position", index);
    // setup() runs create through resume, and visible() then shows the activity's window.
    return Robolectric.buildActivity(Gallery135198_Content.class, intent).setup().visible();
  }

  private static View currentPage(final Gallery135198_Content viewer) {
    // Asks the adapter for the fragment at the current position and returns its root view.
    return ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.pager, viewer.pager.getCurrentItem())).getView();
  }

  @Test
  public void opensAtTheIndexWithItsPhotoAndCaption() throws Exception {
    final Gallery135198_Content viewer = open(1).get();
    assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeStyle());
    // The pager starts at the requested index rather than at 0.
    assertEquals(1, viewer.pager.getCurrentItem());
    final View page = currentPage(viewer);
    assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
    assertEquals("A plain green photo.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
    assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());

    final PhotoView photo = viewer.pager.getCurrentImageView();
    // Glide decodes off the main thread and delivers results to the main looper. The loop sleeps
    // 50 ms and drains that looper, up to 100 times (about 5 s), until a drawable arrives.
    for (int wait = 0; wait < 100 && photo.getDrawable() == null; wait++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(photo.getDrawable() instanceof BitmapDrawable);
    assertEquals(640, photo.getDrawable().getIntrinsicWidth());
  }

  @Test
  public void captionsHideAndStayHiddenAfterRecreation() {
    final ActivityController<Gallery135198_Content> controller = open(1);
    final Gallery135198_Content viewer = controller.get();
    // The captions menu item toggles the caption panel. True means the activity handled it.
    assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
    assertEquals(View.GONE, currentPage(viewer).findViewById(R.id.caption_panel).getVisibility());
    // Switching pages keeps captions hidden, so the setting covers every page, not just the one
    // showing.
    viewer.pager.setCurrentItem(0, false);
    assertEquals(View.GONE, currentPage(viewer).findViewById(R.id.caption_panel).getVisibility());

    final Bundle state = new Bundle();
    // Saves state, then tears down the first activity. The new one is built from the same intent
    // and restored from the bundle, and that is where the hidden state comes from.
    controller.saveInstanceState(state).pause().stop().destroy();
    final Gallery135198_Content recreated = Robolectric.buildActivity(Gallery135198_Content.class, viewer.getIntent())
        .setup(state).visible().get();
    assertEquals(View.GONE, currentPage(recreated).findViewById(R.id.caption_panel).getVisibility());

    assertTrue(recreated.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
    assertEquals(View.VISIBLE, currentPage(recreated).findViewById(R.id.caption_panel).getVisibility());
  }

  @Test
  public void shareAndSetAsWallpaperActOnTheCurrentPhoto() {
    final Gallery135198_Content viewer = open(2).get();
    assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
    // Share starts a chooser, and the ACTION_SEND intent travels inside it as EXTRA_INTENT.
    final Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    // Index 2 maps to photo_3.jpg, served through the provider prefix shared with GalleryTest.
    assertEquals(GalleryTest.PROVIDER + "Gallery135198/gallery_767651_337735_135198/photo_3.jpg",
        share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

    // Granted before the wallpaper action, which writes the photo out first.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
    assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper)));
    // The wallpaper copy is recorded as the first content-resolver insert, and its _data path ends
    // in wallpaper.jpg.
    final String data = shadowOf(viewer.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_data");
    assertEquals("wallpaper.jpg", Uri.parse(data).getLastPathSegment());
    final Intent chooser = shadowOf(viewer).getNextStartedActivity();
    assertEquals(Intent.ACTION_ATTACH_DATA, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
  }

  @Test
  public void pagerKeepsTheCurrentImageViewUntilThePageChanges() {
    final Gallery135198_Content viewer = open(0).get();
    final PhotoView first = viewer.pager.getCurrentImageView();
    // The pager's current image view is the photoView of the fragment at position 0, and repeated
    // calls return the same object.
    assertSame(((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.pager, 0)).photoView, first);
    assertSame(first, viewer.pager.getCurrentImageView());
    viewer.pager.setCurrentItem(1, false);
    final PhotoView second = viewer.pager.getCurrentImageView();
    // After the page changes, the pager reports the next fragment's view instead.
    assertNotSame(first, second);
    assertSame(((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.pager, 1)).photoView, second);
  }

}
