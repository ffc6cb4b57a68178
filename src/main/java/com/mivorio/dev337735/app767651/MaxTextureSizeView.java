/*
 * Records the canvas's maximum bitmap width and height in TextureLimits on its first draw when
 * hardware accelerated, then removes itself from its parent so the measurement happens only once.
 */
package com.mivorio.dev337735.app767651;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MaxTextureSizeView extends View {

	public MaxTextureSizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotDraw(false);
	}

	public MaxTextureSizeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setWillNotDraw(false);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (canvas.isHardwareAccelerated()) {
				TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
				TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
			}
		}
		// The cast requires the parent to be a ViewGroup; after removal the view no longer draws.
		ViewGroup parent = (ViewGroup) this.getParent();
		parent.removeView(this);
		this.setWillNotDraw(true);
	}

}
