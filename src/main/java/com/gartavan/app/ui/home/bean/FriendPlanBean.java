/*
 * Describes one user's schedules for display: the user's avatarurl, nickname and username, a total
 * page count and a list grouped by day. Each day group holds a day string and its schedules. Each
 * schedule carries an id, a plan name, a title and a start time, all read-only.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.util.List;

public class FriendPlanBean extends BaseBean {

    private String avatarurl;
    private String nickname;
    private String username;
    private int totalpage;
    private List<PlanandschedulelistBean> planandschedulelist;

    public String getAvatarurl() {
        return avatarurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public List<PlanandschedulelistBean> getPlanandschedulelist() {
        return planandschedulelist;
    }

    public static class PlanandschedulelistBean {

        /**
         * Kept as text. Nothing here parses or sorts it, so the groups stay in the order in which
         * they were supplied.
         */
        private String day;
        private List<SchedulelistBean> schedulelist;

        public String getDay() {
            return day;
        }

        public List<SchedulelistBean> getSchedulelist() {
            return schedulelist;
        }

        public static class SchedulelistBean {

            private int scheduleId;
            private String planname;
            private String title;
            private String starttime;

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
        }
    }
}
