/*
 * Holds one page of a friends list plus the total page count. Each entry pairs read-only ids and
 * profile strings with a local isselect flag, which is the only field callers can change.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.util.List;

public class FriendBean extends BaseBean {

    private int totalpage;
    private List<FriendslistBean> friendslist;

    public int getTotalpage() {
        return totalpage;
    }

    public List<FriendslistBean> getFriendslist() {
        return friendslist;
    }

    public static class FriendslistBean {

        private int uid;
        private int friendid;
        private String nickname;
        private String avatarurl;
        private int isjoin;
        /**
         * Is false for each new entry until setIsselect changes it, because a boolean field
         * defaults to false. The getter is named isIsselect because the field name already starts
         * with is.
         */
        private boolean isselect;

        public int getUid() {
            return uid;
        }

        public int getFriendid() {
            return friendid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarurl() {
            return avatarurl;
        }

        public int getIsjoin() {
            return isjoin;
        }

        public boolean isIsselect() {
            return isselect;
        }

        public void setIsselect(boolean isselect) {
            this.isselect = isselect;
        }
    }
}
