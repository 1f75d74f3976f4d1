/*
 * getItemOffsets reserves a 1 px gap under each row except the last, and onDraw paints that gap
 * grey before the rows are drawn.
 */
package com.gartavan.app.calendarviewproject.group;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Separates the rows of a vertical list with a 1 px light grey line below each row but the last.
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();

    public GroupItemDecoration() {
        // Opaque ARGB colour, so the line fully covers the gap.
        mPaint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 items, positions 0 to 3 get the gap and position 4 does not. A view being removed
        // reports NO_POSITION (-1), which is below the limit, so it keeps its gap.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = 1;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                // Adding translationY makes the line follow a row while it is animated.
                float top = child.getBottom() + child.getTranslationY();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + 1, mPaint);
            }
        }
    }
}
