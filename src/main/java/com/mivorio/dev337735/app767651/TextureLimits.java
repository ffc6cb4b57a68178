/*
 * Mutable statics that start at 2048 by 2048 until they are updated; ImageLoader reads them on
 * each load.
 */
package com.mivorio.dev337735.app767651;

/**
 * The largest bitmap the screen can draw. MaxTextureSizeView and MaxTextureSizeLinearLayout
 * record the real limits on their first hardware-accelerated draw.
 */
public final class TextureLimits {

  public static int maxWidth = 2048;
  public static int maxHeight = 2048;

  private TextureLimits() {
  }

}
