/*
 * Nests a plan-and-category class, which exposes a category name and a plan name, inside an
 * otherwise empty bean. Its innermost schedule class declares no members.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

public class CalendarTodayBean extends BaseBean {

    public static class PlanandcategorylistBean {

        private String catename;
        private String planname;

        public String getCatename() {
            return catename;
        }

        public String getPlanname() {
            return planname;
        }

        public static class SchedulelistBean {
        }
    }
}
