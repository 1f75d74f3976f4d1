package com.gartavan.app.ui.schedule.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Remind times of a schedule: isontime 1 reminds at the start time, and the minute, hour and day
 * lists hold the advance notices (m minutes, h hours, d days before). Sent with Gson as
 * {"isontime","minute":[{"m"}],"hour":[{"h"}],"day":[{"d"}]}; it travels inside the schedule beans,
 * so it and its entries are Serializable.
 */
public class CommonRemindBean implements Serializable {

    private int isontime;
    private List<MinuteBean> minute;
    private List<HourBean> hour;
    private List<DayBean> day;

    public int getIsontime() {
        return isontime;
    }

    public void setIsontime(int isontime) {
        this.isontime = isontime;
    }

    public List<MinuteBean> getMinute() {
        return minute;
    }

    public void setMinute(List<MinuteBean> minute) {
        this.minute = minute;
    }

    public List<HourBean> getHour() {
        return hour;
    }

    public void setHour(List<HourBean> hour) {
        this.hour = hour;
    }

    public List<DayBean> getDay() {
        return day;
    }

    public void setDay(List<DayBean> day) {
        this.day = day;
    }

    public static class MinuteBean implements Serializable {
        private int m;

        public int getM() {
            return m;
        }

        public void setM(int m) {
            this.m = m;
        }
    }

    public static class HourBean implements Serializable {
        private int h;

        public void setH(int h) {
            this.h = h;
        }
    }

    public static class DayBean implements Serializable {
        private int d;

        public int getD() {
            return d;
        }

        public void setD(int d) {
            this.d = d;
        }
    }
}
