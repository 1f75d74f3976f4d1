/*
 * Serializable holder of name, interval and repeat strings, an int id and a list of schedule
 * entries, all public fields.
 */
package com.gartavan.app.ui.home.bean;

import java.io.Serializable;
import java.util.List;

public class CreateTimeSecondBean implements Serializable {
    public String name;
    public String Intervaltime;
    public String repeat;
    public int id;

    public List<TimePackageScheduleBean> scheduleBeanList;

}
