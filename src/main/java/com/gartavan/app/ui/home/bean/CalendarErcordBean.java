/*
 * Read-only Gson model of a plan's code card: the encoded link, the plan's name and logo, and an
 * end time, all kept as strings.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

public class CalendarErcordBean extends BaseBean {

    private String encurl;
    private String planname;
    private String planlogo;
    private String endtime;

    public String getEncurl() {
        return encurl;
    }

    public String getPlanname() {
        return planname;
    }

    public String getPlanlogo() {
        return planlogo;
    }

    public String getEndtime() {
        return endtime;
    }
}
