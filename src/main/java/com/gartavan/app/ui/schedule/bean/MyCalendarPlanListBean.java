package com.gartavan.app.ui.schedule.bean;

import java.util.List;

/**
 * Plans the user may publish schedules to (Plan/GetMyPlanList). ischecked 1 marks the current
 * plan, isdefault 1 the personal plan.
 */
public class MyCalendarPlanListBean {

    private List<PlanlistBean> planlist;

    public List<PlanlistBean> getPlanlist() {
        return planlist;
    }

    public static class PlanlistBean {
        private int planid;
        private String planname;
        private int ischecked;
        private int isdefault;

        public int getPlanid() {
            return planid;
        }

        public String getPlanname() {
            return planname;
        }

        public int getIschecked() {
            return ischecked;
        }

        public void setIschecked(int ischecked) {
            this.ischecked = ischecked;
        }

        public int getIsdefault() {
            return isdefault;
        }
    }
}
