// Stand-in for MPAndroidChart 2.x BarChartRenderer (the app's own fork): bars from zero to each value, and their
// values, for the bar data of a combined chart.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {

    /** Free space between neighbouring bars, as a fraction of one x step. */
    private static final float BAR_SPACE = 0.15f;

    protected CombinedChart mChart;

    public BarChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    private BarData barData() {
        return mChart.getData() == null ? null : mChart.getData().getBarData();
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = barData();
        if (data == null) {
            return;
        }
        calcXBounds(mChart);
        float[] bar = new float[4];
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : data.getDataSets()) {
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (e.getXIndex() < mMinX) {
                    continue;
                }
                if (e.getXIndex() > mMaxX) {
                    break;
                }
                float val = e.getVal() * mAnimator.getPhaseY();
                // The gap between bars is fixed here, whereas MPAndroidChart takes the bar space
                // from each data set and also spaces groups of data sets.
                bar[0] = e.getXIndex() - 0.5f + BAR_SPACE / 2f;
                bar[1] = Math.max(val, 0f);
                bar[2] = e.getXIndex() + 0.5f - BAR_SPACE / 2f;
                bar[3] = Math.min(val, 0f);
                trans.pointValuesToPixel(bar);
                mRenderPaint.setColor(set.getColor(i));
                c.drawRect(bar[0], bar[1], bar[2], bar[3], mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        BarData data = barData();
        if (data == null || mChart.getData().getYValCount() >= mChart.getMaxVisibleCount() * mViewPortHandler.getScaleX()) {
            return;
        }
        for (BarDataSet set : data.getDataSets()) {
            if (set.isDrawValuesEnabled()) {
                applyValueTextStyle(set);
                // Values are always written above the point, even for negative bars, which
                // MPAndroidChart labels below the bar.
                drawValueTexts(c, set, mChart.getTransformer(set.getAxisDependency()), Utils.convertDpToPixel(4.5f));
            }
        }
    }
}
