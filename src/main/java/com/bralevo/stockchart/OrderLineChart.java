/*
 * A line chart that installs custom axes and renderers and draws three marker views around a
 * highlighted point. init swaps in the custom line renderer, one custom X axis and two custom Y
 * axes, each with its matching renderer, so the axis getters can return the custom types.
 * setMarker must supply the three markers and the data source before any highlight is drawn,
 * because drawMarkers uses them all. For each highlight it looks up price, percent and time by x
 * index, then measures, lays out and draws a top marker, a left marker and a right marker.
 */
package com.bralevo.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.stockchart.util.DisplayUtil;

public class OrderLineChart extends LineChart {
    private MyLeftMarkerView myMarkerViewLeft;
    private MyRightMarkerView myMarkerViewRight;
    private MyTopMarkerView mMyTopMarkerView;
    private DataParse minuteHelper;
    private Context mContext;

    public OrderLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public OrderLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public OrderLineChart(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void init() {
        // super.init() must run first because it creates the viewport, transformers and animator
        // that the replacements below need. The custom objects then overwrite the default axes and
        // renderers.
        super.init();
        mRenderer = new MyVerticalLineChartRenderer(this, mAnimator,
                mViewPortHandler);

        mXAxis = new MyXAxis();
        // The X axis renderer uses the left axis transformer to turn x values into pixels.
        mXAxisRenderer = new MyXAxisRenderer(mViewPortHandler, (MyXAxis) mXAxis,
                mLeftAxisTransformer, OrderLineChart.this);
        mAxisLeft = new MyYAxis(YAxis.AxisDependency.LEFT);
        mAxisRendererLeft = new MyYAxisRenderer(mViewPortHandler,
                (MyYAxis) mAxisLeft, mLeftAxisTransformer);

        mAxisRight = new MyYAxis(YAxis.AxisDependency.RIGHT);
        mAxisRendererRight = new MyYAxisRenderer(mViewPortHandler,
                (MyYAxis) mAxisRight, mRightAxisTransformer);

    }

    @Override
    public MyYAxis getAxisLeft() {
        // The cast holds because init installs a MyYAxis as both the left and the right axis.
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

    public void setMarker(MyLeftMarkerView myMarkerViewLeft, MyRightMarkerView myMarkerViewRight,MyTopMarkerView mMyTopMarkerView, DataParse minuteHelper) {
        this.myMarkerViewLeft = myMarkerViewLeft;
        this.myMarkerViewRight = myMarkerViewRight;
        this.mMyTopMarkerView = mMyTopMarkerView;
        this.minuteHelper = minuteHelper;
    }

    /**
     * Replaces all highlights with the one given, or clears them when the chart has no data, then
     * asks for a redraw.
     */
    public void setHighlightValue(Highlight high) {
        if (mData == null) {
            mIndicesToHighlight = null;
        } else {
            mIndicesToHighlight = new Highlight[]{high};
        }

        invalidate();
    }

    @Override
    protected void drawMarkers(Canvas canvas) {

        // if drawing markers is disabled or nothing is highlighted
        if (!mDrawMarkerViews || !valuesToHighlight())
            return;

        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            Highlight highlight = mIndicesToHighlight[i];

            int xIndex = mIndicesToHighlight[i].getXIndex(); // get the x-position
            float max = 0f;
            if(mXAxis != null){
                // The highest x index allowed for a marker; if there is no X axis, it falls back
                // to the number of x values minus one.
                max = mXAxis.mAxisRange;
            }else{
                max = (mData==null?0.f:mData.getXValCount()) - 1f;
            }
            // The second check hides markers past the part revealed by an X animation. Example:
            // max 240 and phaseX 0.5 allow indices up to 120.
            if (xIndex <= max
                    && xIndex <= max * mAnimator.getPhaseX()) {

                Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);
                // The highlight is skipped when no entry is found, or when the entry found sits at
                // a different x index than the highlight.
                if (e == null
                        || e.getXIndex() != mIndicesToHighlight[i].getXIndex())
                    continue;

                float[] pos = getMarkerPosition(e, highlight);

                // check bounds
                if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                    continue;
                }

                // xIndex must be a valid index into the data source's list, since the marker text
                // comes from that list and not from the chart entry.
                float price = minuteHelper.getmDatas().get(xIndex).price;
                float percent = minuteHelper.getmDatas().get(xIndex).percent;
                String time = minuteHelper.getmDatas().get(xIndex).time;

                myMarkerViewLeft.setData(price);
                myMarkerViewRight.setData(percent);
                mMyTopMarkerView.setData(time);

                myMarkerViewLeft.refreshContent(e, highlight);
                myMarkerViewRight.refreshContent(e, highlight);
                mMyTopMarkerView.refreshContent(e, highlight);


                // Each marker is measured with no size limit and laid out at its measured size, so
                // getWidth and getHeight give real sizes when the markers are placed below.
                myMarkerViewLeft.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                myMarkerViewLeft.layout(0, 0, myMarkerViewLeft.getMeasuredWidth(),
                        myMarkerViewLeft.getMeasuredHeight());

                myMarkerViewRight.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                myMarkerViewRight.layout(0, 0, myMarkerViewRight.getMeasuredWidth(),
                        myMarkerViewRight.getMeasuredHeight());

                mMyTopMarkerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mMyTopMarkerView.layout(0, 0, mMyTopMarkerView.getMeasuredWidth(),
                        mMyTopMarkerView.getMeasuredHeight());
                // The top marker is centred on the point's x at the top of the content. The left
                // marker ends 30dp inside the left edge, and the right marker starts 25dp inside
                // the right edge. Both side markers are centred on the point's y.
                mMyTopMarkerView.draw(canvas, pos[0] - mMyTopMarkerView.getWidth() / 2,
                        mViewPortHandler.contentTop());
                myMarkerViewLeft.draw(canvas, mViewPortHandler.contentLeft() -myMarkerViewLeft.getWidth()+ DisplayUtil.dip2px(mContext,30), pos[1] - myMarkerViewLeft.getHeight() / 2);
                myMarkerViewRight.draw(canvas, mViewPortHandler.contentRight() -DisplayUtil.dip2px(mContext,25) , pos[1] - myMarkerViewRight.getHeight() / 2);

            }
        }
    }
}
