/*
 * Template for every page. onCreate applies the theme, lets the subclass set its layout, and then
 * reports a "View" event named by getActivityType and getActivityTitle. Subclasses supply the four
 * abstract hooks and may override the boolean switches, which default to ads on, location enabled
 * and not a detail page.
 */
package com.mivorio.dev337735.app767651;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every page. It applies the page's theme, sets its layout and reports the page view.
 */
public abstract class MivorioActivity extends AppCompatActivity {

  /**
   * Decides whether an ad of the given type is shown. The type "none" turns ads off.
   */
  public static class AdDisplayHelper {

    public boolean shouldDisplay(final Activity activity, final String adType) {
      // Any type other than "none", including null, counts as displayed.
      return !"none".equals(adType);
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // The theme has to be set before super.onCreate so that the window is built with it.
    setTheme(getThemeStyle());
    super.onCreate(savedInstanceState);
    setContentLayout();
    AnalyticsTracker.trackEvent(getActivityType(), "View", getActivityTitle());
  }

  protected abstract void setContentLayout();

  protected abstract String getActivityTitle();

  public abstract String[] getActivityClasses();

  protected abstract String getActivityType();

  protected boolean shouldShowAds() {
    return true;
  }

  protected boolean isLocationDisabled() {
    return false;
  }

  protected boolean isDetailActivity() {
    return false;
  }

  /**
   * Detail pages start from the unpinned detail style; every other page uses the app theme.
   */
  protected int getThemeStyle() {
    return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
  }

  protected void setActivityTitle(final int titleId) {
    setTitle(titleId);
  }

}
