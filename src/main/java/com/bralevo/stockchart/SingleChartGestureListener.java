/*
 * Handles gestures on one chart, and when a gesture ends, updates four text views with
 * moving-average values. On gesture end it clears the highlight and picks an index: the highest
 * visible x index when the chart is a MyCombinedChart, or 0 otherwise. It then writes the MA5,
 * MA10, MA20 and MA60 values at that index. Most other gesture callbacks call syncCharts; double
 * and single taps do nothing.
 */
package com.bralevo.stockchart;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.bralevo.stockchart.util.DataParse;

import java.text.DecimalFormat;

public class SingleChartGestureListener implements OnChartGestureListener {

	private Chart srcChart;
	/**
	 * Must hold at least four views, in the order MA5, MA10, MA20, MA60.
	 */
	private TextView[] arrTextViews;
	private DataParse mData;
	private DecimalFormat indicatorformat;//解决精度问题

	public SingleChartGestureListener(Chart srcChart, TextView[] arrTextViews, DataParse mData) {
		this.srcChart = srcChart;
		this.arrTextViews = arrTextViews;
		this.mData = mData;
		// The pattern prints up to four decimal places and drops trailing zeros. For example, 12.5
		// prints as "12.5" and 3.14159 prints as "3.1416".
		indicatorformat =new DecimalFormat("#####.####");
	}

	@Override
	public void onChartGestureStart(MotionEvent me,
			ChartTouchListener.ChartGesture lastPerformedGesture) {
		syncCharts();
	}

	@Override
	public void onChartGestureEnd(MotionEvent me,
			ChartTouchListener.ChartGesture lastPerformedGesture) {
		srcChart.highlightValue(null);
		int lastIndex = 0;

		if (srcChart instanceof MyCombinedChart) {
			lastIndex = ((MyCombinedChart) srcChart).getHighestVisibleXIndex();
		}
		// Only a NullPointerException is caught, and it is only printed. A failure part way
		// through leaves the earlier views already updated.
		try {
			arrTextViews[0].setText("MA5:"+indicatorformat.format(mData.getmaDatas().get(lastIndex).ma5));
			arrTextViews[1].setText("MA10:"+indicatorformat.format(mData.getmaDatas().get(lastIndex).ma10));
			arrTextViews[2].setText("MA20:"+indicatorformat.format(mData.getmaDatas().get(lastIndex).ma20));
			arrTextViews[3].setText("MA60:"+indicatorformat.format(mData.getmaDatas().get(lastIndex).ma60));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		syncCharts();
	}

	@Override
	public void onChartLongPressed(MotionEvent me) {
		syncCharts();
	}

	@Override
	public void onChartDoubleTapped(MotionEvent me) {
	}

	@Override
	public void onChartSingleTapped(MotionEvent me) {
	}

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2,
			float velocityX, float velocityY) {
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
		Matrix srcMatrix;
		float[] srcVals = new float[9];

		// get src chart translation matrix:
		srcMatrix = srcChart.getViewPortHandler().getMatrixTouch();
		srcMatrix.getValues(srcVals);
	}
}
