/*
 * Carries every field of a schedule edit as plain properties: each getter returns exactly what its
 * setter last stored, with no checks, defaults or conversions. The four nested types each wrap a
 * single int. Nothing here ties fields together, so callers must keep the check-all flags
 * consistent with their add and reduce lists, and must fill the lists before reading them.
 */
package com.gartavan.app.ui.schedule.bean;

import com.gartavan.app.ui.home.bean.CommentPicListBean;

import java.io.Serializable;
import java.util.List;

/**
 * The schedule being created or edited. The editor screens hand it to each other in Intent extras
 * and through OnCreateScheduleMessageBean, so it and every type it holds are Serializable.
 * ScheduleData.publicSchdule reads it field by field and sends the lists as Gson JSON.
 * <p>
 * The two check-all flags stay 0 until a screen sets them; the joiner screens treat 0 as 3.
 */
public class CreateOrEditScheduleBean implements Serializable {

    /**
     * Ints start at 0 and Strings and lists at null on a new bean, so a planid of 0 means
     * setPlanid was never called or was called with 0.
     */
    private int planid;
    private String title;
    private int islunar;
    /**
     * Start and end times are held as text; the bean neither parses them nor checks that the end
     * comes after the start.
     */
    private String starttime;
    private String endtime;
    private int isfulldaysc;
    private int repeatoption;
    /**
     * Coordinates are strings too, so empty or non-numeric text passes through untouched.
     */
    private String longitude;
    private String latitude;
    private String position;
    private String remarks;
    private String links;
    private int isremind;
    /**
     * Each list setter keeps the caller's list object itself, and each list getter returns that
     * same object, so adding to either the passed or the returned list changes what the bean
     * holds; a list never set reads as null, not empty.
     */
    private List<RemindtypelistBean> remindtypelist;
    private List<CommonRemindBean> remindlist;
    /**
     * Nothing keeps this flag and the two plan-user lists in step: a uid may sit in both the add
     * and reduce lists, and the lists may be filled while the flag is still 0.
     */
    private int isplanucheckall;
    private List<AddplanuserlistBean> addplanuserlist;
    private List<ReduceplanuserlistBean> reduceplanuserlist;
    /**
     * Same pairing for friends as for plan users above, with the same lack of checks between the
     * flag and its add and reduce lists.
     */
    private int ismyfriendcheckall;
    private List<AddfriendlistBean> addfriendlist;
    private List<ReducefriendlistBean> reducefriendlist;
    /**
     * Picture entries reuse the home screen's CommentPicListBean type, so both areas share one
     * element shape.
     */
    private List<CommentPicListBean> piclist;
    private List<CommonContactBean> contactlist;

    public int getPlanid() {
        return planid;
    }

    public void setPlanid(int planid) {
        this.planid = planid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIslunar() {
        return islunar;
    }

    public void setIslunar(int islunar) {
        this.islunar = islunar;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getIsfulldaysc() {
        return isfulldaysc;
    }

    public void setIsfulldaysc(int isfulldaysc) {
        this.isfulldaysc = isfulldaysc;
    }

    public int getRepeatoption() {
        return repeatoption;
    }

    public void setRepeatoption(int repeatoption) {
        this.repeatoption = repeatoption;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public int getIsremind() {
        return isremind;
    }

    public void setIsremind(int isremind) {
        this.isremind = isremind;
    }

    public List<RemindtypelistBean> getRemindtypelist() {
        return remindtypelist;
    }

    public void setRemindtypelist(List<RemindtypelistBean> remindtypelist) {
        this.remindtypelist = remindtypelist;
    }

    public List<CommonRemindBean> getRemindlist() {
        return remindlist;
    }

    public void setRemindlist(List<CommonRemindBean> remindlist) {
        this.remindlist = remindlist;
    }

    public int getIsplanucheckall() {
        return isplanucheckall;
    }

    public void setIsplanucheckall(int isplanucheckall) {
        this.isplanucheckall = isplanucheckall;
    }

    public List<AddplanuserlistBean> getAddplanuserlist() {
        return addplanuserlist;
    }

    public void setAddplanuserlist(List<AddplanuserlistBean> addplanuserlist) {
        this.addplanuserlist = addplanuserlist;
    }

    public List<ReduceplanuserlistBean> getReduceplanuserlist() {
        return reduceplanuserlist;
    }

    public void setReduceplanuserlist(List<ReduceplanuserlistBean> reduceplanuserlist) {
        this.reduceplanuserlist = reduceplanuserlist;
    }

    public int getIsmyfriendcheckall() {
        return ismyfriendcheckall;
    }

    public void setIsmyfriendcheckall(int ismyfriendcheckall) {
        this.ismyfriendcheckall = ismyfriendcheckall;
    }

    public List<AddfriendlistBean> getAddfriendlist() {
        return addfriendlist;
    }

    public void setAddfriendlist(List<AddfriendlistBean> addfriendlist) {
        this.addfriendlist = addfriendlist;
    }

    public List<ReducefriendlistBean> getReducefriendlist() {
        return reducefriendlist;
    }

    public void setReducefriendlist(List<ReducefriendlistBean> reducefriendlist) {
        this.reducefriendlist = reducefriendlist;
    }

    public List<CommentPicListBean> getPiclist() {
        return piclist;
    }

    public void setPiclist(List<CommentPicListBean> piclist) {
        this.piclist = piclist;
    }

    public List<CommonContactBean> getContactlist() {
        return contactlist;
    }

    public void setContactlist(List<CommonContactBean> contactlist) {
        this.contactlist = contactlist;
    }

    /**
     * How to remind: rtype 1 APP, 2 SMS, 3 phone call, 4 official account. Sent as {"rtype"}.
     */
    public static class RemindtypelistBean implements Serializable {
        /**
         * rtype is 0 until setRtype is called, and setRtype accepts any int without a range check.
         */
        private int rtype;

        public int getRtype() {
            return rtype;
        }

        public void setRtype(int rtype) {
            this.rtype = rtype;
        }
    }

    /**
     * A plan member to add as participant. Sent as {"uid"}.
     */
    public static class AddplanuserlistBean implements Serializable {
        /**
         * The four uid holders have the same single field but are distinct types, so a
         * List<AddplanuserlistBean> cannot be passed where a List<ReduceplanuserlistBean> is
         * expected.
         */
        private int uid;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    /**
     * A plan member to leave out after "select all". Sent as {"uid"}.
     */
    public static class ReduceplanuserlistBean implements Serializable {
        /**
         * A uid of 0 is what an entry holds before setUid; nothing stops the same uid from
         * appearing twice in one list.
         */
        private int uid;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    /**
     * A friend to notify. Sent as {"uid"}.
     */
    public static class AddfriendlistBean implements Serializable {
        /**
         * Friend entries are separate from plan-user entries, so the same uid can be listed in
         * both the plan lists and the friend lists.
         */
        private int uid;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    /**
     * A friend to leave out after "select all". Sent as {"uid"}.
     */
    public static class ReducefriendlistBean implements Serializable {
        /**
         * Like ReduceplanuserlistBean, only the uid is kept; no name or avatar travels with it.
         */
        private int uid;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
