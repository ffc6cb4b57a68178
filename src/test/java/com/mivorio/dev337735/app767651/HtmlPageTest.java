/*
 * Drives the Html80985 page activity under Robolectric and checks the URL it loads, how its
 * WebViewClient routes each kind of link, how it opens app pages, and two helpers,
 * NestedScrollWebView and UriFixer. Each test builds its own activity with setup(), so the page
 * has already asked its WebView to load. Links are pushed through the client with follow(), which
 * also collects the one intent the link started, if any.
 */
package com.mivorio.dev337735.app767651;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HtmlPageTest {

  private static final String NAVIGATION_PAGE = "com.mivorio.dev337735.app767651.NAVIGATION_PAGE";

  @Test
  public void pageOpensWithItsUrl() {
    final Html80985 page = Robolectric.buildActivity(Html80985.class).setup().get();
    assertEquals("file:///android_asset/Html80985/index.html", shadowOf(page.webView).getLastLoadedUrl());
    assertTrue(page.webView instanceof NestedScrollWebView);

    final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Html80985.class).putExtra(NAVIGATION_PAGE, "/other.html");
    final Html80985 other = Robolectric.buildActivity(Html80985.class, intent).setup().get();
    assertEquals("file:///android_asset/Html80985/other.html", shadowOf(other.webView).getLastLoadedUrl());
  }

  /** Hands url to the page's WebViewClient as a link tap does, and returns the intent it started. */
  private static Intent follow(final Html80985 page, final String url) {
    // The shadow gives back the client the activity set on its WebView, so the calls below run the
    // page's own routing code.
    final WebViewClient client = shadowOf(page.webView).getWebViewClient();
    // True means the page handled the link itself instead of letting the WebView load it. The url
    // is the failure message.
    assertTrue(url, client.shouldOverrideUrlLoading(page.webView, url));
    // Robolectric removes the intent it returns, so each call sees only what this link started, or
    // null.
    return shadowOf(page).getNextStartedActivity();
  }

  @Test
  public void linksGoToTheRightApp() {
    final Html80985 page = Robolectric.buildActivity(Html80985.class).setup().get();
    final String[][] links = {
        { "tel://555 123/", Intent.ACTION_DIAL, "tel:555123" },
        { "mailto:me@example.com?subject=a&amp;b/", Intent.ACTION_VIEW, "mailto:me@example.com?subject=a&b" },
        { "geo:1,2?q=Main St", Intent.ACTION_VIEW, "geo:1,2?q=Main St" },
        { "market://details?id=x", Intent.ACTION_VIEW, "market://details?id=x" },
        { "vnd.youtube:abc123", Intent.ACTION_VIEW, "https://www.youtube.com/watch?v=abc123" },
    };
    for (final String[] link : links) {
      final Intent intent = follow(page, link[0]);
      assertEquals(link[0], link[1], intent.getAction());
      assertEquals(link[0], link[2], intent.getData().toString());
    }

    // about:blank replays the last link: a web link in the WebView, an app link in its app.
    assertNull(follow(page, "about:blank"));
    assertEquals("https://www.youtube.com/watch?v=abc123", shadowOf(page.webView).getLastLoadedUrl());
    follow(page, "market://details?id=x");
    // After a market link, about:blank starts the same market intent again.
    assertEquals("market://details?id=x", follow(page, "about:blank").getData().toString());

    // When no app takes a link, its own message shows.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    assertNull(follow(page, "tel:555"));
    assertEquals("No dialer available", ShadowToast.getTextOfLatestToast());
    assertNull(follow(page, "market://details?id=x"));
    assertEquals("No app found to open the store link", ShadowToast.getTextOfLatestToast());
    // Restores Robolectric's default of starting any intent.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

    // Other links load in the WebView.
    assertTrue(!shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://example.com/"));
  }

  @Test
  public void appLinksOpenListedPages() {
    final Html80985 page = Robolectric.buildActivity(Html80985.class).setup().get();
    assertEquals(Gallery135198.class.getName(), follow(page, "mivorio://Gallery135198").getComponent().getClassName());

    final Intent other = follow(page, "mivorio://Html80985/other.html");
    assertEquals(Html80985.class.getName(), other.getComponent().getClassName());
    // The path after the host is passed on as the NAVIGATION_PAGE extra.
    assertEquals("/other.html", other.getStringExtra(NAVIGATION_PAGE));

    // An unknown host starts nothing and shows a toast that quotes the whole link.
    assertNull(follow(page, "mivorio://Missing/page.html"));
    assertEquals("Failed to open mivorio://Missing/page.html", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void dragDownAtTheTopLeavesTheWholeDistanceToTheParent() {
    // Receives dyConsumed and dyUnconsumed from the parent's onNestedScroll.
    final int[] consumedAndUnconsumed = new int[2];
    final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication()) {
      @Override
      public boolean onStartNestedScroll(final View child, final View target, final int axes) {
        return true;
      }

      @Override
      public void onNestedScroll(final View target, final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed) {
        consumedAndUnconsumed[0] = dyConsumed;
        consumedAndUnconsumed[1] = dyUnconsumed;
      }
    };
    final NestedScrollWebView webView = new NestedScrollWebView(RuntimeEnvironment.getApplication());
    parent.addView(webView);
    // obtain(downTime, eventTime, action, x, y, metaState). The finger goes down at y=500, then
    // moves to y=530. The scroll delta is 500-530=-30. The page is already at the top, so all -30
    // goes to the parent as unconsumed and 0 is consumed.
    webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
    webView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 530, 0));
    assertArrayEquals(new int[] { 0, -30 }, consumedAndUnconsumed);
  }

  @Test
  public void uriFixerAppliesEachFlag() {
    // One URI has leading and trailing spaces, scheme slashes, an inner space, an escaped
    // ampersand and a trailing slash. Each assertion applies one flag and leaves the other
    // features as they were.
    final Uri uri = Uri.parse("  tel://1 2&amp;3/  ");
    assertEquals("tel://1 2&amp;3/", UriFixer.fix(uri, UriFixer.TRIM).toString());
    assertEquals("  tel:1 2&amp;3/  ", UriFixer.fix(uri, UriFixer.DROP_SCHEME_SLASHES).toString());
    assertEquals("  tel://1 2&3/  ", UriFixer.fix(uri, UriFixer.UNESCAPE_AMPERSAND).toString());
    assertEquals("tel://12&amp;3/", UriFixer.fix(uri, UriFixer.DROP_SPACES).toString());
    // Flags are OR-ed together. TRIM is included so that the slash, not a space, ends the string.
    assertEquals("tel://1 2&amp;3", UriFixer.fix(uri, UriFixer.TRIM | UriFixer.DROP_TRAILING_SLASH).toString());
    // DROP_SPACES also removes percent-encoded spaces.
    assertEquals("tel://123", UriFixer.fix(Uri.parse("tel://1%202%203"), UriFixer.DROP_SPACES).toString());
    assertEquals("https://www.youtube.com/watch?v=abc", UriFixer.fixWebUri(Uri.parse("vnd.youtube://abc")).toString());
    assertEquals("http://example.com", UriFixer.fixWebUri(Uri.parse("example.com")).toString());
    assertEquals("https://example.com", UriFixer.fixWebUri(Uri.parse("https://example.com")).toString());
  }

}
