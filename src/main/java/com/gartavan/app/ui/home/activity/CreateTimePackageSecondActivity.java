/*
 * Drives the second step of building a time package: it loads the package's day list by package
 * id, shows each day (小包) and its schedules in a RecyclerView, and lets the user add or delete
 * days, set a day's interval and repeat option with two wheel pickers, and add, edit or delete
 * schedules. Each change goes through TimePackageRequest, and a successful change is followed by
 * getData, which re-reads the whole list and rebuilds the adapter through updataview. Adapter
 * callbacks store the tapped row in a field just before opening a picker, and the picker's select
 * handler reads that field. The next button finishes the package on the server and, on success,
 * opens the third step.
 */
package com.gartavan.app.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppComment;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.adapter.CreateTimeSecondAdapter;
import com.gartavan.app.ui.home.bean.CreateTimeSecondBean;
import com.gartavan.app.ui.home.bean.TimepacageDayScheduleBean;
import com.gartavan.app.ui.home.bean.TimepacageScheduleBean;
import com.gartavan.app.ui.home.data.TimePackageRequest;
import com.gartavan.app.ui.schedule.bean.RepeatListBean;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;
import com.pridador.app.base.widget.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:创建时间包第二步
 */
public class CreateTimePackageSecondActivity extends Activity {
    private RecyclerView mRecyclerView;
    private CreateTimeSecondAdapter mTimeSecondAdapter;
    private List<CreateTimeSecondBean> datalist = new ArrayList<>();
    private OptionsPickerView mIntervalTimePickView;
    private OptionsPickerView mRepeatPickView;
    private List<RepeatListBean> repearlist = new ArrayList<>();//重复选项数据
    private int mTpid;//TIMEPACKAGE ID
    /**
     * Row whose interval is being edited; set by onInterval before the interval picker opens and
     * read when a value is picked.
     */
    private TimepacageDayScheduleBean.TimepackageschedulelistBean mSelectIntervalbean;
    /**
     * Row whose repeat option is being edited; set by onRepeat before the repeat picker opens.
     */
    private TimepacageDayScheduleBean.TimepackageschedulelistBean mSelectRepeatbean;
    private TimepacageDayScheduleBean.TimepackageschedulelistBean mSelectAddSchedulebean;
    /**
     * Last parsed server response, replaced on every successful getData.
     */
    private TimepacageDayScheduleBean mTimepacageDayScheduleBean;
    private TextView mAddtv;
    /**
     * Category id passed in as "cateid" (0 if absent) and forwarded with every day add or edit.
     */
    private int selectsortid = 0;
    /**
     * Sent with day add or edit requests; starts at 2 and is overwritten from each response in
     * updataview.
     */
    private int ispublic = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_timepackage_second);
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorblack)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
        // initView must run first: it reads mTpid from the intent and creates the adapter and
        // mAddtv, which getData and its callback use.
        initView();
        getData();
    }

    protected void initView(){
        // Package id from the first step; every request on this screen is keyed by it, and it
        // falls back to 0 when the extra is missing.
        mTpid=getIntent().getIntExtra(AppExtrats.EXTRA_TIME_TPID,0);
        selectsortid=getIntent().getIntExtra("cateid",0);
        TextView ringtiontextview = findViewById(R.id.title_tv);
        ringtiontextview.setText("创建时间包\n2/3");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.right_tv)).setText("下一步");
        ((TextView)findViewById(R.id.right_tv)).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.right_tv)).setTextColor(getResources().getColor(R.color.colortitleyellow));
        ((TextView)findViewById(R.id.right_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server must accept finishing the package before step three opens; on failure
                // only a toast is shown and the user stays here.
                new TimePackageRequest().finishTimePackage(mTpid, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Intent intent=new Intent(CreateTimePackageSecondActivity.this,CreateTimePacageThirdActivity.class);
                        intent.putExtra(AppExtrats.EXTRA_TIME_TPID,mTpid);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtils2.show(CreateTimePackageSecondActivity.this,message);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

            }
        });
        mAddtv=findViewById(R.id.bottom_add_num_tv);
        findViewById(R.id.bottom_add_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds a new day: day id 0, interval unit 1 (day, following the picker mapping
                // below), interval 1 and repeat option id 1 (不重复 in the repeat list). The list is
                // then re-read so the new day and the next step number appear.
                new TimePackageRequest().addOrEditTimePackageDay(mTpid,0,1,1,1,selectsortid,ispublic, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        getData();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtils2.show(CreateTimePackageSecondActivity.this,message);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });


            }
        });


        mRecyclerView=findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mTimeSecondAdapter=new CreateTimeSecondAdapter();
        mRecyclerView.setAdapter(mTimeSecondAdapter);
        mTimeSecondAdapter.setmTimeAdapterListener(new CreateTimeSecondAdapter.OnTimeAdapterListener() {
            @Override
            public void onAddSchedule(TimepacageDayScheduleBean.TimepackageschedulelistBean bean) {
                // A day id of 0 or less marks the placeholder row that updataview builds when the
                // package has no days yet, so schedules can't be attached until a real day exists.
                if(bean.getTpdayid()<=0){
                    ToastUtils2.show(CreateTimePackageSecondActivity.this,"请先去设置时间包");
                    return;
                }
                mSelectAddSchedulebean=bean;
                Intent intent=new Intent(CreateTimePackageSecondActivity.this,AddTimePackScheduleActivity.class);
                intent.putExtra(AppExtrats.EXTRA_TIME_TPDAYID,bean.getTpdayid());
                // The result is handled in onActivityResult, which re-reads the list when the
                // schedule screen returns RESULT_OK.
                startActivityForResult(intent,AppComment.REQUESTCODE_GET_TIMEPACKAGE_SCHEDULE);
            }

            @Override
            public void onEditSchedule(TimepacageDayScheduleBean.TimepackageschedulelistBean.TimepackagedayBean bean,int tpdayid) {
                // Copies the tapped schedule into the bean the schedule screen takes for editing;
                // the day id travels separately as its own extra.
                TimepacageScheduleBean editbean=new TimepacageScheduleBean();
                editbean.setPosition(bean.getPosition());
                editbean.setLinks(bean.getLinks());
                editbean.setRemarks(bean.getRemarks());
                editbean.setStarttime(bean.getStarttime());
                editbean.setTitle(bean.getTitle());
                editbean.setPiclist(bean.getPiclist());
                editbean.setTpscheduleid(bean.getTpscheduleid());
                Intent intent=new Intent(CreateTimePackageSecondActivity.this,AddTimePackScheduleActivity.class);
                intent.putExtra(AppExtrats.EXTRA_TIMEPACKAGE_SCHEDULE_CREATE_OR_EDIT_INFO,editbean);
                intent.putExtra(AppExtrats.EXTRA_TIME_TPDAYID,tpdayid);
                startActivityForResult(intent,AppComment.REQUESTCODE_GET_TIMEPACKAGE_SCHEDULE);
            }

            @Override
            public void onInterval(TimepacageDayScheduleBean.TimepackageschedulelistBean bean) {
                // Must be stored before show(): the picker's select handler uses this row's day id
                // and repeat option.
                mSelectIntervalbean=bean;
                mIntervalTimePickView.show();

            }

            @Override
            public void onRepeat(TimepacageDayScheduleBean.TimepackageschedulelistBean bean) {
                mSelectRepeatbean=bean;
                mRepeatPickView.show();

            }

            @Override
            public void onDelete(TimepacageDayScheduleBean.TimepackageschedulelistBean bean) {
                showdeletePackagedialog(bean);

            }

            @Override
            public void onDeleteSchedule(TimepacageDayScheduleBean.TimepackageschedulelistBean.TimepackagedayBean bean){
                showdeletePackageScheduledialog(bean);
            }
        });
        initIntervalPickView();
        initRepeatPickView();
    }

    /**
     * Asks for confirmation, then deletes the whole day and, with it, its schedules. The title
     * includes the day's step text. On success the list is re-read and the dialog closes; on
     * failure a toast appears and the dialog stays open.
     */
    private void showdeletePackagedialog(TimepacageDayScheduleBean.TimepackageschedulelistBean item){
        final PromptDialog promptDialog = new PromptDialog.Builder(CreateTimePackageSecondActivity.this)
                .setTitle("您确认要删除"+item.getStep()+"小包？")
                .setMessage("删除此小包，包内所有的日程将会同步删除。")
                .setLeftRightButtons("取消", "确定", false, new PromptDialog.ButtonClickListener() {
                    @Override
                    public void onLeftBtnClick(PromptDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClick(PromptDialog dialog) {
                        new TimePackageRequest().delTimePackageDay(item.getTpdayid(), new HttpCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                getData();
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                ToastUtils2.show(CreateTimePackageSecondActivity.this,message);
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });


                    }
                }).create();
        promptDialog.show();
    }

    /**
     * Same confirm-then-delete flow as the day dialog, but it removes one schedule by its schedule
     * id.
     */
    private void showdeletePackageScheduledialog(TimepacageDayScheduleBean.TimepackageschedulelistBean.TimepackagedayBean item){
        final PromptDialog promptDialog = new PromptDialog.Builder(CreateTimePackageSecondActivity.this)
                .setTitle("您确认要删除？")
                .setMessage("删除创建的时间包，包内所有的日程将会全部删除。")
                .setLeftRightButtons("取消", "确定", false, new PromptDialog.ButtonClickListener() {
                    @Override
                    public void onLeftBtnClick(PromptDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClick(PromptDialog dialog) {
                        new TimePackageRequest().delTimePackageDaySchedule(item.getTpscheduleid(), new HttpCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                getData();
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                ToastUtils2.show(CreateTimePackageSecondActivity.this,message);
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });

                    }
                }).create();
        promptDialog.show();
    }

    /**
     * Builds the interval picker: a count list of "1" to "29" (the loop stops before 30) and a
     * unit list of 天, 周 and 月.
     */
    private void initIntervalPickView(){
        ArrayList<String> options1Items = new ArrayList<>();
        ArrayList<String> options2Items = new ArrayList<>();
        for (int i = 1; i < 30; i++) {
            options1Items.add(i+"");
        }
        options2Items.add("天");
        options2Items.add("周");
        options2Items.add("月");
        mIntervalTimePickView = new OptionsPickerBuilder(CreateTimePackageSecondActivity.this, new OnOptionsSelectListener(){
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Picker indexes map straight into the lists; for example index 4 with unit index
                // 1 gives interval "5" and unit "周".
                String interval=options1Items.get(options1);
                String intervalUnit=options2Items.get(option2);
                // Updates the matching row in the adapter's data so the new value shows right
                // away, before the server round trip.
                for(TimepacageDayScheduleBean.TimepackageschedulelistBean bean:mTimeSecondAdapter.getData()){
                     if(bean.getTpdayid()==mSelectIntervalbean.getTpdayid()){
                         bean.setInterval(Integer.valueOf(interval));
                         bean.setIntervalunit(intervalUnit);
                     }
                }
                mTimeSecondAdapter.notifyDataSetChanged();
                // Maps the unit text to the code the request takes: 天 gives 1, 周 gives 2, 月 gives
                // 3. So "5 周" is sent as interval 5 with unit 2.
                int intervalunit=1;
                if(intervalUnit.equals("月"))
                    intervalunit=3;
                else if(intervalUnit.equals("周"))
                    intervalunit=2;
                // Keeps the row's current repeat option and changes only the interval. For the
                // placeholder row the day id sent is 0, the same id the add button sends.
                new TimePackageRequest().addOrEditTimePackageDay(mTpid,mSelectIntervalbean.getTpdayid(),intervalunit,Integer.valueOf(interval),mSelectIntervalbean.getRepeatoption(),selectsortid,ispublic,new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        getData();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtils2.show(CreateTimePackageSecondActivity.this,message);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });



            }
        }).setLayoutRes(R.layout.options_picker_view, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                TextView cancelTv=(TextView) v.findViewById(R.id.cancel_tv);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mIntervalTimePickView.returnData();
                        mIntervalTimePickView.dismiss();
                    }
                });

                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mIntervalTimePickView.dismiss();
                    }
                });
            }
        }).setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).build();
        // Supplies the count list and the unit list to the picker; there is no third list.
        mIntervalTimePickView.setPicker(options1Items, options2Items, null);

    }



    /**
     * Builds the repeat picker from eight fixed options whose ids 1 to 8 are the repeat codes the
     * server receives; the list order matches the wheel index.
     */
    private void initRepeatPickView(){
        repearlist=new ArrayList<>();
        RepeatListBean repeatListBean=new RepeatListBean();
        repeatListBean.id=1;
        repeatListBean.name="不重复";
        repeatListBean.ischeck=true;
        RepeatListBean repeatListBean1=new RepeatListBean();
        repeatListBean1.id=2;
        repeatListBean1.name="每天";
        repeatListBean1.ischeck=false;
        RepeatListBean repeatListBean2=new RepeatListBean();
        repeatListBean2.id=3;
        repeatListBean2.name="每周";
        repeatListBean2.ischeck=false;
        RepeatListBean repeatListBean3=new RepeatListBean();
        repeatListBean3.id=4;
        repeatListBean3.name="每月";
        repeatListBean3.ischeck=false;
        RepeatListBean repeatListBean4=new RepeatListBean();
        repeatListBean4.id=5;
        repeatListBean4.name="每年";
        repeatListBean4.ischeck=false;
        RepeatListBean repeatListBean5=new RepeatListBean();
        repeatListBean5.id=6;
        repeatListBean5.name="法定工作日";
        repeatListBean5.ischeck=false;
        RepeatListBean repeatListBean6=new RepeatListBean();
        repeatListBean6.id=7;
        repeatListBean6.name="农历每月";
        repeatListBean6.ischeck=false;
        RepeatListBean repeatListBean7=new RepeatListBean();
        repeatListBean7.id=8;
        repeatListBean7.name="农历每年";
        repeatListBean7.ischeck=false;
        repearlist.add(repeatListBean);
        repearlist.add(repeatListBean1);
        repearlist.add(repeatListBean2);
        repearlist.add(repeatListBean3);
        repearlist.add(repeatListBean4);
        repearlist.add(repeatListBean5);
        repearlist.add(repeatListBean6);
        repearlist.add(repeatListBean7);
        mRepeatPickView = new OptionsPickerBuilder(CreateTimePackageSecondActivity.this, new OnOptionsSelectListener(){
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The wheel index picks the option; for example index 2 is 每周, which is sent as
                // repeat id 3.
                String repeatoptiontext= repearlist.get(options1).name;
                for(TimepacageDayScheduleBean.TimepackageschedulelistBean bean:mTimeSecondAdapter.getData()){
                    if(bean.getTpdayid()==mSelectRepeatbean.getTpdayid()){
                        bean.setRepeatoptiontext(repeatoptiontext);
                    }
                }
                mTimeSecondAdapter.notifyDataSetChanged();
                // The interval unit is taken from the row's current unit text, using the same
                // 天/周/月 to 1/2/3 mapping as the interval picker, so changing the repeat option
                // leaves the interval unchanged.
                int intervalunit=1;
                if(mSelectRepeatbean!=null){
                    if(mSelectRepeatbean.getIntervalunit().equals("月"))
                        intervalunit=3;
                    else if(mSelectRepeatbean.getIntervalunit().equals("周"))
                        intervalunit=2;
                }
                // Sends the row's existing interval with the newly chosen repeat id; on success
                // the list is re-read.
                new TimePackageRequest().addOrEditTimePackageDay(mTpid,mSelectRepeatbean.getTpdayid(), intervalunit , mSelectRepeatbean.getInterval(), repearlist.get(options1).id,selectsortid,ispublic, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        getData();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtils2.show(CreateTimePackageSecondActivity.this,message);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });



            }
        }).setLayoutRes(R.layout.options_picker_view, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                TextView cancelTv=(TextView) v.findViewById(R.id.cancel_tv);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mRepeatPickView.returnData();
                        mRepeatPickView.dismiss();
                    }
                });

                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mRepeatPickView.dismiss();
                    }
                });
            }
        }).setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).build();
        // Only one list is given, so the wheel shows just the repeat options.
        mRepeatPickView.setPicker(repearlist, null, null);

    }

    /**
     * The single refresh path: it is called on start, after every successful add, edit or delete,
     * and after the schedule screen returns, so local edits are replaced by the server's state.
     */
    public void getData(){
        new TimePackageRequest().getTimePackageDaySchedule(mTpid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Gson gson=new Gson();
                // Parses the raw JSON string response into the day and schedule bean tree.
                mTimepacageDayScheduleBean=gson.fromJson(data,TimepacageDayScheduleBean.class);
                updataview(mTimepacageDayScheduleBean);

            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils2.show(CreateTimePackageSecondActivity.this,message);
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * 更新view
     */
    private void updataview(TimepacageDayScheduleBean bean){
        // Stores ispublic for later add and edit requests, which send it back unchanged.
        ispublic=bean.getIspublic();

        // When the package has no days, shows one placeholder day: id 0, step "01", unit 天,
        // interval 0, repeat 每周 (option 3), and no schedules. Its id of 0 makes onAddSchedule
        // refuse to add schedules to it.
        if(bean.getTimepackageschedulelist()==null||bean.getTimepackageschedulelist().size()<=0){
            List<TimepacageDayScheduleBean.TimepackageschedulelistBean> beanlist=new ArrayList<>();
            TimepacageDayScheduleBean.TimepackageschedulelistBean daybean=new TimepacageDayScheduleBean.TimepackageschedulelistBean();
            daybean.setTpdayid(0);
            daybean.setStep("01");
            daybean.setIntervalunit("天");
            daybean.setInterval(0);
            daybean.setRepeatoptiontext("每周");
            daybean.setRepeatoption(3);
            daybean.setTimepackageday(null);
            beanlist.add(daybean);

            mTimeSecondAdapter.replaceData(beanlist);
        }else{
            mTimeSecondAdapter.replaceData(bean.getTimepackageschedulelist());
        }
        // The add button label shows the number of the next day. With an empty list it is "02",
        // because the placeholder takes "01". Up to 8 days it is zero-padded, so 3 days give "04".
        // From 9 days on no padding is needed, so 9 days give "10".
        if(bean.getTimepackageschedulelist()==null||bean.getTimepackageschedulelist().size()<=0){
            mAddtv.setText("02");
        }else{
            if(bean.getTimepackageschedulelist().size()>=9){
                mAddtv.setText((bean.getTimepackageschedulelist().size()+1)+"");
            }else{
                mAddtv.setText("0"+(bean.getTimepackageschedulelist().size()+1));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed returns from the schedule screen leave the list as it is; only
        // RESULT_OK for the schedule request code triggers a refresh.
        if(resultCode==RESULT_OK){
            if(requestCode==AppComment.REQUESTCODE_GET_TIMEPACKAGE_SCHEDULE){
                getData();

            }
        }
    }
}
