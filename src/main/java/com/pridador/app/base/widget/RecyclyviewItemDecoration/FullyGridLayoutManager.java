/*
 * GridLayoutManager that measures its items itself, so a RecyclerView whose size is not fixed can
 * wrap all of its content instead of only the visible part. onMeasure measures every adapter item
 * through measureItem, which fills the shared measuredSize array. It then adds up one item per row
 * along the scrolling axis and takes the cross-axis size from the first item. Any dimension given
 * as EXACTLY keeps its given size.
 */
package com.pridador.app.base.widget.RecyclyviewItemDecoration;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * describe :自定义GridLayoutManager 可以完全显示RecyclerView
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    /**
     * Scratch output of measureItem: width then height of the last measured item, margins
     * included.
     */
    private int[] measuredSize = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        final int count = getItemCount();
        int spanCount = getSpanCount();
        // 测量宽高
        int measuredWidth = 0;
        int measuredHeight = 0;
        // Every item is bound and measured, so the cost grows with the adapter size.
        for (int i = 0; i < count; i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            // 记录item总宽高
            if (getOrientation() == HORIZONTAL) {
                // Only the first item of each row counts, so in a vertical grid of 7 items with 3
                // spans items 0, 3 and 6 give the height of three rows. This takes every item as
                // one span wide and each row as high as its first item; padding is not added to
                // the sum.
                if (i % spanCount == 0) {
                    measuredWidth = measuredWidth + measuredSize[0];
                }
                if (i == 0) {
                    measuredHeight = measuredSize[1];
                }
            } else {
                if (i % spanCount == 0) {
                    measuredHeight = measuredHeight + measuredSize[1];
                }
                if (i == 0) {
                    measuredWidth = measuredSize[0];
                }
            }
        }
        // Exact specs win over the summed content size.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * 测量item
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        // If measuring throws, measuredSize is left as it was, so the previous item's size is
        // counted again.
        if (position < getItemCount()) {
            try {
                View view = recycler.getViewForPosition(position);
                if (view != null) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

                    // getChildMeasureSpec subtracts the padding and applies the item's own width
                    // or height (fixed, match or wrap) against the incoming spec.
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), layoutParams.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), layoutParams.height);
                    view.measure(childWidthSpec, childHeightSpec);

                    // Measured size plus margins
                    measuredDimension[0] = view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + layoutParams.bottomMargin + layoutParams.topMargin;
                    // Hands the view back to the recycler so the later layout pass can reuse it.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
