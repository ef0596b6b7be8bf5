package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Small working stand-in for MPAndroidChart's line chart: it draws each data set's line and
 * points over the x labels, and a tap selects the nearest entry for the value-selected listener.
 */
public class LineChart extends View {
    public static final int PAINT_INFO = 7;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final SparseArray<Paint> paints = new SparseArray<Paint>();
    private LineData data;
    private String description = "", noDataText = "No chart data available.";
    private OnChartValueSelectedListener selectedListener;
    private OnChartGestureListener gestureListener;
    private boolean touchEnabled = true, highlightPerTap = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Paint getPaint(int which) {
        Paint paint = paints.get(which);
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xff999999);
            paint.setTextSize(30);
            paints.put(which, paint);
        }
        return paint;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /**
     * Ignored, as is the colour below; the description takes the size and colour left on the paint
     * in onDraw.
     */
    public void setDescriptionTextSize(float size) {
    }

    public void setDescriptionColor(int color) {
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Dragging, scaling, pinch and double-tap zoom don't exist here, so these four setters do
     * nothing, unlike in MPAndroidChart.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /**
     * No grid background or borders are ever drawn, so this and the next setter do nothing.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /**
     * Ignored; an entry is picked only when a touch ends.
     */
    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    /**
     * There is no animation: the chart is only redrawn, unlike MPAndroidChart, which animates the
     * values in over the given durations.
     */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    private float[] range() {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets())
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        if (min == Float.MAX_VALUE)
            return new float[]{0, 1};
        return min == max ? new float[]{min - 1, max + 1} : new float[]{min, max};
    }

    private float x(int index) {
        int count = Math.max(1, data.getXVals().size() - 1);
        return getPaddingLeft() + 40 + (getWidth() - 80 - getPaddingLeft() - getPaddingRight()) * index / (float) count;
    }

    private float y(float value, float[] range) {
        float top = 30, bottom = getHeight() - 50;
        return bottom - (bottom - top) * (value - range[0]) / (range[1] - range[0]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getXVals() == null) {
            canvas.drawText(noDataText, 20, getHeight() / 2f, getPaint(PAINT_INFO));
            return;
        }
        // The axes, the legend and their settings are never read here, so no axis lines, grid, y
        // labels or legend are drawn, unlike in MPAndroidChart.
        float[] range = range();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(24);
        paint.setColor(0xff666666);
        // Each label is centred under its point; one that would touch the last one drawn is left out.
        float free = -Float.MAX_VALUE;
        for (int i = 0; i < data.getXVals().size(); i++) {
            String label = String.valueOf(data.getXVals().get(i));
            float left = x(i) - paint.measureText(label) / 2;
            if (left < free)
                continue;
            canvas.drawText(label, left, getHeight() - 12, paint);
            free = left + paint.measureText(label) + 12;
        }
        for (LineDataSet set : data.getDataSets()) {
            paint.setStrokeWidth(3);
            Entry last = null;
            for (Entry e : set.getYVals()) {
                paint.setColor(set.getColor());
                if (last != null)
                    canvas.drawLine(x(last.getXIndex()), y(last.getVal(), range), x(e.getXIndex()), y(e.getVal(), range), paint);
                canvas.drawCircle(x(e.getXIndex()), y(e.getVal(), range), 6, paint);
                last = e;
            }
        }
        if (description.length() > 0)
            canvas.drawText(description, getWidth() - 20 - paint.measureText(description), 24, paint);
    }

    /** The entry nearest to the point, with the index of its data set; null when there is none. */
    public Object[] getEntryAt(float px, float py) {
        if (data == null)
            return null;
        float[] range = range();
        Object[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int s = 0; s < data.getDataSets().size(); s++)
            for (Entry e : data.getDataSets().get(s).getYVals()) {
                double d = Math.hypot(x(e.getXIndex()) - px, y(e.getVal(), range) - py);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Object[]{e, s};
                }
            }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled)
            return super.onTouchEvent(event);
        // Every touch that ends, even at the end of a drag, counts as a tap here, while
        // MPAndroidChart tells taps from drags.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (gestureListener != null)
                gestureListener.onChartSingleTapped(event);
            Object[] hit = highlightPerTap ? getEntryAt(event.getX(), event.getY()) : null;
            if (selectedListener != null) {
                if (hit == null)
                    selectedListener.onNothingSelected();
                else
                    selectedListener.onValueSelected((Entry) hit[0], (Integer) hit[1],
                            new Highlight(((Entry) hit[0]).getXIndex(), (Integer) hit[1]));
            }
            performClick();
        }
        return true;
    }
}
