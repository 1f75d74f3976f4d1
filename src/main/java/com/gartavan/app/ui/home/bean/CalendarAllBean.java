/*
 * Gson model for one page of schedules: the page count and a list of entries. The list's items
 * carry per-schedule flags; isfinish is the only field with a setter.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.util.List;

public class CalendarAllBean extends BaseBean {

    /**
     * 0 when the key is missing.
     */
    private int totalpage;
    /**
     * Null, not empty, when the response has no schedulelist key.
     */
    private List<SchedulelistBean> schedulelist;

    public int getTotalpage() {
        return totalpage;
    }

    public List<SchedulelistBean> getSchedulelist() {
        return schedulelist;
    }

    /**
     * roletype arrives as text ("1"/"2"/"3") and is compared as a string.
     */
    public static class SchedulelistBean {

        /**
         * Read from the lowercase key "scheduleid"; compare CalendarBean.
         */
        private int scheduleid;
        private int planid;
        private String title;
        private String starttime;
        /**
         * isjoin, isremind and isfinish are kept as the integers the server sends and are not
         * interpreted here.
         */
        private int isjoin;
        private int isremind;
        private int isfinish;
        private String roletype;

        public int getScheduleid() {
            return scheduleid;
        }

        public int getPlanid() {
            return planid;
        }

        public String getTitle() {
            return title;
        }

        public String getStarttime() {
            return starttime;
        }

        public int getIsjoin() {
            return isjoin;
        }

        public int getIsremind() {
            return isremind;
        }

        public int getIsfinish() {
            return isfinish;
        }

        /**
         * The only mutator, so a parsed entry can change its isfinish value without being parsed
         * again.
         */
        public void setIsfinish(int isfinish) {
            this.isfinish = isfinish;
        }

        public String getRoletype() {
            return roletype;
        }
    }
}
