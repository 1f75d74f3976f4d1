package com.gartavan.app.ui.setting.bean;

/**
 * One help topic with its text (Account/GetHelpInfo).
 */
public class HelpInfoBean {

    private String title;
    private String contents;

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }
}
