/*
 * Builds intents that leave the current page. createShareIntent wraps a text/plain send in a
 * chooser, and openInBrowser starts a view intent in a new task. openAppLink turns a mivorio
 * link's host into a class in this package and starts it through IntentLauncher, so the
 * interstitial helper decides when it opens.
 */
package com.mivorio.dev337735.app767651;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;

/**
 * Intents that leave the current page: sharing the app, opening a browser and app links.
 */
public final class DeviceCheck {

  private DeviceCheck() {
  }

  /**
   * A chooser for plain text that names the app and its store page.
   */
  public static Intent createShareIntent(final Activity activity) {
    final Intent share = new Intent(Intent.ACTION_SEND);
    share.setType("text/plain");
    // The text is the app name, a space and the store page URL ending in this package name, which
    // is what DashboardTest checks for.
    share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
        + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    return Intent.createChooser(share, activity.getString(R.string.share_using));
  }

  /**
   * Throws ActivityNotFoundException when no app can view the URL.
   */
  public static void openInBrowser(final Context context, final String url) {
    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // NEW_TASK is needed because the context may be an Application rather than an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Opens mivorio://Page/path when Page is listed in activity_000_classes, handing the path on as
   * NAVIGATION_PAGE.
   *
   * @return false when the page is not listed.
   */
  public static boolean openAppLink(final Activity activity, final Uri uri) {
    final String page = uri.getHost();
    if (page == null || !Arrays.asList(activity.getResources().getStringArray(R.array.activity_000_classes)).contains(page)) {
      return false;
    }
    final Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + page);
    final String path = uri.getPath();
    if (path != null && !path.equals("")) {
      intent.putExtra("com.mivorio.dev337735.app767651.NAVIGATION_PAGE", path);
    }
    IntentLauncher.launch(activity, intent);
    return true;
  }

}
