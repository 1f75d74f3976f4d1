package com.gartavan.app.ui.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentPicListBean implements Serializable {

    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /** The pictures of a photo grid that are already uploaded (their http URLs), as beans. */
    public static ArrayList<CommentPicListBean> uploaded(List<String> pics) {
        ArrayList<CommentPicListBean> list = new ArrayList<>();
        for (String pic : pics) {
            if (pic.startsWith("http:")) {
                CommentPicListBean bean = new CommentPicListBean();
                bean.setPic(pic);
                list.add(bean);
            }
        }
        return list;
    }
}
