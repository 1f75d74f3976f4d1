// Stand-in for the core/uiasr modules of Baidu's speech demo (com.baidu.aip.asrwakeup3, built on Baidu's
// SDK, not published; recognition needs a microphone and a remote service): only the members this
// app calls.
package com.baidu.aip.asrwakeup3.core.recog;

import android.content.Context;

import com.baidu.aip.asrwakeup3.core.recog.listener.MessageStatusRecogListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Long-press recognition: start() opens a session, stop() ends it and delivers the result,
 * cancel() drops it. In place of the microphone, what was "said" in a session is the system
 * property asr.text as it is at start(); with none, the session ends with no-match error 7. The
 * semantic result is the JSON the online service gives,
 * {"merged_res":{"semantic_form":{"raw_text":TEXT,"results":[...],"err_no":0}}}; no parsing is
 * done here: the date and time the service would have understood are the properties asr.date and
 * asr.time, given as the first result's object; with neither, results stays empty. A fixed level
 * of 50% stands in for the voice volume while text is given, 0 otherwise.
 */
public class MyRecognizer {

    private final MessageStatusRecogListener listener;
    private boolean running;
    private boolean released;
    private String said;
    private String saidDate;
    private String saidTime;

    public MyRecognizer(Context context, MessageStatusRecogListener listener) {
        this.listener = listener;
    }

    /** No offline engine in the stand-in; the parameters are not used. */
    public void loadOfflineEngine(Map<String, Object> params) {
    }

    public void start(Map<String, Object> params) {
        if (released) {
            throw new IllegalStateException("recognizer released");
        }
        said = System.getProperty("asr.text");
        saidDate = System.getProperty("asr.date");
        saidTime = System.getProperty("asr.time");
        running = true;
        listener.onAsrReady();
        listener.onAsrBegin();
        int level = said == null || said.isEmpty() ? 0 : 50;
        listener.onAsrVolume(level, level);
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        listener.onAsrEnd();
        if (said == null || said.isEmpty()) {
            listener.onAsrFinishError(7, "No recognition result match");
        } else {
            listener.onAsrFinalResult(new String[]{said});
            listener.onAsrOnlineNluResult(semantic(said, saidDate, saidTime));
            listener.onAsrFinish();
        }
        listener.onAsrExit();
    }

    public void cancel() {
        if (!running) {
            return;
        }
        running = false;
        listener.onAsrExit();
    }

    public void release() {
        cancel();
        released = true;
    }

    private static String semantic(String text, String date, String time) {
        try {
            JSONObject form = new JSONObject();
            form.put("raw_text", text);
            JSONArray results = new JSONArray();
            if (date != null || time != null) {
                JSONObject object = new JSONObject();
                object.putOpt("date", date);
                object.putOpt("time", time);
                results.put(new JSONObject().put("object", object));
            }
            form.put("results", results);
            form.put("err_no", 0);
            JSONObject merged = new JSONObject();
            merged.put("semantic_form", form);
            return new JSONObject().put("merged_res", merged).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
