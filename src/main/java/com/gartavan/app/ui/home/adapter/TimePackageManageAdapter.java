/*
 * Shows the user's imported time packages as rows with logo, name, category, schedule count, intro
 * and import time, plus per-row actions. Tapping the logo area opens TimePackageDetailActivity for
 * the package, the share action sends a mini-program invitation built from the package, and delete
 * and edit are handed to the OnClickDelete callback. Whether the edit action shows depends on the
 * type value set from outside, and the divider under the last row is hidden.
 */
package com.gartavan.app.ui.home.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.activity.TimePackageDetailActivity;
import com.gartavan.app.ui.home.bean.TimePackageManageListBean;
import com.gartavan.app.utils.ShareUtils;
import com.pridador.app.base.utils.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TimePackageManageAdapter extends BaseQuickAdapter<TimePackageManageListBean.TimepackagelistBean, BaseViewHolder> {

    private OnClickDelete onClickDelete;
    /**
     * Only a value of 1 shows the edit action; the default 0 hides it. It is read each time a row
     * is bound, so a change shows only on rows bound afterwards.
     */
    private int type;

    public void setOnClickDelete(OnClickDelete onClickDelete) {
        this.onClickDelete = onClickDelete;
    }

    public TimePackageManageAdapter() {
        super(R.layout.item_time_package_manage);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimePackageManageListBean.TimepackagelistBean item) {
        ImageView imageView = helper.getView(R.id.img_head_tv);
        TextView txt_name = helper.getView(R.id.name_tv);
        TextView txt_sort = helper.getView(R.id.sort_tv);
        TextView txt_schedule_num = helper.getView(R.id.schedule_num_tv);
        TextView txt_content = helper.getView(R.id.content_tv);
        TextView txt_creatTime = helper.getView(R.id.create_time_tv);
        TextView txt_recommend = helper.getView(R.id.recommend_tv);
        TextView txt_delete = helper.getView(R.id.delete_tv);
        TextView txt_edit = helper.getView(R.id.edit_tv);
        TextView share_friend = helper.getView(R.id.share_friend_tv);
        RelativeLayout rl_head = helper.getView(R.id.img_head_rl);
        View cut_line = helper.getView(R.id.cutline_timepackage);
        share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share thumbnail is decoded from a bundled image on each tap; the path
                // carries the package's fromtpid with fixed settingId and detailId values, and the
                // title embeds the package name.
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.xiaochengxu);
                ShareUtils.ShareToMiniProgram(mContext, "/pages/writestrategy/writestrategy?tpid=" + item.getFromtpid() + "&settingId=1&detailId=2", "邀您一起体验时间包【" + item.getPackagename() + "】", item.getPackagename(),null , bitmap);
            }
        });
        if (type == 1) {
            txt_edit.setVisibility(View.VISIBLE);
        } else {
            txt_edit.setVisibility(View.GONE);
        }
        txt_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit and delete only forward the row's item; with no callback set, these taps do
                // nothing.
                if (onClickDelete != null) {
                    onClickDelete.toEditPage(item);
                }
            }
        });
        rl_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is opened with the package's tpid and a fromtype of 1, from
                // the row view's context.
                Intent intent = new Intent(rl_head.getContext(), TimePackageDetailActivity.class);
                intent.putExtra(AppExtrats.EXTRA_TIME_TPID, item.getTpid());
                intent.putExtra("fromtype", 1);
                ActivityUtils.startActivity(intent);
            }
        });
        txt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickDelete != null) {
                    onClickDelete.toDelTimePackage(item);
                }
            }
        });
        // As in the other list adapters, the last row, at index size minus one, drops its divider.
        if (getItemPosition(item) == mData.size() - 1) {
            cut_line.setVisibility(View.GONE);
        } else {
            cut_line.setVisibility(View.VISIBLE);
        }
        // The logo is loaded with all four corners rounded at radius 10.
        ImageLoader.getDefaultInstance().loadUrlTransformed(item.getLogo(), imageView, RoundedCornersTransformation.CornerType.ALL, 10);
        txt_name.setText(item.getPackagename());
        txt_sort.setText(item.getCatename());
        // The count and import time are shown with fixed text appended to or prefixed to the raw
        // bean values.
        txt_schedule_num.setText(item.getSchedulenum() + "个");
        txt_content.setText(item.getIntro());
        txt_creatTime.setText("导入时间：" + item.getAddtime());
    }

    private int getItemPosition(TimePackageManageListBean.TimepackagelistBean item) {
        return mData != null && !mData.isEmpty() && item != null ? mData.indexOf(item) : -1;
    }

    public void setType(int type) {
        this.type = type;
    }

    public interface OnClickDelete {
        void toDelTimePackage(TimePackageManageListBean.TimepackagelistBean mData);
        void toEditPage(TimePackageManageListBean.TimepackagelistBean item);
    }

}
