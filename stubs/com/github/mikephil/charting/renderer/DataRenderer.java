// Stand-in for MPAndroidChart 2.x DataRenderer (the app's own fork): base of the data renderers, with the paints,
// the visible x range and helpers for highlight lines and value texts.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public abstract class DataRenderer extends Renderer {

    protected ChartAnimator mAnimator;
    protected Paint mRenderPaint;
    protected Paint mHighlightPaint;
    protected Paint mValuePaint;
    /** Lowest and highest x index to draw, one beyond each visible edge. */
    protected int mMinX;
    protected int mMaxX;
    /**
     * One fixed pattern serves all value texts, where MPAndroidChart asks each data set's value
     * formatter.
     */
    private final DecimalFormat mValueFormat = new DecimalFormat("0.##");

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
        mAnimator = animator;
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setColor(Color.rgb(63, 63, 63));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(Utils.convertDpToPixel(9f));
    }

    public abstract void drawData(Canvas c);

    public abstract void drawValues(Canvas c);

    /** Drawing after the data, outside the content clip; nothing by default. */
    public void drawExtras(Canvas c) {
    }

    /** Highlight lines; nothing by default. */
    public void drawHighlighted(Canvas c, Highlight[] indices) {
    }

    protected void calcXBounds(LineDataProvider chart) {
        mMinX = chart.getLowestVisibleXIndex() - 1;
        mMaxX = chart.getHighestVisibleXIndex() + 1;
    }

    /** Value texts take the colour of their data set. */
    protected void applyValueTextStyle(IDataSet<?> set) {
        // Only the set's main colour is applied; MPAndroidChart also takes the set's value text
        // colour, size and typeface.
        mValuePaint.setColor(set.getColor());
    }

    /** Writes each visible entry's value yOffset pixels above its point. */
    protected void drawValueTexts(Canvas c, IDataSet<?> set, Transformer trans, float yOffset) {
        float[] p = new float[2];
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
            if (mViewPortHandler.isInBounds(p[0], p[1])) {
                c.drawText(mValueFormat.format(e.getVal()), p[0], p[1] - yOffset, mValuePaint);
            }
        }
    }

    /**
     * A vertical line through each highlighted entry, and a horizontal one where its data set asks
     * for it. Data sets without highlighting are skipped.
     */
    protected void drawHighlightLines(Canvas c, Highlight[] indices, ChartData<?> data, LineDataProvider chart) {
        float[] p = new float[2];
        for (Highlight h : indices) {
            IDataSet<? extends Entry> set = h == null ? null : data.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXIndex(h.getXIndex());
            if (e == null) {
                continue;
            }
            p[0] = e.getXIndex();
            p[1] = e.getVal() * mAnimator.getPhaseY();
            chart.getTransformer(set.getAxisDependency()).pointValuesToPixel(p);
            mHighlightPaint.setColor(set.getHighLightColor());
            c.drawLine(p[0], mViewPortHandler.contentTop(), p[0], mViewPortHandler.contentBottom(), mHighlightPaint);
            if (set.isDrawHorizontalHighlightIndicatorEnabled()) {
                c.drawLine(mViewPortHandler.contentLeft(), p[1], mViewPortHandler.contentRight(), p[1],
                        mHighlightPaint);
            }
        }
    }
}
