/*
 * Shows a CalendarView built in code, with no layout file, as the screen's only content.
 */
package com.gartavan.app.calendarviewproject.colorful;

import android.app.Activity;
import android.os.Bundle;

import com.haibin.calendarview.CalendarView;

/**
 * Shows the month calendar on its own.
 */
public class ColorfulActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new CalendarView(this));
    }
}
