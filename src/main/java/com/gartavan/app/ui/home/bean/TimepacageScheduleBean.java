/*
 * Holds one schedule's editable fields: an id, a title, a start time, remarks, links, a position
 * and a list of pictures, each with a setter and a getter. The picture list holds
 * CommentPicListBean items, which are Serializable. With a serializable list such as ArrayList,
 * the whole object can therefore be written into an Intent.
 */
package com.gartavan.app.ui.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One schedule of a time-package day group while it is being created or edited; it travels
 * between the editing screens as an Intent extra.
 */
public class TimepacageScheduleBean implements Serializable {

    /**
     * Stays 0 until setTpscheduleid is called, because an int field defaults to zero.
     */
    private int tpscheduleid;
    private String title;
    private String starttime;
    private String remarks;
    private String links;
    private String position;
    private List<CommentPicListBean> piclist;

    public void setTpscheduleid(int tpscheduleid) {
        this.tpscheduleid = tpscheduleid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public List<CommentPicListBean> getPiclist() {
        return piclist;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes the caller makes to that
     * list show through getPiclist. CommentPicListBean.uploaded builds such a list from picture
     * strings.
     */
    public void setPiclist(List<CommentPicListBean> piclist) {
        this.piclist = piclist;
    }

    public int getTpscheduleid() {
        return tpscheduleid;
    }

    public String getTitle() {
        return title;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getLinks() {
        return links;
    }

    public String getPosition() {
        return position;
    }
}
