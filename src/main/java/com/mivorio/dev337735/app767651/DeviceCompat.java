/*
 * A single check on Build.MANUFACTURER that ignores case.
 */
package com.mivorio.dev337735.app767651;

import android.os.Build;

/**
 * Device quirks.
 */
public final class DeviceCompat {

  private DeviceCompat() {
  }

  /** Amazon devices can't set a wallpaper from an app. */
  public static boolean isRestrictedDevice() {
    // The call is made on the literal, so a null MANUFACTURER gives false instead of throwing.
    return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
  }

}
