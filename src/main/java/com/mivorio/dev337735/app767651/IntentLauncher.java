/*
 * Every page start goes through here: the start is wrapped in a Runnable and given to a new
 * InterstitialHelper, and its show call decides when the Runnable runs.
 */
package com.mivorio.dev337735.app767651;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an activity through the interstitial helper, which decides when it starts.
 */
public final class IntentLauncher {

  private IntentLauncher() {
  }

  public static void launch(final Activity activity, final Intent intent) {
    new InterstitialHelper().show(new Runnable() {
      @Override
      public void run() {
        activity.startActivity(intent);
      }
    });
  }

}
