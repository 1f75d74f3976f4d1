/*
 * Runs a chat screen where a spoken or typed sentence becomes a draft schedule card that the user
 * can time, remind, save, cancel or edit. Speech events reach handleMsg through handler. Text
 * posted as a MessageInfo on EventBus reaches MessageEventBus. Both paths either rewrite the open
 * card (type 6, status 0) or append a new one to messageInfos and then refresh chatAdapter. Card
 * buttons go to itemClickListener: the time picker and the remind dialog fill the shared
 * mCreateOrEditScheduleBean, and upchatdata copies its start time and remind text onto the card at
 * selectposition. onSaveClick posts that bean for mPlanid, initsavedata resets it for each new
 * card, and onDestroy cancels the Timer and releases the recognizer.
 */
package com.gartavan.app.ui.imschedule.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.aip.asrwakeup3.core.mini.AutoCheck;
import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.listener.MessageStatusRecogListener;
import com.baidu.aip.asrwakeup3.uiasr.params.OfflineRecogParams;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.utils.LunarCalendar;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.baiduaudio.BaiduAudioBean;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.imschedule.adapter.ChatAdapter;
import com.gartavan.app.ui.imschedule.adapter.CommonFragmentPagerAdapter;
import com.gartavan.app.ui.imschedule.enity.FullImageInfo;
import com.gartavan.app.ui.imschedule.enity.Link;
import com.gartavan.app.ui.imschedule.enity.MessageInfo;
import com.gartavan.app.ui.imschedule.fragment.ChatFunctionFragment;
import com.gartavan.app.ui.imschedule.util.GlobalOnItemClickManagerUtils;
import com.gartavan.app.ui.imschedule.util.MediaManager;
import com.gartavan.app.ui.imschedule.util.MessageCenter;
import com.gartavan.app.ui.imschedule.widget.EmotionInputDetector;
import com.gartavan.app.ui.imschedule.widget.NoScrollViewPager;
import com.gartavan.app.ui.imschedule.widget.StateButton;
import com.gartavan.app.ui.schedule.activity.EditScheduleActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.app.ui.schedule.bean.CommonContactBean;
import com.gartavan.app.ui.schedule.bean.CommonRemindBean;
import com.gartavan.app.ui.schedule.bean.CreateOrEditScheduleBean;
import com.gartavan.app.ui.schedule.data.ScheduleData;
import com.gartavan.app.ui.schedule.dialog.AddScheduleRemindDialog;
import com.gartavan.app.utils.StatusBarUtil;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.DateUtils;
import com.pridador.app.base.widget.ToastUtils2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateScheduleIMActivity extends AppCompatActivity {
    private static final String TAG = "IMActivity";

    private ChatAdapter chatAdapter;
    /**
     * Backing list of chat rows. It stays null until LoadData builds it inside initWidget, so code
     * that reads it runs after onCreate.
     */
    private List<MessageInfo> messageInfos;
    RecyclerView chatList;
    private LinearLayoutManager layoutManager;
    ImageView emotionVoice;
    EditText editText;
    TextView voiceText;
    ImageView emotionAdd;
    StateButton emotionSend;
    RelativeLayout emotionLayout;
    NoScrollViewPager viewpager;

    private ChatFunctionFragment chatFunctionFragment;
    private CommonFragmentPagerAdapter adapter;
    private ArrayList<Fragment> fragments;
    private EmotionInputDetector mDetector;

    /**
     * 动画帧实现语音图片更新
     */
    int animationRes = 0;
    /**
     * Static voice icon that the last animated row is reset to; animationRes holds the matching
     * frame animation. onVoiceClick picks both from the tapped message's type.
     */
    int res = 0;
    AnimationDrawable animationDrawable = null;
    private ImageView animView;

    /**
     * Recognizer whose events reach handler through MessageStatusRecogListener. It is created in
     * initBaiduSpeak and released in onDestroy.
     */
    protected MyRecognizer myRecognizer;
    protected Handler handler;
    /**
     * Only read here. While it holds the default false, initBaiduSpeak skips loading the offline
     * engine and AutoCheck runs in online mode.
     */
    protected boolean enableOffline;

    private ImageView mVoiceAnimiv, mMoveAnimiv;
    private boolean isspeak = false;//语音
    /**
     * Set only by submitSpeak and cleared by startSpeak, stopSpeak and cancel. handleMsg turns a
     * recognition result into chat messages only while it is true.
     */
    private boolean issubmit = false;//提交语音
    private BaiduAudioBean mBaiduAudioBean;
    /**
     * Cleared by startSpeak and set when handleMsg accepts a result. If an exit event arrives
     * while it is still false, the user gets the "say it again" reply.
     */
    private boolean hasresult = false;
    private int fromtype;//来源：1 个人日程 2，共享日程 3，好友日程
    private int mFriendid;
    private String mFriendheader;
    private int isShare;
    private int mPlanid;
    /**
     * Last volume level drawn. handleMsg redraws only when a new level differs from this by more
     * than 15.
     */
    private int oldvoicevolume = 0;

    private TextView notifyTimetv;
    /**
     * Index of the card whose notice or remind button was tapped last; it is -1 until then.
     * upchatdata writes the start time and remind text to this row.
     */
    private int selectposition = -1;

    /**
     * Date part (yyyy年MM月dd日) and time part (HH:mm) cut from getTime strings. The date strings are
     * shown while the lunar option is off.
     */
    private String startDateStr, startTimeStr, endDateStr, endTimeStr;
    private LinearLayout startDatell, endDatell;
    private TextView schedule_start_date, schedule_start_time, schedule_end_date, schedule_end_time;
    /**
     * Start instant of the draft. It is null until onNoticeClick first opens the picker, and that
     * first call also builds the picker.
     */
    private Date compareStartDate;//用于比较的日期
    private Date compareEndDate;//用于比较的日期
    private TimePickerView pvCustomLunar;
    /**
     * Last value passed to onTimeSelect. If the end checkbox is ticked in lunar mode before any
     * end is chosen, this value becomes the end date.
     */
    private Date selectDate;
    private CheckBox end_date_select, lunar_select;
    private TextView setstartorend_tv;
    private boolean isEndDateSelect = false;//是否选择结束日期
    private boolean isLunarSelect = false;//是否选择农历
    private AddScheduleRemindDialog remindDialog;
    /**
     * Draft posted by onSaveClick. initsavedata assigns a new object instead of clearing this one,
     * so a card's savebean taken earlier keeps its own values.
     */
    private CreateOrEditScheduleBean mCreateOrEditScheduleBean = new CreateOrEditScheduleBean();
    /**
     * Built in remindData as phrases that each end in '，'. upchatdata drops the final comma before
     * showing it.
     */
    private String remindNumStr;
    private String mdefaulttips = "";
    private Calendar selectedDate;
    private int type = 1;//1:选择开始时间  2选择结束时间
    /**
     * Holds the periodic idle-prompt task(s); onDestroy cancels it.
     */
    private Timer mTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewByIds must run first: it reads the intent extras and sets mdefaulttips. LoadData
        // (called inside initWidget) needs mdefaulttips, and initsavedata needs mFriendid.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_schedule_im);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorbgtitlebar));

        findViewByIds();
        // Registration lets MessageEventBus receive MessageInfo events; onDestroy removes it.
        EventBus.getDefault().register(this);
        initWidget();
        handleIncomeAction();
        initBaiduSpeak();
        initsavedata();
    }

    /**
     * Builds a new draft with defaults: solar dates (islunar 2), isfulldaysc 2, reminders on with
     * one remind type rtype 1, a single remind entry of 5 minutes with empty hour and day lists,
     * repeatoption 1 and no contacts. It runs at start and again whenever a new card is appended,
     * so each new card starts from these defaults instead of the previous card's choices.
     */
    private void initsavedata() {
        mCreateOrEditScheduleBean = new CreateOrEditScheduleBean();
        remindNumStr = "";
        mCreateOrEditScheduleBean.setIslunar(2);//不是农历
        mCreateOrEditScheduleBean.setIsfulldaysc(2);
        mCreateOrEditScheduleBean.setIsremind(1);//提醒
        List<CreateOrEditScheduleBean.RemindtypelistBean> remindtypelistBeans = new ArrayList<>();
        CreateOrEditScheduleBean.RemindtypelistBean remindtypelistBean = new CreateOrEditScheduleBean.RemindtypelistBean();
        remindtypelistBean.setRtype(1);
        remindtypelistBeans.add(remindtypelistBean);
        mCreateOrEditScheduleBean.setRemindtypelist(remindtypelistBeans);//通知方式
        List<CommonRemindBean> remindBeans = new ArrayList<>();
        CommonRemindBean remindBean = new CommonRemindBean();
        List<CommonRemindBean.MinuteBean> minuteBeans = new ArrayList<>();
        ArrayList<CommonRemindBean.HourBean> hourBeans = new ArrayList<>();
        ArrayList<CommonRemindBean.DayBean> dayBeans = new ArrayList<>();
        CommonRemindBean.MinuteBean minuteBean = new CommonRemindBean.MinuteBean();
        minuteBean.setM(5);//默认5分钟
        minuteBeans.add(minuteBean);
        remindBean.setMinute(minuteBeans);
        remindBean.setHour(hourBeans);
        remindBean.setDay(dayBeans);
        remindBeans.add(remindBean);
        mCreateOrEditScheduleBean.setRemindlist(remindBeans);//默认提前5分钟
        mCreateOrEditScheduleBean.setRepeatoption(1);
        ArrayList<CommonContactBean> contactBeans = new ArrayList<>();
        mCreateOrEditScheduleBean.setContactlist(contactBeans);//通知的联系人
        // A friend id above 0 from the intent becomes the single invitee. With the default 0, the
        // add-friend list is left unset.
        if (mFriendid > 0) {
            List<CreateOrEditScheduleBean.AddfriendlistBean> addfriendlistBeans = new ArrayList<>();
            CreateOrEditScheduleBean.AddfriendlistBean addfriendlistBean = new CreateOrEditScheduleBean.AddfriendlistBean();
            addfriendlistBean.setUid(mFriendid);
            addfriendlistBeans.add(addfriendlistBean);
            mCreateOrEditScheduleBean.setAddfriendlist(addfriendlistBeans);//好友id
        }
    }

    private void findViewByIds() {
        // A missing plan id falls back to AppCache's default plan. onSaveClick posts only when the
        // resulting id is above 0.
        mPlanid = getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID, AppCache.Companion.getDefaultPlanID());
        fromtype = getIntent().getIntExtra("fromtype", 1);
        isShare = getIntent().getIntExtra("isShare", 0);
        // Defaults to 0. In that case initsavedata adds no friend, and the friend header is only
        // used when fromtype is 3.
        mFriendid = getIntent().getIntExtra(AppExtrats.EXTRA_FRIEND_ID, 0);
        mFriendheader = getIntent().getStringExtra("friendhead");
        // Greeting that LoadData puts in as the first chat row.
        mdefaulttips = "告诉我，您近期的日程安排";
        chatList = (RecyclerView) findViewById(R.id.chat_list);
        emotionVoice = (ImageView) findViewById(R.id.emotion_voice);
        editText = (EditText) findViewById(R.id.edit_text);
        voiceText = (TextView) findViewById(R.id.voice_text);
        emotionAdd = (ImageView) findViewById(R.id.emotion_add);
        emotionSend = (StateButton) findViewById(R.id.emotion_send);
        emotionLayout = (RelativeLayout) findViewById(R.id.emotion_layout);
        viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
        ((TextView) findViewById(R.id.title_tv)).setText("创建日程");
        ((ImageView) findViewById(R.id.left_iv)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.left_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateScheduleIMActivity.this.finish();
            }
        });
        mVoiceAnimiv = (ImageView) findViewById(R.id.test_animor_iv);
        mMoveAnimiv = (ImageView) findViewById(R.id.move_animor_iv);
    }

    /**
     * 初始化数据，如果是跳转过来的。判断传输数据
     */
    private void handleIncomeAction() {
        // An intent without extras stops here. Otherwise the extras and the intent's MIME type go
        // to MessageCenter.handleIncoming along with this activity.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        MessageCenter.handleIncoming(bundle, intent.getType(), this);
    }

    /**
     * 初始化Widget
     */
    private void initWidget() {

        // The detector is built over the input bar, list and emotion panel. The scroll listener
        // later asks it to hide the panel and keyboard, and onBackPressed lets it take the back
        // press first.
        mDetector = EmotionInputDetector.with(this)
                .setEmotionView(emotionLayout)
                .bindToContent(chatList)
                .bindToEditText(editText)
                .bindToSendButton(emotionSend)
                .bindToVoiceButton(emotionVoice)
                .bindToVoiceText(voiceText)
                .build();
        GlobalOnItemClickManagerUtils globalOnItemClickManager = GlobalOnItemClickManagerUtils.getInstance(this);
        globalOnItemClickManager.attachToEditText(editText);

        // The adapter is created while messageInfos is still null. LoadData, called below, creates
        // the list and hands it over through addAll.
        chatAdapter = new ChatAdapter(messageInfos);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(chatAdapter);
        chatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // When scrolling stops, the adapter's pending handler messages are dropped and
                    // every row is redrawn.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        chatAdapter.notifyDataSetChanged();

                        break;
                    // A drag clears the adapter's pending handler messages, then closes the
                    // emotion panel and the soft keyboard.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        mDetector.hideEmotionLayout(false);
                        mDetector.hideSoftInput();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        chatAdapter.addItemClickListener(itemClickListener);
        // LoadData has to follow the adapter's creation because it calls chatAdapter.addAll.
        LoadData();

        // The Timer must exist before initTimer schedules on it. MessageEventBus also calls
        // initTimer on this same object.
        mTimer = new Timer();
        initTimer();

    }

    //五分钟内没有新消息，提示继续创建

    private void initTimer() {
        // Runs on the Timer thread, first with no delay and then every 10000 ms. The check, the
        // list change and the adapter refresh are all posted back to the UI thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // Runs only when there is at least one message. Example: if the newest message was
                // sent 301000 ms ago, that is over 300000 ms, so the prompt is added. The prompt's
                // own send time is now, so the next prompt needs another five quiet minutes.
                if (messageInfos != null && messageInfos.size() > 0) {
                    MessageInfo messageInfo = messageInfos.get(messageInfos.size() - 1);
                    if (System.currentTimeMillis() - messageInfo.getSendtime() > 5 * 60 * 1000) {
                        MessageInfo morenmessageInfo = new MessageInfo();
                        morenmessageInfo.setContent("您好，按住说话，可继续创建");
                        morenmessageInfo.setFileType("text");
                        // Type 1 rows carry the app logo resource as header. User bubbles use type
                        // 2 and draft cards type 6.
                        morenmessageInfo.setType(1);
                        morenmessageInfo.setResheader(R.mipmap.mishulogo);
                        morenmessageInfo.setTime(DateUtils.getCurrentTime());
                        morenmessageInfo.setSendtime(System.currentTimeMillis());
                        messageInfos.add(morenmessageInfo);
                        chatAdapter.notifyDataSetChanged();
                    }
                }
                    }
                });
            }
        }, 0, 10000);
    }

    private void initBaiduSpeak() {
        // The Handler is created in onCreate without a Looper argument, so it binds to the main
        // thread and handleMsg runs there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMsg(msg);
            }

        };

        MessageStatusRecogListener listener = new MessageStatusRecogListener(handler);
        myRecognizer = new MyRecognizer(this, listener);


        // The offline engine is loaded only when enableOffline is true; otherwise the recognizer
        // keeps its default setup.
        if (enableOffline) {
            Map<String, Object> params = OfflineRecogParams.fetchOfflineParams();
            myRecognizer.loadOfflineEngine(params);
        }
        initPermission();
    }

    private void initPermission() {
        // Every permission not yet granted is collected and requested in one call with request
        // code 123. If all are already granted, no request is made.
        String permissions[] = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        ArrayList<String> toApplyList = new ArrayList<String>();
        for (String perm : permissions) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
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
     * The result is only passed to the superclass; a denial gets no handling here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 此处为android 6.0以上动态授权的回调
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds the parameters for one recognition run: sound resources, the grammar entry and slot
     * data from OfflineRecogParams, and fixed model, pid and endpoint-timeout values. startSpeak
     * gives the same map to both AutoCheck and the recognizer.
     */
    public Map<String, Object> fetch() {
        Map<String, Object> params = new HashMap<>();
        // 设置识别参数
        params.put("sound_start", R.raw.bdspeech_recognition_start);
        params.put("sound_end", R.raw.bdspeech_speech_end);
        params.put("sound_success", R.raw.bdspeech_recognition_success);
        params.put("sound_error", R.raw.bdspeech_recognition_error);
        params.put("sound_cancel", R.raw.bdspeech_recognition_cancel);

        Map<String, Object> gramMap = OfflineRecogParams.fetchOfflineParams();

        params.put("grammar", gramMap.get("grammar"));
        params.putAll(OfflineRecogParams.fetchSlotDataParam());

        params.put("_model", "search");
        params.put("pid", "15361");
        params.put("vad.endpoint-timeout", 0);

        return params;
    }

    /**
     * AutoCheck checks the parameters on its own and logs its message when it reports what 100.
     * The recognizer starts without waiting for that check.
     */
    public void startSpeak() {

        // 开始识别
        Map<String, Object> params = fetch();
        // 自动检测常规错误
        (new AutoCheck(getApplicationContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        LogUtils.e(autoCheck.obtainErrorMessage());
                    }
                }
            }
        }, enableOffline)).checkAsr(params);
        myRecognizer.start(params);
        // Flags reset for a new session. A result that arrives before submitSpeak is ignored, and
        // an exit with no accepted result counts as not heard.
        isspeak = true;
        issubmit = false;
        hasresult = false;
        startAnim();
    }

    /**
     * Ends recording without marking a submit, so handleMsg will not turn any later result into
     * messages.
     */
    public void stopSpeak() {
        // 停止识别
        myRecognizer.stop();
        isspeak = false;
        issubmit = false;
        stopAnim();
    }

    /**
     * Discards the session through the recognizer's cancel, clears both flags and hides the volume
     * and cancel images.
     */
    public void cancel() {
        LogUtils.e("取消语音-cancel");
        // 取消识别
        myRecognizer.cancel();
        isspeak = false;
        issubmit = false;
        mVoiceAnimiv.setVisibility(View.GONE);
        mMoveAnimiv.setVisibility(View.GONE);
    }

    /**
     * Flag 1 shows the volume image, resets the cancel image to the first volume frame and hides
     * it. Flag 2 hides the volume image and shows the cancel image. Any other value changes
     * nothing.
     */
    public void changeVoiceIv(int flag) {
        if (flag == 1) {
            mVoiceAnimiv.setVisibility(View.VISIBLE);
            mMoveAnimiv.setImageResource(R.mipmap.jyuyin01);
            mMoveAnimiv.setVisibility(View.GONE);
        } else if (flag == 2) {
            mVoiceAnimiv.setVisibility(View.GONE);
            mMoveAnimiv.setVisibility(View.VISIBLE);
            mMoveAnimiv.setImageResource(R.mipmap.quxiaofas);
        }
    }

    /**
     * Ends recording and sets issubmit, the condition handleMsg checks before it shows the spoken
     * text and fills or creates a card.
     */
    public void submitSpeak(long currentTimeMillis) {
        LogUtils.e("语音-submitSpeak");
        myRecognizer.stop();
        isspeak = false;
        mVoiceAnimiv.setVisibility(View.GONE);
        mMoveAnimiv.setVisibility(View.GONE);
        issubmit = true;
    }


    private void startAnim() {
        mVoiceAnimiv.setVisibility(View.VISIBLE);
    }

    private void stopAnim() {
        mVoiceAnimiv.setVisibility(View.GONE);
        mMoveAnimiv.setVisibility(View.GONE);
    }

    /**
     * Starts a new list holding only the greeting. The greeting is stamped with the current time,
     * so the five-minute idle check counts from when the screen opens.
     */
    private void LoadData() {
        messageInfos = new ArrayList<>();
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setContent(mdefaulttips);
        messageInfo.setFileType("text");
        messageInfo.setType(1);
        messageInfo.setResheader(R.mipmap.mishulogo);
        messageInfo.setTime(DateUtils.getCurrentTime());
        messageInfo.setSendtime(System.currentTimeMillis());
        messageInfos.add(messageInfo);
        chatAdapter.addAll(messageInfos);
    }

    /**
     * 发最后一句话以及创建日程
     *
     * @param messageInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(final MessageInfo messageInfo) {
        initTimer();
        // The work is posted with zero delay, so it runs on the main thread after the current
        // EventBus delivery returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("提交输入Result" + messageInfo.getContent());
                boolean isscheduling = false;
                if (messageInfos != null && messageInfos.size() > 0) {

                    for (final MessageInfo info : messageInfos) {
                        // An open card (type 6, status 0) takes the new text and no new card is
                        // made. Cancelled (status 1) and saved (status 2) cards are skipped.
                        if (info.getType() == 6 && info.getStatus() == 0) {
                            info.setFileType("text");
                            // The label and header depend on fromtype: 1 and 2 use the signed-in
                            // user's avatar, and 3 uses the friend header from the intent. Any
                            // other value leaves both unset.
                            if (fromtype == 1) {
                                info.setScheduletypename("个人日程");
                                info.setHeader(AppCache.Companion.getUserCache().getUserinfo().getAvatar());
                            } else if (fromtype == 2) {
                                info.setScheduletypename("共享日程");
                                info.setHeader(AppCache.Companion.getUserCache().getUserinfo().getAvatar());
                            } else if (fromtype == 3) {
                                info.setScheduletypename("好友日程");
                                info.setHeader(mFriendheader);
                            }
                            info.setType(2);
                            // The card is drawn in send state 3 first. The runnable posted below
                            // moves it to state 5 after 1000 ms, and the adapter redraws at each
                            // step.
                            info.setSendState(3);
                            info.setTime(DateUtils.getCurrentTime());
                            info.setSendtime(System.currentTimeMillis());
                            info.setContent(messageInfo.getContent());
                            info.setType(6);
                            chatAdapter.notifyDataSetChanged();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    info.setSendState(5);
                                    chatAdapter.notifyDataSetChanged();
                                }
                            }, 1000);
                            isscheduling = true;
                        }
                    }
                    // With no open card, a "please wait" reply is queued. The new card then
                    // appears 2000 ms later with the event's content and content time.
                    if (!isscheduling) {
                        SendImSystemMessage("请稍等，正在为您创建");
                        final MessageInfo inputmessageInfo = new MessageInfo();
                        inputmessageInfo.setFileType("text");
                        if (fromtype == 1) {
                            inputmessageInfo.setScheduletypename("个人日程");
                            inputmessageInfo.setHeader(AppCache.Companion.getUserCache().getUserinfo().getAvatar());
                        } else if (fromtype == 2) {
                            inputmessageInfo.setScheduletypename("共享日程");
                            inputmessageInfo.setHeader(AppCache.Companion.getUserCache().getUserinfo().getAvatar());
                        } else if (fromtype == 3) {
                            inputmessageInfo.setScheduletypename("好友日程");
                            inputmessageInfo.setHeader(mFriendheader);
                        }
                        inputmessageInfo.setTime(DateUtils.getCurrentTime());
                        inputmessageInfo.setSendtime(System.currentTimeMillis());
                        inputmessageInfo.setContent(messageInfo.getContent());
                        inputmessageInfo.setContenttime(messageInfo.getContenttime());
                        inputmessageInfo.setType(6);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                messageInfos.add(inputmessageInfo);
                                chatAdapter.notifyItemInserted(messageInfos.size() - 1);
                                chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                                // initsavedata runs as the card appears, so its draft starts from
                                // default values.
                                initsavedata();
                                inputmessageInfo.setSendState(5);
                                chatAdapter.notifyDataSetChanged();
                            }
                        }, 2000);

                    }

                }
            }
        }, 0);
    }

    /**
     * 发送系统回复消息
     *
     * @param s
     */
    private void SendImSystemMessage(final String s) {
        // Appends a type 1 text row with the logo header through a zero-delay post and scrolls to
        // it. Waiting, success, cancel and not-heard replies all go through here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageInfo morenmessageInfo = new MessageInfo();
                morenmessageInfo.setContent(s);
                morenmessageInfo.setType(1);
                morenmessageInfo.setFileType("text");
                morenmessageInfo.setResheader(R.mipmap.mishulogo);
                morenmessageInfo.setTime(DateUtils.getCurrentTime());
                morenmessageInfo.setSendtime(System.currentTimeMillis());
                messageInfos.add(morenmessageInfo);
                chatAdapter.notifyItemInserted(messageInfos.size() - 1);
                chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }, 0);
    }

    /**
     * 处理百度语音识别回调
     *
     * @param msg
     */
    protected void handleMsg(Message msg) {
        LogUtils.e("语音 handleMsg  " + msg.what + " " + msg.obj.toString());
        // Only a what-6 message whose text starts with '[' and contains the marker counts as a
        // final semantic result. Anything else falls through to the volume and exit checks below.
        if (msg.obj != null && msg.what == 6 && msg.obj.toString().contains("原始语义识别结果json") && msg.obj.toString().startsWith("[")) {
            LogUtils.e("显示语音Result" + msg.obj.toString());
            // The JSON is everything after the marker '原始语义识别结果json：'. The marker is 13 characters
            // long, so lastIndexOf(...) + 13 is the index of the first JSON character.
            final String resultjson = msg.obj.toString().substring(msg.obj.toString().lastIndexOf("原始语义识别结果json：") + 13, msg.obj.toString().length());
            LogUtils.e("显示语音Result" + resultjson);
            mBaiduAudioBean = new BaiduAudioBean();
            try {
                // JSONObject is used only as a parse check: malformed text throws before Gson
                // runs. In that case the empty BaiduAudioBean created above is kept.
                JSONObject jsonObject = new JSONObject(resultjson);
                mBaiduAudioBean = new Gson().fromJson(resultjson, BaiduAudioBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (issubmit && mBaiduAudioBean != null) {
                hasresult = true;
                LogUtils.e("提交语音Result" + resultjson);
                final MessageInfo messageInfo = new MessageInfo();
                messageInfo.setFileType("text");
                messageInfo.setHeader(AppCache.Companion.getUserCache().getUserinfo().getAvatar());
                // User bubble (type 2) showing the raw recognized text. Its content time starts as
                // null.
                messageInfo.setType(2);
                messageInfo.setSendState(3);
                messageInfo.setTime(DateUtils.getCurrentTime());
                messageInfo.setSendtime(System.currentTimeMillis());
                if (!TextUtils.isEmpty(mBaiduAudioBean.getMerged_res().getSemantic_form().getRaw_text())) {
                    messageInfo.setContent(mBaiduAudioBean.getMerged_res().getSemantic_form().getRaw_text());
                }
                // Content time is "date time" from the first semantic result, used only when that
                // result has a non-empty date. Example: date "D" and time "T" give "D T".
                messageInfo.setContenttime(null);
                if (mBaiduAudioBean.getMerged_res().getSemantic_form().getResults() != null && mBaiduAudioBean.getMerged_res().getSemantic_form().getResults().size() > 0) {
                    if (!TextUtils.isEmpty(mBaiduAudioBean.getMerged_res().getSemantic_form().getResults().get(0).getObject().getDate())
                            || !TextUtils.isEmpty(mBaiduAudioBean.getMerged_res().getSemantic_form().getResults().get(0).getObject().getDate())) {
                        messageInfo.setContenttime(mBaiduAudioBean.getMerged_res().getSemantic_form().getResults().get(0).getObject().getDate() + " " + mBaiduAudioBean.getMerged_res().getSemantic_form().getResults().get(0).getObject().getTime());
                    }
                }

                messageInfos.add(messageInfo);
                chatAdapter.notifyItemInserted(messageInfos.size() - 1);
                chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                // The bubble's send state becomes 5 on the next main-thread turn, after the insert
                // has been drawn.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        messageInfo.setSendState(5);
                        chatAdapter.notifyDataSetChanged();
                    }
                }, 0);
                if (messageInfos != null && messageInfos.size() > 0) {

                    // If an open card exists, it takes the new text and content time with fresh
                    // timestamps. It is then moved to the end by removing it and adding it back.
                    for (final MessageInfo info : messageInfos) {
                        if (info.getType() == 6 && info.getStatus() == 0) {
                            info.setTime(DateUtils.getCurrentTime());
                            info.setSendtime(System.currentTimeMillis());
                            if (!TextUtils.isEmpty(mBaiduAudioBean.getMerged_res().getSemantic_form().getRaw_text())) {
                                info.setContent(mBaiduAudioBean.getMerged_res().getSemantic_form().getRaw_text());
                            }
                            info.setContenttime(null);
                            if (mBaiduAudioBean.getMerged_res().getSemantic_form().getResults() != null && mBaiduAudioBean.getMerged_res().getSemantic_form().getResults().size() > 0) {
                                if (!TextUtils.isEmpty(mBaiduAudioBean.getMerged_res().getSemantic_form().getResults().get(0).getObject().getDate())
                                        || !TextUtils.isEmpty(mBaiduAudioBean.getMerged_res().getSemantic_form().getResults().get(0).getObject().getDate())) {
                                    info.setContenttime(mBaiduAudioBean.getMerged_res().getSemantic_form().getResults().get(0).getObject().getDate() + " " + mBaiduAudioBean.getMerged_res().getSemantic_form().getResults().get(0).getObject().getTime());
                                }
                            }
                            messageInfos.remove(info);
                            messageInfos.add(info);
                            chatAdapter.notifyDataSetChanged();
                            // Returning right after the remove/add exits the for-each loop before
                            // its next step. Because the list changed during iteration, continuing
                            // the loop would fail.
                            return;
                        }
                    }

                    // No open card: a new type 6 card is built from the same parse, with label and
                    // header chosen by fromtype. It is shown in state 3 and switched to 5 after
                    // 1000 ms.
                    final MessageInfo baidumessageInfo = new MessageInfo();
                    baidumessageInfo.setFileType("voice");
                    baidumessageInfo.setFileType("text");
                    if (fromtype == 1) {
                        baidumessageInfo.setScheduletypename("个人日程");
                        baidumessageInfo.setHeader(AppCache.Companion.getUserCache().getUserinfo().getAvatar());
                    } else if (fromtype == 2) {
                        baidumessageInfo.setScheduletypename("共享日程");
                        baidumessageInfo.setHeader(AppCache.Companion.getUserCache().getUserinfo().getAvatar());
                    } else if (fromtype == 3) {
                        baidumessageInfo.setScheduletypename("好友日程");
                        baidumessageInfo.setHeader(mFriendheader);
                    }
                    baidumessageInfo.setSendState(3);
                    baidumessageInfo.setTime(DateUtils.getCurrentTime());
                    baidumessageInfo.setSendtime(System.currentTimeMillis());
                    if (!TextUtils.isEmpty(mBaiduAudioBean.getMerged_res().getSemantic_form().getRaw_text())) {
                        baidumessageInfo.setContent(mBaiduAudioBean.getMerged_res().getSemantic_form().getRaw_text());
                    }
                    baidumessageInfo.setContenttime(null);
                    if (mBaiduAudioBean.getMerged_res().getSemantic_form().getResults() != null && mBaiduAudioBean.getMerged_res().getSemantic_form().getResults().size() > 0) {

                        if (!TextUtils.isEmpty(mBaiduAudioBean.getMerged_res().getSemantic_form().getResults().get(0).getObject().getDate())
                                || !TextUtils.isEmpty(mBaiduAudioBean.getMerged_res().getSemantic_form().getResults().get(0).getObject().getDate())) {
                            baidumessageInfo.setContenttime(mBaiduAudioBean.getMerged_res().getSemantic_form().getResults().get(0).getObject().getDate() + " " + mBaiduAudioBean.getMerged_res().getSemantic_form().getResults().get(0).getObject().getTime());
                        }
                    }
                    baidumessageInfo.setType(6);
                    messageInfos.add(baidumessageInfo);
                    chatAdapter.notifyItemInserted(messageInfos.size() - 1);
                    chatList.scrollToPosition(chatAdapter.getItemCount() - 1);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            baidumessageInfo.setSendState(5);
                            chatAdapter.notifyDataSetChanged();
                        }
                    }, 1000);
                    // The draft is reset so the new card's time and remind choices start from
                    // defaults.
                    initsavedata();
                }

            }


        } else if (msg.obj.toString().contains("asr.volume")) {
            // Example: last drawn level 20, new level 30, difference 10, so nothing is redrawn; a
            // later 40 differs by 20, so jyuyin03 is drawn and 40 is stored.
            if (Math.abs(msg.what - oldvoicevolume) > 15) {
                oldvoicevolume = msg.what;
                showVoiceVolume(msg.what);
            }
        } else if (msg.obj.toString().contains("asr.exit") && !hasresult) {
            // The recognizer exited without an accepted result this session, so the user is asked
            // to repeat.
            SendImSystemMessage("没听清，请您再说一次。");
        }
    }

    /**
     * 语音大小
     *
     * @param flag
     */

    private void showVoiceVolume(int flag) {
        // Maps the level into bands of 15: up to 15 (negatives included) gives jyuyin01, 16–30
        // gives 02, and so on up to 76–90 for 06. Anything above 90 uses jyuyin. Example: 40 falls
        // in 31–45, so jyuyin03 is shown.
        mVoiceAnimiv.setVisibility(View.VISIBLE);
        if (flag <= 15) {
            mVoiceAnimiv.setImageResource(R.mipmap.jyuyin01);
        } else if (flag > 15 && flag <= 30) {
            mVoiceAnimiv.setImageResource(R.mipmap.jyuyin02);
        } else if (flag > 30 && flag <= 45) {
            mVoiceAnimiv.setImageResource(R.mipmap.jyuyin03);
        } else if (flag > 45 && flag <= 60) {
            mVoiceAnimiv.setImageResource(R.mipmap.jyuyin04);
        } else if (flag > 60 && flag <= 75) {
            mVoiceAnimiv.setImageResource(R.mipmap.jyuyin05);
        } else if (flag > 75 && flag <= 90) {
            mVoiceAnimiv.setImageResource(R.mipmap.jyuyin06);
        } else {
            mVoiceAnimiv.setImageResource(R.mipmap.jyuyin);
        }

    }


    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {
        // Taps on chat rows. Each position is an index into messageInfos.
        @Override
        public void onHeaderClick(int position) {
            Toast.makeText(CreateScheduleIMActivity.this, "onHeaderClick", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onImageClick(View view, int position) {
            // The thumbnail's screen position and size and the file path are posted as a sticky
            // event, so FullImageActivity can read them after it starts. Transition animations are
            // switched off.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            FullImageInfo fullImageInfo = new FullImageInfo();
            fullImageInfo.setLocationX(location[0]);
            fullImageInfo.setLocationY(location[1]);
            fullImageInfo.setWidth(view.getWidth());
            fullImageInfo.setHeight(view.getHeight());
            fullImageInfo.setImageUrl(messageInfos.get(position).getFilepath());
            EventBus.getDefault().postSticky(fullImageInfo);
            startActivity(new Intent(CreateScheduleIMActivity.this, FullImageActivity.class));
            overridePendingTransition(0, 0);
        }

        @Override
        public void onVoiceClick(final ImageView imageView, int position) {
            // Before a new clip plays, the previously animated row is put back to its static icon.
            if (animView != null) {
                animView.setImageResource(res);
                animView = null;
            }

            // Type 1 plays the left-side animation and type 2 the right-side one. Other types keep
            // whatever values the previous click left.
            switch (messageInfos.get(position).getType()) {
                case 1:
                    animationRes = R.drawable.voice_left;
                    res = R.mipmap.icon_voice_left3;
                    break;
                case 2:
                    animationRes = R.drawable.voice_right;
                    res = R.mipmap.icon_voice_right3;
                    break;
                default:
                    break;
            }

            animView = imageView;
            animView.setImageResource(animationRes);
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
            // When playback ends, the static icon is set on whichever view animView points to at
            // that moment.
            MediaManager.playSound(messageInfos.get(position).getFilepath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    animView.setImageResource(res);
                }
            });
        }

        @Override
        public void onFileClick(View view, int position) {
            MessageInfo messageInfo = messageInfos.get(position);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(messageInfo.getFilepath());
            // The authority has to match a FileProvider declared for the app; otherwise
            // getUriForFile throws. The URI is then opened with the message's MIME type.
            Uri mFileprovider = FileProvider.getUriForFile(CreateScheduleIMActivity.this, "com.chatui.fileprovider", file);

            // On Android N and later, the receiving app needs a read grant on the content URI.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            intent.setDataAndType(mFileprovider, messageInfo.getMimeType());
            startActivity(intent);
        }

        @Override
        public void onLinkClick(View view, int position) {
            // The row's object is cast to Link, and its URL opens in whatever app handles
            // ACTION_VIEW.
            Link link = (Link) (messageInfos.get(position)).getObject();
            Uri uri = Uri.parse(link.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @Override
        public void onLongClickItem(View view, int position) {
        }

        @Override
        public void onLongClickImage(View view, int position) {

        }

        @Override
        public void onLongClickFile(View view, int position) {

        }

        @Override
        public void onLongClickLink(View view, int position) {

        }

        @Override
        public void onLongClickText(View view, int position) {

        }

        @Override
        public void onCancelClick(View view, int position) {

            // Status 1 takes the card out of the open-card searches in MessageEventBus and
            // handleMsg.
            messageInfos.get(position).setStatus(1);
            chatAdapter.notifyDataSetChanged();

            // A confirmation reply is appended below the card.
            SendImSystemMessage("您已取消该日程!");
        }

        @Override
        public void onSaveClick(View view, final int position) {
            //保存日程
            mCreateOrEditScheduleBean.setTitle(messageInfos.get(position).getContent());
            // The card's text becomes the title. Start time is set only by the picker's finish
            // button, so saving needs the picker to have been confirmed at least once.
            if (TextUtils.isEmpty(mCreateOrEditScheduleBean.getStarttime())) {
                ToastUtils2.show(CreateScheduleIMActivity.this, "请选择开始时间");
                return;
            }
            // With a plan id of 0 or less, nothing is posted and no message is shown.
            if (mPlanid > 0) {
                new ScheduleData().publicSchdule(mPlanid, 0, mCreateOrEditScheduleBean, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String mResBean) {
                        try {
                            JSONObject jsonObject = new JSONObject(mResBean);
                            // optInt gives 0 when the response has no scheduleid field.
                            int scheduleid = jsonObject.optInt("scheduleid");
                            messageInfos.get(position).setScheduleid(scheduleid);
                            mCreateOrEditScheduleBean.setPlanid(mPlanid);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Status 2 and the draft are stored even if the response was not valid
                        // JSON. In that case the card's scheduleid is left as it was.
                        messageInfos.get(position).setStatus(2);
                        messageInfos.get(position).setSavebean(mCreateOrEditScheduleBean);
                        chatAdapter.notifyDataSetChanged();

                        SendImSystemMessage("恭喜您日程创建成功!");
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The server's message is shown as a toast and the card stays open.
                        ToastUtils2.show(CreateScheduleIMActivity.this, msg);
                    }
                });

            }
        }

        @Override
        public void onNoticeClick(View view, final int position) {
            // The first call builds the picker at the current moment and sets the start to now.
            // Later calls reuse the picker and keep the chosen start.
            selectposition = position;
            if (compareStartDate == null) {
                inittimepicker(Calendar.getInstance());
                compareStartDate = new Date(System.currentTimeMillis());
                // In a getTime string "yyyy年MM月dd日 HH:mm:ss", indices 0–10 hold the date and 12–16
                // hold HH:mm. So substring(0, 11) gives the date and substring(12, 17) gives the
                // time, with seconds dropped.
                startDateStr = getTime(compareStartDate).substring(0, 11);
                startTimeStr = getTime(compareStartDate).substring(12, 17);
            }
            pvCustomLunar.show();
            // These views belong to the picker layout, which setDecorView places in the activity's
            // content view. That is why they are looked up from the activity after show().
            startDatell = (LinearLayout) findViewById(R.id.start_time_ll);
            endDatell = (LinearLayout) findViewById(R.id.end_time_ll);
            schedule_start_date = (TextView) findViewById(R.id.set_start_time);
            schedule_start_time = (TextView) findViewById(R.id.set_start_minute);
            schedule_end_date = (TextView) findViewById(R.id.set_end_time);
            schedule_end_time = (TextView) findViewById(R.id.set_end_minute);
            end_date_select = (CheckBox) findViewById(R.id.check_end_time);
            setstartorend_tv = (TextView) findViewById(R.id.startorend_set);
            lunar_select = (CheckBox) findViewById(R.id.lunar_open);
            // The start row switches the wheels to edit the start (type 1). The end row switches
            // to the end (type 2) only while the end checkbox is ticked.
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
                    if (isEndDateSelect) {
                        setstartorend_tv.setText("结束");
                        type = 2;
                    }
                }
            });
            // Unticking clears the end display and goes back to editing the start. Ticking
            // switches to editing the end and shows the current end value.
            end_date_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isEndDateSelect = isChecked;
                    if (!isEndDateSelect) {
                        type = 1;
                        setstartorend_tv.setText("开始");
                        schedule_end_date.setText("尚未设置");
                        schedule_end_date.setTextColor(getResources().getColor(R.color.colorHomeBlackText));
                        schedule_end_time.setText("");
                    } else {
                        type = 2;
                        setstartorend_tv.setText("结束");
                        if (isLunarSelect) {
                            // In lunar mode with no end yet, the end becomes the last picked date,
                            // or the start if nothing has been picked. Only the start fallback
                            // also sets endTimeStr.
                            if (compareEndDate == null) {
                                if (selectDate == null) {
                                    compareEndDate = compareStartDate;
                                    endTimeStr = getTime(compareEndDate).substring(12, 17);
                                } else {
                                    compareEndDate = selectDate;
                                }
                            }
                            schedule_end_date.setText(toLunar(compareEndDate));
                        } else {
                            schedule_end_date.setText(endDateStr);
                        }
                        schedule_end_time.setText(endTimeStr);
                    }
                }
            });
            // The start is shown as a lunar string or as the solar date part, according to the
            // lunar option.
            if (isLunarSelect) {
                schedule_start_date.setText(toLunar(compareStartDate));
            } else {
                schedule_start_date.setText(startDateStr);
            }
            schedule_start_time.setText(startTimeStr);
        }

        @Override
        public void onOpenDetailClick(View view, int position) {
            // Opens the details of the schedule saved from this card, using the id returned by
            // onSaveClick.
            Intent intent = new Intent(CreateScheduleIMActivity.this, ScheduleDetailActivity.class);
            intent.putExtra("scheduleid", messageInfos.get(position).getScheduleid());
            startActivity(intent);
        }

        @Override
        public void onEditClick(View view, int position) {
            // The edit screen gets the saved id, the plan, isShare and the stored draft. fromtype
            // is fixed at 1, and this screen closes.
            Intent intent = new Intent(CreateScheduleIMActivity.this, EditScheduleActivity.class);
            intent.putExtra("scheduleid", messageInfos.get(position).getScheduleid());
            intent.putExtra(AppExtrats.EXTRA_PLAN_ID, mPlanid);
            intent.putExtra("fromtype", 1);

            intent.putExtra("isShare", isShare);
            intent.putExtra(AppExtrats.EXTRA_SCHEDULE_CREATE_OR_EDIT_INFO, messageInfos.get(position).getSavebean());
            startActivity(intent);
            finish();
        }

        @Override
        public void onRemindClick(View view, final int position) {
            // The dialog is built once and then reused. The bean passed to setData is set only on
            // that first build; the card it writes to is the one clicked.
            selectposition = position;
            if (remindDialog == null) {
                remindDialog = new AddScheduleRemindDialog.Builder(CreateScheduleIMActivity.this)
                        .setIsfullday(false)
                        .setCurIndex(0)
                        .setData(mCreateOrEditScheduleBean)
                        //点击确定监听
                        .setPositive(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        //提供数据
                        .setReminddata(new AddScheduleRemindDialog.RemindData() {
                            @Override
                            public void remindData(View view, CreateOrEditScheduleBean createOrEditScheduleBean) {
                                // Remind types, the on/off flag and the remind list are copied
                                // into the current draft. remindNumStr is then rebuilt from the
                                // first remind entry only.
                                mCreateOrEditScheduleBean.setRemindtypelist(createOrEditScheduleBean.getRemindtypelist());
                                mCreateOrEditScheduleBean.setIsremind(createOrEditScheduleBean.getIsremind());
                                mCreateOrEditScheduleBean.setRemindlist(createOrEditScheduleBean.getRemindlist());
                                remindNumStr = "";
                                if (createOrEditScheduleBean.getRemindlist() != null && createOrEditScheduleBean.getRemindlist().size() > 0) {
                                    List<CommonRemindBean> remindlist = createOrEditScheduleBean.getRemindlist();
                                    CommonRemindBean commonRemindBean = remindlist.get(0);
                                    // An isontime of 1 adds the on-time phrase first.
                                    if (commonRemindBean.getIsontime() == 1) {
                                        remindNumStr += "正点，";
                                    }
                                    if (commonRemindBean.getMinute() != null && commonRemindBean.getMinute().size() > 0) {
                                        for (int i = 0; i < commonRemindBean.getMinute().size(); i++) {
                                            // Minute value 5 maps to 提前5分钟 and 10 to 提前10分钟; any
                                            // other value maps to 提前30分钟. Example: minutes [5, 10]
                                            // give "提前5分钟，提前10分钟，".
                                            if (commonRemindBean.getMinute().get(i).getM() == 5) {
                                                remindNumStr += "提前5分钟，";
                                            } else if (commonRemindBean.getMinute().get(i).getM() == 10) {
                                                remindNumStr += "提前10分钟，";
                                            } else {
                                                remindNumStr += "提前30分钟，";
                                            }
                                        }
                                    }
                                    // A non-empty hour list adds 提前1小时 once, whatever its size.
                                    if (commonRemindBean.getHour() != null && commonRemindBean.getHour().size() > 0) {
                                        remindNumStr += "提前1小时，";
                                    }
                                    if (commonRemindBean.getDay() != null && commonRemindBean.getDay().size() > 0) {
                                        for (int i = 0; i < commonRemindBean.getDay().size(); i++) {
                                            // A day value of 1 maps to 提前1天; any other value maps
                                            // to 提前3天.
                                            if (commonRemindBean.getDay().get(i).getD() == 1) {
                                                remindNumStr += "提前1天，";
                                            } else {
                                                remindNumStr += "提前3天，";
                                            }

                                        }
                                    }

                                }
                                // Pushes the new remind text and current start time onto the
                                // selected card.
                                upchatdata();

                            }
                        })
                        .create();
            }
            remindDialog.show();
        }
    };

    /**
     * 更新日程通知数据
     */
    private void upchatdata() {
        // Content time is written only when selectposition is above 0, so row 0, the greeting, is
        // never changed.
        if (messageInfos != null && messageInfos.size() > 0) {
            if (selectposition > 0) {
                messageInfos.get(selectposition).setContenttime(mCreateOrEditScheduleBean.getStarttime());
            }

            // The trailing comma is removed. Example: "正点，提前5分钟，" becomes "正点，提前5分钟". An empty
            // summary shows the default 提前5分钟.
            if (!TextUtils.isEmpty(remindNumStr)) {
                messageInfos.get(selectposition).setRemindtime(remindNumStr.substring(0, remindNumStr.length() - 1));
            } else {
                messageInfos.get(selectposition).setRemindtime("提前5分钟");
            }
            chatAdapter.notifyDataSetChanged();
        }
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // This layout is what the fixed substring indices elsewhere depend on: year at 0–3, month
        // at 5–6, day at 8–9, a space at 11, HH:mm at 12–16.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return format.format(date);
    }

    private String getDate(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }

    /**
     * Builds the picker once, opening at the given calendar. Calendar months start at 0, so the 11
     * in the range bounds is December.
     */
    private void inittimepicker(Calendar calendar) {
        selectedDate = calendar;
        Calendar startDate = Calendar.getInstance();
        startDate.set(1950, 11, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 11, 1);
        pvCustomLunar = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                selectDate = date;
                // In lunar mode the picked solar date is converted and logged; the result is not
                // stored.
                if (pvCustomLunar.isLunarCalendar()) {
                    int[] nayliDate = LunarCalendar.solarToLunar(Integer.valueOf(getTime(date).substring(0, 4))
                            , Integer.valueOf(getTime(date).substring(5, 7)), Integer.valueOf(getTime(date).substring(8, 10)));
                    LogUtils.e("农历---" + nayliDate[0] + nayliDate[1] + nayliDate[2]);
                }
                // Editing the start saves the date and time parts and the instant, then refreshes
                // the start display.
                if (type == 1) {
                    startDateStr = getTime(date).substring(0, 11);
                    startTimeStr = getTime(date).substring(12, 17);
                    compareStartDate = date;
                    // compareTo < 1 means the end is at or before the new start. Example: end
                    // 10:00 and new start 10:00 gives 0, so the end is cleared and has to be
                    // picked again.
                    if (compareEndDate != null && compareEndDate.compareTo(compareStartDate) < 1) {
                        schedule_end_date.setText("尚未设置");
                        schedule_end_date.setTextColor(getResources().getColor(R.color.colorHomeBlackText));
                        schedule_end_time.setText("");
                        compareEndDate = null;
                        endDateStr = "";
                        endTimeStr = "";
                    }
                    if (isLunarSelect) {
                        schedule_start_date.setText(toLunar(compareStartDate));
                    } else {
                        schedule_start_date.setText(startDateStr);
                    }
                    schedule_start_time.setText(startTimeStr);
                } else {
                    // An end at or before the start is rejected with a toast, and the previous end
                    // stays.
                    if (date.compareTo(compareStartDate) < 1) {
                        Toast.makeText(CreateScheduleIMActivity.this, "结束日期不能早于或等于开始日期", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only an end strictly after the start is stored and shown, with the
                        // highlight text color.
                        compareEndDate = date;
                        endDateStr = getTime(date).substring(0, 11);
                        endTimeStr = getTime(date).substring(12, 17);
                        if (isLunarSelect) {
                            schedule_end_date.setText(toLunar(compareEndDate));
                        } else {
                            schedule_end_date.setText(endDateStr);
                        }
                        schedule_end_date.setTextColor(getResources().getColor(R.color.colorsortname));
                        schedule_end_time.setText(endTimeStr);
                    }
                }

            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.cancel_tv);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both branches write start and end as full getTime strings; they
                                // differ only in the islunar flag (1 or 2). The end is written
                                // only if one was chosen.
                                if (isLunarSelect) {
                                    mCreateOrEditScheduleBean.setIslunar(1);//是农历
                                    mCreateOrEditScheduleBean.setStarttime(getTime(compareStartDate));
                                    if (compareEndDate != null) {
                                        mCreateOrEditScheduleBean.setEndtime(getTime(compareEndDate));
                                    }
                                } else {
                                    mCreateOrEditScheduleBean.setIslunar(2);//不是农历
                                    mCreateOrEditScheduleBean.setStarttime(getTime(compareStartDate));
                                    if (compareEndDate != null) {
                                        mCreateOrEditScheduleBean.setEndtime(getTime(compareEndDate));
                                    }

                                }
                                // The card gets the new start time before the picker closes.
                                upchatdata();
                                pvCustomLunar.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomLunar.dismiss();
                            }
                        });
                        // The lunar checkbox is taken from the picker's own view here. The one
                        // found in onNoticeClick is looked up separately.
                        CheckBox lunar_select = (CheckBox) v.findViewById(R.id.lunar_open);
                        lunar_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                //切换农历显示
                                pvCustomLunar.setLunarCalendar(!pvCustomLunar.isLunarCalendar());

                                // The wheels' lunar mode is toggled by negating its current state,
                                // not by reading isChecked. Column weights are set to 0.8/1.0 when
                                // checked and 1.0/1.1 when not, and the date displays switch
                                // between lunar and solar text.
                                setTimePickerChildWeight(v, isChecked ? 0.8f : 1.0f, isChecked ? 1.0f : 1.1f);
                                isLunarSelect = isChecked;
                                if (isLunarSelect) {
                                    schedule_start_date.setText(toLunar(compareStartDate));
                                    if (compareEndDate != null) {
                                        schedule_end_date.setText(toLunar(compareEndDate));
                                    }
                                } else {
                                    schedule_start_date.setText(startDateStr);
                                    if (compareEndDate != null) {
                                        schedule_end_date.setText(endDateStr);
                                    }

                                }
                            }
                        });
                    }
                })
                //显示年月日时分，不显示秒
                .setType(new boolean[]{true, true, true, true, true, false})
                .isCenterLabel(false)
                .setDividerColor(0xffff0000)
                .setLunarCalendar(false)
                .setDecorView((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content))
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        LogUtils.e("onTimeSelectChanged" + getTime(date));
                        // returnData passes the wheels' current value to the OnTimeSelectListener
                        // above. The start or end therefore follows the wheels as they move,
                        // before the finish button is tapped.
                        pvCustomLunar.returnData();
                    }
                })
                .build();
    }

    private void setTimePickerChildWeight(View v, float weight1, float weight2) {
        // The first child of the timepicker row (the year column) gets weight1. Every later column
        // gets weight2.
        ViewGroup timePicker = (ViewGroup) v.findViewById(R.id.timepicker);
        View year = timePicker.getChildAt(0);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) year.getLayoutParams();
        params1.weight = weight1;
        year.setLayoutParams(params1);
        for (int i = 1; i < timePicker.getChildCount(); i++) {
            View childAt = timePicker.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childAt.getLayoutParams();
            params.weight = weight2;
            childAt.setLayoutParams(params);
        }
    }


    /**
     * 把公历日期转为农历字符串
     */
    public String toLunar(Date date) {
        // Year, month and day are parsed from the getTime string at indices 0–3, 5–6 and 8–9, then
        // converted with LunarCalendar. Example: a lunar result of year y, month 11, day 3 gives
        // "y年冬月初三".
        int[] nayliDate = LunarCalendar.solarToLunar(Integer.valueOf(getTime(date).substring(0, 4))
                , Integer.valueOf(getTime(date).substring(5, 7)), Integer.valueOf(getTime(date).substring(8, 10)));
        String lunarDate = nayliDate[0] + "年" + toChnMonth(nayliDate[1]) + toChnDay(nayliDate[2]);
        return lunarDate;
    }

    @Override
    public void onBackPressed() {
        // The detector can take the back press first; only when it does not is the screen closed.
        if (!mDetector.interceptBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, releases the recognizer and cancels the Timer. Cancelling the
        // Timer stops every periodic check scheduled on it.
        super.onDestroy();
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);
        myRecognizer.release();
        isspeak = false;
        mTimer.cancel();
    }

    /**
     * 中文日
     *
     * @param iDay
     * @return
     */
    public String toChnDay(int iDay) {
        // Days 1–30 map to their Chinese lunar names. Any other value returns an empty string.
        String szNongliDay = "";
        switch (iDay) {
            case 1:
                szNongliDay = "初一";
                break;
            case 2:
                szNongliDay = "初二";
                break;
            case 3:
                szNongliDay = "初三";
                break;
            case 4:
                szNongliDay = "初四";
                break;
            case 5:
                szNongliDay = "初五";
                break;
            case 6:
                szNongliDay = "初六";
                break;
            case 7:
                szNongliDay = "初七";
                break;
            case 8:
                szNongliDay = "初八";
                break;
            case 9:
                szNongliDay = "初九";
                break;
            case 10:
                szNongliDay = "初十";
                break;
            case 11:
                szNongliDay = "十一";
                break;
            case 12:
                szNongliDay = "十二";
                break;
            case 13:
                szNongliDay = "十三";
                break;
            case 14:
                szNongliDay = "十四";
                break;
            case 15:
                szNongliDay = "十五";
                break;
            case 16:
                szNongliDay = "十六";
                break;
            case 17:
                szNongliDay = "十七";
                break;
            case 18:
                szNongliDay = "十八";
                break;
            case 19:
                szNongliDay = "十九";
                break;
            case 20:
                szNongliDay = "二十";
                break;
            case 21:
                szNongliDay = "廿一";
                break;
            case 22:
                szNongliDay = "廿二";
                break;
            case 23:
                szNongliDay = "廿三";
                break;
            case 24:
                szNongliDay = "廿四";
                break;
            case 25:
                szNongliDay = "廿五";
                break;
            case 26:
                szNongliDay = "廿六";
                break;
            case 27:
                szNongliDay = "廿七";
                break;
            case 28:
                szNongliDay = "廿八";
                break;
            case 29:
                szNongliDay = "廿九";
                break;
            case 30:
                szNongliDay = "三十";
                break;
            default:
                break;
        }

        return szNongliDay;
    }

    /**
     * 中文月
     *
     * @param iMonth
     * @return
     */
    public String toChnMonth(int iMonth) {
        // Months 1–12 map to lunar month names, with 11 as 冬月 and 12 as 腊月. Any other value
        // returns an empty string.
        String szNongliMonth = "";
        switch (iMonth) {
            case 1:
                szNongliMonth = "正月";
                break;
            case 2:
                szNongliMonth = "二月";
                break;
            case 3:
                szNongliMonth = "三月";
                break;
            case 4:
                szNongliMonth = "四月";
                break;
            case 5:
                szNongliMonth = "五月";
                break;
            case 6:
                szNongliMonth = "六月";
                break;
            case 7:
                szNongliMonth = "七月";
                break;
            case 8:
                szNongliMonth = "八月";
                break;
            case 9:
                szNongliMonth = "九月";
                break;
            case 10:
                szNongliMonth = "十月";
                break;
            case 11:
                szNongliMonth = "冬月";
                break;
            case 12:
                szNongliMonth = "腊月";
                break;
            default:
                break;
        }
        return szNongliMonth;
    }


}
