// Backend replacement for the app's server: a failure answered in the envelope.
package com.gartavan.server;

/**
 * A failed call: the server answers {"code":code,"msg":msg,"data":{}}.
 */
public class ApiException extends RuntimeException {

    /** Envelope code of a successful call (the same value as the client's ApiCallback.SUCCESS). */
    public static final int SUCCESS = 1;
    /** Generic failure. */
    public static final int FAIL = -1;
    /** Login/AuthLoginByUId step 1: the WeChat unionid is not bound to a user yet. */
    public static final int NOT_BOUND = -2;
    /** Unknown or revoked token, or a token of another uid. */
    public static final int BAD_TOKEN = -3;
    /** The param could not be decrypted or the sign does not match. */
    public static final int BAD_SIGN = -4;

    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public static ApiException fail(String msg) {
        return new ApiException(FAIL, msg);
    }
}
