package com.gartavan.app.push;

import java.io.Serializable;

/** A pass-through push message: what the notification says. */
public class CustomPushMessage implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
