package com.gartavan.app.ui.schedule.bean;

import java.io.Serializable;

/**
 * A contact (name and mobile) attached to a schedule. It is part of the schedule beans that travel
 * in Intent extras, so it is Serializable; Gson sends it as {"name","mobile"}.
 */
public class CommonContactBean implements Serializable {

    private String name;
    private String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
