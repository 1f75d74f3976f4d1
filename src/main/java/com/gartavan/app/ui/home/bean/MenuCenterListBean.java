/*
 * Serializable menu entry with public fields. The flags isexpand, ishide and isselect start false;
 * every other field defaults to zero or null.
 */
package com.gartavan.app.ui.home.bean;

import java.io.Serializable;

public class MenuCenterListBean implements Serializable {
    public String name;
    public int type;
    public int id;
    public int membernum;
    public int iconcolor;
    public int parentid;
    public int roletype;

    public boolean isexpand = false;
    public int isdefault;
    public boolean ispermisson;
    public String content;
    public String sortname;
    public boolean ishide = false;

    public boolean isselect=false;

    public MenuCenterListBean() {
    }

    /**
     * Sets only these five fields. iconcolor, roletype, isdefault, ispermisson, content, sortname
     * and the flags keep their defaults.
     */
    public MenuCenterListBean(String name, int type, int id, int parentid, int membernum) {
        this.name = name;
        this.type = type;
        this.id = id;
        this.parentid = parentid;
        this.membernum = membernum;
    }
}
