/*
 * Lists time-package categories, each with an id, a name and an int ischecked flag that callers
 * can change. CalendarSortBean keeps its flag as a String; this one is an int.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class SortTimePackageBean extends BaseBean {

    private List<TimepackagecatelistBean> timepackagecatelist;

    public List<TimepackagecatelistBean> getTimepackagecatelist() {
        return timepackagecatelist;
    }

    /**
     * The picked category is returned to the caller as an Intent extra.
     */
    public static class TimepackagecatelistBean implements Serializable {

        private int cateid;
        private String catename;
        private int ischecked;

        public int getCateid() {
            return cateid;
        }

        public String getCatename() {
            return catename;
        }

        public int getIschecked() {
            return ischecked;
        }

        /**
         * Any int is stored; no range is enforced here.
         */
        public void setIschecked(int ischecked) {
            this.ischecked = ischecked;
        }
    }
}
