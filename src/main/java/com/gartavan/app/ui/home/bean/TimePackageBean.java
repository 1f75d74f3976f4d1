/*
 * Serializable record of mostly public String fields plus the int id and daynum. It can nest
 * further TimePackageBean items in timeList and hold a list of PicBeans, each wrapping one pic
 * string.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimePackageBean extends BaseBean implements Serializable {
    public String title;//标题
    public String content;//说明
    public String repeatcontent;
    public String sorttype;
    public String avator;//头像
    public String scheduletitle;
    public String scheduletime;
    public String scheduleday;
    public String scheduleposition;
    public String schedulelinks;
    public String createtime;
    public int id;
    public int daynum;

    /**
     * Created as an empty ArrayList, so callers can add to it at once. picList, by contrast, stays
     * null until assigned.
     */
    public List<TimePackageBean> timeList = new ArrayList<>();
    public List<PicBeans> picList;
    public String schedulecontent;

    public static class PicBeans implements Serializable {
        private String pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
