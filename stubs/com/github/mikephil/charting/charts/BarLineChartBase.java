// Stand-in for MPAndroidChart 2.x BarLineChartBase (the app's own fork): x and y axes with their renderers and
// transformers, ranges and offsets computed from the data, the draw order, touch handling and the view settings.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private static final float MIN_OFFSET_DP = 15f;

    // Set in init(), which runs from Chart's constructor: these fields must have no initializer.
    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected XAxisRenderer mXAxisRenderer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected ChartTouchListener mChartTouchListener;
    protected Paint mBorderPaint;

    protected float mXChartMin;
    protected float mXChartMax;
    protected int mMaxVisibleCount = 100;
    protected boolean mAutoScaleMinMaxEnabled;
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mDrawBorders;
    protected boolean mCustomViewPortEnabled;
    protected float mExtraLeftOffset;
    protected float mExtraRightOffset;
    /** x index waiting for the first layout before moveViewToX can apply it. */
    private float mPendingMoveX = Float.NaN;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mChartTouchListener = new ChartTouchListener(this);
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    /**
     * Grid and axis lines, limit lines, the data (clipped to the content), axis labels, values,
     * highlight lines, the description and last the markers.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        if (mAutoScaleMinMaxEnabled) {
            calcMinMax();
            computeYAxes();
            prepareValuePxMatrix();
        }
        if (mDrawBorders) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        }
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        mAxisRendererLeft.renderLimitLines(canvas);
        mAxisRendererRight.renderLimitLines(canvas);

        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(canvas);
        canvas.restoreToCount(save);
        mRenderer.drawExtras(canvas);

        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        mRenderer.drawValues(canvas);

        if (valuesToHighlight()) {
            save = canvas.save();
            canvas.clipRect(mViewPortHandler.getContentRect());
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
            canvas.restoreToCount(save);
        }
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        calcMinMax();
        computeYAxes();
        mXAxisRenderer.computeAxis(mData.getXVals());
        calculateOffsets();
    }

    /**
     * The x range spans the x labels; the y ranges span the entries (only the visible ones when
     * auto scaling), then each axis applies its fixed bounds and spaces.
     */
    protected void calcMinMax() {
        if (mAutoScaleMinMaxEnabled && mViewPortHandler.hasChartDimens()) {
            mData.calcMinMax(getLowestVisibleXIndex(), getHighestVisibleXIndex());
        } else {
            mData.calcMinMax(Integer.MIN_VALUE, Integer.MAX_VALUE);
        }
        mXChartMin = 0f;
        mXChartMax = mData.getXValCount() - 1;
        mXAxis.mAxisRange = Math.abs(mXChartMax - mXChartMin);
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    private void computeYAxes() {
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
    }

    /** Room for outside y labels and the x labels (at least 15 dp a side) plus the extra offsets. */
    protected void calculateOffsets() {
        if (!mCustomViewPortEnabled) {
            float left = mAxisLeft.needsOffset() ? mAxisRendererLeft.getRequiredWidthSpace() : 0f;
            float right = mAxisRight.needsOffset() ? mAxisRendererRight.getRequiredWidthSpace() : 0f;
            float top = 0f;
            float bottom = 0f;
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                float height = mXAxis.mLabelHeight + mXAxis.getYOffset();
                if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                    top += height;
                } else {
                    bottom += height;
                }
            }
            float min = Utils.convertDpToPixel(MIN_OFFSET_DP);
            // Extra offsets are added after the 15 dp floor here, while MPAndroidChart adds them
            // before taking the maximum. With no left labels and an extra left offset of 5 dp,
            // this gives 20 dp where the library gives 15 dp.
            mViewPortHandler.restrainViewPort(Math.max(min, left) + mExtraLeftOffset, Math.max(min, top),
                    Math.max(min, right) + mExtraRightOffset, Math.max(min, bottom));
        }
        prepareOffsetMatrix();
        prepareValuePxMatrix();
    }

    protected void prepareValuePxMatrix() {
        float deltaX = mXChartMax - mXChartMin;
        mLeftAxisTransformer.prepareMatrixValuePx(mXChartMin, deltaX, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXChartMin, deltaX, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
    }

    protected void prepareOffsetMatrix() {
        mLeftAxisTransformer.prepareMatrixOffset();
        mRightAxisTransformer.prepareMatrixOffset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        if (mData != null) {
            notifyDataSetChanged();
        } else {
            calculateOffsets();
        }
        if (!Float.isNaN(mPendingMoveX)) {
            float xIndex = mPendingMoveX;
            mPendingMoveX = Float.NaN;
            moveViewToX(xIndex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No touch-enabled switch is checked here; MPAndroidChart also returns false when touch
        // has been turned off with setTouchEnabled(false).
        if (mData == null) {
            return false;
        }
        return mChartTouchListener.onTouch(this, event);
    }

    /** The entry nearest the touch in y among the highlightable data sets with an entry at the touched x index. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mData.getXValCount() == 0) {
            return null;
        }
        float[] pts = new float[]{x, y};
        mLeftAxisTransformer.pixelsToValue(pts);
        int xIndex = Math.max(0, Math.min(Math.round(pts[0]), mData.getXValCount() - 1));
        Highlight closest = null;
        float closestDistance = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IDataSet<? extends Entry> set = sets.get(i);
            Entry e = set.isHighlightEnabled() ? set.getEntryForXIndex(xIndex) : null;
            if (e == null) {
                continue;
            }
            float[] p = new float[]{xIndex, e.getVal() * mAnimator.getPhaseY()};
            getTransformer(set.getAxisDependency()).pointValuesToPixel(p);
            float distance = Math.abs(p[1] - y);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = new Highlight(xIndex, i);
            }
        }
        return closest;
    }

    /** Pixel position of the entry, on the axis side of its data set. */
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(highlight.getDataSetIndex());
        float[] pts = new float[]{e.getXIndex(), e.getVal() * mAnimator.getPhaseY()};
        getTransformer(set == null ? YAxis.AxisDependency.LEFT : set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public int getLowestVisibleXIndex() {
        if (!mViewPortHandler.hasChartDimens()) {
            return 0;
        }
        float[] pts = new float[]{mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom()};
        mLeftAxisTransformer.pixelsToValue(pts);
        // This rounds up, so a left edge exactly on index 2 gives 2. MPAndroidChart 2.x returns
        // (int) (x + 1) for a positive x, which gives 3 for that edge, and 3 for 2.4 as here.
        return Math.max(0, (int) Math.ceil(pts[0] - 0.001f));
    }

    public int getHighestVisibleXIndex() {
        int last = mData == null ? 0 : mData.getXValCount() - 1;
        if (!mViewPortHandler.hasChartDimens()) {
            return last;
        }
        float[] pts = new float[]{mViewPortHandler.contentRight(), mViewPortHandler.contentBottom()};
        mLeftAxisTransformer.pixelsToValue(pts);
        return Math.min(last, (int) Math.floor(pts[0] + 0.001f));
    }

    /** Scrolls so that this x index sits at the left edge of the content (as far as the data allows). */
    public void moveViewToX(float xIndex) {
        if (!mViewPortHandler.hasChartDimens()) {
            mPendingMoveX = xIndex;
            return;
        }
        float[] pts = new float[]{xIndex, 0f};
        mLeftAxisTransformer.pointValuesToPixel(pts);
        Matrix matrix = new Matrix(mViewPortHandler.getMatrixTouch());
        matrix.postTranslate(-(pts[0] - mViewPortHandler.contentLeft()), 0f);
        mViewPortHandler.refresh(matrix, this, true);
    }

    /** Fixed offsets in pixels; the offsets are no longer computed. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortEnabled = true;
        // The offsets and matrices are applied at once here; MPAndroidChart posts these steps to
        // the view's message queue instead.
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        prepareOffsetMatrix();
        prepareValuePxMatrix();
        invalidate();
    }

    /** Extra space in dp left of the computed offset. */
    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = Utils.convertDpToPixel(offset);
    }

    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = Utils.convertDpToPixel(offset);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Value texts are drawn while fewer entries than this (times the x zoom) exist. */
    public int getMaxVisibleCount() {
        return mMaxVisibleCount;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    /** Deceleration after a fling is not animated by this stand-in, so the setting has no effect. */
    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** Width in dp. */
    public void setBorderWidth(float width) {
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(width));
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }
}
