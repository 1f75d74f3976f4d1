/*
 * Holds one page of notices and the total page count. Each notice has an id, a type, a title, an
 * addtime string, an isread number, and a handletype with its text. It also has a local isselect
 * flag, which starts false and is the only value callers can set.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class NoticeListBean extends BaseBean {

    private int totalpage;
    private List<NoticelistBean> noticelist;

    public int getTotalpage() {
        return totalpage;
    }

    public List<NoticelistBean> getNoticelist() {
        return noticelist;
    }

    /**
     * Handed to the detail screen as an Intent extra.
     */
    public static class NoticelistBean implements Serializable {

        private int noticeid;
        private int noticetype;
        private String noticetitle;
        private String addtime;
        private int isread;
        private int handletype;
        private String handletypetext;
        /**
         * isselect is an ordinary field of a Serializable class, so it travels with the notice in
         * an Intent extra. A notice passed to another screen keeps its current selection.
         */
        private boolean isselect;

        public int getNoticeid() {
            return noticeid;
        }

        public int getNoticetype() {
            return noticetype;
        }

        public String getNoticetitle() {
            return noticetitle;
        }

        public String getAddtime() {
            return addtime;
        }

        public int getIsread() {
            return isread;
        }

        public int getHandletype() {
            return handletype;
        }

        public String getHandletypetext() {
            return handletypetext;
        }

        public boolean isIsselect() {
            return isselect;
        }

        public void setIsselect(boolean isselect) {
            this.isselect = isselect;
        }
    }
}
