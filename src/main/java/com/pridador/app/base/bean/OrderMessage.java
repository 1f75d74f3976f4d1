/*
 * Order event payload: type picks the dialog, text is its message, and data carries the ids.
 */
package com.pridador.app.base.bean;

import java.io.Serializable;

public class OrderMessage implements Serializable {
    public OrderWrapper data ;
    public String text;
    public int type ;
}
