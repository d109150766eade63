// Stand-in for MPAndroidChart 2.x XAxisRenderer (the app's own fork): x labels and vertical grid lines at every
// n-th x index, n chosen so labels do not overlap at the current zoom.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class XAxisRenderer extends AxisRenderer {

    protected XAxis mXAxis;
    protected List<String> mXValues = new ArrayList<>();

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans);
        mXAxis = xAxis;
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Takes the x labels (null ones count as empty) and measures the widest one. */
    public void computeAxis(List<String> xValues) {
        mXValues = xValues;
        int width = 0;
        for (String label : xValues) {
            width = Math.max(width, Utils.calcTextWidth(mAxisLabelPaint, label));
        }
        mXAxis.mLabelWidth = width;
        mXAxis.mLabelHeight = Utils.calcTextHeight(mAxisLabelPaint, "Q");
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            drawLabels(c, mViewPortHandler.contentTop() - mXAxis.getYOffset(), new PointF(0.5f, 1f));
        } else {
            drawLabels(c, mViewPortHandler.contentBottom() + mXAxis.getYOffset(), new PointF(0.5f, 0f));
        }
    }

    /** Draws the labels centred on their x; pos is their bottom (anchor y 1) or their top (anchor y 0). */
    protected void drawLabels(Canvas c, float pos, PointF anchor) {
        float[] position = new float[2];
        float baseline = pos + (1f - anchor.y) * mXAxis.mLabelHeight;
        int step = labelStep();
        for (int i = 0; i < mXValues.size(); i += step) {
            String label = mXValues.get(i);
            if (label == null) {
                continue;
            }
            position[0] = i;
            position[1] = 0f;
            mTrans.pointValuesToPixel(position);
            if (mViewPortHandler.isInBoundsX(position[0])) {
                c.drawText(label, position[0], baseline, mAxisLabelPaint);
            }
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        float[] position = new float[2];
        int step = labelStep();
        for (int i = 0; i < mXValues.size(); i += step) {
            position[0] = i;
            position[1] = 0f;
            mTrans.pointValuesToPixel(position);
            if (mViewPortHandler.isInBoundsX(position[0])) {
                c.drawLine(position[0], mViewPortHandler.contentTop(), position[0],
                        mViewPortHandler.contentBottom(), mGridPaint);
            }
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isDrawAxisLineEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint);
    }

    /** Every how many x indices a label fits, at the current zoom. */
    private int labelStep() {
        float[] pts = new float[]{0f, 0f, 1f, 0f};
        mTrans.pointValuesToPixel(pts);
        float perIndex = Math.abs(pts[2] - pts[0]);
        if (perIndex <= 0f) {
            return 1;
        }
        float needed = mXAxis.mLabelWidth + Utils.convertDpToPixel(4f);
        return Math.max(1, (int) Math.ceil(needed / perIndex));
    }
}
