package com.gartavan.app.ui.home.bean;

import java.io.Serializable;

public class CommentPicListBean implements Serializable {

    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
