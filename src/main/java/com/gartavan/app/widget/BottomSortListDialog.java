/*
 * Lists sort entries in a dialog and, on a tap, either moves a plan into the tapped entry or opens
 * that entry for editing. Builder.create() inflates the layout and fills a SortListAdapter with
 * the given list. On each tap it decides: if setMoveData() was called it calls
 * HomeMenuData.movePlan() and posts a RequestResult on the EventBus when that succeeds; otherwise
 * it starts CreateShareCalendaActivity with the tapped bean. The inflated view reaches the dialog
 * through a static field, which onCreate() sets as content and then clears, so the view shown is
 * the one from the most recent create() call.
 */
package com.gartavan.app.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnorix.hyena.currency.DoubleClickListener;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.activity.CreateShareCalendaActivity;
import com.gartavan.app.ui.home.activity.CreateSortActivity;
import com.gartavan.app.ui.home.bean.MenuCenterListBean;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.FullyLinearLayoutManager;
import com.pridador.app.base.widget.dialog.SizedDialog;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 底部对话框 List
 */
public class BottomSortListDialog extends SizedDialog {

    public BottomSortListDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * No gravity is set here, so placement follows the window's existing attributes from the
     * theme; the width is the screen width minus the dp_20 dimension.
     */
    private void setProperty() {
        Window window = getWindow();

        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth() - getContext().getResources().getDimensionPixelSize(R.dimen.dp_20);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);


    }

    /**
     * Static, so every instance of this dialog shares it: create() assigns it, and the next
     * onCreate() to run takes it as the content view and sets it back to null.
     */
    private static View layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layout);
        // Cleared right after setContentView(), so the static field no longer holds the inflated
        // view once the window has it.
        layout = null;
        setProperty();
    }

    /***************************
     * SortListAdapter
     ***************************/
    static class SortListAdapter extends BaseQuickAdapter<MenuCenterListBean, BaseViewHolder> {

        public SortListAdapter() {
            super(R.layout.dialog_bottom_recycle_item);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final MenuCenterListBean bean) {

            // The icon comes from the array_sort_image resource array at index bean.iconcolor - 1,
            // so iconcolor counts from 1: iconcolor 1 picks entry 0 and iconcolor 3 picks entry 2.
            // The TypedArray is recycled once the drawable has been read.
            TypedArray myimgs = mContext.getResources().obtainTypedArray(R.array.array_sort_image);
            Drawable colorimg = myimgs.getDrawable(bean.iconcolor - 1);
            myimgs.recycle();
            ((ImageView) holder.getView(R.id.sort_iv)).setImageDrawable(colorimg);
            ((TextView) holder.getView(R.id.sort_name)).setText(bean.name);
        }

    }


    /***************************
     * Builder
     ***************************/
    public static class Builder {
        private Context mContext;
        private DialogInterface.OnClickListener positivelListener;
        private String title;
        private int curIndex;
        private ArrayList<MenuCenterListBean> list;

        /**
         * When set, taps move this plan into the tapped entry instead of opening the editor.
         */
        private MenuCenterListBean movebean;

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


        public Builder setData(ArrayList<MenuCenterListBean> list) {
            this.list = list;
            return this;
        }


        public Builder setMoveData(MenuCenterListBean bean) {
            this.movebean = bean;
            return this;
        }

        public Builder setCurIndex(int curIndex) {
            this.curIndex = curIndex;
            return this;
        }


        public Builder setPositive(DialogInterface.OnClickListener listener) {
            this.positivelListener = listener;
            return this;
        }

        public BottomSortListDialog create() {
            final BottomSortListDialog dialog = new BottomSortListDialog(mContext, R.style.AppTheme_Dialog);
            layout = LayoutInflater.from(mContext).
                    inflate(R.layout.dialog_bottom_recycle, null);


            if (!TextUtils.isEmpty(title)) {
                TextView tvTitle = layout.findViewById(R.id.tvTitle);
                tvTitle.setText(title);
            }


            final SortListAdapter mAdapter = new SortListAdapter();
            RecyclerView recyclerView = layout.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new FullyLinearLayoutManager(mContext));
            recyclerView.setAdapter(mAdapter);
             // Data is appended after the adapter is attached, and the click handler reads it back
             // from mAdapter.getData() by position, so positions follow this list's order.
             mAdapter.addData(list);


            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(BaseQuickAdapter adapter, final View view, int position) {
                    final MenuCenterListBean bean = mAdapter.getData().get(position);
                    // The move sends movebean's id and parentid together with the tapped entry's
                    // id. On success it posts a RequestResult with an empty string and code -1 and
                    // then dismisses; onFailure and onCompleted are empty, so a failed move leaves
                    // the dialog open with no message.
                    if (movebean != null) {
                        /*移动数据*/
                        new HomeMenuData().movePlan(movebean.id, movebean.parentid, bean.id, new HttpCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                EventBus.getDefault().post(new RequestResult("", mContext, -1));
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
                    } else {
                        /*编辑日历*/
                        Intent intent = new Intent(mContext, CreateShareCalendaActivity.class);
                        // The cast requires the runtime MenuCenterListBean to implement
                        // Serializable, or this line throws ClassCastException; the bean is passed
                        // under the extra key "sort".
                        intent.putExtra("sort", (Serializable) mAdapter.getData().get(position));
                        mContext.startActivity(intent);
                        dialog.dismiss();
                    }

                }
            });


            layout.findViewById(R.id.tvNegative).setOnClickListener(new DoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    dialog.dismiss();
                }
            });

            layout.findViewById(R.id.dialog_back_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            // Starts CreateSortActivity with no extras, then closes this dialog.
            layout.findViewById(R.id.add_sord_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CreateSortActivity.class);
                    mContext.startActivity(intent);
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
