/* Stand-in for the NumberPickerView library (cn.carbswang.android.numberpickerview.library): a
   small working replacement written for this project, with only the members the app calls. It is
   a platform NumberPicker whose values are the displayed strings, indexes 0 to length - 1. */
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** Shows the given values and picks the item at pickedIndex. */
    public void setDisplayedValuesAndPickedIndex(String[] display, int pickedIndex, boolean needRefresh) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(display.length - 1);
        setDisplayedValues(display);
        setValue(pickedIndex);
    }

    /** Shows the given values, keeping the picked index when it is still in range. */
    public void refreshByNewDisplayedValues(String[] display) {
        int picked = Math.min(getPickedIndexRelativeToRaw(), display.length - 1);
        setDisplayedValuesAndPickedIndex(display, picked, true);
    }

    /** The shown values; none (an empty array) before any are set. */
    @Override
    public String[] getDisplayedValues() {
        String[] values = super.getDisplayedValues();
        return values == null ? new String[0] : values;
    }

    public int getPickedIndexRelativeToRaw() {
        return getValue() - getMinValue();
    }

    public String getContentByCurrValue() {
        return getDisplayedValues()[getPickedIndexRelativeToRaw()];
    }
}
