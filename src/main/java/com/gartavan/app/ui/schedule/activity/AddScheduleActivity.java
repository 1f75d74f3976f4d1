/*
 * Builds the add-schedule screen: the user types or dictates a title, picks start and end times on
 * a solar or lunar wheel picker, and sets reminders, repeat, calendar, remarks and links before
 * saving. Every choice is written into the single mCreateOrEditScheduleBean field. getData seeds
 * it from the intent, the dialog and picker callbacks change it, onMessageEvent can replace it,
 * and the save click sends it through ScheduleData.publicSchdule. Speech runs through
 * MyRecognizer: pressing the mic view calls start, releasing calls stop, and results come back as
 * Handler messages to handleMsg, which copies the recognized text into the title. getData writes
 * to views bound in initView, so it relies on initView running first.
 */
package com.gartavan.app.ui.schedule.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.aip.asrwakeup3.core.mini.AutoCheck;
import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.listener.MessageStatusRecogListener;
import com.baidu.aip.asrwakeup3.core.util.FileUtil;
import com.baidu.aip.asrwakeup3.core.util.MyLogger;
import com.baidu.aip.asrwakeup3.uiasr.params.OfflineRecogParams;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.utils.LunarCalendar;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.solnorix.hyena.base.activity.HyenaToolbarActivity;
import com.gartavan.app.R;
import com.gartavan.app.baiduaudio.BaiduAudioBean;
import com.gartavan.app.baiduaudio.SpeakBaiduAudioActivity;
import com.gartavan.app.comment.AppComment;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.location.LocationSearchAddressActivity;
import com.gartavan.app.ui.schedule.bean.CommonRemindBean;
import com.gartavan.app.ui.schedule.bean.CreateOrEditScheduleBean;
import com.gartavan.app.ui.schedule.bean.MyCalendarPlanListBean;
import com.gartavan.app.ui.schedule.bean.OnCreateScheduleMessageBean;
import com.gartavan.app.ui.schedule.bean.RepeatListBean;
import com.gartavan.app.ui.schedule.data.ScheduleData;
import com.gartavan.app.ui.schedule.dialog.AddScheduleRemindDialog;
import com.gartavan.app.widget.BottomCalendarListDialog;
import com.gartavan.app.widget.BottomRepeatListDialog;
import com.gartavan.app.widget.BottomScheduleEdittextDialog;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AddScheduleActivity extends BaseToolbarActivity implements View.OnClickListener{
    /**
     * Row labels bound to R.id.tv1 through tv8; onClick dispatches on those view ids, so each
     * row's behaviour is chosen in the switch, not through these fields.
     */
    private TextView mNotitv;
    private TextView mRepeattv;
    private TextView mCalendartv;
    private TextView mJointv;
    private TextView mPictv;
    private TextView mLocationtv;
    private TextView mRemarktv;
    private TextView mLinktv;
    /**
     * mTitletv holds the title that save reads and rejects when empty; mTimetv shows the confirmed
     * start time; mNumstv shows the reminder summary built in the remind dialog callback.
     */
    private TextView notifyTimetv, mTimetv, mNumstv, mNumsTitletv, mTitletv;
    private EditText mEditText;
    private TextView mSavetv;

    private ImageView mSpeakiv;
    private TextView mtipstv;

    /**
     * Receives status messages from MessageStatusRecogListener and forwards each one to handleMsg.
     */
    protected Handler handler;
    private LinearLayout startDatell,endDatell;

    /**
     * Recognition result handed in through the intent; getData uses it to prefill the title and
     * the time label.
     */
    private BaiduAudioBean baiduAudioBean;

    /**
     * Plan id from the intent, 0 when absent; getCalendarList fetches only when it is above 0, and
     * picking a calendar in the tv3 dialog overwrites it before save.
     */
    private int mPlanid = 0;
    private  int mScheduleid = 0;

    /**
     * Defaults to 1 when the intent has no extra; it is only forwarded to the joiner screen.
     */
    private  int mFromtype = 1;

    private MyCalendarPlanListBean mMyCalendarPlanListBean;

    /**
     * Accumulates every choice on this screen and is what the save click sends; getData replaces
     * this initial instance with the intent's bean or a freshly defaulted one.
     */
    private CreateOrEditScheduleBean mCreateOrEditScheduleBean = new CreateOrEditScheduleBean();

    /**
     * Mirrors the end-date checkbox; while false the end row cannot be selected and the saved end
     * time is empty.
     */
    private boolean isEndDateSelect =false;//结束日期
    /**
     * Mirrors the lunar checkbox inside the picker; while true, date labels are rendered through
     * toLunar instead of the stored solar strings.
     */
    private boolean isLunarSelect =false;

    private BottomCalendarListDialog calendarListDialog;

    private BottomScheduleEdittextDialog remarksDialog,linksDialog;

    private AddScheduleRemindDialog remindDialog;

    /**
     * Built lazily by inittimepicker on the first time-row click and reused afterwards, so the
     * wheel keeps its last position between openings.
     */
    private TimePickerView pvCustomLunar;
    private CheckBox end_date_select;
    private TextView schedule_start_date,schedule_start_time,schedule_end_date,schedule_end_time,setstartorend_tv;
    private CheckBox lunar_select;
    /**
     * Start and end instants chosen in the picker; compareEndDate is null until a valid end is
     * picked and is reset to null when a new start reaches or passes it.
     */
    private Date compareStartDate,compareEndDate;
    private Calendar selectedDate;
    /**
     * Slices of getTime output: the date strings hold the first 11 characters (the year-month-day
     * part with its Chinese markers) and the time strings hold characters 12 to 16, the HH:mm
     * part.
     */
    private String startDateStr,startTimeStr,endDateStr,endTimeStr;

    /**
     * Which end of the range the picker edits: 1 writes the start fields, 2 writes the end fields;
     * the end row and the end checkbox switch it to 2.
     */
    private int type = 1;

    /**
     * True from start until stop, cancel or onDestroy.
     */
    private boolean isspeak = false;

    protected MyRecognizer myRecognizer;

    protected String samplePath;

    protected boolean enableOffline;

    /**
     * Filled once in getData with eight repeat options whose ids 1 to 8 become the repeatoption
     * value sent on save.
     */
    private  List<RepeatListBean> repearlist = new ArrayList<>();
    private BottomRepeatListDialog repeatListDialog;

    @Override
    protected void initView() {

        // Created inside initView, so it is bound to that thread's looper and handleMsg runs
        // there, where touching views is allowed.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMsg(msg);
            }
        };

        // The listener turns recognizer events into Messages on the handler; the recognizer must
        // be built after the handler exists.
        MessageStatusRecogListener listener = new MessageStatusRecogListener(handler);

        myRecognizer = new MyRecognizer(this, listener);

        // The offline engine is loaded only when enableOffline is set; fetch still reads the
        // grammar entry from the same offline parameters either way.
        if (enableOffline) {
            Map<String, Object> params = OfflineRecogParams.fetchOfflineParams();
            myRecognizer.loadOfflineEngine(params);
        }
        // Permission requests and the sample directory must be set up before the first touch on
        // the mic, because start calls fetch, which builds the output path from samplePath.
        initPermission();
        initSamplePath(this);

        mPlanid = getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID,0);
        mScheduleid = getIntent().getIntExtra(AppExtrats.EXTRA_SCHEDULE_ID,0);

        // From-type defaults to 1 when the caller did not pass one.
        mFromtype = getIntent().getIntExtra(AppExtrats.EXTRA_FROM_TYPE,1);
        baiduAudioBean = (BaiduAudioBean) this.getIntent().getSerializableExtra(AppExtrats.EXTRA_BAIDU_AUDIO_RESULT);
        setTitle("添加日程");
        // Zero insets let the custom back button sit flush with the toolbar edge.
        toolbar.setContentInsetsAbsolute(0,0);
        setToolbarLeftButton(R.mipmap.m_back, new HyenaToolbarActivity.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        mNotitv = (TextView) findViewById(R.id.tv1);
        mRepeattv = (TextView) findViewById(R.id.tv2);
        mCalendartv = (TextView) findViewById(R.id.tv3);
        mJointv = (TextView) findViewById(R.id.tv4);
        mPictv = (TextView) findViewById(R.id.tv5);
        mLocationtv = (TextView) findViewById(R.id.tv6);
        mRemarktv = (TextView) findViewById(R.id.tv7);
        mLinktv = (TextView) findViewById(R.id.tv8);


        notifyTimetv = (TextView) findViewById(R.id.notify_time_title);
        mTimetv = (TextView) findViewById(R.id.notify_set_time);
        mNumstv = (TextView) findViewById(R.id.notify_set_nums);

        mNumsTitletv = (TextView) findViewById(R.id.notify_nums_title);

        mTitletv =(TextView) findViewById(R.id.schedule_set_title);
        mEditText = (EditText) findViewById(R.id.input_et);
        mSavetv = findViewById(R.id.save_tv);

        mSpeakiv = findViewById(R.id.speak_iv);
        mtipstv = findViewById(R.id.speak_tips_tv);

        mNotitv.setOnClickListener(this);
        mRepeattv.setOnClickListener(this);
        mCalendartv.setOnClickListener(this);
        mJointv.setOnClickListener(this);
        mPictv.setOnClickListener(this);
        mLocationtv.setOnClickListener(this);
        mRemarktv.setOnClickListener(this);
        mLinktv.setOnClickListener(this);
        mTimetv.setOnClickListener(this);
        mNumstv.setOnClickListener(this);
        mSavetv.setOnClickListener(this);
        mSpeakiv.setOnClickListener(this);

        // On first run these layouts are still null, because they are only looked up after the
        // time picker opens, so the guards skip them here.
        if (startDatell != null) {
            startDatell.setOnClickListener(this);
        }
        if (endDatell != null) {
            endDatell.setOnClickListener(this);
        }


        notifyTimetv.setOnClickListener(this);

        // Pressing search, go or send on the soft keyboard hides it and copies the typed text into
        // the title label that save validates; other IME actions fall through to default handling
        // by returning false.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO
                        ||actionId == EditorInfo.IME_ACTION_SEND) {

                    KeyboardUtils.hideSoftInput(mEditText);
                    mTitletv.setText(mEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextUtils.isEmpty(s.toString());
            }
        });
        // Single-line input makes the keyboard show an action key instead of a newline, which is
        // what triggers the editor-action listener above.
        mEditText.setSingleLine(true);

        // Press-to-talk: a press starts recognition and shows the release hint, and a release or a
        // cancelled gesture hides the hint and stops recognition.
        mSpeakiv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int evaction = event.getAction();
                LogUtils.e("点击Event   "+evaction);
                float x = event.getX();
                float y = event.getY();

                switch (evaction) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.e("点击开始录音");
                        mtipstv.setText("松开完成");
                        mtipstv.setVisibility(View.VISIBLE);
                        start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        LogUtils.e("松开完成");
                        mtipstv.setVisibility(View.GONE);
                        stop();

                        break;
                }
                // Returning true for ACTION_DOWN is what keeps the later ACTION_UP or
                // ACTION_CANCEL coming to this listener, so stop is reached.
                return true;
            }

        });
    }

    /**
     * Parses only messages whose what is 6 and whose text starts with "[" and contains the
     * raw-semantics marker, then takes the JSON after the marker and copies its raw text into the
     * title; all other messages are only logged.
     */
    protected void handleMsg(Message msg) {
        LogUtils.e("语音 handleMsg  "+msg.what+" "+msg.obj);
        if (msg.obj != null) {
            switch (msg.what) {
                case 6:
                    if(msg.obj.toString().contains("原始语义识别结果json")&&
                            msg.obj.toString().startsWith("[")){
                        LogUtils.e("显示语音Result"+msg.obj.toString());
                        // 截取前缀之后的json内容
                        String subString = msg.obj.toString().substring(msg.obj.toString().lastIndexOf("原始语义识别结果json：") + 13, msg.obj.toString().length());
                        LogUtils.e("显示语音Result"+subString);
                        BaiduAudioBean baiduAudioBean1 = new BaiduAudioBean();
                        try {
                            // Parsing into a JSONObject first means malformed text throws
                            // JSONException before Gson is used, leaving baiduAudioBean1 as the
                            // empty bean, whose null checks below skip the title update.
                            new JSONObject(subString);
                            baiduAudioBean1 = new Gson().fromJson(subString,BaiduAudioBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (baiduAudioBean1 != null && baiduAudioBean1.getMerged_res() != null
                                && baiduAudioBean1.getMerged_res().getSemantic_form() != null) {
                            mTitletv.setText(baiduAudioBean1.getMerged_res().getSemantic_form().getRaw_text());
                        }


                    }

                    break;
            }
        }
    }

    /**
     * Runs after initView: it seeds the schedule bean, prefills title and time from a passed
     * recognition result, starts the calendar-list fetch and builds the repeat options.
     */
    @Override
    public void getData() {
        mCreateOrEditScheduleBean = (CreateOrEditScheduleBean) getIntent().getSerializableExtra(AppExtrats.EXTRA_SCHEDULE_CREATE_OR_EDIT_INFO);

        // A new schedule starts with islunar 2, the same value the picker's confirm button writes
        // for a solar date; isfulldaysc and isremind start at 2, and repeatoption at 1 matches the
        // preselected no-repeat entry below.
        if(mCreateOrEditScheduleBean==null){
            mCreateOrEditScheduleBean = new CreateOrEditScheduleBean();
            mCreateOrEditScheduleBean.setIslunar(2);
            mCreateOrEditScheduleBean.setIsfulldaysc(2);
            mCreateOrEditScheduleBean.setIsremind(2);
            mCreateOrEditScheduleBean.setRepeatoption(1);
        }
        if(baiduAudioBean!=null){

            if(!TextUtils.isEmpty(baiduAudioBean.getMerged_res().getSemantic_form().getRaw_text())){
                mTitletv.setText(baiduAudioBean.getMerged_res().getSemantic_form().getRaw_text());
                mTitletv.setVisibility(View.VISIBLE);
            }else {
                mTitletv.setVisibility(View.GONE);
            }
            // When the first semantic result carries a date or a time, the label shows the date
            // and time joined by a space; an empty results list shows the not-set text instead.
            if(baiduAudioBean.getMerged_res().getSemantic_form().getResults() !=null &&
                    baiduAudioBean.getMerged_res().getSemantic_form().getResults().size()>0){
                if(!TextUtils.isEmpty(baiduAudioBean.getMerged_res().getSemantic_form().getResults().get(0).getObject().getDate())||
                        !TextUtils.isEmpty(baiduAudioBean.getMerged_res().getSemantic_form().getResults().get(0).getObject().getTime())){
                    mTimetv.setVisibility(View.VISIBLE);
                    mTimetv.setText(baiduAudioBean.getMerged_res().getSemantic_form().getResults().get(0).getObject().getDate()+" "+
                            baiduAudioBean.getMerged_res().getSemantic_form().getResults().get(0).getObject().getTime());
                }
            }else {
                mTimetv.setText("未设置提醒");
            }

        }
        // Starts the asynchronous calendar fetch; the tv3 row ignores clicks until its result has
        // arrived.
        getCalendarList();
        // Option 1, no repeat, is the only entry with ischeck true, which matches the default
        // repeatoption of 1 set above.
        RepeatListBean repeat1 = new RepeatListBean();
        repeat1.id=1;
        repeat1.name ="不重复";
        repeat1.ischeck=true;
        RepeatListBean repeat2 = new RepeatListBean();
        repeat2.id=2;
        repeat2.name ="每天";
        repeat2.ischeck=false;
        RepeatListBean repeat3 = new RepeatListBean();
        repeat3.id=3;
        repeat3.name ="每周";
        repeat3.ischeck=false;
        RepeatListBean repeat4 = new RepeatListBean();
        repeat4.id=4;
        repeat4.name ="每月";
        repeat4.ischeck=false;
        RepeatListBean repeat5 = new RepeatListBean();
        repeat5.id=5;
        repeat5.name ="每年";
        repeat5.ischeck=false;
        RepeatListBean repeat6 = new RepeatListBean();
        repeat6.id=6;
        repeat6.name ="法定工作日";
        repeat6.ischeck=false;
        RepeatListBean repeat7 = new RepeatListBean();
        repeat7.id=7;
        repeat7.name ="农历每月";
        repeat7.ischeck=false;
        RepeatListBean repeat8 = new RepeatListBean();
        repeat8.id=8;
        repeat8.name ="农历每年";
        repeat8.ischeck=false;
        repearlist.add(repeat1);
        repearlist.add(repeat2);
        repearlist.add(repeat3);
        repearlist.add(repeat4);
        repearlist.add(repeat5);
        repearlist.add(repeat6);
        repearlist.add(repeat7);
        repearlist.add(repeat8);
    }

    /**
     * Loads the calendars of the current plan into mMyCalendarPlanListBean on success; failures
     * leave it null, so the calendar row stays inert.
     */
    private void getCalendarList(){
        if(mPlanid>0){
            new ScheduleData().getMyPlanList(mPlanid, new HttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    LogUtils.e("所属日历"+data);
                    mMyCalendarPlanListBean = new Gson().fromJson(data, MyCalendarPlanListBean.class);

                }

                @Override
                public void onFailure(int errCode, String msg) {

                }

                @Override
                public void onCompleted() {

                }
            });
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_schedule;
    }

    @Override
    public void onClick(View v) {
        // Each branch either validates and saves, opens a lazily built dialog that writes into the
        // schedule bean, or starts another screen with the bean attached.
        switch (v.getId()){
            case R.id.speak_iv:
                startActivity(new Intent(this,SpeakBaiduAudioActivity.class));
                finish();
                break;
            case R.id.save_tv:
                // Saving needs a non-empty title; the title comes from the label, so typed text
                // counts only after the keyboard action has copied it there.
                if(TextUtils.isEmpty(mTitletv.getText().toString())){
                    ToastUtils2.showToast(this,"日程标题不能为空");
                    return;
                }
                mCreateOrEditScheduleBean.setTitle(mTitletv.getText().toString());

                // Sends the plan id, the schedule id (0 when the intent had none) and the whole
                // bean; on success a RequestResult with status -1 is posted for other subscribers
                // and the screen closes, while a failure leaves it open.
                new ScheduleData().publicSchdule(mPlanid, mScheduleid, mCreateOrEditScheduleBean, new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        EventBus.getDefault().post(new RequestResult("",AddScheduleActivity.this,-1));

                        finish();
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });

                break;
                case R.id.notify_set_nums:
                case R.id.tv1:

                    // The remind dialog is created once and reused, so its selections persist
                    // across openings; both the tv1 row and the reminder summary label open it.
                    if (remindDialog == null) {
                        remindDialog = new AddScheduleRemindDialog
                                .Builder(this)
                                .setIsfullday(false)
                            .setCurIndex(0)
                                .setPositive(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {


                                    }
                                })
                                .setReminddata(new AddScheduleRemindDialog.RemindData() {
                                    @Override
                                    public void remindData(View view, CreateOrEditScheduleBean bean) {

                                        // The dialog's bean supplies only the reminder fields; the
                                        // other fields of the schedule bean are left unchanged.
                                        mCreateOrEditScheduleBean.setRemindtypelist(bean.getRemindtypelist());
                                        mCreateOrEditScheduleBean.setIsremind(bean.getIsremind());
                                        mCreateOrEditScheduleBean.setRemindlist(bean.getRemindlist());

                                        // The summary is built from the first reminder entry only:
                                        // each chosen option adds a phrase ending in a full-width
                                        // comma, and the final comma is cut off. For example
                                        // isontime 1 with a single minute value of 10 gives the
                                        // on-the-hour phrase, then the 10-minutes-early phrase,
                                        // joined by one comma.
                                        String reminddataStr ="";
                                        if(bean.getRemindlist()!=null&&bean.getRemindlist().size()>0) {
                                            CommonRemindBean remindBean = bean.getRemindlist().get(0);
                                            if(remindBean.getIsontime() == 1 ){
                                                reminddataStr =reminddataStr+"正点，";
                                            }
                                            if(remindBean.getMinute()!=null&&remindBean.getMinute().size()>0){

                                                for (int i =0 ; i<remindBean.getMinute().size();i++){

                                                    // Minute values are read as 5 or 10, and any other
                                                    // value is shown as 30 minutes early.
                                                    if(remindBean.getMinute().get(i).getM() ==5){
                                                        reminddataStr =reminddataStr+"提前5分钟，";
                                                    }else if(remindBean.getMinute().get(i).getM() ==10){
                                                        reminddataStr =reminddataStr+"提前10分钟，";
                                                    }else {
                                                        reminddataStr =reminddataStr+"提前30分钟，";
                                                    }
                                                }
                                            }
                                            // Any non-empty hour list is shown as a single
                                            // one-hour-early phrase, whatever its contents.
                                            if(remindBean.getHour()!=null&&remindBean.getHour().size()>0){
                                                reminddataStr =reminddataStr+"提前1小时，";
                                            }
                                            if(remindBean.getDay()!=null&&remindBean.getDay().size()>0){

                                                for (int i = 0 ; i <remindBean.getDay().size();i++){
                                                    // A day value of 1 is shown as one day early, and
                                                    // any other value as three days early.
                                                    if(remindBean.getDay().get(i).getD() ==1){
                                                        reminddataStr =reminddataStr+"提前1天，";
                                                    }else {
                                                        reminddataStr =reminddataStr+"提前3天，";
                                                    }
                                                }
                                            }
                                            mNumsTitletv.setVisibility(View.VISIBLE);
                                            mNumstv.setVisibility(View.VISIBLE);
                                            mNumstv.setText(reminddataStr.substring(0,reminddataStr.length()-1));
                                        }else {
                                            mNumsTitletv.setVisibility(View.GONE);
                                            mNumstv.setVisibility(View.GONE);
                                        }



                                    }
                                })
                                .create();
                    }

                    remindDialog.show();
                    break;
            case R.id.tv2:


                // Built once from repearlist; submitting stores only the chosen option id as
                // repeatoption, so the label on this screen does not change.
                if (repeatListDialog == null) {
                    repeatListDialog = new BottomRepeatListDialog
                            .Builder(this)
                            .setData(repearlist)
                            .setSubmitClickListener(new BottomRepeatListDialog.onSubmitClickListener() {
                                @Override
                                public void onSubmitClick(RepeatListBean repeatListBean) {
                                    mCreateOrEditScheduleBean.setRepeatoption(repeatListBean.id);
                                }
                            })
                            .create();
                }
                repeatListDialog.show();
                break;
                case R.id.tv3:

                    // Until getCalendarList has delivered a result there is nothing to list, so
                    // the click does nothing.
                    if (mMyCalendarPlanListBean == null) {
                        break;
                    }
                    if (calendarListDialog == null) {
                        calendarListDialog = new BottomCalendarListDialog
                                .Builder(this)
                                .setData(mMyCalendarPlanListBean.getPlanlist())
                                .setSubmitClickListener(new BottomCalendarListDialog.onSubmitClickListener() {
                                    @Override
                                    public void onSubmitClick(MyCalendarPlanListBean.PlanlistBean planlistBean) {
                                        // Both the bean and mPlanid are updated, so the save
                                        // request and the joiner screen use the newly picked
                                        // calendar.
                                        mCreateOrEditScheduleBean.setPlanid(planlistBean.getPlanid());
                                        mPlanid = planlistBean.getPlanid();
                                    }
                                })
                                .create();
                    }

                    calendarListDialog.show();
                    break;
                case R.id.tv4:
                    // The joiner, image and location screens each receive the bean as an extra;
                    // onMessageEvent is where this screen takes a replacement bean back.
                    Intent intent = new Intent(this, AddScheduleJoinerDialogActivity.class);
                    intent.putExtra(AppExtrats.EXTRA_PLAN_ID,mPlanid);
                    intent.putExtra(AppExtrats.EXTRA_FROM_TYPE,mFromtype);
                    intent.putExtra(AppExtrats.EXTRA_SCHEDULE_CREATE_OR_EDIT_INFO,mCreateOrEditScheduleBean);
                    startActivity(intent);

                    break;

                case R.id.tv5:
                    intent = new Intent(this,AddScheduleImageActivity.class);
                    intent.putExtra(AppExtrats.EXTRA_SCHEDULE_CREATE_OR_EDIT_INFO,mCreateOrEditScheduleBean);
                    startActivity(intent);
                    break;

                case R.id.tv6:
                    intent = new Intent(this,LocationSearchAddressActivity.class);
                    intent.putExtra(AppExtrats.EXTRA_SCHEDULE_CREATE_OR_EDIT_INFO,mCreateOrEditScheduleBean);
                    startActivity(intent);
                    break;
                case R.id.tv7:
                    // Remarks and links use separate instances of the same bottom edit dialog; the
                    // submitted text is stored on the bean as it is.
                    if (remarksDialog == null) {
                        remarksDialog = new BottomScheduleEdittextDialog
                                .Builder(this)
                                .setTitle("添加备注")
                                .setHitstr("描述一下日程详细内容")
                                .setEditSubmitListener(new BottomScheduleEdittextDialog.onEditSubmitListener() {
                                    @Override
                                    public void onEditSubmitClick(String editstr) {
                                        LogUtils.e("输入的备注信息  "+editstr);
                                        mCreateOrEditScheduleBean.setRemarks(editstr);

                                    }
                                })
                                .create();
                    }

                    remarksDialog.show();

                    break;
                case R.id.tv8:
                    if (linksDialog == null) {
                        linksDialog = new BottomScheduleEdittextDialog
                                .Builder(this)
                                .setTitle("添加链接")
                                .setHitstr("请输入链接")
                                .setEditSubmitListener(new BottomScheduleEdittextDialog.onEditSubmitListener() {
                                    @Override
                                    public void onEditSubmitClick(String editstr) {
                                        LogUtils.e("输入的链接信息  "+editstr);
                                        mCreateOrEditScheduleBean.setLinks(editstr);

                                    }
                                })
                                .create();
                    }

                    linksDialog.show();
                    break;
                case R.id.notify_time_title:
                case R.id.notify_set_time:
                    // On the first open the picker is built around the current moment, and the
                    // start fields are seeded from it so the labels and the confirm button have
                    // values even if the wheel is never moved.
                    if(compareStartDate==null){
                        inittimepicker(Calendar.getInstance());
                        compareStartDate = new Date(System.currentTimeMillis());
                        startDateStr = getTime(compareStartDate).substring(0,11);
                        startTimeStr = getTime(compareStartDate).substring(12,17);
                    }
                    pvCustomLunar.show();
                    // These lookups run after show(), once the picker layout sits in the content
                    // view given to setDecorView, so the activity's findViewById can reach its
                    // views; the listeners are set again on every open.
                    startDatell = (LinearLayout)findViewById(R.id.start_time_ll);
                    endDatell = (LinearLayout)findViewById(R.id.end_time_ll);
                    schedule_start_date = (TextView)findViewById(R.id.set_start_time);//开始日期
                    schedule_start_time = (TextView)findViewById(R.id.set_start_minute);//开始时间
                    schedule_end_date = (TextView)findViewById(R.id.set_end_time);//结束日期
                    schedule_end_time = (TextView)findViewById(R.id.set_end_minute);//结束时间
                    end_date_select = (CheckBox)findViewById(R.id.check_end_time);
                    setstartorend_tv = (TextView)findViewById(R.id.startorend_set);//设置开始结束日期
                    lunar_select = (CheckBox)findViewById(R.id.lunar_open);//是否显示农历


                    startDatell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setstartorend_tv.setText("开始");
                            type = 1;
                        }
                    });

                    endDatell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The end row becomes the editing target only while the end-date
                            // checkbox is on.
                            if(isEndDateSelect){
                                setstartorend_tv.setText("结束");
                                type = 2;
                            }
                        }
                    });
                    end_date_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // Unchecking clears only the displayed end and returns editing to the
                            // start; compareEndDate and the end strings are kept, so checking it
                            // again restores the earlier end.
                            isEndDateSelect = b;

                            if(!isEndDateSelect){
                                type = 1;
                                setstartorend_tv.setText("开始");
                                schedule_end_date.setText("尚未设置");
                                schedule_end_date.setTextColor(getResources().getColor(R.color.colorHomeBlackText));
                                schedule_end_time.setText("");

                            }else{
                                type = 2;
                                setstartorend_tv.setText("结束");
                                if(isLunarSelect && compareEndDate!=null){
                                    schedule_end_date.setText(toLunar(compareEndDate));
                                }else {
                                    schedule_end_date.setText(endDateStr);
                                }
                                schedule_end_time.setText(endTimeStr);
                            }
                        }
                    });

                    // Refreshes the start label from the stored start each time the picker opens,
                    // in lunar or solar form to match the checkbox.
                    if(isLunarSelect){
                        schedule_start_date.setText(toLunar(compareStartDate));
                    }else {
                        schedule_start_date.setText(startDateStr);
                    }
                    schedule_start_time.setText(startTimeStr);

                    break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the photo request code with RESULT_OK is handled, and the returned URL list is only
        // logged; a null intent leaves the list empty.
        if(resultCode == RESULT_OK&&requestCode==AppComment.REQUESTCODE_GET_PHOTO){
            ArrayList<String> urllist = new ArrayList<>();
            urllist = data!=null?data.getStringArrayListExtra(AppExtrats.EXTRA_SCHEDULE_UPIMAGESUC_LIST):urllist;
            LogUtils.e("照片选择返回地址："+urllist);
        }
    }

    /**
     * Converts a solar date to text by slicing year, month and day out of getTime output
     * (characters 0 to 3, 5 to 6 and 8 to 9) and passing them to LunarCalendar.solarToLunar; the
     * result is the lunar year number, then the month and day names from toChnMonth and toChnDay.
     */
    public String toLunar(Date date) {
        int[] lunar = LunarCalendar.solarToLunar(
                Integer.valueOf(getTime(date).substring(0,4)),
                Integer.valueOf(getTime(date).substring(5,7)),
                Integer.valueOf(getTime(date).substring(8,10)));
        return lunar[0] + "年" + toChnMonth(lunar[1]) + toChnDay(lunar[2]);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The guard is needed because onStart runs again each time the screen returns to the
        // foreground, and EventBus refuses a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);


        // Releases the recognizer created in initView, which also ends any recognition still
        // running.
        myRecognizer.release();
        isspeak= false;
        Log.i(TAG, "onDestory");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnCreateScheduleMessageBean result) {

        LogUtils.e("@@@@ eventbus "+result);
        // Only events with request status -1 and a non-null bean replace the schedule bean,
        // discarding changes made on this screen since it was last replaced.
        if(result.getRequeststatus()==-1){
            if(result.getBean()!=null){
                mCreateOrEditScheduleBean =result.getBean();
            }
        }

    }

    /**
     * 获取时间  (年月日 时分秒 形式)
     *
     * @param date
     * @return
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // A fixed-width pattern: four-digit year, then two-digit month, day, hour, minute and
        // second with fixed separators, which is what the substring offsets in this class depend
        // on.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return format.format(date);
    }

    /**
     * 获得时间  (年月日 形式)
     *
     * @param date
     * @return
     */
    private String getDate(Date date) {

        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }

    /**
     * Builds the custom lunar-capable picker; selectedDate is the initial wheel position, and the
     * range starts on 1 December 1950 and ends on 1 December 2100, because Calendar months count
     * from 0 and 11 means December.
     */
    private void inittimepicker(Calendar selectedDate){
        this.selectedDate = selectedDate;
        Calendar startDate = Calendar.getInstance();
        startDate.set(1950, 11, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 11, 1);
        pvCustomLunar = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // In lunar mode the converted date is only logged; the stored values below stay in
                // solar form.
                if (pvCustomLunar.isLunarCalendar()) {
                    int[] luanr = LunarCalendar.solarToLunar(Integer.valueOf(getTime(date).substring(0,4)),Integer.valueOf(getTime(date).substring(5,7)),Integer.valueOf(getTime(date).substring(8,10)));
                    LogUtils.e("农历---"+luanr[0]+luanr[1]+luanr[2]);

                }

                // Editing the start stores the new start, and clears the end if the end is not
                // strictly later, so the range never runs backwards.
                if(type ==1){
                    startDateStr = getTime(date).substring(0,11);
                    startTimeStr = getTime(date).substring(12,17);

                    compareStartDate = date;
                    if(compareEndDate!=null){

                        // compareTo below 1 means the end is equal to or earlier than the start.
                        if(compareEndDate.compareTo(compareStartDate)<1){
                            schedule_end_date.setText("尚未设置");
                            schedule_end_date.setTextColor(getResources().getColor(R.color.colorHomeBlackText));
                            schedule_end_time.setText("");

                            compareEndDate = null;
                            endDateStr ="";
                            endTimeStr="";
                        }

                    }


                    if(isLunarSelect){
                        schedule_start_date.setText(toLunar(compareStartDate));
                    }else {

                        schedule_start_date.setText(startDateStr);
                    }
                    schedule_start_time.setText(startTimeStr);
                }else {

                    // An end that is equal to or earlier than the start is rejected with a toast,
                    // and the previous end is kept.
                    if(date.compareTo(compareStartDate)<1){
                        Toast.makeText(AddScheduleActivity.this,"结束日期不能早于或等于开始日期",Toast.LENGTH_SHORT).show();
                    }else {
                        compareEndDate = date;
                        endDateStr = getTime(date).substring(0,11);
                        endTimeStr = getTime(date).substring(12,17);
                        if(isLunarSelect){
                            schedule_end_date.setText(toLunar(compareEndDate));
                        }else {

                            schedule_end_date.setText(endDateStr);
                        }
                        // The end label switches to the set colour here and back to the default
                        // colour whenever the end is cleared.
                        schedule_end_date.setTextColor(getResources().getColor(R.color.colorsortname));
                        schedule_end_time.setText(endTimeStr);
                    }
                }
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, new CustomListener() {
                    @Override
                    public void customLayout(final View v) {
                        final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView cancel_tv = (TextView) v.findViewById(R.id.cancel_tv);
                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm writes the start into the bean as a full getTime string,
                                // with islunar 1 for lunar display and 2 for solar, and shows the
                                // date and time on the time row.
                                if(isLunarSelect){
                                    mTimetv.setText(toLunar(compareStartDate)+" "+startTimeStr);
                                    mCreateOrEditScheduleBean.setIslunar(1);
                                    mCreateOrEditScheduleBean.setStarttime(getTime(compareStartDate));
                                }else {
                                    mTimetv.setText(startDateStr+" "+startTimeStr);
                                    mCreateOrEditScheduleBean.setIslunar(2);
                                    mCreateOrEditScheduleBean.setStarttime(getTime(compareStartDate));
                                }

                                // An end is saved only when the checkbox is on and a valid end
                                // exists; otherwise the bean gets an empty end time.
                                if(!isEndDateSelect || compareEndDate==null){
                                    mCreateOrEditScheduleBean.setEndtime("");
                                }else {
                                    mCreateOrEditScheduleBean.setEndtime(getTime(compareEndDate));
                                }
                                pvCustomLunar.dismiss();
                            }
                        });
                        cancel_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomLunar.dismiss();
                            }
                        });
                        CheckBox cb_lunar = (CheckBox) v.findViewById(R.id.lunar_open);
                        cb_lunar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Toggles the picker rather than setting it to isChecked; both
                                // start out non-lunar (setLunarCalendar(false) below), so each
                                // tick flips them together.
                                pvCustomLunar.setLunarCalendar(!pvCustomLunar.isLunarCalendar());
                                // Lunar mode gives the first wheel weight 0.8 and the rest 1;
                                // solar mode gives the first 1 and the rest 1.1.
                                setTimePickerChildWeight(v, isChecked ? 0.8f : 1, !isChecked ? 1.1f : 1);

                                isLunarSelect = isChecked;
                                if(isLunarSelect){

                                    schedule_start_date.setText(toLunar(compareStartDate));
                                    if(compareEndDate!=null){
                                        schedule_end_date.setText(toLunar(compareEndDate));
                                    }

                                }else {

                                    schedule_start_date.setText(startDateStr);
                                    if(compareEndDate!=null){

                                        schedule_end_date.setText(endDateStr);
                                    }
                                }
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isCenterLabel(false)
                .setDividerColor(0xFFFF0000)
                .setLunarCalendar(false)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        LogUtils.e("onTimeSelectChanged" + getTime(date));
                        // returnData hands the wheel's current value to the select listener, so
                        // the start and end labels update while scrolling, not only on confirm.
                        pvCustomLunar.returnData();
                    }
                })
                .build();
    }
    /**
     * 调整时间选择器各列的宽度比例
     *
     * @param customLunar 选择器的自定义布局
     */
    private void setTimePickerChildWeight(View customLunar, float day, float month) {
        // Child 0 of the timepicker container gets the first weight and every other child gets the
        // second; each view gets its LayoutParams set again so the new weight takes effect.
        ViewGroup wvParent = (ViewGroup) customLunar.findViewById(R.id.timepicker);
        View wv_day = wvParent.getChildAt(0);
        LinearLayout.LayoutParams params_day = (LinearLayout.LayoutParams) wv_day.getLayoutParams();
        params_day.weight = day;
        wv_day.setLayoutParams(params_day);
        for (int i = 1; i < wvParent.getChildCount(); i++) {
            View wv_child = wvParent.getChildAt(i);
            LinearLayout.LayoutParams params_month = (LinearLayout.LayoutParams) wv_child.getLayoutParams();
            params_month.weight = month;
            wv_child.setLayoutParams(params_month);
        }
    }


    /**
     * 开始录音
     */
    protected void start() {
        // Each recording uses freshly built parameters; AutoCheck validates them asynchronously
        // while recognition starts straight away.
        Map<String, Object> params = fetch();

        new AutoCheck(getApplicationContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message 100 is handled, and it only logs the check's error text; the lock
                // on the AutoCheck object wraps the read of its result.
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainErrorMessage();
                        LogUtils.e(message);
                    }
                }
            }

        }, enableOffline).checkAsr(params);
        myRecognizer.start(params);
        isspeak = true;

    }

    /**
     * 开始录音后，手动停止录音。
     */
    protected void stop() {
        myRecognizer.stop();
        isspeak= false;

    }

    protected void cancel() {
        LogUtils.e("取消语音-cancel");
        myRecognizer.cancel();
        isspeak = false;


    }

    /**
     * Collects the permissions from this list that are not yet granted and asks for them in one
     * batch; nothing is requested when all are already held.
     */
    private void initPermission() {
        String permissions[] = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.

            }
        }
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }

    }

    /**
     * Results are ignored, so a refused permission shows up only when recognition or file writing
     * is attempted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 动态授权的回调，此处不做处理
    }

    /**
     * Builds the recognizer parameters: prompt sounds, saving the raw audio to outfile.pcm under
     * samplePath, the offline grammar and slot data, and fixed model, pid and VAD settings.
     */
    public Map<String, Object> fetch() {
        Map<String, Object> params = new HashMap<String, Object>();

        // 设置提示音
        params.put("sound_start", R.raw.bdspeech_recognition_start);
        params.put("sound_end", R.raw.bdspeech_speech_end);
        params.put("sound_success", R.raw.bdspeech_recognition_success);
        params.put("sound_error", R.raw.bdspeech_recognition_error);
        params.put("sound_cancel", R.raw.bdspeech_recognition_cancel);

        // 保存录音文件
        String outfileASR = samplePath + "/outfile.pcm";
        params.put("accept-audio-data", true);
        params.put("outfile", outfileASR);
        MyLogger.info(TAG, "语音录音文件将保存在：" + samplePath + "/outfile.pcm");

        params.put("grammar", OfflineRecogParams.fetchOfflineParams().get("grammar"));

        params.putAll(OfflineRecogParams.fetchSlotDataParam());

        params.put("_model", "search");
        params.put("pid", "15361");
        params.put("vad.endpoint-timeout", 0);

        return params;
    }
    /**
     * Prefers a baiduASR folder at the root of external storage and falls back to the app's own
     * external files folder; if neither can be created it throws, ending initView.
     */
    public void initSamplePath(Context context) {

        samplePath = Environment.getExternalStorageDirectory().toString() + "/baiduASR";

        boolean success=FileUtil.makeDir(samplePath);
        if(!success){

            samplePath = context.getExternalFilesDir("baiduASR").getAbsolutePath();
            boolean sccessF=FileUtil.makeDir(samplePath);
            if(!sccessF){

                throw new RuntimeException("创建临时目录失败 :"+samplePath);
            }
        }
    }

    /**
     * Maps a lunar day from 1 to 30 to its traditional name; any other value gives an empty
     * string.
     */
    public String toChnDay(int day) {
        String chnMonth = "";
        switch (day) {
            case 1:
                chnMonth = "初一";
                break;
            case 2:
                chnMonth = "初二";
                break;
            case 3:
                chnMonth = "初三";
                break;
            case 4:
                chnMonth = "初四";
                break;
            case 5:
                chnMonth = "初五";
                break;
            case 6:
                chnMonth = "初六";
                break;
            case 7:
                chnMonth = "初七";
                break;
            case 8:
                chnMonth = "初八";
                break;
            case 9:
                chnMonth = "初九";
                break;
            case 10:
                chnMonth = "初十";
                break;
            case 11:
                chnMonth = "十一";
                break;
            case 12:
                chnMonth = "十二";
                break;
            case 13:
                chnMonth = "十三";
                break;
            case 14:
                chnMonth = "十四";
                break;
            case 15:
                chnMonth = "十五";
                break;
            case 16:
                chnMonth = "十六";
                break;
            case 17:
                chnMonth = "十七";
                break;
            case 18:
                chnMonth = "十八";
                break;
            case 19:
                chnMonth = "十九";
                break;
            case 20:
                chnMonth = "二十";
                break;
            case 21:
                chnMonth = "廿一";
                break;
            case 22:
                chnMonth = "廿二";
                break;
            case 23:
                chnMonth = "廿三";
                break;
            case 24:
                chnMonth = "廿四";
                break;
            case 25:
                chnMonth = "廿五";
                break;
            case 26:
                chnMonth = "廿六";
                break;
            case 27:
                chnMonth = "廿七";
                break;
            case 28:
                chnMonth = "廿八";
                break;
            case 29:
                chnMonth = "廿九";
                break;
            case 30:
                chnMonth = "三十";
                break;
        }
        return chnMonth;
    }

    /**
     * Maps a lunar month from 1 to 12 to its traditional name, using the special names for the
     * first, eleventh and twelfth months; other values give an empty string.
     */
    public String toChnMonth(int month) {
        String chnMonth = "";
        switch (month) {
            case 1:
                chnMonth = "正月";
                break;
            case 2:
                chnMonth = "二月";
                break;
            case 3:
                chnMonth = "三月";
                break;
            case 4:
                chnMonth = "四月";
                break;
            case 5:
                chnMonth = "五月";
                break;
            case 6:
                chnMonth = "六月";
                break;
            case 7:
                chnMonth = "七月";
                break;
            case 8:
                chnMonth = "八月";
                break;
            case 9:
                chnMonth = "九月";
                break;
            case 10:
                chnMonth = "十月";
                break;
            case 11:
                chnMonth = "冬月";
                break;
            case 12:
                chnMonth = "腊月";
                break;
        }
        return chnMonth;
    }
}
