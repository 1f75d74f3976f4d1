/*
 * Wired like the left-hand bubble holder, with a progress spinner added. The constructor routes
 * header clicks and text long presses, with the position held in the item view's tag, to the
 * adapter's listener. setData binds the avatar, the text and the send state on each bind.
 */
package com.gartavan.app.ui.imschedule.holder;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartavan.app.R;
import com.gartavan.app.ui.imschedule.adapter.ChatAdapter;
import com.gartavan.app.ui.imschedule.enity.MessageInfo;
import com.pridador.app.base.utils.ImageLoader;

/**
 * Binds a text bubble the local user sent (type 2), shown on the right. A progress spinner shows
 * while the send state is 3 (sending).
 */
public class ChatSendViewHolder extends BaseIMViewHolder<MessageInfo> {

    private ImageView chatItemHeader;
    private TextView chatItemContentText;
    private ProgressBar chatItemProgress;
    private Context mContext;
    private ChatAdapter.onItemClickListener onItemClickListener;

    public ChatSendViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener, Handler handler) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_chat_send, parent, false));
        chatItemHeader = (ImageView) itemView.findViewById(R.id.im_chat_header);
        chatItemContentText = (TextView) itemView.findViewById(R.id.im_chat_content);
        chatItemProgress = (ProgressBar) itemView.findViewById(R.id.im_chat_progress);
        mContext = parent.getContext();
        this.onItemClickListener = onItemClickListener;
        chatItemHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cast at click time, so the tag must already hold an Integer position when the
                // user taps.
                ChatSendViewHolder.this.onItemClickListener.onHeaderClick((Integer) itemView.getTag());
            }
        });
        chatItemContentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ChatSendViewHolder.this.onItemClickListener.onLongClickText(chatItemContentText, (Integer) itemView.getTag());
                // Consumes the long press so that no click fires after it.
                return true;
            }
        });
    }

    @Override
    public void setData(MessageInfo data) {
        // The input bar sets neither resheader nor header, so its messages take the else branch
        // with a null URL.
        if (data.getResheader() > 0) {
            ImageLoader.getDefaultInstance().loadResCircle(mContext, data.getResheader(), chatItemHeader);
        } else {
            ImageLoader.getDefaultInstance().loadCircleUrl(data.getHeader(), chatItemHeader);
        }
        chatItemContentText.setText(data.getContent());
        // Because holders are recycled, this runs on every bind to clear a spinner left from an
        // earlier row. GONE rather than INVISIBLE frees its space, and any state other than 3,
        // such as 5 or the default 0, hides it.
        chatItemProgress.setVisibility(data.getSendState() == 3 ? View.VISIBLE : View.GONE);
    }
}
