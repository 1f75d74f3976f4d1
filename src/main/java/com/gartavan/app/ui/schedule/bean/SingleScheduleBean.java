/*
 * Wraps a list of schedule summaries, each a title, plan name, start time, place, repeat text and
 * pictures; getters only.
 */
package com.gartavan.app.ui.schedule.bean;

import com.gartavan.app.ui.home.bean.CommentPicListBean;

import java.util.List;

/**
 * One page of the schedule circle (Schedule/GetMyScheduleQuan).
 */
public class SingleScheduleBean {

    private List<SchedulelistBean> schedulelist;

    public List<SchedulelistBean> getSchedulelist() {
        return schedulelist;
    }

    public static class SchedulelistBean {
        /**
         * Spelled scheduleId with a capital I, unlike scheduleid in ScheduleBean, so a name-based
         * reader needs the matching key.
         */
        private int scheduleId;
        private String planname;
        private String title;
        private String starttime;
        private String position;
        private String repeatoptiontext;
        /**
         * Pictures share CommentPicListBean with the detail and edit beans; reads null when none
         * were filled.
         */
        private List<CommentPicListBean> piclist;

        public int getScheduleId() {
            return scheduleId;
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

        public String getPosition() {
            return position;
        }

        public String getRepeatoptiontext() {
            return repeatoptiontext;
        }

        public List<CommentPicListBean> getPiclist() {
            return piclist;
        }
    }
}
