// Stand-in for MPAndroidChart 2.x LineChartRenderer (the app's own fork): straight lines, fill, circles, values and
// highlight lines, plus the fork's latest-point marks (twinklePoint, OrderPoint, MinutePointX/Y).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {

    private static final int FILL_ALPHA = 85;

    protected LineDataProvider mChart;
    protected Paint mCirclePaintInner;
    /** Reused point buffer; subclasses may replace it. */
    protected float[] mLineBuffer = new float[4];
    /** The canvas lines are drawn on; the chart's canvas during drawData. */
    protected Canvas mBitmapCanvas;
    /** Pixel position of the latest point of the first data set; NaN until twinklePoint finds one. */
    protected float MinutePointX = Float.NaN;
    protected float MinutePointY = Float.NaN;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
        mCirclePaintInner.setColor(Color.WHITE);
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        calcXBounds(mChart);
        // MPAndroidChart draws the lines into a separate bitmap canvas and then copies it onto c;
        // here they go straight onto the chart's canvas.
        mBitmapCanvas = c;
        for (ILineDataSet set : data.getDataSets()) {
            // MPAndroidChart also skips data sets that are not visible.
            if (set.getEntryCount() > 0) {
                mRenderPaint.setStrokeWidth(set.getLineWidth());
                // Dashes are always cleared, whereas MPAndroidChart applies the data set's dash
                // path effect.
                mRenderPaint.setPathEffect(null);
                // Only straight lines are drawn; MPAndroidChart also draws cubic lines when the
                // data set asks for them.
                drawLinear(c, set);
            }
        }
    }

    /** Straight segments between the entries from just left to just right of the view, then the fill. */
    protected void drawLinear(Canvas c, ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        int from = Math.max(dataSet.getEntryIndex(dataSet.getEntryForXIndex(Math.max(mMinX, 0), DataSet.Rounding.DOWN)), 0);
        int to = Math.min(dataSet.getEntryIndex(dataSet.getEntryForXIndex(mMaxX, DataSet.Rounding.UP)) + 1,
                dataSet.getEntryCount());
        float[] pts = trans.generateTransformedValuesLine(dataSet, mAnimator.getPhaseX(), mAnimator.getPhaseY(), from, to);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        for (int j = 0; j + 3 < pts.length; j += 2) {
            mRenderPaint.setColor(dataSet.getColor(from + j / 2));
            c.drawLine(pts[j], pts[j + 1], pts[j + 2], pts[j + 3], mRenderPaint);
        }
        if (dataSet.isDrawFilledEnabled()) {
            drawLinearFill(c, dataSet, from, to, trans);
        }
    }

    /** Fills between the line through entries minx..maxx-1 and the bottom of the content. */
    protected void drawLinearFill(Canvas c, ILineDataSet dataSet, int minx, int maxx, Transformer trans) {
        Path path = new Path();
        float[] p = new float[2];
        boolean started = false;
        float lastX = 0f;
        for (int i = minx; i < maxx; i++) {
            Entry e = dataSet.getEntryForIndex(i);
            if (e == null) {
                continue;
            }
            p[0] = e.getXIndex();
            p[1] = e.getVal() * mAnimator.getPhaseY();
            trans.pointValuesToPixel(p);
            if (!started) {
                // The fill reaches the bottom of the content, not the fill line position that
                // MPAndroidChart takes from the data set's fill formatter.
                path.moveTo(p[0], mViewPortHandler.contentBottom());
                started = true;
            }
            path.lineTo(p[0], p[1]);
            lastX = p[0];
        }
        if (!started) {
            return;
        }
        path.lineTo(lastX, mViewPortHandler.contentBottom());
        path.close();
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setColor(dataSet.getFillColor());
        // The alpha is fixed here; MPAndroidChart takes the data set's fill alpha, whose default
        // is also 85.
        mRenderPaint.setAlpha(FILL_ALPHA);
        c.drawPath(path, mRenderPaint);
        mRenderPaint.setAlpha(255);
    }

    /** Circles on the visible entries of data sets that draw them. */
    @Override
    public void drawExtras(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        float[] p = new float[2];
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isDrawCirclesEnabled()) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            float radius = set.getCircleRadius();
            mRenderPaint.setColor(set.getCircleColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getXIndex() < mMinX) {
                    continue;
                }
                if (e.getXIndex() > mMaxX) {
                    break;
                }
                p[0] = e.getXIndex();
                p[1] = e.getVal() * mAnimator.getPhaseY();
                trans.pointValuesToPixel(p);
                if (!mViewPortHandler.isInBounds(p[0], p[1])) {
                    continue;
                }
                c.drawCircle(p[0], p[1], radius, mRenderPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    // The hole is always white here, while MPAndroidChart uses the data set's hole
                    // colour.
                    c.drawCircle(p[0], p[1], radius / 2f, mCirclePaintInner);
                }
            }
        }
    }

    /** Value texts above the points while fewer values than the chart's maximum are visible. */
    @Override
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null || data.getYValCount() >= mChart.getMaxVisibleCount() * mViewPortHandler.getScaleX()) {
            return;
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isDrawValuesEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            applyValueTextStyle(set);
            int valOffset = (int) (set.getCircleRadius() * 1.75f);
            if (!set.isDrawCirclesEnabled()) {
                valOffset = valOffset / 2;
            }
            drawValueTexts(c, set, mChart.getTransformer(set.getAxisDependency()), valOffset);
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData data = mChart.getLineData();
        if (data != null) {
            drawHighlightLines(c, indices, data, mChart);
        }
    }

    /** Finds the latest point of the first data set, keeps it in MinutePointX/Y and marks it with a dot. */
    protected void twinklePoint(Canvas c) {
        LineData data = mChart.getLineData();
        ILineDataSet set = data == null ? null : data.getDataSetByIndex(0);
        if (set == null || set.getEntryCount() == 0) {
            MinutePointX = Float.NaN;
            MinutePointY = Float.NaN;
            return;
        }
        Entry e = set.getEntryForIndex(set.getEntryCount() - 1);
        float[] p = new float[]{e.getXIndex(), e.getVal() * mAnimator.getPhaseY()};
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(p);
        MinutePointX = p[0];
        MinutePointY = p[1];
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setColor(set.getColor());
        c.drawCircle(MinutePointX, MinutePointY, Utils.convertDpToPixel(2.5f), mRenderPaint);
    }

    /** Rings the latest point found by twinklePoint; nothing while that point is unset. */
    protected void OrderPoint(Canvas c) {
        if (Float.isNaN(MinutePointX) || Float.isNaN(MinutePointY)) {
            return;
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        c.drawCircle(MinutePointX, MinutePointY, Utils.convertDpToPixel(5f), mRenderPaint);
    }
}
