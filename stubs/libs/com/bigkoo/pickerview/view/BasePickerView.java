// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView, not served by any registry
// here): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * A picker shown as an overlay: a dimmed full-size layer added to the decor view, with the
 * picker's layout at its bottom. A tap on the dimmed part dismisses it.
 */
public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    protected final Context context;
    private final ViewGroup decorView;
    private final FrameLayout rootView;
    /** The LinearLayout that holds the wheel columns. */
    protected final LinearLayout columnsView;

    protected BasePickerView(PickerOptions options, String columnsIdName) {
        mPickerOptions = options;
        context = options.context;
        decorView = options.decorView != null ? options.decorView
                : (ViewGroup) ((Activity) context).findViewById(android.R.id.content);

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the dimmed layer dismisses the picker here, with no option to turn
                // that off, unlike the library, which dismisses on an outside tap only while the
                // picker is set to be cancelable outside (the default).
                dismiss();
            }
        });

        View content;
        if (options.layoutRes != 0) {
            content = LayoutInflater.from(context).inflate(options.layoutRes, rootView, false);
        } else {
            content = defaultLayout();
        }
        content.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        rootView.addView(content, lp);

        int id = context.getResources().getIdentifier(columnsIdName, "id", context.getPackageName());
        View found = id != 0 ? content.findViewById(id) : null;
        if (found instanceof LinearLayout) {
            columnsView = (LinearLayout) found;
            columnsView.removeAllViews();
        } else {
            columnsView = new LinearLayout(context);
            ((ViewGroup) content).addView(columnsView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        columnsView.setOrientation(LinearLayout.HORIZONTAL);
        if (options.customListener != null) {
            options.customListener.customLayout(content);
        }
    }

    /** A bar with cancel and confirm over the columns, for pickers built without a layout. */
    private View defaultLayout() {
        // The built-in bar holds only cancel and confirm, with no title between them, unlike the
        // library's default top bar, which also has a title.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(32, 24, 32, 24);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setGravity(Gravity.END);
        submit.setPadding(32, 24, 32, 24);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(bar);
        return layout;
    }

    /** Adds a column with weight 1 to the columns layout. */
    WheelColumn addColumn() {
        WheelColumn column = new WheelColumn(context, mPickerOptions.dividerColor);
        columnsView.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return column;
    }

    /** Hands the current selection to the select listener. */
    public abstract void returnData();

    /**
     * The overlay is added and removed at once, with no slide-in or slide-out animation, unlike
     * the library, which animates the picker in from the bottom and out again.
     */
    public void show() {
        if (rootView.getParent() == null) {
            decorView.addView(rootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
