/*
 * Holds a read-only view of one schedule: fields have getters but no setters, so this class offers
 * no way to change them once filled. Its reminder-type, picture and contact lists use the same
 * element types as CreateOrEditScheduleBean. Because of that, the results of getRemindtypelist,
 * getPiclist and getContactlist can be handed straight to that bean's setters. The nested types
 * cover the computed remind times, comments with their replies, and the header avatars.
 */
package com.gartavan.app.ui.schedule.bean;

import com.gartavan.app.ui.home.bean.CommentPicListBean;

import java.io.Serializable;
import java.util.List;

/**
 * Schedule detail (Schedule/ToSchduleInfo). The detail screen passes it on in Intent extras, so it
 * and its nested types are Serializable. remindlist is a single object here; the editors wrap it
 * in a one-element list.
 */
public class ScheduleBean implements Serializable {

    /**
     * Ints read 0 and Strings and lists null for any field left unfilled, so callers must
     * null-check lists such as piclist or scheduleanswerlist before iterating.
     */
    private int scheduleid;
    private int planid;
    private String planname;
    private int ispersonalplan;
    private String title;
    private int islunar;
    private String starttime;
    private String endtime;
    private int isfulldaysc;
    private int repeatoption;
    /**
     * The display text and the repeatoption code are separate fields; nothing here derives one
     * from the other.
     */
    private String repeatoptiontext;
    private String longitude;
    private String latitude;
    private String position;
    private String remarks;
    private String links;
    private int isremind;
    /**
     * Borrows the nested type of CreateOrEditScheduleBean rather than declaring its own, so the
     * list needs no element conversion before going into that bean.
     */
    private List<CreateOrEditScheduleBean.RemindtypelistBean> remindtypelist;
    private CommonRemindBean remindlist;
    private List<RemindtimelistBean> remindtimelist;
    private List<CommentPicListBean> piclist;
    private List<CommonContactBean> contactlist;
    /**
     * myrole, isjoin and isfinish are plain ints with no constants here; 0 is also what an absent
     * value reads as.
     */
    private int myrole;
    private int isjoin;
    private int isfinish;
    private String nickname;
    private String avatarurl;
    private String addtime;
    private List<ScheduleanswerlistBean> scheduleanswerlist;
    /**
     * topuserscount is a separate number, not topusers.size(), so the avatar list may be shorter
     * than the count it sits beside.
     */
    private List<TopusersBean> topusers;
    private int topuserscount;

    public int getScheduleid() {
        return scheduleid;
    }

    public int getPlanid() {
        return planid;
    }

    public String getPlanname() {
        return planname;
    }

    public int getIspersonalplan() {
        return ispersonalplan;
    }

    public String getTitle() {
        return title;
    }

    public int getIslunar() {
        return islunar;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getIsfulldaysc() {
        return isfulldaysc;
    }

    public int getRepeatoption() {
        return repeatoption;
    }

    public String getRepeatoptiontext() {
        return repeatoptiontext;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getPosition() {
        return position;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getLinks() {
        return links;
    }

    public int getIsremind() {
        return isremind;
    }

    public List<CreateOrEditScheduleBean.RemindtypelistBean> getRemindtypelist() {
        return remindtypelist;
    }

    public CommonRemindBean getRemindlist() {
        return remindlist;
    }

    public List<RemindtimelistBean> getRemindtimelist() {
        return remindtimelist;
    }

    public List<CommentPicListBean> getPiclist() {
        return piclist;
    }

    public List<CommonContactBean> getContactlist() {
        return contactlist;
    }

    public int getMyrole() {
        return myrole;
    }

    public int getIsjoin() {
        return isjoin;
    }

    public int getIsfinish() {
        return isfinish;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public String getAddtime() {
        return addtime;
    }

    public List<ScheduleanswerlistBean> getScheduleanswerlist() {
        return scheduleanswerlist;
    }

    public List<TopusersBean> getTopusers() {
        return topusers;
    }

    public int getTopuserscount() {
        return topuserscount;
    }

    /**
     * One computed remind moment: typetext names the kind, time is the moment as text.
     */
    public static class RemindtimelistBean implements Serializable {
        private String typetext;
        private String time;

        public String getTypetext() {
            return typetext;
        }

        public String getTime() {
            return time;
        }
    }

    /**
     * A top-level comment. sublist holds its first replies, childcount all of them; isdigg 1 means
     * liked by me, isself 1 written by me.
     */
    public static class ScheduleanswerlistBean implements Serializable {
        private int scheduleanswerid;
        private String nickname;
        private String avatarurl;
        /**
         * Spelled addTime, unlike the outer class's addtime, so any name-based reader needs a key
         * spelled the same way.
         */
        private String addTime;
        private String qcontent;
        private int diggcount;
        private int isdigg;
        private int childcount;
        private int isself;
        /**
         * Only the replies delivered with the comment; comparing its size with childcount tells
         * whether more exist, e.g. childcount 5 with 2 entries here leaves 3 not loaded.
         */
        private List<ScheduleReplyListBean> sublist;

        public int getScheduleanswerid() {
            return scheduleanswerid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarurl() {
            return avatarurl;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getQcontent() {
            return qcontent;
        }

        public int getDiggcount() {
            return diggcount;
        }

        public int getIsdigg() {
            return isdigg;
        }

        public int getChildcount() {
            return childcount;
        }

        public int getIsself() {
            return isself;
        }

        public List<ScheduleReplyListBean> getSublist() {
            return sublist;
        }

        /**
         * A reply carries only the author's nickname and the text, with no id, time or avatar of
         * its own.
         */
        public static class ScheduleReplyListBean implements Serializable {
            private String nickname;
            private String qcontent;

            public String getNickname() {
                return nickname;
            }

            public String getQcontent() {
                return qcontent;
            }
        }
    }

    /**
     * A participant shown as an avatar in the detail header.
     */
    public static class TopusersBean implements Serializable {
        /**
         * Only an avatar URL with no uid, so an entry cannot be mapped back to a user from this
         * type alone.
         */
        private String avatarurl;

        public String getAvatarurl() {
            return avatarurl;
        }
    }
}
