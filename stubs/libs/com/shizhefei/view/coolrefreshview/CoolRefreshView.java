// Stand-in for CoolRefreshView (not served by any registry here): only the members this app calls.
package com.shizhefei.view.coolrefreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Wraps one content view and puts the header made by the factory above it. Dragging down while
 * the content is at its top pulls the header into view and reports the distance to it; on
 * release the header slides back. The app registers no refresh listener on this view, so a
 * release never enters a refreshing state.
 */
public class CoolRefreshView extends ViewGroup {

    private static final int PULL_STATUS_TOUCH_MOVE = 2;

    private static PullHeaderFactory sPullHeaderFactory;

    private final int mTouchSlop;
    private PullHeader mPullHeader;
    private View mHeaderView;
    private boolean mPinContent;
    private int mOffset;
    private float mDownY;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public CoolRefreshView(Context context) {
        this(context, null);
    }

    public CoolRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (sPullHeaderFactory != null) {
            mPullHeader = sPullHeaderFactory.made(context);
            mPinContent = sPullHeaderFactory.isPinContent();
            mHeaderView = mPullHeader.createHeaderView(this);
            addView(mHeaderView);
        }
    }

    public static void setPullHeaderFactory(PullHeaderFactory factory) {
        sPullHeaderFactory = factory;
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (child != mHeaderView) {
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mHeaderView != null) {
            int headerTop = top + mOffset - mHeaderView.getMeasuredHeight();
            mHeaderView.layout(left, headerTop, left + mHeaderView.getMeasuredWidth(),
                    headerTop + mHeaderView.getMeasuredHeight());
        }
        View content = getContentView();
        if (content != null) {
            int contentTop = mPinContent ? top : top + mOffset;
            content.layout(left, contentTop, left + content.getMeasuredWidth(), contentTop + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mPullHeader == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getContentView();
                boolean contentAtTop = content == null || !content.canScrollVertically(-1);
                if (!mDragging && contentAtTop && ev.getY() - mDownY > mTouchSlop) {
                    startDrag();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    private void startDrag() {
        mDragging = true;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mPullHeader.onPullBegin(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPullHeader == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ev.getY() - mDownY > mTouchSlop) {
                    startDrag();
                }
                if (mDragging) {
                    int total = mPullHeader.getConfig().totalDistance(this, mHeaderView);
                    int offset = (int) Math.max(0, Math.min((ev.getY() - mDownY) / 2, total));
                    int dy = offset - mOffset;
                    setOffset(offset);
                    mPullHeader.onPositionChange(this, PULL_STATUS_TOUCH_MOVE, dy, offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Every release calls onReset and slides the header back to 0 whatever the
                    // distance pulled. In this stub, offsetToRefresh and
                    // offsetToKeepHeaderWhileLoading are never read, and onRefreshing and
                    // onPullRefreshComplete are never called. In the library, a release past
                    // offsetToRefresh instead enters refreshing and keeps the header at
                    // offsetToKeepHeaderWhileLoading until refreshing completes.
                    mPullHeader.onReset(this, true);
                    slideBack();
                }
                return true;
            default:
                return true;
        }
    }

    private void slideBack() {
        mAnimator = ValueAnimator.ofInt(mOffset, 0);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
    }
}
