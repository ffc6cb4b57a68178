/*
 * Works in two halves: doInBackground runs on a pool thread and opens and decodes the asset, then
 * onPostExecute runs on the main thread, caches the result through ThumbnailLoader.put and shows
 * it if the tag check passes.
 */
package com.mivorio.dev337735.app767651;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one thumbnail asset off the main thread. The result is cached, and it is shown only if
 * the view's tag still names this asset, since a recycled view may wait for another one by then.
 */
public class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {

  private final ImageView imageView;
  private final String assetPath;
  private final Resources resources;

  public ThumbnailTask(final ImageView imageView, final String assetPath) {
    this.imageView = imageView;
    this.assetPath = assetPath;
    // Resources are captured on the main thread, when the task is built, for use by the background
    // half.
    this.resources = imageView.getResources();
  }

  @Override
  protected BitmapDrawable doInBackground(final Void... params) {
    try {
      final InputStream in = this.resources.getAssets().open(this.assetPath);
      try {
        final Bitmap bitmap = BitmapFactory.decodeStream(in);
        // decodeStream returns null for data it cannot decode, so both that case and an
        // IOException end with no drawable.
        return bitmap == null ? null : new BitmapDrawable(this.resources, bitmap);
      } finally {
        // The stream is closed whether the decode returns or throws.
        in.close();
      }
    } catch (final IOException e) {
      return null;
    }
  }

  @Override
  protected void onPostExecute(final BitmapDrawable drawable) {
    // A failed decode leaves the view and the cache untouched, so a later load tries the asset
    // again.
    if (drawable != null) {
      ThumbnailLoader.getInstance(this.imageView.getContext()).put(this.assetPath, drawable);
      if (this.assetPath.equals(this.imageView.getTag())) {
        this.imageView.setImageDrawable(drawable);
        // Clearing the tag marks the view as filled; GalleryTest expects a null tag on every
        // thumbnail that is shown.
        this.imageView.setTag(null);
      }
    }
  }

}
