/*
 * Wraps one list of schedule participants together with total and totalpage counts and the
 * viewer's own role. It has getters only, so the values are whatever was filled in.
 */
package com.gartavan.app.ui.schedule.bean;

import java.util.List;

/**
 * Participants of a schedule (Schedule/GetScheduleMember). myrole is the current user's role:
 * 1 member, 2 admin, 3 creator.
 */
public class ScheduleMemberBean {

    private List<ScheduleuserlistBean> scheduleuserlist;
    /**
     * total and totalpage are separate from the list, so scheduleuserlist.size() need not equal
     * total.
     */
    private int total;
    private int totalpage;
    private int myrole;

    public List<ScheduleuserlistBean> getScheduleuserlist() {
        return scheduleuserlist;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public int getMyrole() {
        return myrole;
    }

    public static class ScheduleuserlistBean {
        private int uid;
        private String nickname;
        private String avatarurl;
        /**
         * roletype and its display text travel side by side; nothing here derives one from the
         * other.
         */
        private int roletype;
        private String roletypetext;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarurl() {
            return avatarurl;
        }

        public int getRoletype() {
            return roletype;
        }

        public String getRoletypetext() {
            return roletypetext;
        }
    }
}
