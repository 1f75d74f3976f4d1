package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.util.List;

/**
 * Serves both as the response and as its list items: planlist holds beans of this type.
 */
public class ImportCalendarBean extends BaseBean {

    public boolean isselect;
    private int planid;
    private String planname;
    private int iconcolor;
    private int joinnum;
    private List<ImportCalendarBean> planlist;

    public int getPlanid() {
        return planid;
    }

    public String getPlanname() {
        return planname;
    }

    public int geticoncolor() {
        return iconcolor;
    }

    public int getJoinnum() {
        return joinnum;
    }

    public List<ImportCalendarBean> getPlanlist() {
        return planlist;
    }
}
