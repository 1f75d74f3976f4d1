/*
 * Holds a plan's member list with a total count, a myrole number and a jointype number. Each
 * member has a uid, nickname, avatarurl, a numeric roletype and its display text. All values are
 * read-only here.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.util.List;

public class PlanMemberBean extends BaseBean {

    /**
     * total is stored apart from the list, so it need not equal planuserlist.size().
     */
    private int total;
    private int myrole;
    private int jointype;
    private List<PlanuserlistBean> planuserlist;

    public int getTotal() {
        return total;
    }

    public int getMyrole() {
        return myrole;
    }

    public int getJointype() {
        return jointype;
    }

    public List<PlanuserlistBean> getPlanuserlist() {
        return planuserlist;
    }

    public static class PlanuserlistBean {

        private int uid;
        private String nickname;
        private String avatarurl;
        private int roletype;
        private String roletypetext;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarurl() {
            return avatarurl;
        }

        public int getRoletype() {
            return roletype;
        }

        public String getRoletypetext() {
            return roletypetext;
        }
    }
}
