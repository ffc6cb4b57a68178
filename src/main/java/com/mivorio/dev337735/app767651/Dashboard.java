/*
 * Fills in the hooks that DashboardActivity and MivorioActivity call: onCreate sets this layout
 * and reports the page view under the type "Dashboard" and the app name. getActivityClasses
 * returns the same activity_000_classes list that DeviceCheck and MenuActionHandler read straight
 * from resources.
 */
package com.mivorio.dev337735.app767651;

/**
 * The launcher page: the app name with the share action and one options item per page.
 */
public class Dashboard extends DashboardActivity {

  @Override
  protected void setContentLayout() {
    setContentView(R.layout.dashboard_main);
  }

  @Override
  protected String getActivityTitle() {
    return getString(R.string.app_name);
  }

  @Override
  public String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected String getActivityType() {
    return "Dashboard";
  }

  @Override
  protected boolean shouldHideActionBar() {
    return false;
  }

  @Override
  protected boolean shouldShowContentAd() {
    return true;
  }

}
