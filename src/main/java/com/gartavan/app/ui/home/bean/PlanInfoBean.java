/*
 * Carries one plan's details and its member list as two nested parts. A PlaninfoBean holds the
 * plan's id, name, logo, join count, intro and type fields. A list of PlanmemberBean entries holds
 * each member's id, nickname and avatar URL. The outer class and both nested classes implement
 * Serializable, so the whole tree can be written out together. A field type that is not
 * serializable would make that fail. Both top-level fields start null.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class PlanInfoBean extends BaseBean implements Serializable {

    private PlaninfoBean planinfo;
    /**
     * Holds whatever list reference setPlanmember received, so null stays null. Readers must check
     * before iterating.
     */
    private List<PlanmemberBean> planmember;

    public PlaninfoBean getPlaninfo() {
        return planinfo;
    }

    public void setPlaninfo(PlaninfoBean planinfo) {
        this.planinfo = planinfo;
    }

    public List<PlanmemberBean> getPlanmember() {
        return planmember;
    }

    public void setPlanmember(List<PlanmemberBean> planmember) {
        this.planmember = planmember;
    }

    /**
     * Both nested classes are static, so they can be created without an outer PlanInfoBean
     * instance.
     */
    public static class PlaninfoBean implements Serializable {
        private int planid;
        private String planname;
        private String planlogo;
        /**
         * joinnum is stored as given and is not computed from the size of planmember, so the two
         * can differ.
         */
        private int joinnum;
        private String intro;
        private int jointype;
        /**
         * plantype is an int kept beside a separate plantypename string. Nothing here keeps them
         * in step, so setting one leaves the other unchanged.
         */
        private int plantype;
        private String plantypename;
        /**
         * ismyplan is an int flag, not a boolean, and no range is checked.
         */
        private int ismyplan;

        public int getPlanid() {
            return planid;
        }

        public void setPlanid(int planid) {
            this.planid = planid;
        }

        public String getPlanname() {
            return planname;
        }

        public void setPlanname(String planname) {
            this.planname = planname;
        }

        public String getPlanlogo() {
            return planlogo;
        }

        public void setPlanlogo(String planlogo) {
            this.planlogo = planlogo;
        }

        public int getJoinnum() {
            return joinnum;
        }

        public void setJoinnum(int joinnum) {
            this.joinnum = joinnum;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getJointype() {
            return jointype;
        }

        public void setJointype(int jointype) {
            this.jointype = jointype;
        }

        public int getPlantype() {
            return plantype;
        }

        public void setPlantype(int plantype) {
            this.plantype = plantype;
        }

        public String getPlantypename() {
            return plantypename;
        }

        public void setPlantypename(String plantypename) {
            this.plantypename = plantypename;
        }

        public int getIsmyplan() {
            return ismyplan;
        }

        public void setIsmyplan(int ismyplan) {
            this.ismyplan = ismyplan;
        }
    }

    public static class PlanmemberBean implements Serializable {
        /**
         * planmemberId is a member's only numeric field. nickname and avatarurl are strings that
         * stay null until set.
         */
        private int planmemberId;
        private String nickname;
        private String avatarurl;

        public int getPlanmemberId() {
            return planmemberId;
        }

        public void setPlanmemberId(int planmemberId) {
            this.planmemberId = planmemberId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatarurl() {
            return avatarurl;
        }

        public void setAvatarurl(String avatarurl) {
            this.avatarurl = avatarurl;
        }
    }
}
