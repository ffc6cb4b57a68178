package com.mivorio.dev337735.app767651;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.WeakReference;

public class PhotoViewPager extends ViewPager {

	WeakReference<PhotoView> cachedImageView;
	int cachedItem;

	public PhotoViewPager(final Context pContext) {
		super(pContext);
		this.cachedImageView = null;
	}

	public PhotoViewPager(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
		this.cachedImageView = null;
	}

	/**
	 * Resolved once for the current item and held weakly. Later calls return that same view until
	 * the current item changes, and null once it has been collected. Requires an adapter whose
	 * items are PhotoViewerFragment.
	 */
	public PhotoView getCurrentImageView() {
		if (this.cachedImageView == null || this.cachedItem != this.getCurrentItem()) {
			int currentItem = this.getCurrentItem();
			PhotoViewerFragment fragment = (PhotoViewerFragment) this.getAdapter().instantiateItem(this, currentItem);
			PhotoView photoView = fragment.photoView;
			this.cachedImageView = null;
			if (photoView != null) {
				this.cachedImageView = new WeakReference<PhotoView>(photoView);
				this.cachedItem = currentItem;
			}
		}

		PhotoView result = null;
		if (this.cachedImageView != null) {
			result = this.cachedImageView.get();
		}

		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent pEvent) {
		boolean intercept = false;
		// An IllegalArgumentException from the pager is treated as not intercepting, so the child
		// keeps the gesture.
		try {
			intercept = super.onInterceptTouchEvent(pEvent);
		} catch (IllegalArgumentException e) {
		}

		return intercept;
	}

}
