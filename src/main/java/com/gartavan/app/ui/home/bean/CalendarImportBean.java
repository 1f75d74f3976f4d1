/*
 * Holds a three-level tree of plan data. Flat fields on the outer object describe one default
 * plan, and a list of categories follows, each with its own list of plans. Values move only
 * through getters and setters, with no checks. Callers reach a category's plans through
 * getCateplanlist and then getPlanlist. No list is allocated up front: both lists stay null until
 * set, so code walking the tree must guard each level.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.util.List;

public class CalendarImportBean extends BaseBean {

    private String defaultplanname;
    private int defaultplanId;
    /**
     * The checked state is an int, not a boolean. No value range is enforced here, and the nested
     * plans use the same int form.
     */
    private int defaultplanischecked;
    private int defaultplaniconcolor;
    /**
     * Null until setCateplanlist is called. The setter keeps the caller's list reference, so later
     * changes the caller makes to that list show through getCateplanlist.
     */
    private List<CateplanlistBean> cateplanlist;

    public String getDefaultplanname() {
        return defaultplanname;
    }

    public void setDefaultplanname(String defaultplanname) {
        this.defaultplanname = defaultplanname;
    }

    public int getDefaultplanId() {
        return defaultplanId;
    }

    public void setDefaultplanId(int defaultplanId) {
        this.defaultplanId = defaultplanId;
    }

    public int getDefaultplanischecked() {
        return defaultplanischecked;
    }

    public void setDefaultplanischecked(int defaultplanischecked) {
        this.defaultplanischecked = defaultplanischecked;
    }

    public int getDefaultplaniconcolor() {
        return defaultplaniconcolor;
    }

    public void setDefaultplaniconcolor(int defaultplaniconcolor) {
        this.defaultplaniconcolor = defaultplaniconcolor;
    }

    public List<CateplanlistBean> getCateplanlist() {
        return cateplanlist;
    }

    public void setCateplanlist(List<CateplanlistBean> cateplanlist) {
        this.cateplanlist = cateplanlist;
    }

    /**
     * One category in the tree: its id, name and iconcolor value, plus the plans filed under it.
     * The class is static, so it can be built without an outer CalendarImportBean.
     */
    public static class CateplanlistBean {
        private int cateid;
        private String catename;
        private int iconcolor;
        private List<PlanlistBean> planlist;

        public int getCateid() {
            return cateid;
        }

        public void setCateid(int cateid) {
            this.cateid = cateid;
        }

        public String getCatename() {
            return catename;
        }

        public void setCatename(String catename) {
            this.catename = catename;
        }

        public int getIconcolor() {
            return iconcolor;
        }

        public void setIconcolor(int iconcolor) {
            this.iconcolor = iconcolor;
        }

        public List<PlanlistBean> getPlanlist() {
            return planlist;
        }

        public void setPlanlist(List<PlanlistBean> planlist) {
            this.planlist = planlist;
        }

        /**
         * A plan inside a category, with the same four kinds of field the outer object uses for
         * the default plan: id, name, iconcolor and an int ischecked. Nothing links a listed plan
         * to the default plan's id.
         */
        public static class PlanlistBean {
            private int planid;
            private String planname;
            private int iconcolor;
            private int ischecked;

            public int getPlanid() {
                return planid;
            }

            public void setPlanid(int planid) {
                this.planid = planid;
            }

            public String getPlanname() {
                return planname;
            }

            public void setPlanname(String planname) {
                this.planname = planname;
            }

            public int getIconcolor() {
                return iconcolor;
            }

            public void setIconcolor(int iconcolor) {
                this.iconcolor = iconcolor;
            }

            public int getIschecked() {
                return ischecked;
            }

            public void setIschecked(int ischecked) {
                this.ischecked = ischecked;
            }
        }
    }
}
