/*
 * A WebView that acts as a nested scrolling child, so a scrolling parent can take part of each
 * vertical drag. onTouchEvent turns finger movement into a nested pre-scroll, which the parent may
 * consume first, then into a nested scroll that reports what the WebView consumed and what is left
 * over. NestedScrollingChildHelper keeps the parent bookkeeping; the NestedScrollingChild methods
 * here forward to it with type 0.
 */
package com.mivorio.dev337735.app767651;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {

	public static final String TAG = NestedScrollWebView.class.getSimpleName();

	private android.support.v4.view.NestedScrollingChildHelper childHelper;
	private int lastY;
	private final int[] scrollConsumed = new int[2];
	private final int[] scrollOffset = new int[2];
	/**
	 * Total distance the view moved in the window during the current gesture; it is reset on
	 * ACTION_DOWN and added to every event so coordinates stay consistent while the parent shifts
	 * this view.
	 */
	private int nestedOffset;

	public NestedScrollWebView(Context context) {
		super(context);
		initHelper();
	}

	public NestedScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHelper();
	}

	public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHelper();
	}

	private void initHelper() {
		childHelper = new android.support.v4.view.NestedScrollingChildHelper(this);
		setNestedScrollingEnabled(true);
	}

	@Override
	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
		return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
	}

	@Override
	public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
		return childHelper.dispatchNestedPreFling(velocityX, velocityY);
	}

	@Override
	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
		return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
	}

	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
		return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
	}

	@Override
	public boolean hasNestedScrollingParent() {
		return childHelper.hasNestedScrollingParent(0);
	}

	@Override
	public boolean isNestedScrollingEnabled() {
		return childHelper.isNestedScrollingEnabled();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		// ACTION_MOVE shifts and passes this copy, while the other actions pass the offset
		// original. The copy is recycled before returning.
		MotionEvent eventCopy = MotionEvent.obtain(ev);

		final int action = ev.getActionMasked();

		if (action == MotionEvent.ACTION_DOWN) {
			nestedOffset = 0;
		}

		// The raw y is read before the offset is applied, so lastY and dy are measured in the
		// pre-offset coordinates of this event.
		int y = (int) ev.getY();
		ev.offsetLocation(0, nestedOffset);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			stopNestedScroll();
			result = super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			startNestedScroll(View.SCROLL_AXIS_VERTICAL);
			result = super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive dy means the finger moved up, e.g. lastY 500 and y 480 give dy 20; if the
			// parent consumes 8 in the pre-scroll, 12 remains.
			int dy = lastY - y;
			if (dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset)) {
				dy -= scrollConsumed[1];
				eventCopy.offsetLocation(0, scrollOffset[1]);
				nestedOffset += scrollOffset[1];
			}
			final int oldY = getScrollY();
			// Subtracting the window shift keeps the next move measured from where the finger now
			// sits relative to this view.
			lastY = y - scrollOffset[1];
			// Scrolling is clamped at the top. E.g. oldY 5 and dy -12 give newScrollY 0, so -5 is
			// reported as consumed and the remaining -7 is passed to the parent as unconsumed.
			int newScrollY = Math.max(0, oldY + dy);
			dy -= newScrollY - oldY;
			if (dispatchNestedScroll(0, newScrollY - oldY, 0, dy, scrollOffset)) {
				lastY -= scrollOffset[1];
				eventCopy.offsetLocation(0, scrollOffset[1]);
				nestedOffset += scrollOffset[1];
			}

			result = super.onTouchEvent(eventCopy);
		}
		eventCopy.recycle();

		return result;

	}

	@Override
	public void setNestedScrollingEnabled(boolean enabled) {
		childHelper.setNestedScrollingEnabled(enabled);
	}

	@Override
	public boolean startNestedScroll(int axes) {
		return childHelper.startNestedScroll(axes, 0);
	}

	@Override
	public void stopNestedScroll() {
		childHelper.stopNestedScroll(0);
	}

}
