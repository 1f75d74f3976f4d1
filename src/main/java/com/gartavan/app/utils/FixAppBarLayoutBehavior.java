/*
 * AppBarLayout behavior that ends a fling-driven nested scroll once the app bar cannot move any
 * further in the fling's direction. Both scroll callbacks first let the base behavior move the bar
 * and then check its offset. Finger-driven scrolls are left alone.
 */
package com.gartavan.app.utils;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

  public FixAppBarLayoutBehavior() {
    super();
  }

  public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    // dyUnconsumed is the distance the scrolling child could not use itself, which is what is left
    // to push the app bar.
    stopNestedScrollIfNeeded(dyUnconsumed, child, target, type);
  }

  @Override
  public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
    super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    // In the pre-scroll stage the full requested dy is checked before the child consumes any of
    // it.
    stopNestedScrollIfNeeded(dy, child, target, type);
  }

  /*
     Stops a non-touch (fling) nested scroll once the app bar is fully expanded or fully collapsed
     in the direction of the scroll.
  */
  private void stopNestedScrollIfNeeded(int dy, AppBarLayout child, View target, int type) {
    if (type == ViewCompat.TYPE_NON_TOUCH) {
      int currentOffset = getTopAndBottomOffset();
      // An offset of 0 means the bar is fully expanded and an offset of -totalScrollRange means it
      // is fully collapsed. For example, with a range of 200, an offset of -200 and dy 15, the bar
      // is already collapsed and the fling is stopped.
      if ((dy < 0 && currentOffset == 0) || (dy > 0 && currentOffset == -child.getTotalScrollRange())) {
        ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
      }
    }
  }
}
