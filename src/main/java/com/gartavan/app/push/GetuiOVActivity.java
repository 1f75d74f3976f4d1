package com.gartavan.app.push;

import android.app.Activity;
import android.os.Bundle;

/** The activity the push SDK opens for vendor channel clicks; it has nothing to show itself. */
public class GetuiOVActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
