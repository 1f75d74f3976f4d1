/*
 * Holds one page of invite records and the total page count. Each record has a uid, nickname and
 * avatarurl, a note, and a status given both as a number and as display text.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.util.List;

public class NewFriendRecordBean extends BaseBean {

    private int totalpage;
    private List<InviterecordlistBean> inviterecordlist;

    public int getTotalpage() {
        return totalpage;
    }

    public List<InviterecordlistBean> getInviterecordlist() {
        return inviterecordlist;
    }

    public static class InviterecordlistBean {

        private int uid;
        private String nickname;
        private String avatarurl;
        private String note;
        /**
         * Both forms of the status are stored. Nothing here keeps them in step, so they can differ
         * if they were supplied that way.
         */
        private int status;
        private String statustext;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarurl() {
            return avatarurl;
        }

        public String getNote() {
            return note;
        }

        public int getStatus() {
            return status;
        }

        public String getStatustext() {
            return statustext;
        }
    }
}
