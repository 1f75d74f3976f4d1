/*
 * Push-to-talk speech screen: holding the microphone image starts recognition, and releasing it
 * stops recording so the captured audio gets recognized. onCreate connects the recognizer's status
 * listener to a Handler that forwards every message to handleMsg. handleMsg waits for the
 * semantic-result message, turns its JSON into a BaiduAudioBean and opens AddScheduleActivity with
 * it, along with the plan id and from-type from the launching intent, then finishes. Each start
 * builds its parameters with fetch, which depends on samplePath being set by initSamplePath during
 * onCreate. isspeak tracks whether recording is active, and the GIF header animation follows start
 * and stop.
 */
package com.gartavan.app.baiduaudio;

import android.Manifest;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.aip.asrwakeup3.core.mini.AutoCheck;
import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.listener.MessageStatusRecogListener;
import com.baidu.aip.asrwakeup3.core.util.FileUtil;
import com.baidu.aip.asrwakeup3.core.util.MyLogger;
import com.baidu.aip.asrwakeup3.uiasr.params.OfflineRecogParams;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solnorix.hyena.base.activity.HyenaToolbarActivity;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.schedule.activity.AddScheduleActivity;
import com.pridador.app.base.activity.BaseToolbarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeakBaiduAudioActivity extends BaseToolbarActivity {
    protected Handler handler;
    protected MyRecognizer myRecognizer;
    protected String samplePath;
    /**
     * 测试参数填在这里
     */
    protected boolean enableOffline; // 测试离线命令词，需要改成true

    private TextView mStatustv;
    private TextView mtipstv;
    private ImageView mSpeakiv;
    private boolean isspeak = false;
    /**
     * Plan id and source type are read from the launching intent in initView, defaulting to 0 and
     * 1, and are passed on unchanged to AddScheduleActivity.
     */
    private int mPlanID;
    private int mFromtype = 1;
    private ImageView ivHeader;
    private AnimatorSet animatorSet2;
    private int index;
    private int[] images = new int[]{R.mipmap.loding_element_g1_1, R.mipmap.loding_element_g2_2, R.mipmap.loding_element_g3_3, R.mipmap.loding_element_g4_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created with no looper argument while onCreate runs on the main thread, so recognizer
        // callbacks posted through it are handled on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMsg(msg);
            }
        };
        // 识别状态通过handler回调到handleMsg
        MessageStatusRecogListener listener = new MessageStatusRecogListener(handler);
        myRecognizer = new MyRecognizer(this, listener);
        if (enableOffline) {
            Map<String, Object> offlineParams = OfflineRecogParams.fetchOfflineParams();
            myRecognizer.loadOfflineEngine(offlineParams);
        }
        initPermission();
        // samplePath must be set before the first touch calls start, because fetch builds the
        // output file path from it; if no directory can be made, this throws out of onCreate.
        initSamplePath(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_speak_audio;
    }

    @Override
    protected void initView() {
        ivHeader = (ImageView) findViewById(R.id.test_animor_iv);
        mPlanID = getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID, 0);
        mFromtype = getIntent().getIntExtra(AppExtrats.EXTRA_FROM_TYPE, 1);

        toolbar.setBackgroundColor(getResources().getColor(R.color.translucent));

        setTitle("");
        toolbar.setContentInsetsAbsolute(0, 0);
        setToolbarLeftButton(R.mipmap.m_back, new HyenaToolbarActivity.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        mtipstv = findViewById(R.id.speak_tips_tv);
        mStatustv = findViewById(R.id.speak_status_tv);
        mSpeakiv = findViewById(R.id.speak_iv);
        // The listener returns true so it owns the gesture and goes on to receive the later UP or
        // CANCEL event.
        mSpeakiv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int act = motionEvent.getAction();
                LogUtils.e("点击Event   " + act);
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                switch (act) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.e("点击开始录音");
                        mtipstv.setText("正在聆听");
                        mStatustv.setText("松开完成");
                        start();

                        break;
                    case MotionEvent.ACTION_UP:
                    // CANCEL is handled like UP, so recording also stops when the gesture is taken
                    // away, for example by a parent view.
                    case MotionEvent.ACTION_CANCEL:
                        LogUtils.e("松开完成");
                        mtipstv.setText("您可以这样说");
                        mStatustv.setText("按住麦克风说话");
                        stop();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void getData() {

    }

    protected void handleMsg(Message msg) {
        LogUtils.e("语音 handleMsg  " + msg.what + " " + msg.obj.toString());
        // Acts only on status 6 when the text starts with "[" and contains the result marker;
        // every other recognizer message is only logged.
        if (msg.obj != null && msg.what == 6 && msg.obj.toString().contains("原始语义识别结果json") && (msg.obj.toString().startsWith("["))) {
            LogUtils.e("显示语音Result" + msg.obj.toString());
            // Keeps everything after the last marker occurrence, including its full-width colon:
            // for "[...]marker：{"k":1}" the result is {"k":1}.
            String result = msg.obj.toString().substring(msg.obj.toString().lastIndexOf("原始语义识别结果json：")+"原始语义识别结果json：".length(), msg.obj.toString().length()); //截取字符串
            LogUtils.e("显示语音Result" + result);
            BaiduAudioBean mAudioBean = new BaiduAudioBean();
            try {
                // Parsing with JSONObject first works as a check: if the text is not a JSON
                // object, the exception skips the Gson call and the empty BaiduAudioBean created
                // above is sent.
                JSONObject jsonObject = new JSONObject(result);
                mAudioBean = new Gson().fromJson(result, BaiduAudioBean.class);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // Releases the recognizer before handing the bean, plan id and from-type to
            // AddScheduleActivity; finish then removes this screen so Back does not return to it.
            myRecognizer.release();
            isspeak = false;
            Intent intent = new Intent(this, AddScheduleActivity.class);
            intent.putExtra(AppExtrats.EXTRA_BAIDU_AUDIO_RESULT, mAudioBean);
            intent.putExtra(AppExtrats.EXTRA_PLAN_ID, mPlanID);
            intent.putExtra(AppExtrats.EXTRA_FROM_TYPE, mFromtype);
            startActivity(intent);
            finish();
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 此处为android 6.0以上动态授权的回调，用户自行实现。
    }

    private void speakaudio() {
        // Toggles recording based on the isspeak flag.
        if (!isspeak) {
            start();
        } else {
            stop();
        };
    }


    /**
     * 开始录音，按住麦克风时调用。
     */
    protected void start() {
        Map<String, Object> params = fetch();

        // The check runs asynchronously and reports with what == 100 and the AutoCheck itself as
        // obj; it only logs and does not hold back the start call below.
        new AutoCheck(getApplicationContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    // Locks on the AutoCheck while reading its error message.
                    synchronized (autoCheck) {
                        LogUtils.e(autoCheck.obtainErrorMessage());
                    }
                }
            }
        }, enableOffline).checkAsr(params);
        myRecognizer.start(params);
        isspeak = true;

        //开始语音动画
        startAnim();
    }

    /**
     * 开始录音后，手动停止录音。SDK会识别在此过程中的录音。松开麦克风时调用。
     */
    protected void stop() {
        // Results for the audio already captured arrive later through the handler and handleMsg.
        myRecognizer.stop();
        isspeak = false;
        //结束语音动画
        stopAnim();
    }

    /**
     * 取消本次识别。
     */
    protected void cancel() {
        LogUtils.e("取消语音-cancel");
        myRecognizer.cancel();
        isspeak = false;
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer before the base class teardown runs.
        myRecognizer.release();
        isspeak = false;
        Log.i(TAG, "onDestory");
        super.onDestroy();
    }



    private void initPermission() {
        String[] permissions = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) { //权限循环检测，每个权限如果没有权限就加入toApplyList
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.

            }
        }
        // The array is sized to the missing permissions, so toArray fills it directly; when
        // nothing is missing, no request is made.
        String[] tmpList = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }

        // 更多权限可以自行添加

    }

    /**
     * 返回识别参数。
     */
    public Map<String, Object> fetch() {
        // The sound entries are raw resource ids for the start, end, success, error and cancel
        // cues, and the parameter map is rebuilt on every start.
        Map<String, Object> map = new HashMap<>();
        map.put("sound_start", R.raw.bdspeech_recognition_start);//识别开始声音提示
        map.put("sound_end", R.raw.bdspeech_speech_end);//识别结束声音提示
        map.put("sound_success", R.raw.bdspeech_recognition_success);
        map.put("sound_error", R.raw.bdspeech_recognition_error);
        map.put("sound_cancel", R.raw.bdspeech_recognition_cancel);

        map.put("accept-audio-data", true); // 打开音频输入回调
        // 保存录音临时目录
        map.put("outfile", samplePath + "/outfile.pcm"); // 录音文件目录，非录音文件不要打开
        MyLogger.info(TAG, "语音录音文件将保存在：" + samplePath + "/outfile.pcm");
        // 离线打开生效
        map.put("grammar", OfflineRecogParams.fetchOfflineParams().get("grammar")); // 离线资源文件

        // putAll runs after the earlier puts, so slot entries replace any same-named keys above,
        // and the three puts below in turn override slot entries that share their names.
        map.putAll(OfflineRecogParams.fetchSlotDataParam()); // 动态设置离线槽名称

        map.put("_model", "search");
        map.put("pid", "15361"); // 有语义识别
        // vad.endpoint-timeout： 长按模式下后端点静音检测时间，即用户没有说话的时间，
        // 控制识别何时停止。0：表示后无静音时间，即不用等到静音判断就可以获得识别结果
        map.put("vad.endpoint-timeout", 0);
        return map;
    }

    public void initSamplePath(Context context) {
        // First tries a baiduASR folder at the external storage root; if that can't be created it
        // falls back to the app-specific external files directory, and if that fails too it throws
        // a RuntimeException.
        String sampleDirPath = Environment.getExternalStorageDirectory().toString() + "/baiduASR";
        samplePath = sampleDirPath;
        if (!FileUtil.makeDir(samplePath)) {
            samplePath = context.getExternalFilesDir("baiduASR").getAbsolutePath();
            if (!FileUtil.makeDir(samplePath)) {
                throw new RuntimeException("创建临时目录失败 :" + samplePath);
            }
        }
    }

    /**
     * 开始语音动画
     */
    private void startAnim() {
        ivHeader.setVisibility(View.VISIBLE);
        // Glide plays the animated GIF in the header view while recording, and stopAnim only hides
        // that view.
        Glide.with(this).asGif().load(R.mipmap.yuyin).into(ivHeader);
    }

    /**
     * 结束语音动画
     */
    private void stopAnim() {
        ivHeader.setVisibility(View.GONE);
    }
}
