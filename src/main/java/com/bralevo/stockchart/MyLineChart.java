/*
 * Extends the charting library's LineChart so that init installs custom renderers and axes, and so
 * that a highlighted point is labelled by three marker views instead of the library's single
 * marker. init swaps in MyVerticalLineChartRenderer, MyXAxis and two MyYAxis objects, and the
 * typed getters cast back to those types. setMarker must be called before any highlight is drawn,
 * because drawMarkers reads the three views and minuteHelper without checking them.
 * setHighlightValue stores one highlight and invalidates, and the redraw reaches drawMarkers,
 * which fills each view from minuteHelper's entry at the highlighted x index.
 */
package com.bralevo.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.stockchart.util.DisplayUtil;

public class MyLineChart extends LineChart {
    /**
     * Kept only so drawMarkers can convert the marker offsets with DisplayUtil.dip2px.
     */
    private Context mContext;
    private MyLeftMarkerView myMarkerViewLeft;
    private MyRightMarkerView myMarkerViewRight;
    private MyTopMarkerView mMyTopMarkerView;
    /**
     * Indexed by the highlight's x index, so its list needs an item for every x index that can be
     * highlighted.
     */
    private DataParse minuteHelper;
    public MyLineChart(Context context) {
        super(context);
        this.mContext = context;
    }
    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }
    public MyLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }
    @Override
    protected void init() {
        super.init();
        // Assigned after super.init so these replace the defaults the library just created.
        this.mRenderer = new MyVerticalLineChartRenderer(this, mAnimator, mViewPortHandler);
        this.mXAxis = new MyXAxis();
        // The casts here and below hold because the fields were assigned My types on the line
        // before.
        mXAxisRenderer = new MyXAxisRenderer(mViewPortHandler, (MyXAxis) mXAxis, mLeftAxisTransformer, this);
        this.mAxisLeft = new MyYAxis(YAxis.AxisDependency.LEFT);
        this.mAxisRendererLeft = new MyYAxisRenderer(mViewPortHandler, (MyYAxis) mAxisLeft, mLeftAxisTransformer);

        // The right axis is rebuilt the same way but bound to the right transformer, so
        // getAxisRight's cast also holds.
        this.mAxisRight = new MyYAxis(YAxis.AxisDependency.RIGHT);
        mAxisRendererRight = new MyYAxisRenderer(mViewPortHandler, (MyYAxis) mAxisRight, mRightAxisTransformer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public MyYAxis getAxisLeft() {
        // Safe cast only because init stored a MyYAxis in mAxisLeft.
        return (MyYAxis) super.getAxisLeft();
    }

    @Override
    public MyYAxis getAxisRight() {
        return (MyYAxis) super.getAxisRight();
    }

    @Override
    public MyXAxis getXAxis() {
        return (MyXAxis) super.getXAxis();
    }

    /**
     * Only stores references; nothing changes on screen until the next draw with a highlight.
     */
    public void setMarker(final MyLeftMarkerView leftmarker, final MyRightMarkerView rightmarker, final MyTopMarkerView topmarker, DataParse minuteHelper) {
        this.myMarkerViewLeft = leftmarker;
        this.myMarkerViewRight = rightmarker;
        this.mMyTopMarkerView = topmarker;
        this.minuteHelper = minuteHelper;

    }

    /**
     * Replaces any earlier highlights with just this one, or clears them when the chart has no
     * data.
     */
    public void setHighlightValue(Highlight high) {
        if (mData == null)
            mIndicesToHighlight = null;
        else {
            mIndicesToHighlight = new Highlight[]{high};
        }
        invalidate();
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        if (mDrawMarkerViews && valuesToHighlight()) {
            for (int i = 0; i < mIndicesToHighlight.length; i++) {
                Highlight highlight = mIndicesToHighlight[i];
                int xIndex = mIndicesToHighlight[i].getXIndex();

                // With an axis, deltaX is its range; without one it is the x-value count minus 1.
                // With a range of 240 and phaseX 0.5, the next check lets markers show only for x
                // indices up to 120 while the animation runs.
                float deltaX = (mXAxis != null ? mXAxis.mAxisRange : (mData == null ? 0 : mData.getXValCount()) - 1);
                if (xIndex <= deltaX && xIndex <= deltaX * mAnimator.getPhaseX()) {
                    Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);
                    // Skips highlights that have no entry, or whose entry sits at a different x
                    // index than the one requested.
                    if (e == null || e.getXIndex() != mIndicesToHighlight[i].getXIndex())
                        continue;

                    float[] pos = getMarkerPosition(e, highlight);
                    if (mViewPortHandler.isInBounds(pos[0], pos[1])) {
                        // Price, percent and time come from minuteHelper at the same x index, not
                        // from the chart entry.
                        float left = minuteHelper.getmDatas().get(xIndex).price;
                        float right = minuteHelper.getmDatas().get(xIndex).percent;
                        String top = minuteHelper.getmDatas().get(xIndex).time;
                        // Data is set before refreshContent, and each view is measured UNSPECIFIED
                        // and laid out before drawing, because the getWidth and getHeight calls in
                        // the draw offsets depend on that layout.
                        myMarkerViewLeft.setData(left);
                        myMarkerViewRight.setData(right);
                        mMyTopMarkerView.setData(top);
                        myMarkerViewLeft.refreshContent(e, highlight);
                        myMarkerViewRight.refreshContent(e, highlight);
                        mMyTopMarkerView.refreshContent(e, highlight);
                        myMarkerViewLeft.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        myMarkerViewLeft.layout(0, 0, myMarkerViewLeft.getMeasuredWidth(), myMarkerViewLeft.getMeasuredHeight());
                        myMarkerViewRight.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        myMarkerViewRight.layout(0, 0, myMarkerViewRight.getMeasuredWidth(), myMarkerViewRight.getMeasuredHeight());
                        mMyTopMarkerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        mMyTopMarkerView.layout(0, 0, mMyTopMarkerView.getMeasuredWidth(), mMyTopMarkerView.getMeasuredHeight());
                        // Centres the top marker on the point horizontally and pins it to the top
                        // of the content area.
                        mMyTopMarkerView.draw(canvas, pos[0] - mMyTopMarkerView.getWidth() / 2, mViewPortHandler.contentTop());
                        // Both side markers are centred on the point's y; the left one ends
                        // dip2px(30) right of the content's left edge, and the right one starts
                        // dip2px(25) left of the content's right edge.
                        myMarkerViewLeft.draw(canvas, mViewPortHandler.contentLeft() - myMarkerViewLeft.getWidth() + DisplayUtil.dip2px(mContext, 30), pos[1] - myMarkerViewLeft.getHeight() / 2);
                        myMarkerViewRight.draw(canvas, mViewPortHandler.contentRight() - DisplayUtil.dip2px(mContext, 25), pos[1] - myMarkerViewRight.getHeight() / 2);
                    }
                }
            }
        }
    }


}
