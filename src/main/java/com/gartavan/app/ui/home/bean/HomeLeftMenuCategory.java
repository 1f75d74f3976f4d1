/*
 * Models a two-level menu. Each category has an id, a name, an isdefault number, an iconcolor and
 * its plans. Each plan has an id, a name, its own iconcolor, intro text, an ismyplan number and a
 * roletype. Every field is read-only here.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.util.List;

public class HomeLeftMenuCategory extends BaseBean {

    private List<PlancategorylistBean> plancategorylist;

    public List<PlancategorylistBean> getPlancategorylist() {
        return plancategorylist;
    }

    public static class PlancategorylistBean {

        private int cateid;
        private String catename;
        private int isdefault;
        private int iconcolor;
        /**
         * Plans are nested under their category rather than kept in one flat list, so walking the
         * menu means looping over the categories and then over each planlist.
         */
        private List<PlanlistBean> planlist;

        public int getCateid() {
            return cateid;
        }

        public String getCatename() {
            return catename;
        }

        public int getIsdefault() {
            return isdefault;
        }

        public int geticoncolor() {
            return iconcolor;
        }

        public List<PlanlistBean> getPlanlist() {
            return planlist;
        }

        public static class PlanlistBean {

            private int planid;
            private String planname;
            /**
             * A plan keeps its own iconcolor, separate from its category's value, so the two can
             * differ.
             */
            private int iconcolor;
            private String intro;
            private int ismyplan;
            private int roletype;

            public int getPlanid() {
                return planid;
            }

            public String getPlanname() {
                return planname;
            }

            public int geticoncolor() {
                return iconcolor;
            }

            public String getIntro() {
                return intro;
            }

            public int getIsmyplan() {
                return ismyplan;
            }

            public int getRoletype() {
                return roletype;
            }
        }
    }
}
