/*
 * Extends BaseBean with two picture strings, pic and repic, exposed through plain getters and
 * setters that neither check nor change them.
 */
package com.gartavan.app.ui.schedule.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.io.Serializable;

public class UpImageSucBean extends BaseBean implements Serializable {

    private String pic;
    private String repic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getRepic() {
        return repic;
    }

    public void setRepic(String repic) {
        this.repic = repic;
    }
}
