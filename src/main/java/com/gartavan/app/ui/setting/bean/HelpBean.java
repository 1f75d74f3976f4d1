/*
 * Wraps a list of help entries, each only an id and a title; getters only, and the list reads null
 * if unfilled.
 */
package com.gartavan.app.ui.setting.bean;

import java.util.List;

/**
 * One page of help topics (Account/GetHelp).
 */
public class HelpBean {

    private List<HelplistBean> helplist;

    public List<HelplistBean> getHelplist() {
        return helplist;
    }

    public static class HelplistBean {
        private int helpid;
        private String title;

        public int getHelpid() {
            return helpid;
        }

        public String getTitle() {
            return title;
        }
    }
}
