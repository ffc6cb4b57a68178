/*
 * Matches a selected MenuItem against the pages in activity_000_classes by looking up each page
 * name as an id resource, and launches the first match through IntentLauncher.
 */
package com.mivorio.dev337735.app767651;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

/**
 * Opens the page of a dashboard options item. Each item's id is named after its page in
 * activity_000_classes.
 */
public final class MenuActionHandler {

  private MenuActionHandler() {
  }

  /**
   * @return true when the item opened a page, false for any other item.
   */
  public static boolean handleOptionsItem(final Activity activity, final MenuItem item) {
    final String packageName = activity.getPackageName();
    for (final String page : activity.getResources().getStringArray(R.array.activity_000_classes)) {
      // getIdentifier looks the id up by name at run time and returns 0 for a page that has no id
      // of that name.
      if (item.getItemId() == activity.getResources().getIdentifier(page, "id", packageName)) {
        // The class name is the package name plus the page name, so every listed page must be an
        // activity in this package.
        IntentLauncher.launch(activity, new Intent().setClassName(activity, packageName + "." + page));
        return true;
      }
    }
    return false;
  }

}
