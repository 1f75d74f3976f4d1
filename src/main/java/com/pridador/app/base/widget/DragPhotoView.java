package com.pridador.app.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Full-screen picture that can be dragged away. A tap calls the tap listener. A mostly vertical
 * drag moves the picture with the finger and shrinks it (down to half size); released more than a
 * fifth of the view's height away, the exit listener is called, otherwise the picture springs
 * back. Horizontal drags are left to the parent, e.g. a ViewPager.
 */
public class DragPhotoView extends ImageView {

    public interface OnTapListener {
        void onTap(DragPhotoView view);
    }

    public interface OnExitListener {
        /** translateX/Y: the picture's offset when released; width/height: its shown size then. */
        void onExit(DragPhotoView view, float translateX, float translateY, float width, float height);
    }

    private static final float MIN_SCALE = 0.5f;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private boolean mMoved;
    private OnTapListener mTapListener;
    private OnExitListener mExitListener;

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnTapListener(OnTapListener listener) {
        mTapListener = listener;
    }

    public void setOnExitListener(OnExitListener listener) {
        mExitListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates: the view itself moves while it is dragged.
        float dx = event.getRawX() - mDownX;
        float dy = event.getRawY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !mMoved && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    mMoved = true;
                    if (Math.abs(dy) > Math.abs(dx)) {
                        mDragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    float scale = Math.max(MIN_SCALE, 1 - Math.abs(dy) / getHeight());
                    setTranslationX(dx);
                    setTranslationY(dy);
                    setScaleX(scale);
                    setScaleY(scale);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    if (Math.abs(dy) > getHeight() / 5f && mExitListener != null) {
                        mExitListener.onExit(this, getTranslationX(), getTranslationY(),
                                getWidth() * getScaleX(), getHeight() * getScaleY());
                    } else {
                        springBack();
                    }
                } else if (!mMoved) {
                    performClick();
                    if (mTapListener != null) {
                        mTapListener.onTap(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    springBack();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void springBack() {
        animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(200).start();
    }
}
