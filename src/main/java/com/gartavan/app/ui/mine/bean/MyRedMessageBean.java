/*
 * Holds two int values, isaddfriends and isaddnotices, on top of whatever BaseBean carries. Both
 * are exposed only through plain getters and setters.
 */
package com.gartavan.app.ui.mine.bean;

import com.pridador.app.base.bean.base.BaseBean;

public class MyRedMessageBean extends BaseBean {

    private int isaddfriends;
    private int isaddnotices;

    public int getIsaddfriends() {
        return isaddfriends;
    }

    public void setIsaddfriends(int isaddfriends) {
        this.isaddfriends = isaddfriends;
    }

    public int getIsaddnotices() {
        return isaddnotices;
    }

    public void setIsaddnotices(int isaddnotices) {
        this.isaddnotices = isaddnotices;
    }
}
