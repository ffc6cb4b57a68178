/*
 * Stateless helpers that work on a Uri or on its string form.
 */
package com.mivorio.dev337735.app767651;

import android.net.Uri;

/**
 * Tests and display forms of the links that Html80985 handles.
 */
public final class UriChecks {

  private static final String ASSET_PREFIX = "file:///android_asset/";

  private UriChecks() {
  }

  /** Links to a page of this app, such as mivorio://Gallery135198. */
  public static boolean isAppLink(final Uri uri) {
    return "mivorio".equals(uri.getScheme());
  }

  public static boolean isLocal(final Uri uri) {
    // The content scheme also covers provider links such as the FileAssetProvider URIs used in
    // GalleryTest.
    return "file".equals(uri.getScheme()) || "content".equals(uri.getScheme());
  }

  public static String displayString(final Uri uri) {
    // Percent escapes are decoded for display, so %20 shows as a space.
    return Uri.decode(uri.toString());
  }

  /** Drops the asset prefix, so file:///android_asset/a/b.html shows as a/b.html. */
  public static String cleanForDisplay(final String text) {
    // Text without the prefix comes back unchanged.
    return text.startsWith(ASSET_PREFIX) ? text.substring(ASSET_PREFIX.length()) : text;
  }

}
