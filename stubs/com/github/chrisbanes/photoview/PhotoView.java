/*
 * Stand-in for the PhotoView library's zoomable image view, which the Maven registry doesn't
 * serve. It shows its image as a plain ImageView, without pinch zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

  public PhotoView(final Context context) {
    super(context);
  }

  public PhotoView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

}
