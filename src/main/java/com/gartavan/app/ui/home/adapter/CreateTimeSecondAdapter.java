/*
 * Renders each step of a time package as a card with its step number, interval, repeat setting and
 * a nested list of the step's scheduled days. Each call to convert builds a fresh
 * LinearLayoutManager and CreateTimeSecondSubAdapter for the inner RecyclerView, so nested state
 * is rebuilt on every rebind. Every user action (interval, repeat, add, edit or delete a day's
 * schedule, delete the step) is forwarded to one OnTimeAdapterListener. Each forward is skipped
 * when no listener is set, and the adapter never changes its own data.
 */
package com.gartavan.app.ui.home.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.TimepacageDayScheduleBean;

public class CreateTimeSecondAdapter extends BaseQuickAdapter<TimepacageDayScheduleBean.TimepackageschedulelistBean, BaseViewHolder> {

    private OnTimeAdapterListener mTimeAdapterListener;

    /**
     * Step-level callbacks receive the outer step bean, while the edit and delete schedule
     * callbacks receive the inner day bean.
     */
    public interface OnTimeAdapterListener{

        void onInterval(TimepacageDayScheduleBean.TimepackageschedulelistBean item);

        void onAddSchedule(TimepacageDayScheduleBean.TimepackageschedulelistBean item);

        /**
         * The id is the tpdayid of the step that owns the day, supplied here because the
         * sub-adapter only knows the day bean.
         */
        void onEditSchedule(TimepacageDayScheduleBean.TimepackageschedulelistBean.TimepackagedayBean item, int id);

        void onDeleteSchedule(TimepacageDayScheduleBean.TimepackageschedulelistBean.TimepackagedayBean item);


        void onRepeat(TimepacageDayScheduleBean.TimepackageschedulelistBean item);
        void onDelete(
                TimepacageDayScheduleBean.TimepackageschedulelistBean item
                      );
    }

    public OnTimeAdapterListener getmTimeAdapterListener() {
        return mTimeAdapterListener;
    }

    public void setmTimeAdapterListener(OnTimeAdapterListener mTimeAdapterListener) {
        this.mTimeAdapterListener = mTimeAdapterListener;
    }

    public CreateTimeSecondAdapter() {
        super(R.layout.item_create_timepackage);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TimepacageDayScheduleBean.TimepackageschedulelistBean item) {

        TextView stepTv=helper.getView(R.id.package_num_tv);
        TextView intervalTimeTv=helper.getView(R.id.interval_time_rv);
        TextView repeatTimeTv=helper.getView(R.id.repeat_time_rv);
        ImageView deletetv=helper.getView(R.id.delete_package_tv);

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A RecyclerView needs its own LayoutManager instance, so a new one is attached on each
        // bind, together with a new sub-adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        //设置循环下的日程列表
        CreateTimeSecondSubAdapter subAdapter=new CreateTimeSecondSubAdapter();
        recyclerView.setAdapter(subAdapter);

       // The sub-adapter's callbacks close over this step's item, which is how an edited day gets
       // tagged with its owning step's tpdayid.
       subAdapter.setmOnTimeSubAdapterListener(new CreateTimeSecondSubAdapter.OnTimeSubAdapterListener() {
           @Override
           public void onitemclick(TimepacageDayScheduleBean.TimepackageschedulelistBean.TimepackagedayBean daybean) {
               if(mTimeAdapterListener!=null){
                   mTimeAdapterListener.onEditSchedule(daybean,item.getTpdayid());
               }
           }

           @Override
           public void onDelete(TimepacageDayScheduleBean.TimepackageschedulelistBean.TimepackagedayBean daybeans) {
               if(mTimeAdapterListener!=null){
                   mTimeAdapterListener.onDeleteSchedule(daybeans);
               }
           }
       });
        // Data is replaced only when the list is non-null and non-empty; otherwise the fresh
        // sub-adapter simply stays empty.
        if(item.getTimepackageday()!=null&&item.getTimepackageday().size()>0){
                subAdapter.replaceData(item.getTimepackageday());
        }
        //控制第一次循环隐藏删除按钮
        if(item.getStep().equals("01")){
            // The first step is detected by the exact string "01", so a value such as "1" would
            // show the delete button and the interval tips.
            deletetv.setVisibility(View.GONE);
            helper.getView(R.id.interval_time_tips_rv).setVisibility(View.GONE);
        }else{
            deletetv.setVisibility(View.VISIBLE);
            helper.getView(R.id.interval_time_tips_rv).setVisibility(View.VISIBLE);
        }

        stepTv.setText(item.getStep());
        // The interval and its unit are joined with no separator; for example, "2" and "h" display
        // as "2h".
        intervalTimeTv.setText(item.getInterval()+item.getIntervalunit());

        // Null and empty repeat text both show the "请选择" prompt in the gray item color; any other
        // text is shown in the repeat color.
        if(!TextUtils.isEmpty(item.getRepeatoptiontext())){
            repeatTimeTv.setText(item.getRepeatoptiontext());
            repeatTimeTv.setTextColor(mContext.getResources().getColor(R.color.colortimepackagersecondrepat));
        }else{
            repeatTimeTv.setText("请选择");
            repeatTimeTv.setTextColor(mContext.getResources().getColor(R.color.colorGrayTextitem));
        }

        //添加时间循环下日程
        helper.getView(R.id.add_package_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTimeAdapterListener!=null){
                    mTimeAdapterListener.onAddSchedule(item);
                }
            }
        });

        helper.getView(R.id.interval_time_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Interval editing is gated on tpdayid, whereas hiding the delete button above
                // uses step, so the two rules key off different fields.
                if(mTimeAdapterListener!=null&&item.getTpdayid()!=1){  //tpdayid为1时不进入间隔时间页
                    mTimeAdapterListener.onInterval(item);
                }
            }
        });

        helper.getView(R.id.repeat_package_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTimeAdapterListener!=null){
                    mTimeAdapterListener.onRepeat(item);
                }
            }
        });
        // Deleting the whole step passes the outer item; the button is hidden for step "01", so
        // the first step cannot be deleted from here.
        deletetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除该循环
                if(mTimeAdapterListener!=null){
                    mTimeAdapterListener.onDelete(item);
                }
            }
        });


    }

}
