/*
 * Pairs a name with an int img value, both public fields.
 */
package com.gartavan.app.ui.home.bean;

public class HomePopBean {
    public String name;
    public int img;
}
