/*
 * Binds notices into rows with an icon chosen by notice type and read state, an unread dot, title,
 * time, an agree button driven by the handling state, and a checkbox for edit mode. In edit mode a
 * row tap toggles the bean's selection. Otherwise a tap opens MessageDetailActivity with the bean
 * as the "msgbean" extra, except for notice type 9 once it has been handled. Taps on the agree
 * button go to OnItemImpl.
 */
package com.gartavan.app.ui.home.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.activity.MessageDetailActivity;
import com.gartavan.app.ui.home.bean.NoticeListBean;

public class MessageIndexAdapter extends BaseQuickAdapter<NoticeListBean.NoticelistBean, BaseViewHolder> {

    /**
     * Switches row taps between selecting and opening details; setIsedit rebinds every row so the
     * checkboxes appear or vanish at once.
     */
    private boolean isedit = false;

    private OnItemImpl mOnItemImpl;

    public MessageIndexAdapter() {
        super(R.layout.item_user_message);
    }

    public void setIsedit(boolean isedit) {
        this.isedit = isedit;
        notifyDataSetChanged();
    }

    public OnItemImpl getOnItemImpl() {
        return mOnItemImpl;
    }

    public void setOnItemImpl(OnItemImpl onItemImpl) {
        mOnItemImpl = onItemImpl;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeListBean.NoticelistBean item) {

        ImageView msg_type_iv = (ImageView) helper.getView(R.id.msg_type_iv);
        ImageView read_status_iv = (ImageView) helper.getView(R.id.read_status_iv);
        TextView msg_title_tv = (TextView) helper.getView(R.id.msg_title_tv);
        TextView msg_time_tv = (TextView) helper.getView(R.id.msg_time_tv);
        TextView agree_tv = (TextView) helper.getView(R.id.agree_tv);
        CheckBox cb_select = (CheckBox) helper.getView(R.id.cb_select);

        // isread 2 is drawn as unread (dot shown, primary text colour) and 1 as read (no dot, gray
        // text). For any other value the dot, colour and icon keep what the reused row last had.
        if (item.getIsread() == 2) {

            read_status_iv.setVisibility(View.VISIBLE);

            msg_title_tv.setTextColor(mContext.getResources().getColor(R.color.colorTextPrimary));
            // Types 9 and 10 share the application icon, and types 1, 2, 3 and 8 each have their
            // own. Any other type leaves the icon unchanged.
            if (item.getNoticetype() == 9 || item.getNoticetype() == 10) {
                msg_type_iv.setImageResource(R.mipmap.apply_for);
            } else {
                if (item.getNoticetype() == 1) {
                    msg_type_iv.setImageResource(R.mipmap.add_s);
                } else if (item.getNoticetype() == 2) {
                    msg_type_iv.setImageResource(R.mipmap.remove);
                } else if (item.getNoticetype() == 3) {
                    msg_type_iv.setImageResource(R.mipmap.delete_s);
                }else if (item.getNoticetype() == 8) {
                    msg_type_iv.setImageResource(R.mipmap.remo_clean);
                }
            }

        } else if (item.getIsread() == 1) {//已读,灰色字体

            msg_title_tv.setTextColor(mContext.getResources().getColor(R.color.colorGrayTextitem));
            read_status_iv.setVisibility(View.GONE);

            if (item.getNoticetype() == 9 || item.getNoticetype() == 10) {
                msg_type_iv.setImageResource(R.mipmap.apply_for_gray);
            } else {
                if (item.getNoticetype() == 1) {
                    msg_type_iv.setImageResource(R.mipmap.add_s_gray);
                } else if (item.getNoticetype() == 2) {
                    msg_type_iv.setImageResource(R.mipmap.remove_s_gray);
                } else if (item.getNoticetype() == 3) {
                    msg_type_iv.setImageResource(R.mipmap.delete_s_gray);
                }  else if (item.getNoticetype() == 8) {
                    msg_type_iv.setImageResource(R.mipmap.remo_clean_gray);
                }
            }

        }


        // Handle type 2 shows a clickable red button labelled "同意". Types 3 and 4 show the
        // server's result text as a disabled button with no background, and any other type hides
        // it.
        if(item.getHandletype() == 2){
            agree_tv.setEnabled(true);
            agree_tv.setVisibility(View.VISIBLE);
            agree_tv.setText("同意");
            agree_tv.setBackgroundResource(R.drawable.bg_calendar_red_all_corner);
            agree_tv.setTextColor(mContext.getResources().getColor(R.color.white));
        }else if(item.getHandletype()==3 || item.getHandletype()==4){
            agree_tv.setEnabled(false);
            agree_tv.setVisibility(View.VISIBLE);
            agree_tv.setText(item.getHandletypetext());
            agree_tv.setBackground(null);
            agree_tv.setTextColor(mContext.getResources().getColor(R.color.colorGrayTextitem));
        }else{
            agree_tv.setEnabled(false);
            agree_tv.setVisibility(View.GONE);
        }

        // The listener is rebound on each bind to capture this row's item. It fires only while the
        // button is enabled, which is handle type 2.
        agree_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(mOnItemImpl != null){
                   mOnItemImpl.onAgreeClick(item);
               }
            }
        });

        msg_title_tv.setText(item.getNoticetitle());
        msg_time_tv.setText(item.getAddtime());
        // The checkbox is disabled so that it changes only through row taps below, which keep it
        // and the bean flag in step.
        cb_select.setVisibility(isedit ? View.VISIBLE : View.GONE);
        cb_select.setChecked(item.isIsselect());
        cb_select.setEnabled(false);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isedit) {

                    if (item.isIsselect()) {
                        cb_select.setChecked(false);
                    } else {
                        cb_select.setChecked(true);
                    }

                    // Flipping the bean keeps the choice when the row scrolls off and is bound
                    // again, since binding reads isIsselect.
                    item.setIsselect(!item.isIsselect());

                } else {

                    if(item.getNoticetype() == 9){
                        // For notice type 9 the detail (with its agree and ignore buttons) opens
                        // only while the application is unanswered: handletype 3 or 4 returns here.
                        if(!(item.getHandletype()!=3 && item.getHandletype() != 4)){
                            return;
                        }
                    }
                    // Reached for every notice type except a type 9 notice with handle type 3 or
                    // 4.
                    Intent intent = new Intent(mContext, MessageDetailActivity.class);
                    intent.putExtra("msgbean", item);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    /**
     * Implemented by the screen that handles the agree action for an item.
     */
    public interface OnItemImpl {
        void onAgreeClick(NoticeListBean.NoticelistBean item);
    }
}
