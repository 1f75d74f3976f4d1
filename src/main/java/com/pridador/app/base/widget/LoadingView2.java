/*
 * Plays a looping loading animation on two images once the view has inflated its layout. The
 * header image bounces up and down while cycling through four frames, and the footer image pulses
 * in scale in step with the bounce. onStart builds and starts one AnimatorSet holding all four
 * animators, and onStop cancels it and puts both views back to rest. The set field doubles as the
 * running flag, so repeated starts are ignored until a stop. bingLayout must have run first, since
 * the animators target the views it finds.
 */
package com.pridador.app.base.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.solnorix.hyena.view.viewgroup.ViewLoading;
import com.pridador.app.base.R;

public class LoadingView2 extends ViewLoading {
    private AnimatorSet animatorSet2;
    private ImageView ivHeader;
    private ImageView footerView;
    /**
     * Resource id currently shown on the header, kept so the frame listener calls setImageResource
     * only when the frame changes, not on every animation tick.
     */
    private int index;
    /**
     * Frames shown in order, one per unit of the 0..4 value animator below.
     */
    private int[] images = new int[]{R.mipmap.loding_element_g1_1,
    R.mipmap.loding_element_g2_2,
    R.mipmap.loding_element_g3_3,
    R.mipmap.loding_element_g4_4,};

    public LoadingView2(Context context) {
        super(context);
    }

    @Override
    public void bingLayout() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading2, this );
        ivHeader = view.findViewById(R.id.ivHeader);
        footerView = view.findViewById(R.id.ivFooter);
    }

    @Override
    public void onStart() {
        startAnim();
    }

    @Override
    public void onStop() {
        stopAnim();
    }

    private void startAnim() {
        // Already running: building a second set would leave the first one looping with no
        // reference left to cancel it.
        if (animatorSet2 != null) {
            return;
        }
        // Rises 35dp and comes back in 700 ms; a repeat count of -1 is ValueAnimator.INFINITE.
        ObjectAnimator jump = ObjectAnimator.ofFloat(ivHeader, "translationY", 0, -ConvertUtils.dp2px(35f), 0);
        jump.setDuration(700);
        jump.setRepeatCount(-1);

        // A value from 0 to 4 over 2600 ms maps to frame floor(value), so each frame gets about
        // 650 ms; with the default accelerate-decelerate interpolator the middle frames pass
        // faster than the first and last. The value 4 reached at the very end matches no branch
        // and leaves the last frame in place.
        ValueAnimator drawable = ValueAnimator.ofFloat(0, 4);
        drawable.setRepeatCount(-1);
        drawable.setDuration(2600);
        drawable.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float value;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                value = (float) animation.getAnimatedValue();
                if (value >= 0 && value < 1) {
                    if (index != images[0]) {
                        index = images[0];
                        ivHeader.setImageResource(index);
                    }
                } else if (value >= 1 && value < 2) {
                    if (index != images[1]) {
                        index = images[1];
                        ivHeader.setImageResource(index);
                    }
                } else if (value >= 2 && value < 3) {
                    if (index != images[2]) {
                        index = images[2];
                        ivHeader.setImageResource(index);
                    }
                } else if (value >= 3 && value < 4) {
                    if (index != images[3]) {
                        index = images[3];
                        ivHeader.setImageResource(index);
                    }
                }
            }
        });
        // Footer scales 0.4 -> 1.2 -> 0.4 in 700 ms on both axes, the same period as the jump and
        // started with it, so it is largest while the header is highest.
        ObjectAnimator builder = ObjectAnimator.ofFloat(footerView, "ScaleX", 0.4f, 1.2f, 0.4f);
        builder.setDuration(700);
        builder.setRepeatCount(-1);
        ObjectAnimator builder2 = ObjectAnimator.ofFloat(footerView, "ScaleY", 0.4f, 1.2f, 0.4f);
        builder2.setDuration(700);
        builder2.setRepeatCount(-1);
        //合并到一起播放
        animatorSet2 = new AnimatorSet();
        animatorSet2.play(builder2).with(builder).with(jump).with(drawable); //四个动画同时开始
        animatorSet2.start();
    }

    private void stopAnim() {
        if (animatorSet2 != null) {
            animatorSet2.cancel();
            // Cleared so the next onStart builds a fresh set.
            animatorSet2 = null;

            ivHeader.clearAnimation();
            // Cancelling leaves the views at whatever value they had, so the resting position and
            // a 1x scale are set explicitly; the resting scale is 1, not the 0.4 the pulse starts
            // from.
            ivHeader.setTranslationY(0);
            footerView.clearAnimation();
            footerView.setScaleX(1f);
            footerView.setScaleY(1f);
        }
    }

}
