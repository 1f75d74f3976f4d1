// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView, not served by any registry
// here): only the members this app calls.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to three columns of items. A column's items are taken from the list given for it; when that
 * list holds lists (linked columns), the one at the previous column's position is used.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final WheelColumn[] columns = new WheelColumn[3];
    private final List<?>[] sources = new List<?>[3];

    public OptionsPickerView(PickerOptions options) {
        super(options, "optionspicker");
        for (int i = 0; i < columns.length; i++) {
            columns[i] = addColumn();
            columns[i].setVisibility(android.view.View.GONE);
            columns[i].setOnSelectedListener(new WheelColumn.OnSelectedListener() {
                @Override
                public void onSelected(WheelColumn column, int index) {
                    refresh();
                }
            });
        }
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        sources[0] = options1Items;
        sources[1] = options2Items;
        sources[2] = options3Items;
        refresh();
    }

    /** Fills each column from its source, following the earlier columns' positions. */
    private void refresh() {
        for (int i = 0; i < columns.length; i++) {
            List<?> items = sources[i];
            for (int j = 0; j < i && items != null; j++) {
                if (!items.isEmpty() && items.get(0) instanceof List) {
                    int at = columns[j].getSelected();
                    items = at < items.size() ? (List<?>) items.get(at) : null;
                }
            }
            if (items == null) {
                columns[i].setVisibility(android.view.View.GONE);
                continue;
            }
            List<String> labels = new ArrayList<>();
            for (Object item : items) {
                labels.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
            columns[i].setVisibility(android.view.View.VISIBLE);
            columns[i].setItems(labels, columns[i].getSelected());
        }
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(columns[0].getSelected(),
                    columns[1].getSelected(), columns[2].getSelected(), null);
        }
    }
}
