/*
 * A picker option with an id, a name that the picker shows, and a checked flag.
 */
package com.gartavan.app.ui.schedule.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class RepeatListBean implements IPickerViewData {
    public int id;
    public String name;
    public boolean ischeck;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
