/*
 * Gson target for the server's user response: a token plus a nested user record. Every field is
 * set by parsing. The only setter is setToken, which replaces the token on an existing object. The
 * other user fields are read-only after parsing.
 */
package com.gartavan.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in user as the server returns it on login, registration and the profile fetch. Cached
 * on disk by AppCache, so it and its user info are Serializable.
 */
public class PhoneRegSucBean implements Serializable {
    /**
     * Null if the response has no token key.
     */
    private String token;
    private UserinfoBean userinfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public static class UserinfoBean implements Serializable {
        /**
         * Gson fills this from either the "uid" or the "uidX" key; if both appear, the one parsed
         * last wins. When serialised, Gson writes "uid".
         */
        @SerializedName(value = "uid", alternate = {"uidX"})
        private int uidX;
        /**
         * Read from "nickname" or "nicknameX" in the same way as uidX.
         */
        @SerializedName(value = "nickname", alternate = {"nicknameX"})
        private String nicknameX;
        /**
         * Read from "username" or "usernameX" in the same way as uidX.
         */
        @SerializedName(value = "username", alternate = {"usernameX"})
        private String usernameX;
        /**
         * The int fields stay 0 when their key is missing, because Gson leaves them unset.
         */
        private int defaultplanid;
        private int defaultcateid;
        private String avatar;
        private String levelname;
        private String sex;
        private String birthday;
        /**
         * The province and city are held both as numeric ids and as display names, and each pair
         * is filled independently from the JSON.
         */
        private int provinceid;
        private int cityid;
        private String provincename;
        private String cityname;
        private String membernamemodifytimes;
        private String introduce;
        private String schquanlogo;
        private String mobile;

        /**
         * The getter keeps the X suffix of the field even though the JSON key is "uid".
         */
        public int getUidX() {
            return uidX;
        }

        public String getNicknameX() {
            return nicknameX;
        }

        public String getUsernameX() {
            return usernameX;
        }

        public int getDefaultplanid() {
            return defaultplanid;
        }

        public int getDefaultcateid() {
            return defaultcateid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLevelname() {
            return levelname;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getProvinceid() {
            return provinceid;
        }

        public int getCityid() {
            return cityid;
        }

        public String getProvincename() {
            return provincename;
        }

        public String getCityname() {
            return cityname;
        }

        public String getMembernamemodifytimes() {
            return membernamemodifytimes;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getSchquanlogo() {
            return schquanlogo;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
