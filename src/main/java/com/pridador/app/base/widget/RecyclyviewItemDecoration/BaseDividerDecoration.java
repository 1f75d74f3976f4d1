/*
 * Shared base for the layout-specific spacing strategies: holds the gap sizes and an optional
 * solid-colour drawable, and declares the offset and draw calls that DividerItemDecoration
 * forwards to whichever subclass matches the layout manager.
 */
package com.pridador.app.base.widget.RecyclyviewItemDecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseDividerDecoration {
    // item水平方向的间隔
    protected int horizontalSpacing;
    // item竖直方向的间隔
    protected int verticalSpacing;

    protected Drawable divider;

    public BaseDividerDecoration(int horizontalSpacing, int verticalSpacing, int color) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        // A colour of 0 leaves divider null, which the subclasses take as spacing only, nothing
        // drawn; fully transparent black therefore cannot serve as a divider colour.
        if (color != 0) {
            this.divider = new ColorDrawable(color);
        }
    }

    abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state);

    abstract void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state);
}
