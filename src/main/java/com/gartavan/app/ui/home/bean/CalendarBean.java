/*
 * Gson model for one page of schedules, with the plan name carried on each entry and no finish
 * flag.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.util.List;

public class CalendarBean extends BaseBean {

    /**
     * 0 when the key is missing.
     */
    private int totalpage;
    /**
     * Null when the response has no schedulelist key.
     */
    private List<SchedulelistBean> schedulelist;

    public int getTotalpage() {
        return totalpage;
    }

    public List<SchedulelistBean> getSchedulelist() {
        return schedulelist;
    }

    /**
     * Unlike CalendarAllBean the id key is spelled scheduleId here.
     */
    public static class SchedulelistBean {

        /**
         * Gson matches the field name, so only the JSON key "scheduleId" fills it; a lowercase
         * "scheduleid" would leave it 0.
         */
        private int scheduleId;
        private int planid;
        /**
         * Lets an entry show its plan's name without a separate lookup.
         */
        private String planname;
        private String title;
        private String starttime;
        private int isjoin;
        private int isremind;
        /**
         * Kept as a string, as in CalendarAllBean.
         */
        private String roletype;

        public int getScheduleId() {
            return scheduleId;
        }

        public int getPlanid() {
            return planid;
        }

        public String getPlanname() {
            return planname;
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

        public String getRoletype() {
            return roletype;
        }
    }
}
