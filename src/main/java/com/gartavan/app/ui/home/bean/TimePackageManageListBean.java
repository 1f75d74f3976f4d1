/*
 * Holds one page of time packages with the total page count and a pagesize. Each entry has a tpid,
 * a fromtpid, a logo, a name, an intro, a category name, a schedule count and an addtime string,
 * all read-only.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.util.List;

public class TimePackageManageListBean extends BaseBean {

    private int totalpage;
    /**
     * pagesize and totalpage are both supplied values. Nothing here derives one from the other or
     * from the list length.
     */
    private int pagesize;
    private List<TimepackagelistBean> timepackagelist;

    public int getTotalpage() {
        return totalpage;
    }

    public int getPagesize() {
        return pagesize;
    }

    public List<TimepackagelistBean> getTimepackagelist() {
        return timepackagelist;
    }

    /**
     * For an import record tpid is the record and fromtpid the original package.
     */
    public static class TimepackagelistBean {

        private int tpid;
        private int fromtpid;
        private String logo;
        private String packagename;
        private String intro;
        private String catename;
        private int schedulenum;
        /**
         * addtime stays a string; this class does no date parsing or ordering.
         */
        private String addtime;

        public int getTpid() {
            return tpid;
        }

        public int getFromtpid() {
            return fromtpid;
        }

        public String getLogo() {
            return logo;
        }

        public String getPackagename() {
            return packagename;
        }

        public String getIntro() {
            return intro;
        }

        public String getCatename() {
            return catename;
        }

        public int getSchedulenum() {
            return schedulenum;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
