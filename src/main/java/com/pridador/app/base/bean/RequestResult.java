/*
 * Carries a request's message text, the Context it came from and an int status. Only the context
 * and the status have getters; the message can only be set through the constructor.
 */
package com.pridador.app.base.bean;

import android.content.Context;

import java.io.Serializable;

public class RequestResult implements Serializable {

    private String message;
    private Context mContext;
    private int requeststatus;

    public RequestResult(String message, Context context,int requeststatus) {
        this.message = message;
        this.mContext = context;
        this.requeststatus = requeststatus;
    }

    public Context getContext() {
        return mContext;
    }

    public int getRequeststatus() {
        return requeststatus;
    }
}
