/*
 * Builds a small recognition test screen in code and connects a MyRecognizer to it. The
 * recognizer's listener posts status messages to a Handler, whose handleMsg appends them to the
 * log. One button starts and stops recognition, and a local running flag tracks which it does
 * next. Subclasses fix the text and the offline choice through the constructor and may override
 * handleMsg. The recognizer is released in onDestroy.
 */
package com.gartavan.app.baiduaudio;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.listener.MessageStatusRecogListener;
import com.baidu.aip.asrwakeup3.uiasr.params.OfflineRecogParams;

import java.util.HashMap;

/**
 * Recognition test screen: a description (the string textId), one button that starts and stops
 * recognition, and the recognizer's status messages below it. With enableOffline the offline
 * engine is loaded first.
 */
public abstract class ActivityAbstractRecog extends Activity {
    /**
     * A string resource id, passed to setText as a resource.
     */
    private final int textId;
    protected final boolean enableOffline;

    /**
     * Created in onCreate and released in onDestroy, so it exists only between those two calls.
     */
    protected MyRecognizer myRecognizer;
    protected Handler handler;

    private Button btn;
    private TextView txtLog;
    /**
     * Changes only on button clicks, not when the recognizer reports that a run has ended.
     */
    private boolean running = false;

    public ActivityAbstractRecog(int textId, boolean enableOffline) {
        this.textId = textId;
        this.enableOffline = enableOffline;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView txtDesc = new TextView(this);
        txtDesc.setText(textId);
        root.addView(txtDesc);
        btn = new Button(this);
        btn.setText("开始");
        root.addView(btn);
        ScrollView scroll = new ScrollView(this);
        txtLog = new TextView(this);
        scroll.addView(txtLog);
        root.addView(scroll);
        setContentView(root);

        // Created on the main thread, the Handler uses the main looper, so handleMsg runs on the
        // UI thread and may write to txtLog.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        myRecognizer = new MyRecognizer(this, new MessageStatusRecogListener(handler));
        if (enableOffline) {
            // Loaded once, before the button listener is set, so the engine is loaded before any
            // start from the button.
            myRecognizer.loadOfflineEngine(OfflineRecogParams.fetchOfflineParams());
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (running) {
                    myRecognizer.stop();
                    btn.setText("开始");
                } else {
                    // Clears the previous run's log before a new start.
                    txtLog.setText("");
                    // Starts with an empty parameter map: no extra parameters are passed.
                    myRecognizer.start(new HashMap<String, Object>());
                    btn.setText("停止");
                }
                // Flipped after either branch, so two clicks return the button to "开始".
                running = !running;
            }
        });
    }

    /** Shows each status message of the recognizer. */
    protected void handleMsg(Message msg) {
        // Messages without an obj are ignored, so only messages that carry text reach the log.
        if (msg.obj != null) {
            txtLog.append(msg.obj + "\n");
        }
    }

    @Override
    protected void onDestroy() {
        // The recognizer is released before the superclass tears the activity down.
        myRecognizer.release();
        super.onDestroy();
    }
}
