/*
 * Chart marker popup that shows the value of the highlighted entry. Candle entries show their
 * high, rounded to whole numbers. Any other entry shows its value through
 * CommonUtils.keepOneDecimal.
 */
package com.jalbetec.loseweight.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.util.CommonUtils;

public class ValueMarkerView extends MarkerView {

    private TextView contentText;

    public ValueMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentText = (TextView) findViewById(R.id.txt_content);
    }

    @Override
    public int getXOffset(float xpos) {
        // The negative half-width and negative height put the marker's bottom centre on the
        // touched point. Example: a marker 80 px wide is shifted left by 40.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        return -getHeight();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlightIndex) {

        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            // The arguments ask for zero decimal digits with a thousands separator.
            contentText.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {

            contentText.setText( "" + CommonUtils.keepOneDecimal(e.getVal()));
        }
    }

}
