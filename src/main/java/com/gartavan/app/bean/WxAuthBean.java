/*
 * Serializable holder of eight public String fields, set and read directly with no methods or
 * checks.
 */
package com.gartavan.app.bean;

import java.io.Serializable;

public class WxAuthBean implements Serializable {
    public String access_token;
    public String userIcon;
    public String nickname;
    public String userGender;
    public String userId;
    public String userName;
    public String openId;
    public String unionid;
}
