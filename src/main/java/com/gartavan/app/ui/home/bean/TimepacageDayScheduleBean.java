/*
 * Describes a package of schedules in three nested levels. The outer object holds category, name,
 * logo, count, intro, add time and public flag. Below it is a list of TimepackageschedulelistBean
 * steps, each with interval and repeat settings. Inside each step is a list of TimepackagedayBean
 * entries holding start time, title, remarks, links, position and pictures. Every level implements
 * Serializable, so the tree can be serialized as one, provided CommentPicListBean also is. Data
 * moves only through getters and setters, and every list starts null.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class TimepacageDayScheduleBean extends BaseBean implements Serializable {

    private int cateid;
    private String catename;
    private String logo;
    private String packagename;
    /**
     * schedulenum is stored on its own and not computed from timepackageschedulelist. It can
     * disagree with the list's size unless whoever sets them keeps both in step.
     */
    private int schedulenum;
    private String intro;
    /**
     * addtime is kept as a String; no date parsing or checking happens here.
     */
    private String addtime;
    /**
     * ispublic is an int, not a boolean; no range is checked.
     */
    private int ispublic;
    /**
     * Null until setTimepackageschedulelist is called. The setter keeps the caller's reference, so
     * the caller and this object share one list.
     */
    private List<TimepackageschedulelistBean> timepackageschedulelist;

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public int getCateid() {
        return cateid;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public int getSchedulenum() {
        return schedulenum;
    }

    public void setSchedulenum(int schedulenum) {
        this.schedulenum = schedulenum;
    }



    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getIspublic() {
        return ispublic;
    }

    public void setIspublic(int ispublic) {
        this.ispublic = ispublic;
    }

    public List<TimepackageschedulelistBean> getTimepackageschedulelist() {
        return timepackageschedulelist;
    }

    public void setTimepackageschedulelist(List<TimepackageschedulelistBean> timepackageschedulelist) {
        this.timepackageschedulelist = timepackageschedulelist;
    }

    public static class TimepackageschedulelistBean implements Serializable {
        /**
         * step is kept as a String. Nothing here sorts the steps, so they stay in the order of the
         * list given to setTimepackageschedulelist.
         */
        private String step;
        private String intervalunit;
        /**
         * interval is an int, and intervalunit is a separate String beside it. Nothing checks that
         * a unit is set when interval is.
         */
        private int interval;
        /**
         * repeatoption holds an int and repeatoptiontext holds a separate String. Neither is
         * derived from the other, so changing one leaves the other as it was.
         */
        private int repeatoption;
        private String repeatoptiontext;
        /**
         * This field's accessors are named getTimepackageday and setTimepackageday. Tools that
         * read properties from getter names, such as java.beans introspection, see timepackageday;
         * tools that read fields directly see timepackagedaylist.
         */
        private List<TimepackagedayBean> timepackagedaylist;
        private int tpdayid;

        public int getTpdayid() {
            return tpdayid;
        }

        public void setTpdayid(int tpdayid) {
            this.tpdayid = tpdayid;
        }

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public String getIntervalunit() {
            return intervalunit;
        }

        public void setIntervalunit(String intervalunit) {
            this.intervalunit = intervalunit;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public int getRepeatoption() {
            return repeatoption;
        }

        public void setRepeatoption(int repeatoption) {
            this.repeatoption = repeatoption;
        }

        public String getRepeatoptiontext() {
            return repeatoptiontext;
        }

        public void setRepeatoptiontext(String repeatoptiontext) {
            this.repeatoptiontext = repeatoptiontext;
        }

        public List<TimepackagedayBean> getTimepackageday() {
            return timepackagedaylist;
        }

        /**
         * Stores the caller's list reference directly, so later edits to that list appear through
         * getTimepackageday.
         */
        public void setTimepackageday(List<TimepackagedayBean> timepackageday) {
            this.timepackagedaylist = timepackageday;
        }

        /**
         * One timed entry inside a step. starttime is a String, so this class does no time parsing
         * or validation.
         */
        public static class TimepackagedayBean implements Serializable {
            private int tpscheduleid;
            private String starttime;
            private String title;
            private String remarks;
            private String links;
            private String position;
            /**
             * Null until setPiclist is called, so an entry with no pictures may hold null rather
             * than an empty list.
             */
            private List<CommentPicListBean> piclist;

            public int getTpscheduleid() {
                return tpscheduleid;
            }

            public void setTpscheduleid(int tpscheduleid) {
                this.tpscheduleid = tpscheduleid;
            }

            public String getStarttime() {
                return starttime;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public List<CommentPicListBean> getPiclist() {
                return piclist;
            }

            public void setPiclist(List<CommentPicListBean> piclist) {
                this.piclist = piclist;
            }
        }
    }
}
