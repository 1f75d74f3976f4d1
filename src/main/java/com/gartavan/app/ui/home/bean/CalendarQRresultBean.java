/*
 * Read-only Gson model for a plan found through a scanned code: its name, logo, join count and the
 * isjoin flag.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

public class CalendarQRresultBean extends BaseBean {

    private String planname;
    private String planlogo;
    private int joinnum;
    private int isjoin;

    public String getPlanname() {
        return planname;
    }

    public String getPlanlogo() {
        return planlogo;
    }

    public int getJoinnum() {
        return joinnum;
    }

    public int getIsjoin() {
        return isjoin;
    }
}
