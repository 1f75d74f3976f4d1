/*
 * Holds a list of plan types, each with an id, a name and a check flag. Only the check flag can be
 * changed once the object exists, through its setter, so selection is the one changeable part.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.util.List;

public class CalendarSortBean extends BaseBean {

    private List<PlantypelistBean> plantypelist;

    public List<PlantypelistBean> getPlantypelist() {
        return plantypelist;
    }

    /**
     * typeid and ischecked are kept as text and compared as strings.
     */
    public static class PlantypelistBean {

        private String typeid;
        private String typename;
        private String ischecked;

        public String getTypeid() {
            return typeid;
        }

        public String getTypename() {
            return typename;
        }

        public String getIschecked() {
            return ischecked;
        }

        /**
         * Stores the given text as it is. No value is checked, so any string, or null, is kept.
         */
        public void setIschecked(String ischecked) {
            this.ischecked = ischecked;
        }
    }
}
