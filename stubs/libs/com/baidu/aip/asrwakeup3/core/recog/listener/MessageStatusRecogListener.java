// Stand-in for the core/uiasr modules of Baidu's speech demo (com.baidu.aip.asrwakeup3, built on Baidu's
// SDK, not published; recognition needs a microphone and a remote service): only the members this
// app calls.
package com.baidu.aip.asrwakeup3.core.recog.listener;

import android.os.Handler;
import android.os.Message;

/**
 * Turns the recognizer's events into messages on the given handler. Each message's obj is
 * "[event name]" followed by a description; what is the recognizer status (6 once recognition
 * has finished), except for volume messages, whose what is the volume in percent.
 */
public class MessageStatusRecogListener {

    public static final int STATUS_NONE = 2;
    public static final int STATUS_READY = 3;
    public static final int STATUS_SPEAKING = 4;
    public static final int STATUS_RECOGNITION = 5;
    public static final int STATUS_FINISHED = 6;

    private final Handler handler;
    private String finalResult;
    private String nluResult;

    public MessageStatusRecogListener(Handler handler) {
        this.handler = handler;
    }

    private void send(int what, String text) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, text));
        }
    }

    public void onAsrReady() {
        finalResult = null;
        nluResult = null;
        send(STATUS_READY, "[asr.ready]引擎就绪，可以开始说话。");
    }

    public void onAsrBegin() {
        send(STATUS_SPEAKING, "[asr.begin]检测到用户说话");
    }

    public void onAsrVolume(int volumePercent, int volume) {
        send(volumePercent, "[asr.volume]音量百分比" + volumePercent + " ; 音量" + volume);
    }

    public void onAsrEnd() {
        send(STATUS_RECOGNITION, "[asr.end]检测到用户说话结束");
    }

    public void onAsrFinalResult(String[] results) {
        finalResult = results[0];
        send(STATUS_RECOGNITION, "[asr.partial]识别结束，结果是”" + finalResult + "”");
    }

    /** The semantic (NLU) result, as JSON; it is given with the finish message. */
    public void onAsrOnlineNluResult(String nluResult) {
        this.nluResult = nluResult;
    }

    public void onAsrFinish() {
        String text = "[asr.finish]识别结束，最终识别结果：" + finalResult;
        if (nluResult != null) {
            text += "；原始语义识别结果json：" + nluResult;
        }
        send(STATUS_FINISHED, text);
    }

    public void onAsrFinishError(int errorCode, String errorMessage) {
        send(STATUS_FINISHED, "[asr.finish]识别错误，错误码：" + errorCode + "，" + errorMessage);
    }

    public void onAsrExit() {
        send(STATUS_NONE, "[asr.exit]识别引擎结束并空闲中");
    }
}
