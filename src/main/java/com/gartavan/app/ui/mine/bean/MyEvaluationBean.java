/*
 * Read-only shape of a paged comment list. There are no setters, so values arrive only through
 * reflection-based parsing such as Gson; an instance built with new has every field null or 0.
 * Each entry pairs the comment's text and author with data about the schedule.
 */
package com.gartavan.app.ui.mine.bean;

import java.util.List;

/**
 * One page of the comments the user wrote (Account/GetMyComment); title and remarks are those of
 * the commented schedule.
 */
public class MyEvaluationBean {

    private List<CommentlistBean> commentlist;
    /**
     * 0 when the response omits it.
     */
    private int totalpage;

    /**
     * null, not an empty list, when the response has no commentlist field.
     */
    public List<CommentlistBean> getCommentlist() {
        return commentlist;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public static class CommentlistBean {
        private int scheduleanswerid;
        private String nickname;
        private String avatarurl;
        private String addtime;
        private String qcontent;
        private String title;
        private String remarks;

        public int getScheduleanswerid() {
            return scheduleanswerid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarurl() {
            return avatarurl;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getQcontent() {
            return qcontent;
        }

        public String getTitle() {
            return title;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
