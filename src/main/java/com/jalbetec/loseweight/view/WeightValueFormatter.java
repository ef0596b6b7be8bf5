/*
 * Formats Y-axis labels with grouping separators and exactly two decimals. Example: 1234.5 becomes
 * "1,234.50", using the default locale's symbols.
 */
package com.jalbetec.loseweight.view;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class WeightValueFormatter implements YAxisValueFormatter {

    private DecimalFormat mFormat;

    public WeightValueFormatter() {
        mFormat = new DecimalFormat("###,##0.00");
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return mFormat.format(value) + "";
    }

}
