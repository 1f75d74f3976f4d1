/*
 * Holds a total count and at most one friend, of whom only the uid is kept. total is a separate
 * field and is not derived from friends.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

public class SearchFriendBean extends BaseBean {

    private int total;
    private FriendsBean friends;

    public int getTotal() {
        return total;
    }

    public FriendsBean getFriends() {
        return friends;
    }

    public static class FriendsBean {

        private int uid;

        public int getUid() {
            return uid;
        }
    }
}
