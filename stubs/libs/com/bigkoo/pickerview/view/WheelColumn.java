// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView, not served by any registry
// here): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of a picker: a window of five rows around the selected item, which is the middle
 * row between two divider lines. Tapping another row selects its item and rolls the window.
 */
class WheelColumn extends LinearLayout {

    interface OnSelectedListener {
        void onSelected(WheelColumn column, int index);
    }

    private static final int HALF = 2;

    private final TextView[] rows = new TextView[HALF * 2 + 1];
    private List<String> items = new ArrayList<>();
    private int selected;
    private OnSelectedListener listener;

    WheelColumn(Context context, int dividerColor) {
        super(context);
        setOrientation(VERTICAL);
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        for (int i = 0; i < rows.length; i++) {
            if (i == HALF || i == HALF + 1) {
                View line = new View(context);
                line.setBackgroundColor(dividerColor);
                addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
            final int offset = i - HALF;
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, offset == 0 ? 18 : 15);
            row.setTextColor(offset == 0 ? Color.BLACK : Color.GRAY);
            if (offset != 0) {
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = selected + offset;
                        if (index >= 0 && index < items.size()) {
                            setSelected(index);
                            if (listener != null) {
                                listener.onSelected(WheelColumn.this, index);
                            }
                        }
                    }
                });
            }
            rows[i] = row;
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /** Replaces the items; the selection is clamped into them. */
    void setItems(List<String> items, int selected) {
        this.items = items;
        setSelected(selected);
    }

    void setSelected(int index) {
        selected = Math.max(0, Math.min(index, items.size() - 1));
        for (int i = 0; i < rows.length; i++) {
            int item = selected + i - HALF;
            rows[i].setText(item >= 0 && item < items.size() ? items.get(item) : "");
        }
    }

    int getSelected() {
        return selected;
    }
}
