/*
 * Sets the spacing around each item of a RecyclerView laid out by a StaggeredGridLayoutManager.
 * Along the scroll axis, every item gets a trailing gap. An item also gets a leading gap when
 * getLineCount places it on the first line, unless followsFullSpan finds an earlier attached item
 * that spans the whole line. Across the axis, the gap is split by the item's span index so the
 * cells stay equal in size. onDraw draws nothing, so the gaps show whatever lies behind the items.
 */
package com.pridador.app.base.widget.RecyclyviewItemDecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class StaggeredGridItemDecoration extends BaseDividerDecoration {

    public StaggeredGridItemDecoration(int verticalSpacing, int horizontalSpacing, int spanCount) {
        super(verticalSpacing, horizontalSpacing, spanCount);
    }

    @Override
    void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Both casts require a StaggeredGridLayoutManager on the parent and its LayoutParams on
        // the item; any other layout manager makes them throw ClassCastException.
        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) parent.getLayoutManager();
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int pos = parent.getChildAdapterPosition(view);
        int spanCount = manager.getSpanCount();
        // spanSize is the whole of spanCount when isFullSpan() is true, and 1 otherwise.
        int spanSize = layoutParams.isFullSpan() ? manager.getSpanCount() : 1;
        if (manager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
            // Only items on the first line get a leading gap; every other item relies on the
            // trailing gap of the line before it, so each gap between lines is one spacing wide.
            if (getLineCount(pos, spanCount, spanSize) == 0 && !followsFullSpan(parent, pos)) {
                outRect.top = verticalSpacing;
            }
            // Every item gets the trailing gap, so the last line also ends with one spacing.
            outRect.bottom = verticalSpacing;
            if (layoutParams.isFullSpan()) {
                outRect.left = horizontalSpacing;
                outRect.right = horizontalSpacing;
            } else {
                // The two sides always add up to spacing*(n+1)/n, so every cell keeps the same
                // width. Example: n=3, spacing=30, getSpanIndex() 0 gives left 30 and right 10; getSpanIndex() 2 gives
                // left 10 and right 30. Neighbouring sides sum to 30.
                outRect.left = (int) ((float) (spanCount - layoutParams.getSpanIndex()) / spanCount * horizontalSpacing);
                outRect.right = (int) ((float) horizontalSpacing * (spanCount + 1) / spanCount - outRect.left);
            }
        } else {
            // Same rule as the vertical branch with the axes swapped: here the scroll axis is
            // horizontal, so the leading and trailing gaps are left and right.
            if (getLineCount(pos, spanCount, spanSize) == 0 && !followsFullSpan(parent, pos)) {
                outRect.left = horizontalSpacing;
            }
            outRect.right = horizontalSpacing;
            if (layoutParams.isFullSpan()) {
                outRect.top = verticalSpacing;
                outRect.bottom = verticalSpacing;
            } else {
                // Splits verticalSpacing by span index the same way the vertical branch splits
                // horizontalSpacing.
                outRect.top = (int) ((float) (spanCount - layoutParams.getSpanIndex()) / spanCount * verticalSpacing);
                outRect.bottom = (int) ((float) verticalSpacing * (spanCount + 1) / spanCount - outRect.top);
            }
        }

    }

    // True if an attached item before this position spans the whole line.
    private boolean followsFullSpan(RecyclerView parent, int pos) {
        // findViewByPosition returns only views currently laid out, so a full-span item that has
        // scrolled away is not seen. The scan does one lookup for each earlier position.
        for (int i = 0; i < pos; i++) {
            View child = parent.getLayoutManager().findViewByPosition(i);
            if (child != null && ((StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams()).isFullSpan()) {
                return true;
            }
        }
        return false;
    }

    //计算某个位置的item所在的行
    public int getLineCount(int position, int spanCount, int spanSize) {
        int totalSpanCount = 0;
        int line = 0;
        // Every earlier position is counted with the spanSize passed in for this item. Example:
        // spanCount 3, spanSize 1, position 4 fills one line with positions 0..2 and ends with a
        // running total of 1, so line is 1.
        for (int i = 0; i < position; i++) {
            int size = spanSize;
            totalSpanCount += size;
            if (totalSpanCount == spanCount) {
                line++;
                totalSpanCount = 0;
            } else if (totalSpanCount > spanCount) {
                line++;
                totalSpanCount = size;
            }
        }

        if (totalSpanCount + spanSize > spanCount) {
            line++;
        }
        return line;
    }

    @Override
    void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

    }

}
