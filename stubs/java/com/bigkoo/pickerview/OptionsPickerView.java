package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working stand-in for Android-PickerView's options picker (not served): a pop-up with a
 * wheel for the first options and, where given, one for the second options that belong to the
 * chosen first one, each followed by its label; the button reports the chosen indexes.
 */
public class OptionsPickerView extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private final LinearLayout wheels;
    private final NumberPicker first, second;
    private final TextView firstLabel, secondLabel;
    private List<?> options1;
    private List<? extends List<?>> options2;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onOptionsSelect(first.getValue(), second.getValue(), 0);
                dismiss();
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        first = new NumberPicker(context);
        second = new NumberPicker(context);
        firstLabel = new TextView(context);
        secondLabel = new TextView(context);
        wheels.addView(first);
        wheels.addView(firstLabel);
        wheels.addView(second);
        wheels.addView(secondLabel);
        root.addView(wheels);
        first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond(newVal, 0);
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private static void fill(NumberPicker picker, List<?> items, int value) {
        String[] values = new String[Math.max(1, items.size())];
        for (int i = 0; i < items.size(); i++)
            values[i] = String.valueOf(items.get(i));
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(items.isEmpty() ? new String[]{""} : values);
        picker.setValue(Math.max(0, Math.min(value, values.length - 1)));
    }

    private void fillSecond(int index, int value) {
        boolean has = options2 != null && index < options2.size();
        second.setVisibility(has ? View.VISIBLE : View.GONE);
        secondLabel.setVisibility(has ? View.VISIBLE : View.GONE);
        if (has)
            fill(second, options2.get(index), value);
    }

    /** The first options and, for each, its second options (or null); linkage is not used. */
    public void setPicker(ArrayList<?> options1Items, ArrayList<? extends List<?>> options2Items, boolean linkage) {
        this.options1 = options1Items;
        this.options2 = options2Items == null || options2Items.isEmpty() ? null : options2Items;
        fill(first, options1, 0);
        fillSecond(0, 0);
    }

    public void setLabels(String label1, String label2, String label3) {
        // label3 is ignored, since this stub has no third wheel.
        firstLabel.setText(label1);
        secondLabel.setText(label2);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        if (options1 == null)
            return;
        // option3 is ignored for the same reason.
        first.setValue(Math.max(0, Math.min(option1, options1.size() - 1)));
        fillSecond(first.getValue(), option2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /** The wheels' current indexes, as the button would report them. */
    public int[] getCurrentItems() {
        return new int[]{first.getValue(), second.getValue(), 0};
    }
}
