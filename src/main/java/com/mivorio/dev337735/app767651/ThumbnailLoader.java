/*
 * A process-wide memory cache that also starts ThumbnailTask. load returns a cached drawable or
 * starts the task, and the task calls put from the main thread when its decode succeeds. The task
 * shows the result only if the view's tag still names the asset.
 */
package com.mivorio.dev337735.app767651;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Loads gallery thumbnails from the assets off the main thread and keeps them in a memory cache.
 * One loader serves the whole process.
 */
public final class ThumbnailLoader {

  private static ThumbnailLoader instance;

  private final LruCache<String, BitmapDrawable> cache;

  /**
   * The cache limit is an eighth of the maximum heap and sizeOf counts bitmap bytes, so a 256 MB
   * heap allows 32 MB, and a 200x200 ARGB_8888 thumbnail uses 160,000 of it.
   */
  private ThumbnailLoader() {
    // An eighth of the heap, counted in bytes.
    this.cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
      @Override
      protected int sizeOf(final String key, final BitmapDrawable value) {
        return value.getBitmap().getByteCount();
      }
    };
  }

  /**
   * The context is never used; synchronized ensures the lazy creation happens only once.
   */
  public static synchronized ThumbnailLoader getInstance(final Context context) {
    if (instance == null) {
      instance = new ThumbnailLoader();
    }
    return instance;
  }

  /**
   * @return the cached thumbnail, or null after starting the task that decodes it.
   */
  public BitmapDrawable load(final String assetPath, final ThumbnailTask task) {
    final BitmapDrawable cached = this.cache.get(assetPath);
    if (cached == null) {
      // Every miss starts the task it was given, so two requests for the same uncached path decode
      // it twice; the pool executor lets decodes run side by side.
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    return cached;
  }

  void put(final String assetPath, final BitmapDrawable drawable) {
    this.cache.put(assetPath, drawable);
  }

}
