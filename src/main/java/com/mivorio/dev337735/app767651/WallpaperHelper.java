/*
 * The wallpaper fallback path: forceChooser is always false, hasFallbackHandler asks the package
 * manager for an activity that handles ACTION_SET_WALLPAPER, and runFallback starts it.
 */
package com.mivorio.dev337735.app767651;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo is set as wallpaper when no app takes the set-as chooser.
 */
public final class WallpaperHelper {

  private WallpaperHelper() {
  }

  /** Whether the set-as chooser is used even on devices older than Gingerbread. */
  public static boolean forceChooser() {
    return false;
  }

  /** Whether an activity answers ACTION_SET_WALLPAPER. */
  public static boolean hasFallbackHandler() {
    // Depends on MivorioApplication.onCreate having run, because the package manager comes from
    // its instance.
    return new Intent(Intent.ACTION_SET_WALLPAPER)
        .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
  }

  /** Opens the wallpaper picker. */
  public static void runFallback(final Activity activity) {
    activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }

}
