// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView, not served by any registry
// here): only the members this app calls.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
