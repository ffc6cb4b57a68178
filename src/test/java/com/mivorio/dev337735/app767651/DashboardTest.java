/*
 * Robolectric tests of the dashboard and of InterstitialHelperBase's timing. The first builds
 * Dashboard, checks its title, action bar and options menu, then selects share and each page item
 * and reads the intents the shadow recorded. The second drives TestInterstitial through show,
 * onAdClosed and onAdFailed for every AdState value, loaded and not, and counts how often the
 * action runs.
 */
package com.mivorio.dev337735.app767651;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

  @Test
  public void dashboardSharesTheAppAndOpensEachPage() {
    final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
    assertEquals("Mivorio Wallpapers", dashboard.getTitle().toString());
    assertTrue(dashboard.getSupportActionBar().isShowing());
    assertEquals(View.GONE, dashboard.findViewById(R.id.contentAdLayout).getVisibility());

    final MenuBuilder menu = new MenuBuilder(dashboard);
    dashboard.onCreateOptionsMenu(menu);
    // Three items: the two page items read by index below, plus share.
    assertEquals(3, menu.size());

    // The selection must report itself handled, and the recorded start is the chooser, with the
    // send intent inside EXTRA_INTENT.
    assertTrue(dashboard.onOptionsItemSelected(menu.findItem(R.id.share)));
    final Intent chooser = shadowOf(dashboard).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("text/plain", share.getType());
    final String text = share.getStringExtra(Intent.EXTRA_TEXT);
    assertTrue(text, text.contains("Mivorio Wallpapers"));
    assertTrue(text, text.contains("details?id=com.mivorio.dev337735.app767651"));

    final Class<?>[] pages = { Gallery135198.class, Html80985.class };
    for (int i = 0; i < pages.length; i++) {
      // Items 0 and 1 must be the pages in this order. The start goes through IntentLauncher, so
      // getNextStartedActivity sees it only if the helper ran the action before the call returned.
      assertTrue(dashboard.onOptionsItemSelected(menu.getItem(i)));
      assertEquals(pages[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
  }

  /** An interstitial whose state and load are set by the test. */
  private static final class TestInterstitial extends InterstitialHelperBase {
    /**
     * state is what getAdState returns, and loaded backs both isLoaded and isReady.
     */
    final int state;
    final boolean loaded;

    TestInterstitial(final int state, final boolean loaded) {
      this.state = state;
      this.loaded = loaded;
    }

    @Override
    protected boolean canShowFor(final Activity activity) {
      // Always true, so only state and loaded decide what happens.
      return true;
    }

    @Override
    protected int getAdState() {
      return this.state;
    }

    @Override
    protected boolean isLoaded() {
      return this.loaded;
    }

    @Override
    protected boolean isReady() {
      return this.loaded;
    }

    /**
     * Does nothing, so loaded never changes during a test.
     */
    @Override
    protected void load() {
    }
  }

  private static final class CountingAction implements Runnable {
    /**
     * Counts calls, so the test can tell whether the action ran once, twice or never.
     */
    int runs;

    @Override
    public void run() {
      this.runs++;
    }
  }

  @Test
  public void interstitialRunsTheActionOnceAtItsPoint() {
    final int[] states = { AdState.IMMEDIATELY, AdState.AFTER_SHOW, AdState.AFTER_CLOSE, AdState.AFTER_CLOSE_OR_FAIL };
    // Runs after show, after close and after fail with an interstitial loaded.
    final int[][] loadedRuns = { { 1, 1, 1 }, { 1, 1, 1 }, { 0, 1, 1 }, { 0, 1, 1 } };
    // Each row of loadedRuns follows states; for AFTER_CLOSE, {0, 1, 1} means no run at show, one
    // run at the first close, and no further run after a second close and a fail.
    for (int s = 0; s < states.length; s++) {
      final CountingAction notLoaded = new CountingAction();
      final TestInterstitial empty = new TestInterstitial(states[s], false);
      // With nothing loaded, show returns false and the action must still run exactly once, even
      // though a close and a fail follow.
      assertFalse(empty.show(notLoaded));
      empty.onAdClosed();
      empty.onAdFailed();
      assertEquals("state " + states[s], 1, notLoaded.runs);

      final CountingAction action = new CountingAction();
      final TestInterstitial interstitial = new TestInterstitial(states[s], true);
      assertTrue(interstitial.show(action));
      assertEquals("state " + states[s] + " after show", loadedRuns[s][0], action.runs);
      interstitial.onAdClosed();
      assertEquals("state " + states[s] + " after close", loadedRuns[s][1], action.runs);
      // A second close and a fail check that the action is not repeated.
      interstitial.onAdClosed();
      interstitial.onAdFailed();
      assertEquals("state " + states[s] + " at the end", loadedRuns[s][2], action.runs);
    }

    // AFTER_CLOSE_OR_FAIL also runs the action on a fail alone, while AFTER_CLOSE ignores a fail.
    final CountingAction onFail = new CountingAction();
    final TestInterstitial failing = new TestInterstitial(AdState.AFTER_CLOSE_OR_FAIL, true);
    failing.show(onFail);
    failing.onAdFailed();
    assertEquals(1, onFail.runs);
    final CountingAction closeOnly = new CountingAction();
    final TestInterstitial closing = new TestInterstitial(AdState.AFTER_CLOSE, true);
    closing.show(closeOnly);
    closing.onAdFailed();
    assertEquals(0, closeOnly.runs);
  }

}
