/*
 * Replaces the chart's marker drawing so that a K-line info label is drawn for each highlighted
 * bar. setMarker must be called first with the marker view and its data source; until then
 * drawMarkers draws nothing.
 */
package com.bralevo.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.bralevo.stockchart.util.DataParse;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * K线组合图：十字线处画 K 线信息标签
 */
public class MyCombinedChart extends CombinedChart {
    private MyCombinedMarkerView myMarkerView;
    private DataParse kLineHelper;

    public MyCombinedChart(Context context) {
        super(context);
    }

    public MyCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMarker(MyCombinedMarkerView markerView, DataParse kLineHelper) {
        this.myMarkerView = markerView;
        this.kLineHelper = kLineHelper;
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        if (myMarkerView == null || !mDrawMarkerViews || !valuesToHighlight()) {
            return;
        }
        for (Highlight highlight : mIndicesToHighlight) {
            int xIndex = highlight.getXIndex();
            Entry e = mData.getEntryForHighlight(highlight);
            // Skips a highlight whose entry is missing, whose entry belongs to another x index, or
            // whose bar has no KLineBean.
            if (e == null || e.getXIndex() != xIndex || kLineHelper.getmKdatas().get(xIndex) == null) {
                continue;
            }
            float[] pos = getMarkerPosition(e, highlight);
            // Only markers anchored inside the content area are drawn, so a highlight scrolled
            // off-screen leaves no label.
            if (pos[0] >= mViewPortHandler.contentLeft() && pos[0] <= mViewPortHandler.contentRight()) {
                myMarkerView.setData(kLineHelper.getmKdatas().get(xIndex));
                myMarkerView.refreshContent(e, highlight);
                // Measuring with UNSPECIFIED lets the view take its natural size. layout must
                // follow before getWidth returns that size.
                myMarkerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                myMarkerView.layout(0, 0, myMarkerView.getMeasuredWidth(), myMarkerView.getMeasuredHeight());
                // 标签放在与十字线相对的一侧，避免遮挡
                float x = pos[0] < (mViewPortHandler.contentLeft() + mViewPortHandler.contentRight()) / 2 ? mViewPortHandler.contentRight() - myMarkerView.getWidth() : mViewPortHandler.contentLeft();
                // Example: with content from 0 to 1000 and a label 200 wide, a crosshair at x 300
                // puts the label at x 800, and one at x 700 puts it at x 0. The label is always
                // drawn at the top of the content.
                myMarkerView.draw(canvas, x, mViewPortHandler.contentTop());
            }
        }
    }
}
