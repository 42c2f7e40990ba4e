/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework): a small working replacement written for
 * this app; not the library's code.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One wheel over a list of items (shown with toString()); 确定 reports the chosen item. */
public class SinglePicker<T> extends WheelPicker {

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }

    private final List<T> items = new ArrayList<>();
    private OnItemPickListener<T> onItemPickListener;
    private int selectedIndex;
    private String label = "";
    private NumberPicker wheel;

    public SinglePicker(Activity activity, T[] items) {
        this(activity, Arrays.asList(items));
    }

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.onItemPickListener = listener;
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
            if (wheel != null) {
                wheel.setValue(index);
            }
        }
    }

    public void setSelectedItem(T item) {
        setSelectedIndex(items.indexOf(item));
    }

    /** Text shown after the wheel (e.g. a unit). */
    public void setLabel(String label) {
        this.label = label;
    }

    public int getSelectedIndex() {
        if (wheel != null && !items.isEmpty()) {
            selectedIndex = Math.min(wheel.getValue(), items.size() - 1);
        }
        return selectedIndex;
    }

    public T getSelectedItem() {
        int index = getSelectedIndex();
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    protected View makeCenterView() {
        String[] values = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            values[i] = String.valueOf(items.get(i));
        }
        LinearLayout row = newColumnsRow();
        wheel = newWheel(values, selectedIndex);
        addColumn(row, wheel, label);
        return row;
    }

    @Override
    protected void onSubmit() {
        if (onItemPickListener != null && !items.isEmpty()) {
            int index = getSelectedIndex();
            onItemPickListener.onItemPicked(index, items.get(index));
        }
    }
}
