/*
 * Only listener registration differs; range, values and display are the platform's.
 */
package com.selrelio.android.ui.widget.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform's NumberPicker, with a value-change listener that is handed this class.
 */
public class NumberPicker extends android.widget.NumberPicker {

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		// A null listener is passed on and clears the platform listener; otherwise the wrapper
		// hands over NumberPicker.this instead of the platform's picker argument, so the callback
		// receives this class.
		super.setOnValueChangedListener(listener == null ? null
				: new android.widget.NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
						listener.onValueChange(NumberPicker.this, oldVal, newVal);
					}
				});
	}
}
