/*
 * A DrawerLayout that decides interception itself for moves past the touch slop. With the left
 * drawer open it never intercepts them; otherwise it claims only clearly horizontal drags. Other
 * events go to DrawerLayout, and an IllegalArgumentException thrown while handling touches is
 * treated as not handled.
 */
package com.gartavan.app.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MyDraweLayout extends DrawerLayout {


    public MyDraweLayout(Context context) {
        this(context, null);
    }

    public MyDraweLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyDraweLayout(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

    private int mTouchSlop;

    {
        // Instance initializers run after the DrawerLayout constructor returns, so getContext() is
        // already available here.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private float mLastMotionX, mLastMotionY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            final float x = ev.getX();
            final float y = ev.getY();
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mLastMotionX = x;
                    mLastMotionY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    final int xDiff = (int) Math.abs(x - mLastMotionX);
                    final int yDiff = (int) Math.abs(y - mLastMotionY);
                    // Comparing squared distance with squared slop avoids a square root; e.g. a
                    // slop of 8 means the squared move must exceed 64.
                    boolean mIsBeingDragged = xDiff * xDiff + yDiff * yDiff > mTouchSlop * mTouchSlop;
                    boolean isD = isDrawerOpen(Gravity.LEFT);
                    if (mIsBeingDragged) {
                        if (isD) {
                            return false;
                        }
                        // Horizontal distance must beat four times the vertical: xDiff 40 with
                        // yDiff 9 intercepts (40 > 36), while yDiff 10 does not.
                        return xDiff > yDiff * 4;
                    }
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
