/*
 * Inflates the left-hand bubble layout once per holder, and setData rebinds it for each message.
 * Header clicks and long presses on the text report the row's position to the adapter's listener,
 * taken from the item view's tag. The adapter must set that tag to an Integer before any touch
 * arrives, since both handlers cast it and unboxing a null tag throws.
 */
package com.gartavan.app.ui.imschedule.holder;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartavan.app.R;
import com.gartavan.app.ui.imschedule.adapter.ChatAdapter;
import com.gartavan.app.ui.imschedule.enity.MessageInfo;
import com.pridador.app.base.utils.ImageLoader;

/**
 * Binds a text bubble shown on the left: the screen's own replies (type 1).
 */
public class ChatAcceptViewHolder extends BaseIMViewHolder<MessageInfo> {

    private ImageView chatItemHeader;
    private TextView chatItemContentText;
    private Context mContext;
    private ChatAdapter.onItemClickListener onItemClickListener;

    public ChatAcceptViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener, Handler handler) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_chat_accept, parent, false));
        chatItemHeader = (ImageView) itemView.findViewById(R.id.im_chat_header);
        chatItemContentText = (TextView) itemView.findViewById(R.id.im_chat_content);
        mContext = parent.getContext();
        this.onItemClickListener = onItemClickListener;
        chatItemHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read when the click happens, not when the holder is built, so a
                // recycled holder reports the row it currently shows.
                ChatAcceptViewHolder.this.onItemClickListener.onHeaderClick((Integer) itemView.getTag());
            }
        });
        chatItemContentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ChatAcceptViewHolder.this.onItemClickListener.onLongClickText(chatItemContentText, (Integer) itemView.getTag());
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public void setData(MessageInfo data) {
        // A positive local resource id wins over the header URL.
        if (data.getResheader() > 0) {
            // Both branches load into the same ImageView, so every bind replaces whatever avatar a
            // recycled holder showed before.
            ImageLoader.getDefaultInstance().loadResCircle(mContext, data.getResheader(), chatItemHeader);
        } else {
            ImageLoader.getDefaultInstance().loadCircleUrl(data.getHeader(), chatItemHeader);
        }
        chatItemContentText.setText(data.getContent());
    }
}
