package com.solnorix.hyena.base.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.hyena.R;
import com.solnorix.hyena.view.viewgroup.ViewLoading;

/**
 * <p>
 * 知道要去哪里, 便可出发.
 * <p>
 * 做些什么样的事, 可能要更加针对一些.
 * <p>
 * 但具体是啥, 还是太不确定, 没关系, 把这个扩展空间留下吧.
 */
public abstract class HyenaWhereGoFragment extends HyenaFragment {
    // ==================================== ^_^ Loading视图START ====================================
    /** 加载视图. */
    protected ViewLoading mViewLoading;

    /**
     * 创建加载视图.
     * <p>
     * 这个方法, 是为了确保至少 {@link #mViewLoading} 不为null.
     */
    protected abstract void createLoadingView();

    /**
     * 显示加载视图.
     * @return 加载视图是否已显示. 原加载视图没有显示且加载视图内容视图可用返回true, 否则返回false.
     */
    public boolean showLoading() {
        if (viewContent == null) {
            return false;
        }

        if (mViewLoading == null) {
            createLoadingView();
        }
        // createLoadingView may still leave the view null, and then nothing is shown.
        if (mViewLoading == null) {
            return false;
        }
        // A loading view that already has a parent is treated as already showing. Adding it again
        // would throw, because a View can have only one parent.
        if (mViewLoading.getParent() != null) {
            return false;
        }

        viewContent.addView(mViewLoading);
        mViewLoading.onStart();
        // This reads the flag as an earlier call left it. showLoadingInit sets it only after this
        // method returns, and then removes the tap-to-cancel listener itself for an init display.
        if (!isShowInit) {
            mViewLoading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel runs before the callback, so onCancelCall already sees isLoading() as
                    // false.
                    cancelLoading();
                    onCancelCall();
                }
            });
        }
        return true;
    }

    /**
     * 显示初始加载视图.
     * <p>
     * 有默认子控件的时候, 根据子控件显隐更方便.
     */
    public void showLoadingInit() {
        if (!showLoading()) {
            return;
        }
        // Child 0 is treated as the default content that the loading view replaces.
        if (viewContent.getChildCount() > 0) {
            viewContent.getChildAt(0).setVisibility(View.GONE);
            isShowInit = true;
            mViewLoading.setOnClickListener(null);
        }
    }

    /**
     * 是否正在加载.
     * <p>
     * 此方法, 只能表达出当前内部所视为正在进行中的状况.
     * @return 是正在加载返回true, 否则返回false.
     */
    public boolean isLoading() {
        // The loading state is tied to the view reference. cancelLoading nulls it, and the next
        // showLoading builds a new view through createLoadingView.
        return mViewLoading != null;
    }

    /**
     * 外部取消加载.
     * <p>
     * 直接调此方法, 加载视图会被移除并销毁.
     */
    public void cancelLoading() {
        if (viewContent == null) {
            return;
        }

        if (mViewLoading != null) {
            mViewLoading.onStop();
            viewContent.removeView(mViewLoading);
            mViewLoading = null;

            // The first child is restored only if the init display hid it.
            if (isShowInit) {
                if (viewContent.getChildCount() > 0) {
                    viewContent.getChildAt(0).setVisibility(View.VISIBLE);
                    isShowInit = false;
                }
            }
        }
    }

    /**
     * 用户取消加载.
     * <p>
     * 即当用户点击加载视图时, 触发此方法.
     */
    protected abstract void onCancelCall();

    /** 是初始化显示的. */
    private boolean isShowInit;
    // ==================================== ^_^ Loading视图END ====================================





    // ==================================== ^_^ 暂无记录视图START ====================================
    /** 异常视图. */
    protected View mViewAbnormal;

    /**
     * 显示异常视图.
     * @param imageResId 图片资源:为null, 表示不显示图片;否则, 显示图片.
     * @param textResId 文字资源:为null, 表示不显示文字;否则, 显示文字.
     * @param buttonTextResId 按钮文字资源:为null, 表示不设置按钮文字;否则, 设置按钮文字.
     * @param buttonClickListener 按钮点击监听器:为null, 表示不显示按钮;否则, 显示按钮并设置点击监听器.
     */
    public void showAbnormal(Integer imageResId, Integer textResId, Integer buttonTextResId, View.OnClickListener buttonClickListener) {
        // The view is inflated and added only once. Later calls only update its image, text and
        // button.
        if (mViewAbnormal == null) {
            mViewAbnormal = LayoutInflater.from(mContext).inflate(R.layout.view_abnormal, null);
            viewContent.addView(mViewAbnormal);
        }

        ImageView ivAbnormal = (ImageView)mViewAbnormal.findViewById(R.id.abnormalIv);
        if (imageResId == null) {
            ivAbnormal.setVisibility(View.GONE);
        } else {
            ivAbnormal.setVisibility(View.VISIBLE);
            ivAbnormal.setImageResource(imageResId);
        }

        TextView tvAbnormal = (TextView)mViewAbnormal.findViewById(R.id.abnormalTv);
        if (textResId == null) {
            tvAbnormal.setVisibility(View.GONE);
        } else {
            tvAbnormal.setVisibility(View.VISIBLE);
            tvAbnormal.setText(textResId);
        }

        Button btnAbnormal = (Button)mViewAbnormal.findViewById(R.id.abnormalBtn);
        if (buttonClickListener == null) {
            btnAbnormal.setVisibility(View.GONE);
            // The listener is cleared so the hidden button keeps no earlier listener.
            btnAbnormal.setOnClickListener(null);
        } else {
            btnAbnormal.setVisibility(View.VISIBLE);
            // With no text given, the button keeps its current text.
            if (buttonTextResId != null) {
                btnAbnormal.setText(buttonTextResId);
            }
            btnAbnormal.setOnClickListener(buttonClickListener);
        }
    }

    /**
     * 外部取消异常视图.
     * <p>
     * 直接调此方法, 异常视图会被移除并销毁.
     */
    public void removeAbnormal() {
        if (viewContent == null) {
            return;
        }

        if (mViewAbnormal != null) {
            viewContent.removeView(mViewAbnormal);
            mViewAbnormal = null;
        }
    }
    // ==================================== ^_^ 暂无记录视图END ====================================
}
