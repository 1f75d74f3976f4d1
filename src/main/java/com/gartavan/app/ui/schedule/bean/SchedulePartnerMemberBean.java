/*
 * Pairs a list of ParterMemberBean entries with totalpage and pagesize; getters only, and the list
 * reads null if unfilled.
 */
package com.gartavan.app.ui.schedule.bean;

import java.util.List;

/**
 * One page of possible participants (Schedule/GetSchedulePartner).
 */
public class SchedulePartnerMemberBean {

    private List<ParterMemberBean> userlist;
    private int totalpage;
    private int pagesize;

    public List<ParterMemberBean> getUserlist() {
        return userlist;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public int getPagesize() {
        return pagesize;
    }
}
