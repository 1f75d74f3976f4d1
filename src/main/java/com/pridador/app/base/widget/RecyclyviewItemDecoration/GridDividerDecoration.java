/*
 * Spacing and optional dividers for a GridLayoutManager in either orientation. getItemOffsets
 * gives the first row or column an extra leading gap and every item a trailing gap. It splits the
 * cross-axis spacing between spans so each column takes the same total offset. onDraw fills the
 * gap before each non-first row and the gap after each item that does not end its row. Its
 * coordinates are derived from the decoration sizes set by getItemOffsets, so the two methods must
 * stay consistent.
 */
package com.pridador.app.base.widget.RecyclyviewItemDecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridDividerDecoration extends BaseDividerDecoration {

    public GridDividerDecoration(int horizontalSpacing, int verticalSpacing, int color) {
        super(horizontalSpacing, verticalSpacing, color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup sizeLookup = layoutManager.getSpanSizeLookup();
        // Without a colour there is nothing to draw; the offsets from getItemOffsets still apply.
        if (divider == null || layoutManager.getChildCount() == 0) {
            return;
        }
        int spanCount = layoutManager.getSpanCount();
        int childCount = parent.getChildCount();

        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // Float arithmetic: with spacing 30 and 3 spans, a single-span cell has 40 of left
                // plus right decoration, and 40*3/4 = 30. So horizontal = (30+1-30)/2 = 0.5, and
                // child.getRight() + 0.5 truncates back to child.getRight().
                float horizontal = ((float) (layoutManager.getLeftDecorationWidth(child) + layoutManager.getRightDecorationWidth(child)) * spanCount / (spanCount + 1) + 1 - horizontalSpacing) / 2;
                // Integer division: the bottom decoration equals verticalSpacing, so (s + 1 - s) /
                // 2 = 0 and vertical is 0.
                float vertical = (layoutManager.getBottomDecorationHeight(child) + 1 - verticalSpacing) / 2;

                int position = parent.getChildAdapterPosition(child);
                int childSpanSize = sizeLookup.getSpanSize(position);
                int spanIndex = sizeLookup.getSpanIndex(position, layoutManager.getSpanCount());
                int spanGroupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
                boolean isFirstRow = (spanGroupIndex == 0);

                // One full-width strip per row, drawn from the row's first item, covers the bottom
                // gap of the row above; it spans the parent minus the left decoration width on
                // each side.
                if (!isFirstRow && spanIndex == 0) {
                    int left = layoutManager.getLeftDecorationWidth(child);
                    int right = parent.getWidth() - layoutManager.getLeftDecorationWidth(child);
                    int top = (int) (child.getTop() - vertical) - verticalSpacing;
                    int bottom = top + verticalSpacing;
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }

                // The vertical strip fills the gap to the item's right, which is this item's right
                // offset plus the next column's left offset, one spacing together (10 + 20 = 30 in
                // the example above). The item ending a row has only the outer edge to its right
                // and gets no strip.
                boolean isLastSpan = (spanIndex + childSpanSize == spanCount);
                if (!isLastSpan) {
                    int left = (int) (child.getRight() + horizontal);
                    int right = left + horizontalSpacing;
                    // In the first row the strip starts at the child's top, so it does not cover
                    // the top edge gap.
                    int top = isFirstRow ? child.getTop() : (int) (child.getTop() - vertical);
                    int bottom = (int) (child.getBottom() + vertical);
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // Horizontal grid: the same scheme with the axes swapped, where each span group is
                // a column and spans stack top to bottom.
                float horizontal = (layoutManager.getRightDecorationWidth(child) + 1 - horizontalSpacing) / 2;
                float vertical = ((float) (layoutManager.getTopDecorationHeight(child) + layoutManager.getBottomDecorationHeight(child)) * spanCount / (spanCount + 1) - verticalSpacing) / 2;

                int position = parent.getChildAdapterPosition(child);
                int childSpanSize = sizeLookup.getSpanSize(position);
                int spanIndex = sizeLookup.getSpanIndex(position, layoutManager.getSpanCount());
                int spanGroupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
                boolean isFirstRow = (spanGroupIndex == 0);

                // Vertical strip before each non-first column, drawn from the column's first item,
                // over the right gap of the previous column.
                if (!isFirstRow && spanIndex == 0) {
                    int left = (int) (child.getLeft() - horizontal) - horizontalSpacing;
                    int right = left + horizontalSpacing;
                    int top = layoutManager.getTopDecorationHeight(child);
                    int bottom = parent.getHeight() - layoutManager.getTopDecorationHeight(child);
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }

                boolean isLastSpan = (spanIndex + childSpanSize == spanCount);
                // Horizontal strip below each item that does not end its column.
                if (!isLastSpan) {
                    int left = isFirstRow ? child.getLeft() : (int) (child.getLeft() - horizontal);
                    int right = (int) (child.getRight() + horizontal);
                    int top = (int) (child.getBottom() + vertical);
                    int bottom = top + verticalSpacing;
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view);
        int spanCount = layoutManager.getSpanCount();
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            int spanGroupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
            boolean isFirstRow = (spanGroupIndex == 0);
            // Only the first row gets a top gap; every row gets a bottom gap, which is also the
            // gap to the next row, so each inter-row gap is one spacing.
            if (isFirstRow) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
            // A full-width item takes the full spacing on both sides.
            if (layoutParams.getSpanSize() == spanCount) {
                outRect.left = horizontalSpacing;
                outRect.right = horizontalSpacing;
            } else {
                // Splits the gap so every column gets the same total offset and every inner gap is
                // one spacing. With spanCount 3, spacing 30 and getSpanIndex() 0, 1, 2: left is 30, 20, 10
                // and right is 10, 20, 30. Each cell takes 40 (30*4/3), inner gaps are 10+20=30
                // and the edges are 30. The int casts truncate.
                outRect.left = (int) ((float) (spanCount - layoutParams.getSpanIndex()) / spanCount * horizontalSpacing);
                // Multi-span example: 3 spans, spacing 30, span index 0 and span size 2 give left
                // 30 and right 30*5/3 - 30 = 20, the same right as a single-span cell at index 1,
                // so the item ends where that cell would.
                outRect.right = (int) ((float) horizontalSpacing * (spanCount + layoutParams.getSpanSize()) / spanCount - outRect.left);
            }
        } else {
            int spanGroupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
            boolean isFirstRow = (spanGroupIndex == 0);
            if (isFirstRow) {
                // The first column gets an extra leading gap; every column gets a trailing one.
                outRect.left = horizontalSpacing;
            }
            outRect.right = horizontalSpacing;
            if (layoutParams.getSpanSize() == spanCount) {
                outRect.top = verticalSpacing;
                outRect.bottom = verticalSpacing;
            } else {
                outRect.top = (int) ((float) (spanCount - layoutParams.getSpanIndex()) / spanCount * verticalSpacing);
                // For single-span items this gives the same split as the vertical branch: spacing
                // 30, 3 spans, index 1 gives top 20 and bottom 30*4/3 - 20 = 20.
                outRect.bottom = (int) ((float) verticalSpacing * (spanCount + 1) / spanCount - outRect.top);
            }
        }
    }
}
