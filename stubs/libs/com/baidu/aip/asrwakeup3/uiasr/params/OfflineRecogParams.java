// Stand-in for the core/uiasr modules of Baidu's speech demo (com.baidu.aip.asrwakeup3, built on Baidu's
// SDK, not published; recognition needs a microphone and a remote service): only the members this
// app calls.
package com.baidu.aip.asrwakeup3.uiasr.params;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Parameters of the offline command-word engine, which the stand-in does not have. */
public class OfflineRecogParams {

    public static Map<String, Object> fetchOfflineParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("decoder", 2);
        map.put("grammar", "assets:///baidu_speech_grammar.bsg");
        return map;
    }

    /** Slot values for the offline grammar: none. */
    public static Map<String, Object> fetchSlotDataParam() {
        Map<String, Object> map = new HashMap<>();
        map.put("slot-data", new JSONObject());
        return map;
    }
}
