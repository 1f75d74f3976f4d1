/*
 * Binds a schedule message to an inflated card row and forwards its taps to the adapter's
 * listener. The constructor finds the child views and wires the fixed listeners once. setData runs
 * on every bind to pick visibility by status, load the avatar and build the time text. Every click
 * handler reads the row position from itemView's tag at click time, so the tag must hold an
 * Integer before the user can tap.
 */
package com.gartavan.app.ui.imschedule.holder;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartavan.app.R;
import com.gartavan.app.ui.imschedule.adapter.ChatAdapter;
import com.gartavan.app.ui.imschedule.enity.MessageInfo;
import com.pridador.app.base.utils.DateUtils;
import com.pridador.app.base.utils.ImageLoader;

public class ChatScheduleSendViewHolder extends BaseIMViewHolder<MessageInfo> {
    private static final String TAG = "ChatSendViewHolder";

    TextView chatnametv;
    ImageView chatItemHeader;
    TextView chatItemContentText;
    TextView chatItemNoticetimeText;
    TextView mcanceltv;
    TextView tvContactName;
    TextView msavetv;
    TextView chatItemNoticeTypeText;
    ImageView mEdittv;
    private Context mContext;
    private ChatAdapter.onItemClickListener onItemClickListener;
    private Handler handler;
    private RelativeLayout mtoprl;
    private RelativeLayout mbottomrl;
    private TextView mOpentv;
    private FrameLayout mStatusfl;
    private TextView mStatustv;


    public ChatScheduleSendViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener, Handler handler) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_schedule_send, parent, false));
        // Views must be looked up before setItemClick attaches listeners to them. The listener
        // field is assigned afterwards, which works because the handlers read it only when tapped.
        findViewByIds(itemView);
        setItemClick();
        mContext = parent.getContext();
        this.onItemClickListener = onItemClickListener;
        this.handler = handler;
    }


    /**
     * Caches each child view once per holder. The layout must contain all these ids, or later
     * setText and setVisibility calls fail on null.
     */
    private void findViewByIds(View itemView) {
        mtoprl = ((RelativeLayout) itemView.findViewById(R.id.schedule_top_rl));
        mbottomrl = ((RelativeLayout) itemView.findViewById(R.id.schedule_bottom_rl));

        chatItemHeader = ((ImageView) itemView.findViewById(R.id.schedule_user_head));
        chatnametv = ((TextView) itemView.findViewById(R.id.schedule_bane_tv));
        chatItemContentText = ((TextView) itemView.findViewById(R.id.schedule_title_tv));
        chatItemNoticetimeText = ((TextView) itemView.findViewById(R.id.schedule_time_tv));
        mcanceltv = ((TextView) itemView.findViewById(R.id.cancel_tv));
        msavetv = ((TextView) itemView.findViewById(R.id.save_tv));
        mEdittv = ((ImageView) itemView.findViewById(R.id.edit_iv));
        mStatusfl = ((FrameLayout) itemView.findViewById(R.id.schedule_status_fl));
        mOpentv = ((TextView) itemView.findViewById(R.id.open_schedule_detail_tv));
        mStatustv = ((TextView) itemView.findViewById(R.id.schedule_cancel_status_tv));
        chatItemNoticeTypeText = ((TextView) itemView.findViewById(R.id.schedule_notice_type_tv));

    }

    @Override
    public void setData(MessageInfo data) {
        chatnametv.setText(data.getScheduletypename());
        // A positive resource id takes priority over the header URL; zero or a negative id falls
        // back to loading the URL.
        if (data.getResheader() > 0) {
            ImageLoader.getDefaultInstance().loadResCircle(mContext, data.getResheader(), chatItemHeader);
        } else {
            ImageLoader.getDefaultInstance().loadCircleUrl(data.getHeader(), chatItemHeader);
        }
        // This listener is replaced on every setData and reports only the tagged position.
        chatItemHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onHeaderClick((Integer) itemView.getTag());
            }
        });
        // Status 0 shows the bottom bar with the cancel and open links. Any other status hides the
        // bar and shows the status frame instead.
        if (data.getStatus() == 0) {
            mbottomrl.setVisibility(View.VISIBLE);
            mEdittv.setVisibility(View.GONE);
            mStatusfl.setVisibility(View.GONE);
            mcanceltv.setVisibility(View.VISIBLE);
            mOpentv.setVisibility(View.VISIBLE);
        } else {
            // Status 1 shows the cancel-status text with no actions, and status 2 shows open and
            // edit. Other nonzero values leave these children as the previous bind set them.
            if (data.getStatus() == 1) {
                mStatustv.setVisibility(View.VISIBLE);
                mcanceltv.setVisibility(View.GONE);
                mOpentv.setVisibility(View.GONE);
                mEdittv.setVisibility(View.GONE);
            } else if (data.getStatus() == 2) {
                mStatustv.setVisibility(View.GONE);
                mcanceltv.setVisibility(View.GONE);
                mOpentv.setVisibility(View.VISIBLE);
                mEdittv.setVisibility(View.VISIBLE);
            }
            mStatusfl.setVisibility(View.VISIBLE);
            mbottomrl.setVisibility(View.GONE);
        }
        chatItemContentText.setText(data.getContent());
        if (!TextUtils.isEmpty(data.getContenttime())) {
            String date = data.getContenttime();
            // Parses the stored time with a pattern whose date part is eleven characters long. It
            // then passes the result through DateUtils.formatDate to get the value inserted
            // between the date and the time.
            String a = DateUtils.formatDate(DateUtils.parseDate(data.getContenttime(), "yyyy年MM月dd日 HH:mm:ss"));
            // Characters 0 to 10 run from the year through the day marker, and characters 11 to 16
            // are the space plus HH:mm, so the seconds are dropped. The result is the date, a
            // space, the formatted value, a space, then " HH:mm". A string shorter than 17
            // characters throws here.
            String dt = date.substring(0, 11) + " " + a + " " + date.substring(11, 17);
            chatItemNoticetimeText.setText(dt);
        } else {
            // A null or empty time shows a fixed prompt text instead.
            chatItemNoticetimeText.setText("请设置提醒时间");
        }

        // When remindtime is empty the text is cleared, so a recycled holder drops its old value.
        if (!TextUtils.isEmpty(data.getRemindtime())) {

            chatItemNoticeTypeText.setText(data.getRemindtime());
        } else {
            chatItemNoticeTypeText.setText("");
        }
    }

    /**
     * Each listener passes the tapped view and the tagged position; a missing tag throws a
     * NullPointerException when unboxed.
     */
    public void setItemClick() {
        mcanceltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onCancelClick(mcanceltv, (Integer) itemView.getTag());
            }
        });

        // setData never changes the save view's visibility, so its visibility comes from the
        // layout alone.
        msavetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onSaveClick(msavetv, (Integer) itemView.getTag());
            }
        });

        chatItemNoticetimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onNoticeClick(chatItemNoticetimeText, (Integer) itemView.getTag());
            }
        });
        mOpentv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onOpenDetailClick(mOpentv, (Integer) itemView.getTag());
            }
        });
        mEdittv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onEditClick(mEdittv, (Integer) itemView.getTag());
            }
        });
        // This still reports a tap when setData has cleared the text to empty.
        chatItemNoticeTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onRemindClick(chatItemNoticeTypeText, (Integer) itemView.getTag());
            }
        });
    }
}
