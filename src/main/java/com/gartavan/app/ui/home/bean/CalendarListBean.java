/*
 * Gson model for one page of plans, each with its id, name, logo and role.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.util.List;

public class CalendarListBean extends BaseBean {

    private int totalpage;
    /**
     * Null when the response has no planlist key.
     */
    private List<PlanlistBean> planlist;

    public int getTotalpage() {
        return totalpage;
    }

    public List<PlanlistBean> getPlanlist() {
        return planlist;
    }

    public static class PlanlistBean {

        private int planid;
        private String planname;
        private String planlogo;
        /**
         * An int here, while CalendarAllBean and CalendarBean hold roletype as a string.
         */
        private int roletype;

        public int getPlanid() {
            return planid;
        }

        public String getPlanname() {
            return planname;
        }

        public String getPlanlogo() {
            return planlogo;
        }

        public int getRoletype() {
            return roletype;
        }
    }
}
