/*
 * On its first hardware-accelerated draw, records the canvas's maximum bitmap width and height in
 * TextureLimits, then turns off its own drawing.
 */
package com.mivorio.dev337735.app767651;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A LinearLayout skips onDraw by default, so drawing must be enabled for the measurement
		// to happen.
		this.setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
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
		// After one pass, further onDraw calls stop.
		this.setWillNotDraw(true);
	}
}
