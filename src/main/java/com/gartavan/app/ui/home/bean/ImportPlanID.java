/*
 * Holds one plan id, which can be set but has no getter.
 */
package com.gartavan.app.ui.home.bean;

public class ImportPlanID {

    private int planid;

    public void setPlanid(int planid) {
        this.planid = planid;
    }
}
