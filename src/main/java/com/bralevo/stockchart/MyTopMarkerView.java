/*
 * Marker that shows the time string passed to setData and ignores the entry passed to
 * refreshContent. setData must run before each refresh, and a null time shows as empty text.
 */
package com.bralevo.stockchart;

import android.content.Context;
import android.widget.TextView;

import com.bralevo.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 分时图十字线顶部时间标签
 */
public class MyTopMarkerView extends MarkerView {
    private TextView markerTv;
    private String time;

    public MyTopMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerTv = findViewById(R.id.marker_tv);
    }

    public void setData(String time) {
        this.time = time;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        markerTv.setText(time);
    }
}
