/*
 * LinearLayoutManager that, when at least one dimension is not EXACTLY, measures its items itself
 * so the RecyclerView can wrap its content. onMeasure walks the adapter and calls measureChild for
 * each item to fill the shared childSizes array. It sums sizes along the orientation and stops
 * once the available size is used up; if both dimensions are exact it defers to the superclass.
 * measureChild marks the item's layout params dirty through setInsetsDirty around reading
 * item-decoration insets so they are recomputed. When built with a RecyclerView whose over-scroll
 * mode is "if content scrolls", it also turns the glow off while the content does not fill the
 * view.
 */
package com.pridador.app.base.widget.RecyclyviewItemDecoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

public class FullyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Static and so shared by all instances: once the private field cannot be reached, every
     * manager stops trying.
     */
    private static boolean reflectionEnabled = true;
    /**
     * Looked up once and then reused on every call.
     */
    private static Field layoutParamsFlagField;
    /**
     * Null for the Context constructors, which turns off the over-scroll adjustment in onMeasure.
     */
    private final RecyclerView recyclerView;
    /**
     * When false, canScrollVertically() returns false whatever the superclass says.
     */
    private boolean scrollEnabled = true;
    /**
     * Width and height of the last measured item; when an item is not measured, its predecessor's
     * size is counted again.
     */
    private final int[] childSizes = new int[2];
    /**
     * Main-axis size assumed before any item has been measured.
     */
    private int defaultSize = 100;
    /**
     * Only compared against 1, which is View.OVER_SCROLL_IF_CONTENT_SCROLLS.
     */
    private int overScrollMode = View.OVER_SCROLL_ALWAYS;
    private boolean skipLayoutMeasure;
    private final Rect decorRect = new Rect();

    public FullyLinearLayoutManager(Context context) {
        super(context);
        this.recyclerView = null;
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.recyclerView = null;
    }

    public FullyLinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        this.overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public FullyLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        this.recyclerView = recyclerView;
        this.overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    @Override
    public boolean canScrollVertically() {
        return this.scrollEnabled && super.canScrollVertically();
    }

    /**
     * Mode 0 is MeasureSpec.UNSPECIFIED, with size 0.
     */
    public static int makeUnspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, 0);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        // True for AT_MOST and EXACTLY, that is, whenever the parent gives an upper bound.
        boolean hasWidthSpec = widthMode != 0;
        boolean hasHeightSpec = heightMode != 0;
        boolean exceedWidth = widthMode == View.MeasureSpec.EXACTLY;
        boolean exceedHeight = heightMode == View.MeasureSpec.EXACTLY;
        int childWidthSpec = makeUnspecifiedSpec();
        if (!exceedWidth || !exceedHeight) {
            // 1 is LinearLayoutManager.VERTICAL.
            boolean vertical = this.getOrientation() == 1;
            this.initChildSizes(widthSize, heightSize, vertical);
            // Clears the recycler's scrap views before items are fetched for measurement.
            recycler.clear();
            int stateItemCount = state.getItemCount();
            int adapterItemCount = this.getItemCount();
            int fullWidth = 0;
            int fullHeight = 0;

            for (int i = 0; i < adapterItemCount; ++i) {
                if (vertical) {
                    if (!this.skipLayoutMeasure) {
                        // Positions the state does not know about yet are not measured; the
                        // previous childSizes are still added below.
                        if (i < stateItemCount) {
                            // In a vertical list items get the full width as their bound (a raw
                            // size, which the four-argument getChildMeasureSpec in measureChild
                            // expects) and an unspecified height.
                            this.measureChild(recycler, i, widthSize, childWidthSpec, this.childSizes);
                        } else {
                            this.skipItem(i);
                        }
                    }

                    fullHeight += this.childSizes[1];
                    if (i == 0) {
                        fullWidth = this.childSizes[0];
                    }

                    // Once the content reaches the bound nothing more can be shown, so the loop
                    // stops. Example: AT_MOST 500 with items 120 high stops after the fifth item
                    // at 600, and the height becomes min(600 + padding, 500) = 500.
                    if (hasHeightSpec && fullHeight >= heightSize) {
                        break;
                    }
                } else {
                    if (!this.skipLayoutMeasure) {
                        if (i < stateItemCount) {
                            this.measureChild(recycler, i, childWidthSpec, heightSize, this.childSizes);
                        } else {
                            this.skipItem(i);
                        }
                    }

                    fullWidth += this.childSizes[0];
                    if (i == 0) {
                        fullHeight = this.childSizes[1];
                    }

                    if (hasWidthSpec && fullWidth >= widthSize) {
                        break;
                    }
                }
            }

            int measureWidth = widthSize;
            if (!exceedWidth) {
                // Content size plus padding, capped by the parent's bound when there is one.
                measureWidth = fullWidth + (this.getPaddingLeft() + this.getPaddingRight());
                if (hasWidthSpec) {
                    measureWidth = Math.min(measureWidth, widthSize);
                }
            }

            int measureHeight = heightSize;
            if (!exceedHeight) {
                measureHeight = fullHeight + (this.getPaddingTop() + this.getPaddingBottom());
                if (hasHeightSpec) {
                    measureHeight = Math.min(measureHeight, heightSize);
                }
            }

            this.setMeasuredDimension(measureWidth, measureHeight);
            if (this.recyclerView != null && this.overScrollMode == 1) {
                // notFull is true when the list is shorter than its bound along the scroll axis,
                // or has no bound, and then over-scroll is set to NEVER; otherwise it is set to
                // ALWAYS.
                boolean notFull = vertical && (!hasHeightSpec || measureHeight < heightSize) || !vertical && (!hasWidthSpec || measureWidth < widthSize);
                ViewCompat.setOverScrollMode(this.recyclerView, notFull ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_ALWAYS);
            }

        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    private void initChildSizes(int widthSize, int heightSize, boolean vertical) {
        // Seeds the estimate only once; after that the last measured item size carries over
        // between passes.
        if (this.childSizes[0] == 0 && this.childSizes[1] == 0) {
            if (vertical) {
                this.childSizes[0] = widthSize;
                this.childSizes[1] = this.defaultSize;
            } else {
                this.childSizes[0] = this.defaultSize;
                this.childSizes[1] = heightSize;
            }

        }
    }

    @Override
    public void setOrientation(int orientation) {
        // The superclass constructor may call setOrientation before this class's fields are
        // initialized, while childSizes is still null. Zeroing on a real change lets
        // initChildSizes reseed the estimate for the new axis.
        if (this.childSizes != null && this.getOrientation() != orientation) {
            this.childSizes[0] = 0;
            this.childSizes[1] = 0;
        }

        super.setOrientation(orientation);
    }

    private void skipItem(int i) {
    }

    private void measureChild(RecyclerView.Recycler recycler, int pos, int maxWidth, int maxHeight, int[] measuredSize) {
        View child;
        try {
            // A position the recycler cannot supply leaves measuredSize untouched.
            child = recycler.getViewForPosition(pos);
        } catch (IndexOutOfBoundsException e) {
            return;
        }

        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
        int hPadding = this.getPaddingLeft() + this.getPaddingRight();
        int vPadding = this.getPaddingTop() + this.getPaddingBottom();
        int hMargin = p.leftMargin + p.rightMargin;
        int vMargin = p.topMargin + p.bottomMargin;
        // Marking the params dirty makes calculateItemDecorationsForChild query the item
        // decorations again instead of returning stored insets, so the decoration sizes read next
        // are current.
        setInsetsDirty(p);
        this.calculateItemDecorationsForChild(child, this.decorRect);
        int hDecoration = this.getRightDecorationWidth(child) + this.getLeftDecorationWidth(child);
        int vDecoration = this.getTopDecorationHeight(child) + this.getBottomDecorationHeight(child);
        // On an axis where canScroll is true, a wrap or match dimension becomes UNSPECIFIED;
        // otherwise match gets EXACTLY and wrap AT_MOST of the size minus padding, margins and
        // decorations.
        int childWidthSpec = getChildMeasureSpec(maxWidth, hPadding + hMargin + hDecoration, p.width, this.canScrollHorizontally());
        int childHeightSpec = getChildMeasureSpec(maxHeight, vPadding + vMargin + vDecoration, p.height, this.canScrollVertically());
        child.measure(childWidthSpec, childHeightSpec);
        // The decorated size already includes the decoration insets; margins are added on top.
        measuredSize[0] = this.getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
        measuredSize[1] = this.getDecoratedMeasuredHeight(child) + p.bottomMargin + p.topMargin;
        // Dirtied again so the real layout pass also recomputes the insets rather than reusing the
        // ones cached here.
        setInsetsDirty(p);
        recycler.recycleView(child);
    }

    // Sets a private flag of the layout params via reflection; gives up once the field cannot be reached.
    private static void setInsetsDirty(RecyclerView.LayoutParams lp) {
        if (reflectionEnabled) {
            try {
                if (layoutParamsFlagField == null) {
                    layoutParamsFlagField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                    layoutParamsFlagField.setAccessible(true);
                }

                layoutParamsFlagField.set(lp, true);
            } catch (NoSuchFieldException e) {
                disableReflection();
            } catch (IllegalAccessException e) {
                disableReflection();
            }

        }
    }

    private static void disableReflection() {
        reflectionEnabled = false;
    }

}
