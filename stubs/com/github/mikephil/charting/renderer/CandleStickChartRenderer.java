// Stand-in for MPAndroidChart 2.x CandleStickChartRenderer (the app's own fork): candles (shadow line and body)
// and their values, for the candle data of a combined chart.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CandleStickChartRenderer extends DataRenderer {

    protected CombinedChart mChart;

    public CandleStickChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    private CandleData candleData() {
        return mChart.getData() == null ? null : mChart.getData().getCandleData();
    }

    @Override
    public void drawData(Canvas c) {
        CandleData data = candleData();
        if (data == null) {
            return;
        }
        calcXBounds(mChart);
        for (CandleDataSet set : data.getDataSets()) {
            drawDataSet(c, set);
        }
    }

    /** Rising candles use the increasing colour and style, falling ones the decreasing, flat ones a line. */
    private void drawDataSet(Canvas c, CandleDataSet set) {
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        float space = set.getBarSpace();
        float[] shadow = new float[4];
        float[] body = new float[4];
        mRenderPaint.setStrokeWidth(set.getShadowWidth());
        for (int i = 0; i < set.getEntryCount(); i++) {
            CandleEntry e = set.getEntryForIndex(i);
            int x = e.getXIndex();
            if (x < mMinX) {
                continue;
            }
            if (x > mMaxX) {
                break;
            }
            float open = e.getOpen() * phaseY;
            float close = e.getClose() * phaseY;
            int color;
            Paint.Style style;
            if (close > open) {
                color = set.getIncreasingColor();
                style = set.getIncreasingPaintStyle();
            } else if (close < open) {
                color = set.getDecreasingColor();
                style = set.getDecreasingPaintStyle();
            } else {
                color = set.getNeutralColor();
                style = Paint.Style.STROKE;
            }
            shadow[0] = x;
            shadow[1] = e.getHigh() * phaseY;
            shadow[2] = x;
            shadow[3] = e.getLow() * phaseY;
            trans.pointValuesToPixel(shadow);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            // When the shadow does not take the candle colour, MPAndroidChart uses the set's
            // shadow colour if one is set; this stub always uses the set's main colour.
            mRenderPaint.setColor(set.isShadowColorSameAsCandle() ? color : set.getColor());
            c.drawLine(shadow[0], shadow[1], shadow[2], shadow[3], mRenderPaint);
            body[0] = x - 0.5f + space;
            body[1] = Math.max(open, close);
            body[2] = x + 0.5f - space;
            body[3] = Math.min(open, close);
            trans.pointValuesToPixel(body);
            mRenderPaint.setStyle(style);
            mRenderPaint.setColor(color);
            if (open == close) {
                c.drawLine(body[0], body[1], body[2], body[1], mRenderPaint);
            } else {
                c.drawRect(body[0], body[1], body[2], body[3], mRenderPaint);
            }
        }
    }

    /** The high of each visible candle, written above it, while few enough values are visible. */
    @Override
    public void drawValues(Canvas c) {
        CandleData data = candleData();
        if (data == null || mChart.getData().getYValCount() >= mChart.getMaxVisibleCount() * mViewPortHandler.getScaleX()) {
            return;
        }
        float[] p = new float[2];
        float offset = Utils.convertDpToPixel(5f);
        for (CandleDataSet set : data.getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            applyValueTextStyle(set);
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                CandleEntry e = set.getEntryForIndex(i);
                if (e.getXIndex() < mMinX) {
                    continue;
                }
                if (e.getXIndex() > mMaxX) {
                    break;
                }
                p[0] = e.getXIndex();
                p[1] = e.getHigh() * mAnimator.getPhaseY();
                trans.pointValuesToPixel(p);
                if (mViewPortHandler.isInBounds(p[0], p[1])) {
                    // The raw float is written through String.valueOf, not through the data set's
                    // value formatter as in MPAndroidChart.
                    c.drawText(String.valueOf(e.getHigh()), p[0], p[1] - offset, mValuePaint);
                }
            }
        }
    }
}
