/*
 * RecyclerView decoration that picks a grid, staggered-grid or linear spacing strategy from the
 * list's layout manager and forwards every offset and draw call to it. The strategy is created on
 * the first call of either method and then cached, so it reflects the layout manager set at that
 * moment.
 */
package com.pridador.app.base.widget.RecyclyviewItemDecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    // item水平方向的间隔
    private int horizontalSpacing;
    // item竖直方向的间隔
    private int verticalSpacing;
    // 分割线颜色
    private int mColor;
    // 装饰着
    private BaseDividerDecoration delegate;

    /**
     * Leaves mColor at 0, so only spacing is applied and no divider is drawn.
     */
    public DividerItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    public DividerItemDecoration(int horizontalSpacing, int verticalSpacing, int mColor) {
        this(horizontalSpacing, verticalSpacing);
        this.mColor = mColor;
    }


    /**
     * 重写getItemOffsets ，这个重写的方法会把间隔填充成我们指定的值
     *
     * @param outRect outRect
     * @param view    view
     * @param parent  parent
     * @param state   state
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(delegate == null){
            delegate = createDecoration(parent.getLayoutManager());
        }
        delegate.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if(delegate == null){
            delegate = createDecoration(parent.getLayoutManager());
        }
        delegate.onDraw(c, parent, state);
        super.onDraw(c, parent, state);
    }

    private BaseDividerDecoration createDecoration(RecyclerView.LayoutManager layoutManager){
        if (layoutManager instanceof GridLayoutManager) {
            return new GridDividerDecoration(horizontalSpacing, verticalSpacing, mColor);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return new StaggeredGridItemDecoration(horizontalSpacing, verticalSpacing, mColor);
        } else { // LinearLayoutManager
            // Anything that is neither a grid nor a staggered grid, including a plain
            // LinearLayoutManager, gets the linear strategy.
            return new LinearDividerDecoration(horizontalSpacing, verticalSpacing, mColor);
        }
    }
}
