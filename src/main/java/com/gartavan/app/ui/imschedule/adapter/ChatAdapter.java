package com.gartavan.app.ui.imschedule.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gartavan.app.ui.imschedule.enity.MessageInfo;
import com.gartavan.app.ui.imschedule.holder.BaseIMViewHolder;
import com.gartavan.app.ui.imschedule.holder.ChatAcceptViewHolder;
import com.gartavan.app.ui.imschedule.holder.ChatScheduleSendViewHolder;
import com.gartavan.app.ui.imschedule.holder.ChatSendViewHolder;

import java.util.List;

/**
 * Message list of the chat-style schedule screen. The view type is the message type: 1 system
 * bubble, 2 the user's own bubble, 6 schedule card. Each bound item view carries its position as
 * an Integer tag, which the holders pass to the click listener.
 */
public class ChatAdapter extends RecyclerView.Adapter<BaseIMViewHolder<MessageInfo>> {

    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_SEND = 2;
    public static final int TYPE_SCHEDULE = 6;

    /**
     * Given to every holder for work posted from a bound item.
     */
    public Handler handler;
    private List<MessageInfo> data;
    private onItemClickListener onItemClickListener;

    public ChatAdapter(List<MessageInfo> data) {
        this.data = data;
        handler = new Handler();
    }

    /**
     * With no list yet, the given list becomes the adapter's list, so later adds by the owner of
     * that list show after a notify. Otherwise the messages are appended.
     */
    public void addAll(List<MessageInfo> list) {
        if (data == null) {
            data = list;
        } else {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    @Override
    public BaseIMViewHolder<MessageInfo> onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SCHEDULE:
                return new ChatScheduleSendViewHolder(parent, onItemClickListener, handler);
            case TYPE_SEND:
                return new ChatSendViewHolder(parent, onItemClickListener, handler);
            default:
                return new ChatAcceptViewHolder(parent, onItemClickListener, handler);
        }
    }

    @Override
    public void onBindViewHolder(BaseIMViewHolder<MessageInfo> holder, int position) {
        holder.itemView.setTag(position);
        holder.setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public interface onItemClickListener {
        void onHeaderClick(int position);

        void onImageClick(View view, int position);

        void onVoiceClick(ImageView imageView, int position);

        void onFileClick(View view, int position);

        void onLinkClick(View view, int position);

        void onLongClickImage(View view, int position);

        void onLongClickText(View view, int position);

        void onLongClickItem(View view, int position);

        void onLongClickFile(View view, int position);

        void onLongClickLink(View view, int position);

        void onCancelClick(View view, int position);

        void onSaveClick(View view, int position);

        void onNoticeClick(View view, int position);

        void onOpenDetailClick(View view, int position);

        void onEditClick(View view, int position);

        void onRemindClick(View view, int position);
    }
}
