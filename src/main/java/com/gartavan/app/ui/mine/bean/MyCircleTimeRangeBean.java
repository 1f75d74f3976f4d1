/*
 * Holds one option's name and id and whether it is selected, which starts as false.
 */
package com.gartavan.app.ui.mine.bean;

public class MyCircleTimeRangeBean {
    public String name; // 名称
    public int id;
    public boolean isselect = false; // 是否已经选中
}
