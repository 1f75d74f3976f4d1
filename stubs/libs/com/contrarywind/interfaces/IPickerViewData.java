// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView, not served by any registry
// here): only the members this app calls.
package com.contrarywind.interfaces;

/** An item of an options picker; the text is what its column shows. */
public interface IPickerViewData {
    String getPickerViewText();
}
