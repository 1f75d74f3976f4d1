/*
 * Builds signed and encrypted API request entities. Body parameters are serialized into a
 * JSON-like object with keys in sorted order. That object is signed with MD5 over a fixed
 * key=value string holding the action, app id, type names, formatted timestamp and app secret. The
 * same object is then encrypted with AES under a key derived from the static app id and secret.
 * Subclasses supply getUserId, and passwordMD5 hashes a password with a salt twice.
 */
package com.pridador.app.base.utils;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.pridador.app.base.R;
import com.pridador.app.base.bean.base.RequestEntity;
import com.pridador.app.base.crypto.CryptoUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * des: 请求参数工具
 */
public abstract class SignedApiRequest {

    private static final String md5 = "YOUR_PASSWORD_SALT";

    public abstract int getUserId();

    //应用APPID
    private static String appId = "YOUR_APP_ID";
    //应用secret
    private static String appSecret = "YOUR_APP_SECRET";

    /**
     * Shorthand that passes an empty other value and the current time as the timestamp.
     */
    public RequestEntity apiRequest(String action, Map<String, Object> shuffleParam, Map<String, Object> param) {

        return apiRequest(action, shuffleParam, param, "", System.currentTimeMillis());
    }

    /**
     * api请求统一处理
     *
     * @param action       根据action的不同访问具体的服务  ---对应actions字段
     * @param shuffleParam 请求参数,参与签名的打乱的参数
     * @param param        请求的实际参数，不参与签名的参数
     * @param other        其他辅助参数，也不参与签名和加密传输
     * @return
     */
    public RequestEntity apiRequest(String action, Map<String, Object> shuffleParam, Map<String, Object> param, String other) {

        return apiRequest(action, shuffleParam, param, other, System.currentTimeMillis());

    }

    public RequestEntity apiRequest(String action, Map<String, Object> shuffleParam, Map<String, Object> param, String other, long timestamp) {

        // A null or empty action returns null instead of an entity, so callers must check the
        // result.
        if (action == null || action.length() == 0) {
            return null;
        }

        //空的map，不能为null
        if (shuffleParam == null || shuffleParam.keySet().size() == 0) {
            // A null or empty map is replaced by a new empty map; it then serializes to "" and the
            // encrypted text becomes "{}".
            shuffleParam = new HashMap<>();
        }

        //解决空指针异常
        for (Map.Entry<String, Object> entry : shuffleParam.entrySet()) {
            if (entry.getValue() == null) {//解决空指针异常
                entry.setValue("");
            }
        }

        String sign0 = createSign(shuffleParam);// 需要签名的参数 按key排序
        // The appId that is signed and sent comes from a string resource, while the AES key
        // further down is built from the static appId field.
        String appId = Utils.getApp().getString(R.string.appId);
        String signType = "MD5";//签名类型
        // The same formatted text is both signed and sent, so the signature covers this exact
        // string rather than the raw milliseconds.
        String timesStr = DateUtils.formatMillis(timestamp, "yyyy年MM月dd日 HH:mm:ss");// 时间  yyyy年MM月dd日 HH:mm:ss  需要签名的参数
        String encryptType = "AES";//加密类型

        String clearText = "{" + sign0 + "}";
        StringBuffer signSB = new StringBuffer();
        // Field names appear in alphabetical order with key last, giving e.g.
        // actions=/login&appId=…&encryptType=AES&param={…}&signType=MD5&timestamp=…&key=<secret>.
        signSB.append("actions=").append("/").append(action)
                .append("&")
                .append("appId=").append(appId)
                .append("&")
                .append("encryptType=").append(encryptType)
                .append("&")
                .append("param=").append(clearText)
                .append("&")
                .append("signType=").append(signType)
                .append("&")
                .append("timestamp=").append(timesStr)
                .append("&")
                .append("key=").append(appSecret);

        // The signature is the MD5 digest of that whole string, in upper case.
        String sign = CryptoUtils.MD5(signSB.toString()).toUpperCase();//MD5签名并转大写

        // The AES key is the first 16 characters of the upper-cased MD5 of the static appId
        // followed by appSecret; the resulting ciphertext is also upper-cased.
        String cipherText = CryptoUtils.encrypt(clearText, CryptoUtils.MD5(SignedApiRequest.appId + appSecret).toUpperCase().substring(0, 16)).toUpperCase();
        return new RequestEntity(appId, cipherText, encryptType, sign, signType, timesStr, "/" + action, other);

    }


    /**
     * 密码md5，加盐两次
     *
     * @param pwd
     * @return
     */
    public String passwordMD5(String pwd) {
        // Each round hashes its input followed by the salt into a hex string, and the second round
        // hashes the first round's hex output.
        String result1 = EncryptUtils.encryptMD5ToString(pwd, md5);
        String result2 = EncryptUtils.encryptMD5ToString(result1, md5);
        return result2;
    }

    /**
     * 创建简单参数签名  添加引号
     *
     * @param map 参数map，内部按key排序
     * @return
     */
    public String createSign(Map<String, Object> map) {
        // The TreeMap sorts keys in natural String order, so the output does not depend on the
        // input map's iteration order; a null key throws here.
        TreeMap<String, Object> treeMap = new TreeMap<>(map);

        StringBuilder stringBuilder = new StringBuilder();

        Set<Map.Entry<String, Object>> entrys = treeMap.entrySet();

        Iterator<Map.Entry<String, Object>> iterator = entrys.iterator();

        while (iterator.hasNext()) {

            Map.Entry<String, Object> next = iterator.next();

            String mapKey = next.getKey();
            // String.valueOf would turn a null into "null", but apiRequest has already replaced
            // null values before calling this.
            String mapValue = String.valueOf(next.getValue());

            // Values that are empty or whitespace only are written as an empty quoted string.
            if (!StringUtils.isTrimEmpty(mapValue)) {

                /* 与json解析有关，json中的数组直接赋值即可，非数组的数据需要带有'""'符*/
                if (mapValue.startsWith("[")) {

                    // A value starting with "[" is inserted without quotes or escaping.
                    stringBuilder
                            .append(",")
                            .append("\"")
                            .append(mapKey).append("\"")
                            .append(":")
                            .append(mapValue);

                } else {
                    // Backslashes are escaped before quotes so the backslashes added for quotes
                    // are not doubled again; a value ab"c becomes "ab\"c".
                    stringBuilder
                            .append(",")
                            .append("\"")
                            .append(mapKey).append("\"")
                            .append(":")
                            .append("\"")
                            .append(mapValue.replace("\\", "\\\\").replace("\"", "\\\""))
                            .append("\"");
                }

            } else {
                stringBuilder
                        .append(",")
                        .append("\"")
                        .append(mapKey)
                        .append("\"")
                        .append(":")
                        .append("\"")
                        .append("")
                        .append("\"");
            }

        }

        // Every entry was written with a leading comma, so removing the first one gives e.g.
        // "a":"1","b":[2] for a=1 and b=[2].
        String replacedString = stringBuilder.toString().replaceFirst(",", "");

        return replacedString;

    }



}
