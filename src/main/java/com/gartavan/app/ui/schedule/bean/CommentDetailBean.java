/*
 * Parsed response shape with no setters: fields are filled by reflection-based parsing and read
 * through getters. The two nested classes have the same seven fields but are separate types, so
 * code that shows both the comment and its replies must map each one separately. The total,
 * totalpage and pagesize counts sit beside the reply list.
 */
package com.gartavan.app.ui.schedule.bean;

import java.util.List;

/**
 * A comment with its replies (ScheduleAnswer/GetScheduleAnswerSub). answerlist is the comment
 * itself, a single object despite its name; toanswerlist is one page of replies.
 */
public class CommentDetailBean {

    /**
     * Declared as an object, so Gson would reject a JSON array in this field.
     */
    private AnswerlistBean answerlist;
    /**
     * null, not empty, when the response has no such field; check before iterating.
     */
    private List<ToanswerlistBean> toanswerlist;
    private int total;
    private int totalpage;
    private int pagesize;

    public AnswerlistBean getAnswerlist() {
        return answerlist;
    }

    public List<ToanswerlistBean> getToanswerlist() {
        return toanswerlist;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public int getPagesize() {
        return pagesize;
    }

    public static class AnswerlistBean {
        private int scheduleanswerid;
        private String nickname;
        private String avatarurl;
        private String addtime;
        private String qcontent;
        private int diggcount;
        private int isdigg;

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

        public int getDiggcount() {
            return diggcount;
        }

        public int getIsdigg() {
            return isdigg;
        }
    }

    /**
     * A distinct class despite having the same fields as AnswerlistBean, so a reply cannot be
     * passed where the comment type is expected.
     */
    public static class ToanswerlistBean {
        private int scheduleanswerid;
        private String nickname;
        private String avatarurl;
        private String addtime;
        private String qcontent;
        private int diggcount;
        private int isdigg;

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

        public int getDiggcount() {
            return diggcount;
        }

        public int getIsdigg() {
            return isdigg;
        }
    }
}
