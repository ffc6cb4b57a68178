/*
 * Stand-in for the ad network's interstitials: nothing ever loads, so show() runs its action at
 * once.
 */
package com.mivorio.dev337735.app767651;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {

  @Override
  protected boolean canShowFor(final Activity activity) {
    return false;
  }

  @Override
  protected int getAdState() {
    return AdState.AFTER_CLOSE;
  }

  @Override
  protected boolean isLoaded() {
    return false;
  }

  @Override
  protected boolean isReady() {
    return false;
  }

  @Override
  protected void load() {
  }

}
