// Stand-in for BadgeView (not served by any registry here): only the members this app calls.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * A red badge drawn in a corner of its target. bindTarget puts the target and this view in a
 * FrameLayout that takes the target's place in its parent, so the badge overlays the target.
 */
public class QBadgeView extends View implements Badge {

    private final float mDensity;
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View mTarget;
    private String mBadgeText;
    private int mBadgeGravity = Gravity.END | Gravity.TOP;
    private float mGravityOffset;

    public QBadgeView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mGravityOffset = mDensity;
        mBadgePaint.setColor(0xFFE84E40);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (targetView == mTarget && getParent() == targetView.getParent()) {
            return this;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mTarget = targetView;
        ViewParent parent = targetView.getParent();
        // A target without a ViewGroup parent is only remembered here: nothing wraps it, so this
        // view stays detached and no badge ever shows. The library instead throws an
        // IllegalStateException for a target with no parent.
        if (parent instanceof ViewGroup) {
            ViewGroup targetParent = (ViewGroup) parent;
            int index = targetParent.indexOfChild(targetView);
            ViewGroup.LayoutParams targetParams = targetView.getLayoutParams();
            targetParent.removeView(targetView);
            FrameLayout container = new FrameLayout(getContext());
            targetParent.addView(container, index, targetParams);
            container.addView(targetView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        mBadgeText = text;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mBadgeGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offset, boolean isDpValue) {
        mGravityOffset = isDpValue ? offset * mDensity : offset;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBadgeText == null) {
            return;
        }
        float height = mBadgeText.isEmpty() ? 8 * mDensity : mTextPaint.getTextSize() + 6 * mDensity;
        float width = mBadgeText.isEmpty() ? height
                : Math.max(height, mTextPaint.measureText(mBadgeText) + 10 * mDensity);
        int horizontal = Gravity.getAbsoluteGravity(mBadgeGravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = mBadgeGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float left;
        if (horizontal == Gravity.LEFT) {
            left = mGravityOffset;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            left = (getWidth() - width) / 2;
        } else {
            left = getWidth() - width - mGravityOffset;
        }
        float top;
        if (vertical == Gravity.BOTTOM) {
            top = getHeight() - height - mGravityOffset;
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            top = (getHeight() - height) / 2;
        } else {
            top = mGravityOffset;
        }
        RectF badge = new RectF(left, top, left + width, top + height);
        canvas.drawRoundRect(badge, height / 2, height / 2, mBadgePaint);
        if (!mBadgeText.isEmpty()) {
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            float baseline = badge.centerY() - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(mBadgeText, badge.centerX(), baseline, mTextPaint);
        }
    }
}
