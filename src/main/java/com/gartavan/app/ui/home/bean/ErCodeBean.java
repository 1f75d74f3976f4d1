/*
 * Carries four read-only strings for one user: encurl, nickname, username and avatar. The class
 * declares only getters, so it never assigns them itself.
 */
package com.gartavan.app.ui.home.bean;

import com.pridador.app.base.bean.base.BaseBean;

public class ErCodeBean extends BaseBean {

    private String encurl;
    private String nickname;
    private String username;
    private String avatar;

    public String getEncurl() {
        return encurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }
}
