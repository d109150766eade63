/*
 * Marker that prints the number given to setData using mFormat and ignores the entry passed in.
 * Subclasses change the output only by replacing mFormat.
 */
package com.bralevo.stockchart;

import android.content.Context;
import android.widget.TextView;

import com.bralevo.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;

/**
 * 分时图十字线左侧价格标签
 */
public class MyLeftMarkerView extends MarkerView {
    private TextView markerTv;
    /**
     * Stays 0 until setData is called, so an early refresh shows 0.0.
     */
    private float num;
    /**
     * Protected and non-final so that MyRightMarkerView can swap in a percent format.
     */
    protected DecimalFormat mFormat = new DecimalFormat("#0.0###");

    public MyLeftMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerTv = findViewById(R.id.marker_tv);
    }

    public void setData(float num) {
        this.num = num;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        markerTv.setText(mFormat.format(num));
    }
}
