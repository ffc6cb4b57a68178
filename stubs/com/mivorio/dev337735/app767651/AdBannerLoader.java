/*
 * Stand-in for the ad network's banners: no ad is ever shown, so the banner's place is hidden.
 */
package com.mivorio.dev337735.app767651;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdBannerLoader {

  private AdBannerLoader() {
  }

  public static void loadBanner(final Activity activity, final LinearLayout layout, final AdConfig.Slot slot) {
    layout.setVisibility(View.GONE);
  }

  public static void onPageCreated() {
  }

  public static void resumeAds() {
  }

}
