/*
 * Holds an id, two ints res and selectres, and an isselect flag that starts false.
 */
package com.gartavan.app.ui.home.bean;

public class SortCorlorBean {
    public int id;
    public int res;
    public boolean isselect=false;
    public int selectres;
}
