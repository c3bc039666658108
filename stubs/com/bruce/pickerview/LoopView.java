// Stand-in for PickView's LoopView wheel picker (not served), handing on to the framework's
// NumberPicker: the data list becomes its displayed values, the init position its value, and a
// change of value is passed to the loop listener.
package com.bruce.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

public class LoopView extends NumberPicker {
    private int initPosition;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setDataList(List<String> list) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(list.size() - 1, 0));
        setDisplayedValues(list.isEmpty() ? null : list.toArray(new String[0]));
        setWrapSelectorWheel(true);
        setInitPosition(initPosition);
    }

    public void setInitPosition(int position) {
        initPosition = position;
        setValue(Math.max(0, Math.min(position, getMaxValue())));
    }

    public void setLoopListener(final LoopScrollListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onItemSelect(newVal);
            }
        });
    }
}
