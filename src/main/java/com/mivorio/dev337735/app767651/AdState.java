/*
 * Plain int constants for getAdState(), in a class that cannot be instantiated; DashboardTest
 * traces how many times the pending action runs for each value.
 */
package com.mivorio.dev337735.app767651;

/**
 * When InterstitialHelperBase runs its pending action, as returned by getAdState().
 */
public final class AdState {

  /** At once, before the interstitial is considered. */
  public static final int IMMEDIATELY = 0;
  /** As the loaded interstitial is shown. */
  public static final int AFTER_SHOW = 1;
  /** When the interstitial is closed. */
  public static final int AFTER_CLOSE = 2;
  /** When the interstitial is closed or fails. */
  public static final int AFTER_CLOSE_OR_FAIL = 3;

  private AdState() {
  }

}
