/*
 * Menu text view that forces any top compound drawable into a 30dp square before passing all four
 * on.
 */
package com.pridador.app.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 菜单
 */

public class NavTextView extends AppCompatTextView {

    public NavTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // The top icon is always drawn at a fixed 30dp size
        if(top != null){
            // setBounds changes the drawable object itself, so a drawable shared with other views
            // is resized there too.
            top.setBounds(0, 0, ConvertUtils.dp2px(30f), ConvertUtils.dp2px(30f));
        }

        super.setCompoundDrawables(left, top, right, bottom);
    }
}
