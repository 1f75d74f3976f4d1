/*
 * Carries a CreateOrEditScheduleBean together with a Context and an integer request status. All
 * three are set in the constructor and can be replaced through setters.
 */
package com.gartavan.app.ui.schedule.bean;

import android.content.Context;

import java.io.Serializable;

public class OnCreateScheduleMessageBean implements Serializable {
    private CreateOrEditScheduleBean bean;
    private Context mContext;
    /**
     * A status code kept exactly as given; this class assigns no meaning to its values.
     */
    private int requeststatus;

    public CreateOrEditScheduleBean getBean() {
        return bean;
    }

    public void setBean(CreateOrEditScheduleBean bean) {
        this.bean = bean;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public int getRequeststatus() {
        return requeststatus;
    }

    public void setRequeststatus(int requeststatus) {
        this.requeststatus = requeststatus;
    }

    public OnCreateScheduleMessageBean(CreateOrEditScheduleBean bean, Context context, int requeststatus) {
        this.bean = bean;
        mContext = context;
        this.requeststatus = requeststatus;
    }
}
