/*
 * fix applies the rules selected by flags in a fixed order (trim, scheme slashes, ampersands,
 * spaces, trailing slash) to the Uri's string form and parses the result. fixWebUri turns YouTube
 * and scheme-less links into web links.
 */
package com.mivorio.dev337735.app767651;

import android.net.Uri;

/**
 * Mends links written by hand before they are handed to another app. Each flag names one rule.
 */
public final class UriFixer {

  /** Trims surrounding spaces. */
  public static final int TRIM = 1;
  /** Turns scheme://rest into scheme:rest. */
  public static final int DROP_SCHEME_SLASHES = 2;
  /** Unescapes &amp;amp; into &amp;. */
  public static final int UNESCAPE_AMPERSAND = 8;
  /** Drops spaces inside, plain or escaped as %20. */
  public static final int DROP_SPACES = 0x10;
  /** Drops one trailing slash. */
  public static final int DROP_TRAILING_SLASH = 0x20;

  public static final int FLAGS_DEFAULT = TRIM | DROP_SCHEME_SLASHES;
  /** Market links keep their slashes: market://details?id=x. */
  public static final int FLAGS_MARKET = TRIM;

  private static final String YOUTUBE_WATCH = "https://www.youtube.com/watch?v=";

  private UriFixer() {
  }

  public static Uri fix(final Uri uri, final int flags) {
    String text = uri.toString();
    if ((flags & TRIM) != 0) {
      text = text.trim();
    }
    if ((flags & DROP_SCHEME_SLASHES) != 0) {
      final int slashes = text.indexOf("://");
      if (slashes > 0) {
        text = text.substring(0, slashes + 1) + text.substring(slashes + 3);
      }
    }
    if ((flags & UNESCAPE_AMPERSAND) != 0) {
      text = text.replace("&amp;", "&");
    }
    if ((flags & DROP_SPACES) != 0) {
      // Plain spaces are removed before %20, and both are dropped rather than replaced.
      text = text.replace(" ", "").replace("%20", "");
    }
    // Only one slash is removed, so a/b// becomes a/b/.
    if ((flags & DROP_TRAILING_SLASH) != 0 && text.endsWith("/")) {
      text = text.substring(0, text.length() - 1);
    }
    return Uri.parse(text);
  }

  /**
   * vnd.youtube:ID (or vnd.youtube://ID) becomes a youtube.com watch link; a link without a scheme
   * gets http://. Any other link is returned as it is.
   */
  public static Uri fixWebUri(final Uri uri) {
    final String scheme = uri.getScheme();
    if ("vnd.youtube".equals(scheme)) {
      String videoId = uri.getEncodedSchemeSpecificPart();
      if (videoId.startsWith("//")) {
        videoId = videoId.substring(2);
      }
      return Uri.parse(YOUTUBE_WATCH + videoId);
    }
    if (scheme == null) {
      return Uri.parse("http://" + uri.toString());
    }
    return uri;
  }

}
