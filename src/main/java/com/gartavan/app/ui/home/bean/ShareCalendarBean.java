/*
 * Serializable holder with public name, id and content strings and an int sortid. Note that id
 * here is a String.
 */
package com.gartavan.app.ui.home.bean;

import java.io.Serializable;

public class ShareCalendarBean implements Serializable {
    public String name;
    public String id;
    public String content;
    public int sortid;
}
