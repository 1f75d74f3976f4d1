/*
 * Describes one time package for display: its name, category name, logo, intro, an ispublic
 * number, a schedule count and a list of steps. Each step has a step label, an interval with its
 * unit, a repeat option as both number and text, and a list of day entries. Each day entry has a
 * title, start time, remarks, links, position and pictures. All values are read-only.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.util.List;

/**
 * Read from the same day-schedule response as TimepacageDayScheduleBean, for the read-only
 * detail screen; here the day list is read under its JSON key timepackagedaylist.
 */
public class TimePackageDetailBean extends BaseBean {

    private String packagename;
    private String catename;
    private String logo;
    private String intro;
    private int ispublic;
    /**
     * schedulenum is its own field and is not computed from the nested lists, so it need not match
     * the number of day entries.
     */
    private int schedulenum;
    private List<TimepackageschedulelistBean> timepackageschedulelist;

    public String getPackagename() {
        return packagename;
    }

    public String getCatename() {
        return catename;
    }

    public String getLogo() {
        return logo;
    }

    public String getIntro() {
        return intro;
    }

    public int getIspublic() {
        return ispublic;
    }

    public int getSchedulenum() {
        return schedulenum;
    }

    public List<TimepackageschedulelistBean> getTimepackageschedulelist() {
        return timepackageschedulelist;
    }

    public static class TimepackageschedulelistBean {

        private String step;
        /**
         * interval and intervalunit are stored apart, as a number and a text unit. Nothing here
         * combines, converts or checks them.
         */
        private int interval;
        private String intervalunit;
        /**
         * repeatoption and repeatoptiontext come as a pair of number and display text. Nothing
         * here keeps the two consistent.
         */
        private int repeatoption;
        private String repeatoptiontext;
        private List<TimepackagedayBean> timepackagedaylist;

        public String getStep() {
            return step;
        }

        public int getInterval() {
            return interval;
        }

        public String getIntervalunit() {
            return intervalunit;
        }

        public int getRepeatoption() {
            return repeatoption;
        }

        public String getRepeatoptiontext() {
            return repeatoptiontext;
        }

        public List<TimepackagedayBean> getTimepackagedaylist() {
            return timepackagedaylist;
        }

        public static class TimepackagedayBean {

            private String title;
            private String starttime;
            private String remarks;
            private String links;
            private String position;
            private List<PiclistBean> piclist;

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

            public List<PiclistBean> getPiclist() {
                return piclist;
            }

            /**
             * Holds one pic string per object. This is a separate type from CommentPicListBean,
             * though both hold a single pic string.
             */
            public static class PiclistBean {

                private String pic;

                public String getPic() {
                    return pic;
                }
            }
        }
    }
}
