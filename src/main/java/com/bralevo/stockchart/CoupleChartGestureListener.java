/*
 * Attached to one source chart, it copies that chart's touch matrix onto every destination chart
 * after each gesture callback, so zoom and pan stay aligned. When a gesture ends, it clears the
 * highlight, takes the highest visible x index, and writes eighteen indicator values for that bar
 * into arrTextViews in a fixed order. arrTextViews must hold at least 18 views, indexed 0 to 17 as
 * in the setText calls, and each indicator list in mData must have an entry at that index.
 */
package com.bralevo.stockchart;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bralevo.stockchart.util.DataParse;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.text.DecimalFormat;

/**
 * Keeps the destination charts' zoom and drag in step with the source chart, and when a gesture
 * ends refreshes the 18 indicator labels (MA5..RSI24) for the last visible bar.
 */
public class CoupleChartGestureListener implements OnChartGestureListener {

    private Chart srcChart;
    private Chart[] dstCharts;
    private TextView[] arrTextViews;
    private DataParse mData;
    /**
     * Up to four decimals with trailing zeros dropped: 12.5 shows as 12.5, and 3.141592 rounds to
     * 3.1416.
     */
    private DecimalFormat indicatorformat = new DecimalFormat("#####.####");

    public CoupleChartGestureListener(Chart srcChart, Chart[] dstCharts, TextView[] arrTextViews, DataParse mData) {
        this.srcChart = srcChart;
        this.dstCharts = dstCharts;
        this.arrTextViews = arrTextViews;
        this.mData = mData;
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        syncCharts();
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Clearing the highlight first removes the crosshair and its marker once the gesture is
        // over.
        srcChart.highlightValue(null);
        // The last bar on screen is used, so after dragging to the newest data the labels show the
        // latest bar.
        int i = ((BarLineChartBase) srcChart).getHighestVisibleXIndex();
        // The null check covers only the MA entry. The EMA, BOLL, MACD, KDJ and RSI lists are read
        // unchecked at the same index, so all of them must be at least as long as the MA list and
        // aligned with it.
        if (mData.getmaDatas().get(i) != null) {
            setText(0, "MA5:", mData.getmaDatas().get(i).ma5);
            setText(1, "MA10:", mData.getmaDatas().get(i).ma10);
            setText(2, "MA20:", mData.getmaDatas().get(i).ma20);
            setText(3, "MA60:", mData.getmaDatas().get(i).ma60);
            setText(4, "EMA12:", mData.getemaDatas().get(i).ema1);
            setText(5, "EMA26:", mData.getemaDatas().get(i).ema2);
            setText(6, "UP:", mData.getBollDatas().get(i).up);
            setText(7, "MB:", mData.getBollDatas().get(i).mb);
            setText(8, "DN:", mData.getBollDatas().get(i).dn);
            setText(9, "DIF:", mData.getMacdDatas().get(i).DIFs);
            setText(10, "DEA:", mData.getMacdDatas().get(i).DEAs);
            setText(11, "MACD:", mData.getMacdDatas().get(i).MACDs);
            setText(12, "K:", mData.getKdjDatas().get(i).Ks);
            setText(13, "D:", mData.getKdjDatas().get(i).Ds);
            setText(14, "J:", mData.getKdjDatas().get(i).Js);
            setText(15, "RSI6:", mData.getRsiDatas().get(i).rsi1);
            setText(16, "RSI12:", mData.getRsiDatas().get(i).rsi2);
            setText(17, "RSI24:", mData.getRsiDatas().get(i).rsi3);
        }
        // Syncing again after updating the labels leaves the destination charts at the gesture's
        // final position.
        syncCharts();
    }

    private void setText(int index, String name, float value) {
        arrTextViews[index].setText(name + indicatorformat.format(value));
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        syncCharts();
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        syncCharts();
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        syncCharts();
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        syncCharts();
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        syncCharts();
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        syncCharts();
    }

    private void syncCharts() {
        // The touch matrix holds the zoom and pan. Copying it and calling refresh with invalidate
        // set to true makes each destination redraw at the same viewport. Bars line up only if the
        // destinations share the source's x range.
        Matrix srcMatrix = srcChart.getViewPortHandler().getMatrixTouch();
        for (Chart dstChart : dstCharts) {
            Matrix dstMatrix = dstChart.getViewPortHandler().getMatrixTouch();
            dstMatrix.set(srcMatrix);
            dstChart.getViewPortHandler().refresh(dstMatrix, dstChart, true);
        }
    }
}
