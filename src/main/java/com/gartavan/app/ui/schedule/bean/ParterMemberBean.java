package com.gartavan.app.ui.schedule.bean;

import java.io.Serializable;

/**
 * A user offered as schedule participant (a plan member or a friend). isjoin 1 means already
 * taking part; isselect is the tick in the picker. The picked ones are returned in an Intent
 * extra, so it is Serializable.
 */
public class ParterMemberBean implements Serializable {

    private int uid;
    private String nickname;
    private String avatarurl;
    private int isjoin;
    private boolean isselect;

    public int getUid() {
        return uid;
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
