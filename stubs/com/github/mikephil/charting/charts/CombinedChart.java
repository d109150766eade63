// Stand-in for MPAndroidChart 2.x CombinedChart (the app's own fork): bar, line and candle data in one chart,
// drawn in DrawOrder. With bars or candles the x range gets half a step of room at each end.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;

public class CombinedChart extends BarLineChartBase<CombinedData> implements LineDataProvider {

    /** Kinds of data in the order they are drawn, later ones on top. */
    public enum DrawOrder {
        /**
         * Only three kinds exist here; MPAndroidChart's DrawOrder also has BUBBLE and SCATTER.
         */
        BAR,
        LINE,
        CANDLE
    }

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new CombinedChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        if (mData.getBarData() != null || mData.getCandleData() != null) {
            mXChartMin = -0.5f;
            mXChartMax = mData.getXValCount() - 0.5f;
            mXAxis.mAxisRange = Math.abs(mXChartMax - mXChartMin);
        }
    }

    @Override
    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }
}
