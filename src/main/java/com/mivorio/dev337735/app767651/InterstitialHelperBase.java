/*
 * Runs a caller's action at a point around an interstitial ad chosen by the subclass through
 * getAdState, and resumes banner ads on every path. show stores the action; then show, onAdClosed
 * or onAdFailed runs it depending on the ad state and whether an ad is loaded. runPendingAction
 * clears the action after running it, so each action runs at most once. The static receiver stores
 * a parcelable item from a Paused audio broadcast while resumeAfterPause is set, then clears the
 * flag.
 */
package com.mivorio.dev337735.app767651;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Generic helper for managing interstitial ads.
 *
 */

public abstract class InterstitialHelperBase {

	static AudioServiceReceiver audioReceiver;

	static AudioItem pendingItem = null;

	public static class AudioServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "".equals(intent.getAction())) {
				String stateValue = intent.getStringExtra("");
				AudioStatus.AudioState audioState = AudioStatus.AudioState.valueOf(stateValue);
				switch (audioState) {
				case Paused:
					if (InterstitialHelperBase.resumeAfterPause) {
						InterstitialHelperBase.pendingItem = intent.getParcelableExtra("");
						InterstitialHelperBase.resumeAfterPause = false;
					}
					break;
				default:
					break;
				}
			}
		}

	}

	static Context appContext;

	boolean enabled = true;

	private Runnable pendingAction;

	static boolean resumeAfterPause = false;

	protected abstract boolean canShowFor(Activity activity);

	protected abstract int getAdState();

	protected abstract boolean isLoaded();

	protected abstract boolean isReady();

	protected abstract void load();

	protected void onDismissed() {}

	/**
	 * Stores the pending action and runs it at the point given by getAdState();
	 * it also runs right away when no interstitial is loaded.
	 *
	 * @return whether an interstitial is loaded
	 */
	public final boolean show(Runnable action) {
		// A new call replaces any action still pending from an earlier show.
		this.pendingAction = action;
		boolean shown = false;

		int adState = this.getAdState();

		// In the IMMEDIATELY state the action runs first; the later runPendingAction calls then
		// find nothing left to run.
		if (adState == AdState.IMMEDIATELY) {
			this.runPendingAction();
			AdBannerLoader.resumeAds();
		}

		if (this.isLoaded()) {
			shown = true;

			if (this.getAdState() == AdState.AFTER_SHOW) {
				this.runPendingAction();
				AdBannerLoader.resumeAds();
			}
		} else {
			// With no loaded ad, the action runs now instead of waiting for a close or failure
			// callback.
			this.runPendingAction();
			AdBannerLoader.resumeAds();
		}

		return shown;
	}

	protected final void onAdClosed() {
		int adState = this.getAdState();

		if (adState == AdState.AFTER_CLOSE
		|| adState == AdState.AFTER_CLOSE_OR_FAIL) {
			this.runPendingAction();
		}

		AdBannerLoader.resumeAds();
	}

	protected final void onAdFailed() {

		int adState = this.getAdState();

		if (adState == AdState.AFTER_CLOSE_OR_FAIL) {
			this.runPendingAction();
		}

		AdBannerLoader.resumeAds();
	}

	private void runPendingAction() {
		if (this.pendingAction != null) {
			this.pendingAction.run();
			this.pendingAction = null;
		}
	}

}
