/*
 * Holds an icon int, a name and an isselect flag that starts false.
 */
package com.gartavan.app.ui.home.bean;

public class MenuLeftTopBean {
    public int icon;
    public String name;
    public boolean isselect=false;
}
