/*
 * Shows bundled HTML pages or a configured start page in a WebView and decides which links stay
 * inside it. onCreate configures the WebView and picks the first page: a requested asset page,
 * then saved state, then the default page resource. NavigationClient sends each clicked URL to an
 * app link, a dialer, mail, map, store or video intent, the browser, or back to the WebView. It
 * records the last handled URL in lastUrl so an about:blank load can replay it. ChromeClient
 * answers geolocation prompts and parks the WebView callback in pendingGeoCallback and
 * pendingGeoOrigin until onRequestPermissionsResult answers request code 1. The loading flag and
 * refreshItem are shared by the page callbacks and the options menu so the refresh action view
 * reflects page loading.
 */
package com.mivorio.dev337735.app767651;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html80985 extends MivorioActivity {

	/**
	 * Held statically, so every instance of this activity shares the one helper.
	 */
	private static MivorioActivity.AdDisplayHelper sharedHelper = new MivorioActivity.AdDisplayHelper();

	/**
	 * Fine and coarse location are always requested together under request code 1, the code
	 * onRequestPermissionsResult handles.
	 */
	private static String[] locationPermissions = {
		android.Manifest.permission.ACCESS_FINE_LOCATION,
		android.Manifest.permission.ACCESS_COARSE_LOCATION
	};

	WebView webView;
	/**
	 * -1 means not yet resolved; onCreate replaces it with this class's position in
	 * activity_000_classes, or leaves -1 when no entry matches.
	 */
	int activityIndex = -1;
	private int lastPosition = -1;
	/**
	 * While false, handleUrl skips its browser branch, so ordinary web links fall through to the
	 * final branch and load inside the WebView.
	 */
	private boolean externalLinks = false;
	/**
	 * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it in case a
	 * page started loading before the menu existed.
	 */
	private boolean loading = false;
	/**
	 * Gates both the WebView geolocation setting in onCreate and ChromeClient's prompt handling;
	 * while false, every page request for location is denied.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One switch for all five zoom and viewport settings applied in onCreate.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Null until onCreateOptionsMenu runs, so every use checks for null first.
	 */
	MenuItem refreshItem;

	/**
	 * Permission request callbacks
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	/**
	 * Set together with pendingGeoCallback just before a permission request; both must be non-null
	 * for onRequestPermissionsResult to answer, and both are cleared once it has.
	 */
	private String pendingGeoOrigin = null;

	@Override
	protected final boolean shouldShowAds() {
		return sharedHelper.shouldDisplay(this, "none");
	}

	@Override
	protected final String getActivityType() {
		return "HTML Archive";
	}

	@Override
	public final String[] getActivityClasses() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Html80985_activity_title);
	}

	@Override
	protected final boolean isLocationDisabled() {
		return false;
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.webview_main);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The index is found by prefixing each array entry with the package name and a dot and
		// comparing it with the runtime class name, e.g. entry "Html80985" matches when the
		// package name is com.mivorio.dev337735.app767651.
		if (this.activityIndex == -1) {
			String[] activityClasses = this.getResources().getStringArray(R.array.activity_000_classes);
			String thisClass = this.getClass().getName();
			String thisClassPrefix = this.getPackageName() + ".";
			// Local copy shadows the field; the first matching entry wins.
			int activityIndex = -1;
			for (int classIndex = 0, classCount = activityClasses.length; classIndex < classCount; classIndex++) {
				if ((thisClassPrefix + activityClasses[classIndex]).equals(thisClass)) {
					activityIndex = classIndex;
					break;
				}
			}
			this.activityIndex = activityIndex;
		}

		setActivityTitle(R.string.Html80985_activity_title);

		// Creates the sync manager that onPause, onResume and onPageFinished later fetch with
		// getInstance.
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());
		if (this.geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new NavigationClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Web databases go under this app's data directory, built from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		// ECLAIR_MR1 is API 7, so plugins are switched on from API 8 onward.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
		// Built-in zoom stays active for pinch gestures while the on-screen zoom buttons are
		// hidden.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(this.zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
		webView.getSettings().setUseWideViewPort(this.zoomEnabled);

		// Downloads are handed to another app as ACTION_VIEW with the URL and MIME type; if no app
		// accepts it, the URL opens in a browser instead.
		webView.setDownloadListener(new DownloadListener() {

			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException exception) {
					DeviceCheck.openInBrowser(Html80985.this.webView.getContext(), url);
				}
			}
		});

		// getStringExtra returns null when the extra is absent, which is why the check below tests
		// both null and empty.
		String navigationPage = "";

		Intent intent = this.getIntent();
		if (intent != null) {
			navigationPage = intent.getStringExtra("com.mivorio.dev337735.app767651.NAVIGATION_PAGE");
		}

		if (navigationPage != null && !navigationPage.equals("")) {
			String url = "file:///android_asset/Html80985" + navigationPage;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			// Restores the back/forward list written by onSaveInstanceState.
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Html80985_webview_content));
		}

		AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// Kept so page callbacks can expand and collapse it; if a load is already running, expand
		// it now.
		this.refreshItem = menu.findItem(R.id.refresh);
		if (this.loading) {
			this.updateRefreshItem();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
		boolean result = false;
		// Back first walks the WebView's history; only when there is none does the key reach the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, keyEvent);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
				webView.reload();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Handler for runtime permission requests.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only request code 1 is handled here. If no geolocation callback is pending, case 1 has
		// no break and falls through to the superclass.
		switch (requestCode) {
		case 1: {
			if (this.pendingGeoCallback != null && this.pendingGeoOrigin != null) {
				// Access is granted only when the array is non-empty and every entry is granted,
				// e.g. [GRANTED, DENIED] gives false and a cancelled request (empty array) gives
				// false.
				boolean granted = false;

				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0) {
					granted = true;
					for (int result : grantResults) {
						if (result != PackageManager.PERMISSION_GRANTED) {
							granted = false;
							break;
						}
					}
				}
				// The final false tells the WebView not to retain this decision, so the next
				// prompt asks again.
				this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted, false);
				this.pendingGeoCallback = null;
				this.pendingGeoOrigin = null;
				break;
			}
		}

		default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Calls WebView's public no-argument onPause by reflection; if the lookup or call throws,
		// the exception is caught and nothing further happens.
		invokeWebViewMethod("onPause");
		// Cookie syncing is paused here and restarted in onResume.
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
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
	 * Expands the refresh item's action view while a page loads; onPageFinished collapses it.
	 */
	protected final void updateRefreshItem() {
		if (this.refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(this.refreshItem);
		}
	}

	private void invokeWebViewMethod(String pName) {
		if (this.webView != null) {
			Method method;
			try {
				// Only public methods taking no arguments are found by this lookup.
				method = WebView.class.getMethod(pName);
				method.invoke(this.webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	private final class ChromeClient extends WebChromeClient {

		public final void onExceededDatabaseQuota(String url,
				String databaseIdentifier, long currentQuota,
				long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// The quota granted is twice the estimate, e.g. an estimate of 5 MB yields a 10 MB
			// quota.
			estimatedSize *= 2;
			quotaUpdater.updateQuota(estimatedSize);
		}

		@Override
		public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// The decision order is: disabled gives a denial, both permissions already held gives
			// an allow, otherwise the callback is parked and a permission request follows,
			// preceded by an explanation dialog when the system suggests one.
			if (Html80985.this.geolocationEnabled) {
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Html80985.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				&& android.support.v4.content.ContextCompat.checkSelfPermission(Html80985.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					// Stored before the request so onRequestPermissionsResult can answer the page
					// once the user decides.
					Html80985.this.pendingGeoCallback = callback;
					Html80985.this.pendingGeoOrigin = origin;

					/**
					 * Request permission to use GPS and Wifi Positioning
					 * If shouldShowRequestPermissionRationale returns true then the user already denied the permission once.
					 * We should display a dialog explaining to the user why permission is needed before requesting permissions again.
					 * If shouldShowRequestPermissionRationale returns false then the permission hasn't been requested before
					 * or has been denied previously with the "Never ask again" option. In either case attempts to show dialog
					 * will be silently ignored, so we just request permissions.
					 * 
					 */
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html80985.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
					|| ActivityCompat.shouldShowRequestPermissionRationale(Html80985.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String message = Html80985.this.getString(R.string.location_permission_request);
						DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

							public final void onClick(DialogInterface dialog, int which) {
								switch (which) {
								// OK starts the real permission request; Cancel denies the page at
								// once.
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Html80985.this, locationPermissions, 1);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									Html80985.this.pendingGeoCallback.invoke(Html80985.this.pendingGeoOrigin, false, false);
									break;
								}
							}
						};
						// Dismissing the dialog without a button, e.g. with Back, also denies the
						// page.
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

							public final void onCancel(DialogInterface dialog) {
								Html80985.this.pendingGeoCallback.invoke(Html80985.this.pendingGeoOrigin, false, false);
							}
						};
						android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html80985.this).setMessage(message).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener);
						builder.setOnCancelListener(cancelListener);
						builder.create().show();
					} else {
						ActivityCompat.requestPermissions(Html80985.this, locationPermissions, 1);
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}

	private final class NavigationClient extends WebViewClient {

		/**
		 * Starts empty; it is updated by most branches of handleUrl and by launchIntent, and
		 * replayed when about:blank arrives.
		 */
		String lastUrl = "";

		public final void onLoadResource(final WebView view, final String url) {
		}

		public final void onPageFinished(final WebView view, final String url) {
			Html80985.this.loading = false;
			if (Html80985.this.refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(Html80985.this.refreshItem);
			}
			// Writes cookies set during the page load to storage.
			CookieSyncManager.getInstance().sync();
		}

		public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
			Html80985.this.loading = true;
			Html80985.this.updateRefreshItem();
		}

		public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
		}

		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		/**
		 * Request-based callback used from API 24; older systems call the String overload below.
		 * Both end in handleUrl.
		 */
		@TargetApi(24)
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		public final boolean shouldOverrideUrlLoading(final WebView view, final String originalUrl) {
			boolean handled = false;
			// A null or empty URL is recorded and reported as handled, so the WebView loads
			// nothing.
			if (originalUrl != null && !originalUrl.equals("")) {
				handled = handleUrl(view, Uri.parse(originalUrl));
			} else {
				this.lastUrl = originalUrl;
				handled = true;
			}
			return handled;
		}

		/**
		 * Handle a link according to the URL scheme.
		 */
	  private boolean handleUrl(final WebView view, Uri originalUri) {
	  	// true tells the WebView the URL was handled here and it must not load it; false lets the
	  	// WebView load it. The branches are checked in order: app links, then the tel, mailto,
	  	// geo, market and vnd.youtube schemes, then the external-links mode, then the special
	  	// asset and blank URLs.
	  	boolean success = true;
  		String scheme = originalUri.getScheme();

  		final String originalUrl = originalUri.toString();

			if (UriChecks.isAppLink(originalUri)) {
				if (!DeviceCheck.openAppLink(Html80985.this, originalUri)) {
					Toast.makeText(Html80985.this.getApplicationContext(), Html80985.this.getString(R.string.failed_to_open_url, UriChecks.displayString(originalUri)), Toast.LENGTH_SHORT).show();
				}
				this.lastUrl = originalUri.toString();
			} else if ("tel".equals(scheme)) {
				// Each scheme gets its own UriFixer flags and its own message for when no app can
				// take the intent.
				this.launchIntent(android.content.Intent.ACTION_DIAL, UriFixer.fix(originalUri, UriFixer.FLAGS_DEFAULT | UriFixer.UNESCAPE_AMPERSAND | UriFixer.DROP_SPACES | UriFixer.DROP_TRAILING_SLASH), R.string.dialer_not_available);
			} else if ("mailto".equals(scheme)) {
				this.launchIntent("android.intent.action.VIEW", UriFixer.fix(originalUri, UriFixer.FLAGS_DEFAULT | UriFixer.UNESCAPE_AMPERSAND | UriFixer.DROP_TRAILING_SLASH), R.string.no_email_clients_configured);
			} else if ("geo".equals(scheme)) {
				this.launchIntent("android.intent.action.VIEW", UriFixer.fix(originalUri, UriFixer.FLAGS_DEFAULT | UriFixer.UNESCAPE_AMPERSAND | UriFixer.DROP_TRAILING_SLASH), R.string.no_app_found_to_open_map_location);
			} else if ("market".equals(scheme)) {
				this.launchIntent("android.intent.action.VIEW", UriFixer.fix(originalUri, UriFixer.FLAGS_MARKET | UriFixer.UNESCAPE_AMPERSAND | UriFixer.DROP_SPACES | UriFixer.DROP_TRAILING_SLASH), R.string.no_app_found_to_open_market_link);
			} else if ("vnd.youtube".equals(scheme)) {
				this.launchIntent("android.intent.action.VIEW", UriFixer.fixWebUri(originalUri), R.string.no_app_found_to_open_url);
			} else if (Html80985.this.externalLinks) {
				Uri webUri = null;
				String webUrl = null;

				try {
					// Local URLs return false and load in the WebView; any other URL is rewritten
					// with fixWebUri and opened in a browser.
					success = !UriChecks.isLocal(originalUri);
					if (success) {
						webUri = UriFixer.fixWebUri(originalUri);
						webUrl = webUri.toString();
						try {
							DeviceCheck.openInBrowser(view.getContext(), webUrl);
						} catch (ActivityNotFoundException exception) {
							Toast.makeText(Html80985.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}
						this.lastUrl = webUrl;
					} else {
						this.lastUrl = originalUrl;
					}
				} catch (Exception exception) {
					// The error toast shows the most specific URI available: the cleaned original
					// for local URLs, the rewritten web URI if it was built, otherwise the
					// original.
					if (UriChecks.isLocal(originalUri)) {
						Toast.makeText(Html80985.this.getApplicationContext(), Html80985.this.getString(R.string.failed_to_open_url, UriChecks.cleanForDisplay(UriChecks.displayString(originalUri))), Toast.LENGTH_SHORT).show();
						this.lastUrl = originalUrl;
					} else if (webUri != null) {
						Toast.makeText(Html80985.this.getApplicationContext(), Html80985.this.getString(R.string.failed_to_open_url, UriChecks.displayString(webUri)), Toast.LENGTH_SHORT).show();
						this.lastUrl = webUrl;
					} else {
						Toast.makeText(Html80985.this.getApplicationContext(), Html80985.this.getString(R.string.failed_to_open_url, UriChecks.displayString(originalUri)), Toast.LENGTH_SHORT).show();
						this.lastUrl = originalUrl;
					}
				}
			} else if ("file:///android_asset/webkit/".equals(originalUrl)) {
				success = false;
			} else if ("about:blank".equalsIgnoreCase(originalUrl)) {

				// about:blank replays lastUrl. With lastUrl tel:555 the dialer branch runs again;
				// with an http page, that page is loaded in place of the blank one. Either way
				// true is returned.
				Uri lastUri = Uri.parse(this.lastUrl);
				boolean isAppScheme = false;
				if (lastUri != null) {
					scheme = lastUri.getScheme();
					isAppScheme = "mivorio".equals(scheme)
					|| "tel".equals(scheme)
					|| "mailto".equals(scheme)
					|| "geo".equals(scheme)
					|| "market".equals(scheme)
					|| "vnd.youtube".equals(scheme);
				}

				if (isAppScheme) {
					this.handleUrl(view, lastUri);
				} else {
					view.loadUrl(this.lastUrl);
				}
			} else {
				// Any other URL loads in the WebView and becomes lastUrl.
				success = false;
				this.lastUrl = originalUrl;
			}

	  	return success;
	  }

		private boolean launchIntent(String pAction, Uri pLaunchUri, int pErrorMessageResourceId) {
			boolean success;
			// Recorded before the launch, so a later about:blank retries this URI even if the
			// launch failed.
			this.lastUrl = pLaunchUri.toString();
			try {
				Intent intent = new Intent(pAction, pLaunchUri);
				Html80985.this.startActivity(intent);
				success = true;
			} catch (Exception exception) {
				success = false;
				// A resource id of 0 suppresses the toast.
				if (pErrorMessageResourceId != 0) {
					Toast.makeText(Html80985.this.getApplicationContext(), pErrorMessageResourceId, Toast.LENGTH_SHORT).show();
				}
			}
			return success;
		}

	}

}
