/*
 * Holds a time package's header details for reading: logo, packagename, cateid, catename, intro
 * and an ispublic number. Unlike TimePackageDetailBean, it carries the category id and has no
 * schedule list.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

public class TimePackageInfo extends BaseBean {

    private String logo;
    private String packagename;
    private int cateid;
    private String catename;
    private String intro;
    private int ispublic;

    public String getLogo() {
        return logo;
    }

    public String getPackagename() {
        return packagename;
    }

    public int getCateid() {
        return cateid;
    }

    public String getCatename() {
        return catename;
    }

    public String getIntro() {
        return intro;
    }

    public int getIspublic() {
        return ispublic;
    }
}
