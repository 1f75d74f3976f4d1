package com.pridador.app.base.http;

/**
 * Result of one API call. ApiCallback calls onSuccess or onFailure, and then onCompleted, on the
 * main thread.
 */
public interface HttpCallback<T> {

    /**
     * @param data the envelope's "data" member as JSON text
     */
    void onSuccess(T data);

    /**
     * @param code the envelope's code, or -1 when the HTTP call or the envelope failed
     * @param msg  the envelope's message, or the error text
     */
    void onFailure(int code, String msg);

    void onCompleted();
}
