/*
 * Builds a bottom-anchored action sheet for one schedule entry, whose rows are shown or hidden by
 * the builder's settings and whose taps are all reported through a single listener.
 * Builder.create() inflates the layout and picks the visible rows from type, isdefault, isexpand
 * and ispermisson. It wires each of the six rows to call the positive listener with its row
 * number, 1 to 6, and then dismiss. It hands the inflated view to the dialog through the layout
 * field, which onCreate() later sets as content before sizing the window, so the dialog must come
 * from create() before it is shown.
 */
package com.gartavan.app.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.solnorix.hyena.currency.DoubleClickListener;
import com.gartavan.app.R;
import com.pridador.app.base.widget.dialog.SizedDialog;

import java.util.ArrayList;

/**
 * 日程详情 编辑
 */
public class BottomScheduleEditDialog extends SizedDialog {

    public BottomScheduleEditDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Anchors the window to the bottom, lets a tap outside cancel it, and makes it the screen
     * width minus the dp_20 dimension wide, with wrap-content height; on a 1080 px screen where
     * dp_20 resolves to 60 px, the dialog is 1020 px wide.
     */
    private void setProperty() {
        Window window = getWindow();

        this.setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth() - getContext().getResources().getDimensionPixelSize(R.dimen.dp_20);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Set by create() on the dialog it builds and read by onCreate() of that same dialog.
     */
    private View layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // layout is null unless this dialog came from Builder.create(), which assigns it before
        // returning the dialog.
        setContentView(layout);
        setProperty();
    }


    /***************************
     * Builder
     ***************************/
    public static class Builder {
        /**
         * Only type 1 selects the row set with rows 1 and 3; every other value, including the
         * default 0 left by the one-argument constructor, selects rows 4 and 5.
         */
        private int type = 0;
        private Context mContext;
        private DialogInterface.OnClickListener positivelListener;
        private String title;
        private int curIndex;
        private boolean isexpand;
        private ArrayList<String> list;
        private boolean ispermisson = false;
        /**
         * Only the value 1 hides rows 2 and 6 and the third divider; the default 2, like any other
         * value, keeps them visible.
         */
        private int isdefault = 2;//默认不是默认的

        private String schedulename;

        public Builder(Context context, int types) {
            mContext = context;
            type = types;
        }

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int titleId) {
            return setTitle(mContext.getString(titleId));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCurIndex(int curIndex) {
            this.curIndex = curIndex;
            return this;
        }


        /**
         * schedulename is appended to row 1's title for type 1 and to row 6's title for other
         * types.
         */
        public Builder setIsexpand(boolean isexpand, String schedulename) {
            this.isexpand = isexpand;
            this.schedulename = schedulename;
            return this;
        }

        /**
         * Must be set before any row is tapped, since each of the six row handlers calls it with
         * no null check and passes its row number as the which argument.
         */
        public Builder setPositive(DialogInterface.OnClickListener listener) {
            this.positivelListener = listener;
            return this;
        }

        public Builder setPermiss(boolean ispermisson) {
            this.ispermisson = ispermisson;
            return this;
        }

        public Builder setisdefault(int isdefault) {
            this.isdefault = isdefault;
            return this;
        }


        public BottomScheduleEditDialog create() {

            final BottomScheduleEditDialog dialog = new BottomScheduleEditDialog(mContext, R.style.AppTheme_Dialog);
            final View layout = LayoutInflater.from(mContext).
                    inflate(R.layout.bottom_schedule_dialog, null);
            // layout is private to the dialog, but the nested Builder may assign it because both
            // sit in the same top-level class.
            dialog.layout = layout;


            RelativeLayout content1 = layout.findViewById(R.id.content1_rv);
            RelativeLayout content2 = layout.findViewById(R.id.content2_rv);
            RelativeLayout content3 = layout.findViewById(R.id.content3_rv);
            RelativeLayout content4 = layout.findViewById(R.id.content4_rv);
            RelativeLayout content5 = layout.findViewById(R.id.content5_rv);
            RelativeLayout content6 = layout.findViewById(R.id.content6_rv);


            // Both branches apply the same isdefault rule; they differ in which of rows 1, 3, 4
            // and 5 are shown and in which title text is set.
            if (type == 1) {
                if (isdefault == 1) {
                    content2.setVisibility(View.GONE);
                    content6.setVisibility(View.GONE);
                    layout.findViewById(R.id.cutline3).setVisibility(View.GONE);
                } else {
                    content2.setVisibility(View.VISIBLE);
                    content6.setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.cutline3).setVisibility(View.VISIBLE);
                }

                content1.setVisibility(View.VISIBLE);
                content3.setVisibility(View.VISIBLE);
                content5.setVisibility(View.GONE);
                content4.setVisibility(View.GONE);

                // Row 1 shows the fold icon with the "折叠" prefix while isexpand is false, and the
                // expand icon with "展开" when it is true; for example, isexpand false and
                // schedulename "A" give the title "折叠A".
                if (!isexpand) {
                    ((ImageView) layout.findViewById(R.id.content1_iv)).setImageResource(R.mipmap.z_fold);
                    ((TextView) layout.findViewById(R.id.content1_title)).setText("折叠" + schedulename);
                } else {
                    ((ImageView) layout.findViewById(R.id.content1_iv)).setImageResource(R.mipmap.z_expand);
                    ((TextView) layout.findViewById(R.id.content1_title)).setText("展开" + schedulename);
                }
            } else {
                if (isdefault == 1) {
                    content2.setVisibility(View.GONE);
                    content6.setVisibility(View.GONE);
                    layout.findViewById(R.id.cutline3).setVisibility(View.GONE);
                } else {
                    content2.setVisibility(View.VISIBLE);
                    content6.setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.cutline3).setVisibility(View.VISIBLE);
                }

                content1.setVisibility(View.GONE);
                content3.setVisibility(View.GONE);
                content5.setVisibility(View.VISIBLE);
                content4.setVisibility(View.VISIBLE);

                // Only row 6's title changes here: ispermisson true gives the "废除日历" prefix and
                // false gives "删除日历", each followed by schedulename.
                if (ispermisson) {
                    ((TextView) layout.findViewById(R.id.content6_title)).setText("废除日历" + schedulename);
                } else {
                    ((TextView) layout.findViewById(R.id.content6_title)).setText("删除日历" + schedulename);
                }
            }


            // The which values passed below match the content view numbers, so the listener tells
            // rows apart by 1 to 6; it runs before dismiss(), while the dialog is still showing.
            content1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    positivelListener.onClick(dialog, 1);
                    dialog.dismiss();
                }
            });


            content2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    positivelListener.onClick(dialog, 2);
                    dialog.dismiss();
                }
            });

            content3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    positivelListener.onClick(dialog, 3);
                    dialog.dismiss();
                }
            });

            content4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    positivelListener.onClick(dialog, 4);
                    dialog.dismiss();
                }
            });


            content5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    positivelListener.onClick(dialog, 5);
                    dialog.dismiss();
                }
            });


            content6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    positivelListener.onClick(dialog, 6);
                    dialog.dismiss();
                }
            });

            // Cancel dismisses without calling the positive listener.
            layout.findViewById(R.id.dialog_cancel_tv).setOnClickListener(new DoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    dialog.dismiss();
                }
            });


            return dialog;
        }
    }
}
