/*
 * Wraps Glide for one Activity: load turns an asset path into an android_asset file URI and
 * decodes it into the given ImageView.
 */
package com.mivorio.dev337735.app767651;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads full photos from the assets through Glide, no larger than the screen can draw.
 */
public final class ImageLoader {

  private final Activity activity;

  private ImageLoader(final Activity activity) {
    this.activity = activity;
  }

  public static ImageLoader create(final Activity activity) {
    return new ImageLoader(activity);
  }

  public void load(final String assetPath, final ImageView imageView) {
    // atMost with override keeps the bitmap within TextureLimits, which are read on every call so
    // later updates apply, and dontTransform stops Glide from cropping or fitting the image to the
    // view.
    Glide.with(this.activity)
        .load(Uri.parse("file:///android_asset/" + assetPath))
        .asBitmap()
        .atMost()
        .override(TextureLimits.maxWidth, TextureLimits.maxHeight)
        .dontTransform()
        .into(imageView);
  }

}
