package com.gartavan.app.push;

import java.io.Serializable;

/**
 * A pass-through push message: the text the notification shows (content) and the screen a tap
 * opens (type, e.g. AppConstant.NOTIFY_MESSAGE_SCHEDULEINFO, with the id of what it shows).
 */
public class CustomPushMessage implements Serializable {
    private String content;
    private String type;
    private int id;

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }
}
