/*
 * Wraps a single friend profile: uid, nickname, username, avatarurl and an ismyfriends number, all
 * read-only. The inner class is Serializable so the profile can go into an Intent, which needs
 * every field to be serializable; ints and Strings are.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.io.Serializable;

public class FriendInfoViewBean extends BaseBean {

    private FriendsBean friends;

    public FriendsBean getFriends() {
        return friends;
    }

    /**
     * Passed on to the verification screen as an Intent extra.
     */
    public static class FriendsBean implements Serializable {

        private int uid;
        private String nickname;
        private String username;
        private String avatarurl;
        private int ismyfriends;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatarurl() {
            return avatarurl;
        }

        public int getIsmyfriends() {
            return ismyfriends;
        }
    }
}
