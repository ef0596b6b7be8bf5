package com.bigkoo.pickerview;

import android.content.Context;

/** Stand-in for Android-PickerView's older options pop-up: the same picker as OptionsPickerView. */
public class OptionsPopupWindow extends OptionsPickerView {

    public interface OnOptionsSelectListener extends OptionsPickerView.OnOptionsSelectListener {
    }

    public OptionsPopupWindow(Context context) {
        super(context);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        super.setOnoptionsSelectListener(listener);
    }
}
