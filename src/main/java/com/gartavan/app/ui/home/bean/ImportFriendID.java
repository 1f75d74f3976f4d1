/*
 * Holds one user id, which is set and read through the setter and getter.
 */
package com.gartavan.app.ui.home.bean;

public class ImportFriendID {

    private int uid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
