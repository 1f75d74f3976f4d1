/*
 * Spacing and optional dividers for a LinearLayoutManager. getItemOffsets puts one spacing before
 * every item and on both cross-axis sides, plus one after the last item only, so neighbouring
 * items are one spacing apart. onDraw fills the gap between each pair of consecutive visible
 * children.
 */
package com.pridador.app.base.widget.RecyclyviewItemDecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearDividerDecoration extends BaseDividerDecoration {

    public LinearDividerDecoration(int horizontalSpacing, int verticalSpacing, int color) {
        super(horizontalSpacing, verticalSpacing, color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (divider == null || layoutManager.getChildCount() == 0) {
            return;
        }
        int childCount = parent.getChildCount();
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            // Stops before the last visible child: the gap after it is either the list's end edge
            // or belongs to a child not laid out yet.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Integer division: the top decoration equals verticalSpacing, so (s + 1 - s) / 2
                // = 0 and the strip starts right at this child's bottom, filling the next child's
                // top offset exactly.
                float vertical = (layoutManager.getTopDecorationHeight(child) + 1 - verticalSpacing) / 2;
                int left = layoutManager.getLeftDecorationWidth(child);
                // The parent width minus the left inset on both sides; left and right offsets are
                // both horizontalSpacing, so this is symmetric.
                int right = parent.getWidth() - layoutManager.getLeftDecorationWidth(child);
                int top = (int) (child.getBottom() + vertical);
                int bottom = top + verticalSpacing;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else {
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Same reasoning: the left decoration equals horizontalSpacing, so horizontal is 0
                // and the strip fills the next child's left offset.
                float horizontal = (layoutManager.getLeftDecorationWidth(child) + 1 - horizontalSpacing) / 2;
                int left = (int) (child.getRight() + horizontal);
                int right = left + horizontalSpacing;
                int top = layoutManager.getTopDecorationHeight(child);
                int bottom = parent.getHeight() - layoutManager.getTopDecorationHeight(child);
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            // Only the last adapter item gets a trailing gap, so the list ends with the same edge
            // spacing it starts with.
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.bottom = verticalSpacing;
            }
            outRect.top = verticalSpacing;
            outRect.left = horizontalSpacing;
            outRect.right = horizontalSpacing;
        } else {
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.right = horizontalSpacing;
            }
            outRect.top = verticalSpacing;
            outRect.left = horizontalSpacing;
            outRect.bottom = verticalSpacing;
        }
    }
}
