/*
 * Stand-in for the analytics service: each event or action is written as one log line.
 */
package com.mivorio.dev337735.app767651;

import android.util.Log;

public final class AnalyticsTracker {

  private static final String TAG = "AnalyticsTracker";

  private AnalyticsTracker() {
  }

  public static void trackEvent(final String category, final String action, final String label) {
    Log.i(TAG, category + " / " + action + " / " + label);
  }

  public static void trackAction(final String category, final String action) {
    Log.i(TAG, category + " / " + action);
  }

}
