/*
 * Lists contacts by name, each with a call button that passes that row's CommonContactBean to the
 * OnClickCallPhone listener. The adapter never acts on the contact itself.
 */
package com.gartavan.app.ui.schedule.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.schedule.bean.CommonContactBean;

public class ScheduleUserPhoneAdapter extends BaseQuickAdapter<CommonContactBean, BaseViewHolder> {
    private OnClickCallPhone onClickCallPhone;

    public void setOnClickCallPhone(OnClickCallPhone onClickCallPhone) {
        this.onClickCallPhone = onClickCallPhone;
    }

    public ScheduleUserPhoneAdapter() {
        super(R.layout.item_schedule_user_phone);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonContactBean item) {

        TextView schedule_user_name = helper.getView(R.id.schedule_user_name);
        TextView call_phone_tv = helper.getView(R.id.call_phone_tv);
        schedule_user_name.setText(item.getName());
        // Setting the listener is optional: with none set, a tap does nothing. The click handler
        // is replaced on each bind, so a recycled row reports the contact bound to it now.
        call_phone_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallPhone != null) {
                    onClickCallPhone.callPhone(item);
                }
            }
        });
    }

    /**
     * Receives the contact whose call button was tapped.
     */
    public interface OnClickCallPhone {
        void callPhone(CommonContactBean bean);
    }
}
