// Stand-in for SwipeDelMenuLayout (not served by any registry here): only the members this app calls.
package com.mcxtzhang.swipemenulib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Row whose first child is the content and whose further children are menu buttons laid out
 * beside it, off screen. A horizontal drag scrolls the menu into view; on release the row opens
 * fully or closes, whichever is nearer; a gesture that turns vertical is left to the parents. The
 * open row is kept in a static cache so a touch elsewhere can close it.
 */
public class SwipeMenuLayout extends ViewGroup {

    private static SwipeMenuLayout mViewCache;

    private final int mTouchSlop;
    private boolean isIos = true;
    private boolean isLeftSwipe = true;
    private int mMenuWidth;

    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean isDragging;
    // Set when a touch only closed another open row (with setIos(true)): the rest of that gesture is eaten.
    private boolean isBlocked;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    /**
     * The attribute set only reaches the ViewGroup here; the layout's own XML attributes (ios,
     * leftSwipe, swipeEnable) are not read in this stub, unlike SwipeDelMenuLayout, which takes
     * them from the styleable. Rows inflated from XML therefore keep the defaults above unless
     * setIos or setLeftSwipe is called.
     */
    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public SwipeMenuLayout setIos(boolean ios) {
        isIos = ios;
        return this;
    }

    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        isLeftSwipe = leftSwipe;
        return this;
    }

    public static SwipeMenuLayout getViewCache() {
        return mViewCache;
    }

    public void smoothClose() {
        if (mViewCache == this) {
            mViewCache = null;
        }
        animateTo(0);
    }

    private void smoothExpand() {
        mViewCache = this;
        animateTo(isLeftSwipe ? mMenuWidth : -mMenuWidth);
    }

    private void animateTo(int targetScrollX) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), targetScrollX);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        content.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        mMenuWidth = 0;
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = menu.getLayoutParams();
            int menuWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST);
            menu.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            mMenuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = getChildAt(0);
        content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        int right = left + content.getMeasuredWidth();
        int menuLeft = left;
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            if (isLeftSwipe) {
                menu.layout(right, top, right + menu.getMeasuredWidth(), top + menu.getMeasuredHeight());
                right += menu.getMeasuredWidth();
            } else {
                menu.layout(menuLeft - menu.getMeasuredWidth(), top, menuLeft, top + menu.getMeasuredHeight());
                menuLeft -= menu.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                isBlocked = false;
                mDownX = mLastX = ev.getRawX();
                mDownY = ev.getRawY();
                if (mViewCache != null && mViewCache != this) {
                    mViewCache.smoothClose();
                    isBlocked = isIos;
                }
                // Until the gesture shows its direction, the parents (a list, a drawer) leave it to the row.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isBlocked) {
                    break;
                }
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                if (!isDragging && Math.abs(dy) > mTouchSlop && Math.abs(dy) >= Math.abs(dx) && getParent() != null) {
                    // A vertical gesture belongs to the parents (the list scrolls, pulls to refresh).
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (!isDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    isDragging = true;
                    // The row's own press and pending click end here; the drag takes over.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (isDragging) {
                    int scrollX = getScrollX() + (int) (mLastX - ev.getRawX());
                    if (isLeftSwipe) {
                        scrollX = Math.max(0, Math.min(scrollX, mMenuWidth));
                    } else {
                        scrollX = Math.min(0, Math.max(scrollX, -mMenuWidth));
                    }
                    scrollTo(scrollX, 0);
                }
                mLastX = ev.getRawX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    // On release, this stub decides between opening and closing only by distance:
                    // the row opens once it has scrolled past half the menu width.
                    // SwipeDelMenuLayout also tracks the release velocity, so a fast fling there
                    // can open or close the row before it reaches that point.
                    if (Math.abs(getScrollX()) > mMenuWidth / 2) {
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                }
                break;
            default:
                break;
        }
        if (isBlocked) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    return true;
                }
                // A tap on the content of an open row only closes the row.
                if (getScrollX() != 0 && ev.getX() >= 0 && ev.getX() < getWidth() - mMenuWidth
                        && isLeftSwipe) {
                    smoothClose();
                    return true;
                }
                if (getScrollX() != 0 && ev.getX() > mMenuWidth && !isLeftSwipe) {
                    smoothClose();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isDragging) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mViewCache == this) {
            mViewCache.scrollTo(0, 0);
            mViewCache = null;
        }
        super.onDetachedFromWindow();
    }
}
