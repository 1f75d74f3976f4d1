package com.pridador.app.base.bean.base;

/**
 * One signed API request as sent on the wire: ApiCallHelper posts it as JSON, one member per
 * field. param is the encrypted parameter JSON, actions the "/Area/Action" path, other the unsigned
 * extra (a Base64 image for uploads).
 */
public class RequestEntity {

    private String appId;
    private String param;
    private String encryptType;
    private String sign;
    private String signType;
    private String timestamp;
    private String actions;
    private String other;

    public RequestEntity(String appId, String param, String encryptType, String sign, String signType,
                         String timestamp, String actions, String other) {
        this.appId = appId;
        this.param = param;
        this.encryptType = encryptType;
        this.sign = sign;
        this.signType = signType;
        this.timestamp = timestamp;
        this.actions = actions;
        this.other = other;
    }

    public String getAppId() {
        return appId;
    }

    public String getParam() {
        return param;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getActions() {
        return actions;
    }

    public String getOther() {
        return other;
    }
}
