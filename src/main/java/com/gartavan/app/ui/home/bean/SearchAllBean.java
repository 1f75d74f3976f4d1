/*
 * Gathers the results of one search over three kinds: friends, plans and schedules. Each kind
 * comes as a list with its own count. Friend and schedule entries have setters, so callers can
 * build or change them as well as read them; plan entries are read-only. The count fields are
 * separate from the lists, and nothing here ties a count to its list's size.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.util.List;

public class SearchAllBean extends BaseBean {

    private int friendcount;
    private int plancount;
    private int schedulecount;
    private List<FriendslistBean> friendslist;
    private List<PlanlistBean> planlist;
    private List<SchedulelistBean> schedulelist;

    public int getFriendcount() {
        return friendcount;
    }

    public int getPlancount() {
        return plancount;
    }

    public int getSchedulecount() {
        return schedulecount;
    }

    public List<FriendslistBean> getFriendslist() {
        return friendslist;
    }

    public List<PlanlistBean> getPlanlist() {
        return planlist;
    }

    public List<SchedulelistBean> getSchedulelist() {
        return schedulelist;
    }

    /**
     * A friend search result. Unlike FriendBean.FriendslistBean, it has setters for all three of
     * its fields and has no friendid, isjoin or isselect.
     */
    public static class FriendslistBean {

        private int uid;
        private String nickname;
        private String avatarurl;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatarurl() {
            return avatarurl;
        }

        public void setAvatarurl(String avatarurl) {
            this.avatarurl = avatarurl;
        }
    }

    /**
     * A plan result carries a planlogo string rather than an iconcolor.
     */
    public static class PlanlistBean {

        private int planid;
        private String planname;
        private String planlogo;

        public int getPlanid() {
            return planid;
        }

        public String getPlanname() {
            return planname;
        }

        public String getPlanlogo() {
            return planlogo;
        }
    }

    public static class SchedulelistBean {

        /**
         * A schedule result keeps its own scheduleid and the planid of its plan. planid has a
         * setter but no getter in this class.
         */
        private int scheduleid;
        private int planid;
        private String title;
        private String starttime;
        /**
         * isjoin and isremind are plain ints with setters, so a caller can update them on an
         * existing entry without reloading the results.
         */
        private int isjoin;
        private int isremind;

        public int getScheduleid() {
            return scheduleid;
        }

        public void setScheduleid(int scheduleid) {
            this.scheduleid = scheduleid;
        }

        public void setPlanid(int planid) {
            this.planid = planid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public int getIsjoin() {
            return isjoin;
        }

        public void setIsjoin(int isjoin) {
            this.isjoin = isjoin;
        }

        public int getIsremind() {
            return isremind;
        }

        public void setIsremind(int isremind) {
            this.isremind = isremind;
        }
    }
}
