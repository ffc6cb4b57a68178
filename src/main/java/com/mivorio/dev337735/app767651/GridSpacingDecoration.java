/*
 * Adds the same inset on all four sides of every RecyclerView item.
 */
package com.mivorio.dev337735.app767651;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Gives each grid cell the same small gap on every side.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

  private final int halfGap;

  public GridSpacingDecoration(final Context context) {
    // One dp is converted to pixels once. The int cast truncates it, so at density 1.5 the inset
    // is 1 px, and two neighbouring cells sit 2 px apart because each one adds it.
    this.halfGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
  }

  @Override
  public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
    outRect.set(this.halfGap, this.halfGap, this.halfGap, this.halfGap);
  }

}
