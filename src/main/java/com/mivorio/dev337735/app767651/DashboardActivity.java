/*
 * Base for dashboard pages whose subclasses decide, through two abstract flags, whether the action
 * bar is hidden and whether a content banner is loaded. During creation it either hides the action
 * bar or finds this page's position in getActivityClasses(); it then optionally loads the banner
 * and always notifies AdBannerLoader. The options menu adds a share action, which opens
 * DeviceCheck's share intent. Any other selection goes to MenuActionHandler first and falls back
 * to the superclass.
 */
package com.mivorio.dev337735.app767651;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioActivity {

  /**
   * Position of this class in getActivityClasses(). A value of -1 means it has not been found yet
   * or is not listed.
   */
  int pageIndex = -1;
  private ImageView backgroundImage;

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The page position is looked up only when the action bar stays visible, so pages that hide it
    // keep pageIndex at -1.
    if (shouldHideActionBar()) {
      final ActionBar actionBar = getSupportActionBar();
      if (null != actionBar) {
        actionBar.hide();
      }
    } else if (pageIndex == -1) {
      final String[] classAndPackageNames = getActivityClasses();
      final String currentClassName = this.getClass().getName();
      // Entries are matched as package name plus "." plus entry, so only classes directly in the
      // application package match. For example, entry "HomeActivity" at position 1 matches
      // com.x.HomeActivity in package com.x, giving pageIndex 1.
      final String packageNamePrefix = getPackageName() + ".";
      pageIndex = -1;
      int nameIndex = 0;
      for (final String simpleClassName : classAndPackageNames) {
        if (currentClassName.equals(packageNamePrefix + simpleClassName)) {
          pageIndex = nameIndex;
          break;
        }
        nameIndex++;
      }
    }
    if (shouldShowContentAd()) {
      AdBannerLoader.loadBanner(this,
          findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
    }
    // Runs on every page creation, whether or not a banner was requested.
    AdBannerLoader.onPageCreated();
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    final MenuInflater inflater = getMenuInflater();
    if (null != inflater) {
      inflater.inflate(R.menu.dashboard_options_menu, menu);
    }
    // The share item is added in code after inflation so it always appears as an action-bar icon.
    final MenuItem share = menu.add( 0, R.id.share, 0, R.string.options_menu_share);
    if (null != share){
      share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      share.setIcon(R.drawable.ic_share_black_24dp);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears both the image and the background drawable before dropping the reference, so the
    // destroyed page holds no drawables through this field.
    if (null != backgroundImage) {
      backgroundImage.setImageDrawable(null);
      backgroundImage.setBackgroundDrawable(null);
      backgroundImage = null;
    }
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // Starts as true so the share case reports the item as handled.
    boolean result = true;
    switch (item.getItemId()) {

      case R.id.share:
        startActivity(DeviceCheck.createShareIntent(this));
        break;

      default:

        if (MenuActionHandler.handleOptionsItem(this, item)) {
          result = true;
        } else {
          result = super.onOptionsItemSelected(item);
        }
        break;
    }
    return result;
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * true if the action bar should be hidden for this page, false
   * otherwise.
   */
  protected abstract boolean shouldHideActionBar();

  /**
   * true if a banner ad should be shown at the bottom of the page, false
   * otherwise.
   */
  protected abstract boolean shouldShowContentAd();

}
