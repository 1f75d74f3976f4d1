/*
 * Shows a dialog with a three-column grid of image URLs, where the user can delete images, tap an
 * add tile to open the photo picker, and submit the list that remains. Builder.create() inflates
 * the layout and builds a PicShowAdapter over the given list. It wires the add tile to PhotoPicker
 * and the submit button to onSubmitClickListener, then hands the view to the dialog through a
 * static field. onCreate() takes that field as content, clears it and sizes the window. Inside the
 * adapter, an entry equal to "添加" is drawn as the add tile, and deleting an image appends that
 * entry again whenever none is left in the list.
 */
package com.gartavan.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.GridLayoutManager;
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
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;
import com.pridador.app.base.widget.dialog.SizedDialog;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class BottomUploadPicDialog extends SizedDialog {

    public BottomUploadPicDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    private void setProperty() {
        final Window window = getWindow();

        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = window.getAttributes();


        lp.width = ScreenUtils.getScreenWidth() - getContext().getResources().getDimensionPixelSize(R.dimen.dp_20);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    /**
     * Static, so every instance shares it: create() assigns it and the next onCreate() uses it as
     * content and clears it, so the dialog shown gets the view from the most recent create().
     */
    private static View layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        layout = null;
        setProperty();
    }

    /***************************
     * PicShowAdapter
     ***************************/
    static class PicShowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private interface onAddClickListener {
            void onAddClick();
        }

        private onAddClickListener mAddClickListener;

        public void setAddClickListener(onAddClickListener addClickListener) {
            mAddClickListener = addClickListener;
        }

        /**
         * Read only by the delete handler, where it decides whether the list is scanned a second
         * time; it does not cap how many entries the grid holds.
         */
        private int maxsize = 9;

        public PicShowAdapter() {
            super(R.layout.item_upload_img);


        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {

            ImageView pic = helper.getView(R.id.schedule_detail_photo);
            ImageView deletepic = helper.getView(R.id.ivDelete);


            // The literal "添加" marks the add tile, which gets no delete icon, the m_p_add image
            // and a click that calls mAddClickListener; every other item is treated as an image
            // URL and loaded through ImageLoader.
            if (item.equals("添加")) {
                deletepic.setVisibility(View.GONE);
                pic.setImageResource(R.mipmap.m_p_add);
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAddClickListener != null) {
                            mAddClickListener.onAddClick();
                        }
                    }
                });
            } else {
                deletepic.setVisibility(View.VISIBLE);
                ImageLoader.getDefaultInstance().loadUrl(item, pic);
            }

            // Set on every row, though the add tile's delete icon is hidden. It removes the first
            // entry equal to item, then appends "添加" if no such entry remains: deleting "u1" from
            // ["u1", "u2"] leaves ["u2"], which becomes ["u2", "添加"], while deleting "u1" from
            // ["u1", "添加"] leaves ["添加"].
            deletepic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mData.remove(item);
                    boolean isExists = mData.contains("添加");
                    // With at most maxsize entries the list is scanned for "添加" again; either way,
                    // isExists ends true exactly when such an entry is present.
                    if (mData.size() <= maxsize) {
                        for (String str : mData) {
                            if (str.equals("添加")) {
                                isExists = true;
                            }
                        }
                    }
                    if (isExists == false) {
                        addData("添加");
                    }
                    // A full refresh, since both a removal and possibly an append have changed the
                    // data.
                    notifyDataSetChanged();
                }
            });
        }
    }


    /***************************
     * Builder
     ***************************/
    public static class Builder {
        private Context mContext;
        private DialogInterface.OnClickListener positivelListener;
        private String title;
        private ArrayList<String> list;
        private onSubmitClickListener mSubmitClickListener;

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

        public Builder setData(ArrayList<String> list) {
            this.list = list;
            return this;
        }


        public Builder setPositive(DialogInterface.OnClickListener listener) {
            this.positivelListener = listener;
            return this;
        }

        public Builder setSubmitClickListener(onSubmitClickListener submitclickListener) {
            this.mSubmitClickListener = submitclickListener;
            return this;
        }


        public BottomUploadPicDialog create() {

            final BottomUploadPicDialog dialog = new BottomUploadPicDialog(mContext, R.style.AppTheme_Dialog);
            layout = LayoutInflater.from(mContext).
                    inflate(R.layout.dialog_bottom_upimg, null);


            if (!TextUtils.isEmpty(title)) {
                TextView tvTitle = layout.findViewById(R.id.tvTitle);
                tvTitle.setText(title);
            }

            final PicShowAdapter mAdapter = new PicShowAdapter();
            // Starts the picker for up to 10 photos, with camera on and preview off, from mContext
            // cast to Activity, so the builder must have been given an Activity; the dialog
            // dismisses itself right away and takes no result back.
            mAdapter.setAddClickListener(new PicShowAdapter.onAddClickListener() {
                @Override
                public void onAddClick() {
                    PhotoPicker.builder()
                            .setPhotoCount(10)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .start((Activity) mContext);
                    dialog.dismiss();
                }
            });


            RecyclerView recyclerView = layout.findViewById(R.id.recyclerView);
            // Three columns, with DividerItemDecoration(5, 5) spacing; the list from setData() is
            // then passed to setNewData() as the adapter's data.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            recyclerView.addItemDecoration(new DividerItemDecoration(5, 5));
            recyclerView.setAdapter(mAdapter);

            mAdapter.setNewData(list);


            layout.findViewById(R.id.tvNegative).setOnClickListener(new DoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Submit hands the adapter's current data, including a "添加" entry if one is
                    // present, to the listener; the dialog is dismissed even when no listener is
                    // set.
                    if (mSubmitClickListener != null) {
                        mSubmitClickListener.onSubmitClick(mAdapter.getData());
                    }
                    dialog.dismiss();
                }
            });


            layout.findViewById(R.id.dialog_back_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            return dialog;
        }
    }

    /**
     * Receives the list left in the grid when the submit button is tapped.
     */
    public interface onSubmitClickListener {
        void onSubmitClick(List<String> list);
    }
}
