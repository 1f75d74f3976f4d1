/*
 * Mutable row model for the ringtone list, holding an id, a display title and the selection flag
 * that the activity toggles.
 */
package com.gartavan.app.ui.setting.bean;

public class SetRingtoneBean {

    public int id;
    public String title;
    public boolean isselect =false;

}
