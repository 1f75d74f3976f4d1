package com.gartavan.app.ui.imschedule.enity;

/**
 * Payload of a link message (MessageInfo.getObject()).
 */
public class Link {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
