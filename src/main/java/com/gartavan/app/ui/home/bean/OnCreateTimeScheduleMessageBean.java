/*
 * Bundles a schedule bean, an Android Context and an int request status into one object. The
 * constructor sets all three together, and the setters can change each one later.
 */
package com.gartavan.app.ui.home.bean;

import android.content.Context;

import java.io.Serializable;

public class OnCreateTimeScheduleMessageBean implements Serializable {


    private TimepacageScheduleBean bean;
    private Context mContext;
    private int requeststatus;

    public TimepacageScheduleBean getBean() {
        return bean;
    }

    public void setBean(TimepacageScheduleBean bean) {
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

    /**
     * This is the only constructor, so every instance needs all three values at creation; nothing
     * here checks them for null.
     */
    public OnCreateTimeScheduleMessageBean(TimepacageScheduleBean bean, Context context, int requeststatus) {
        this.bean = bean;
        mContext = context;
        this.requeststatus = requeststatus;
    }
}
