/*
 * Holds an int ischeckall value and a list of NoticeidlistBean entries, each wrapping one int
 * noticeid. Everything is read and written only through getters and setters.
 */
package com.gartavan.app.ui.home.bean;

import java.util.List;

public class UpNoticeBean {

    private int ischeckall;
    /**
     * Null until setNoticeidlist is called. Nothing here relates ischeckall to the list's
     * contents.
     */
    private List<NoticeidlistBean> noticeidlist;

    public int getIscheckall() {
        return ischeckall;
    }

    public void setIscheckall(int ischeckall) {
        this.ischeckall = ischeckall;
    }

    public List<NoticeidlistBean> getNoticeidlist() {
        return noticeidlist;
    }

    public void setNoticeidlist(List<NoticeidlistBean> noticeidlist) {
        this.noticeidlist = noticeidlist;
    }

    /**
     * Unlike several sibling beans, neither this class nor its outer class implements
     * Serializable.
     */
    public static class NoticeidlistBean {
        private int noticeid;


        public int getNoticeid() {
            return noticeid;
        }

        public void setNoticeid(int noticeid) {
            this.noticeid = noticeid;
        }
    }
}
