/*
 * Gson model for one page of plan members, with the member total and the page count. isselect is
 * the only field the caller can change.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.util.List;

public class CalendarMemberBean extends BaseBean {

    private int total;
    private int totalpage;
    private List<PlanuserlistBean> planuserlist;

    public int getTotal() {
        return total;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public List<PlanuserlistBean> getPlanuserlist() {
        return planuserlist;
    }

    public static class PlanuserlistBean {

        /**
         * Public and mutable, so the caller can mark a member as selected. It starts false unless
         * the JSON carries an isselect key.
         */
        public boolean isselect;
        private int uid;
        private String nickname;
        private String avatarurl;
        private int roletype;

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
    }
}
