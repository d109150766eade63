/*
 * Replaces how the chart's X axis draws labels and vertical grid lines so that only the x
 * positions listed in the custom axis's label map are used. Each key is converted from a value to
 * a pixel x through the transformer, and each value is the text drawn there. Labels near the left
 * or right edge are shifted inward so they stay inside the content area. The chart passed in
 * supplies the content bounds, the bottom offset and whether X scaling is enabled.
 */
package com.bralevo.stockchart;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyXAxisRenderer extends XAxisRenderer {

	protected MyXAxis myXAxis;
	/**
	 * Used for its viewport bounds and its X scale setting.
	 */
	private final BarLineChartBase mChart;

	public MyXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis,
                           Transformer trans, BarLineChartBase chart) {
		super(viewPortHandler, xAxis, trans);
		this.myXAxis = (MyXAxis) xAxis;
		mChart = chart;
	}

	@Override
	protected void drawLabels(Canvas c, float pos, PointF anchor) {


		float[] positions = new float[]{0f, 0f};

		// Only positions[0] is converted and used; positions[1] stays 0 because only the
		// horizontal pixel matters for a label.
		for (int i = 0; i < myXAxis.getXLabels().size(); i++) {

			positions[0] = myXAxis.getXLabels().keyAt(i);

			mTrans.pointValuesToPixel(positions);

			if (mViewPortHandler.isInBoundsX(positions[0])) {

				String text = myXAxis.getXLabels().valueAt(i);
				// Half the text width, because the label is centred on its x, so it reaches this
				// far to each side.
				float width = Utils.calcTextWidth(mAxisLabelPaint, text)/2;
				// keep the label inside the content area
				if((positions[0]+width) > mChart.getViewPortHandler().contentRight()){
					positions[0] = mChart.getViewPortHandler().contentRight()-width;
				}else if((positions[0]-width) < mChart.getViewPortHandler().contentLeft()){
					positions[0] = mChart.getViewPortHandler().contentLeft()+width;
				}
				// The baseline is the axis position pushed down by the chart's bottom offset,
				// converted to dp.
				c.drawText(text, positions[0], pos
						+ Utils.convertPixelsToDp(mChart.getViewPortHandler().offsetBottom())
						, mAxisLabelPaint);
			}
		}
	}


	@Override
	public void renderGridLines(Canvas c) {

		if (!myXAxis.isDrawGridLinesEnabled() || !myXAxis.isEnabled())
			return;

		float[] positions = new float[] { 0, 0 };

		mGridPaint.setColor(myXAxis.getGridColor());
		mGridPaint.setStrokeWidth(myXAxis.getGridLineWidth());
		mGridPaint.setPathEffect(myXAxis.getGridDashPathEffect());

		// the last label gets no grid line when the chart can't be scaled on X
		int skipCount = mChart.isScaleXEnabled() ? 0 : 1;
		// Example: with 5 labels and X scaling disabled, lines are drawn only for indices 0 to 3.
		for (int i = 0; i < myXAxis.getXLabels().size()- skipCount; i++) {
			positions[0] = myXAxis.getXLabels().keyAt(i);

			mTrans.pointValuesToPixel(positions);

			// Each line spans from the top offset down to the bottom of the content area at the
			// label's pixel x.
			c.drawLine(positions[0], mViewPortHandler.offsetTop(), positions[0],
					mViewPortHandler.contentBottom(), mGridPaint);

		}

	}
}
