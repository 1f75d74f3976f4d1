// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView, not served by any registry
// here): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called with the root of the custom layout once it is inflated, to wire its buttons. */
public interface CustomListener {
    void customLayout(View v);
}
