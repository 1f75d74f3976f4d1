/*
 * Builds its own background in the constructor, replacing any background set in XML, from three
 * rounded GradientDrawables in a StateListDrawable, and sets white text. The pressed colour is
 * derived from the theme colour at construction.
 */
package com.gartavan.app.ui.imschedule.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.gartavan.app.R;

/**
 * Rounded button whose colour shows its state: the app colour when enabled, darker while
 * pressed, grey when disabled.
 */
public class StateButton extends AppCompatButton {

    private static final int COLOR_DISABLED = 0xffcccccc;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int normal = ContextCompat.getColor(context, R.color.colorPrimary);
        // 4 dp converted to pixels; on a screen with density 3.0 that gives 12 px.
        float radius = 4 * getResources().getDisplayMetrics().density;
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so disabled is listed before
        // pressed, and the empty set, which matches everything, comes last.
        background.addState(new int[]{-android.R.attr.state_enabled}, round(COLOR_DISABLED, radius));
        background.addState(new int[]{android.R.attr.state_pressed}, round(darker(normal), radius));
        background.addState(new int[]{}, round(normal, radius));
        setBackgroundDrawable(background);
        setTextColor(0xffffffff);
    }

    private static GradientDrawable round(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private static int darker(int color) {
        // Scales each channel to 80 % and keeps alpha; & 0xff drops the bits that >> shifts in.
        // For example 0xFF3F51B5 gives r 63→50, g 81→64, b 181→144, which is 0xFF324090.
        int r = (color >> 16 & 0xff) * 4 / 5;
        int g = (color >> 8 & 0xff) * 4 / 5;
        int b = (color & 0xff) * 4 / 5;
        return (color & 0xff000000) | r << 16 | g << 8 | b;
    }
}
