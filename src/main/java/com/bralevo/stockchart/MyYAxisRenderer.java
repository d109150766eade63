/*
 * Custom Y-axis rendering that picks which values get labels and grid lines, then draws them.
 * computeAxisValues fills the axis's mEntryCount and mEntries in one of three modes: only min and
 * max, the library's default spacing, or steps centred on a base value. drawYLabels and
 * renderGridLines then read those entries, so computeAxisValues must run before either. In the
 * centred mode, entries below the middle, the middle entry and entries above it get different
 * label colours, and the middle grid line gets its own colour.
 */
package com.bralevo.stockchart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.text.TextUtils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyYAxisRenderer extends YAxisRenderer {

    protected MyYAxis myYAxis;

    public MyYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis,
                           Transformer trans) {
        super(viewPortHandler, yAxis, trans);

        myYAxis = (MyYAxis) yAxis;
    }

    @Override
    protected void computeAxisValues(float min, float max) {

        if (myYAxis.isShowOnlyMinMaxEnabled()) {

            myYAxis.mEntryCount = 2;
            myYAxis.mEntries = new float[2];
            myYAxis.mEntries[0] = min;
            myYAxis.mEntries[1] = max;
            return;
        }
        if (Float.isNaN(myYAxis.getBaseValue())){
            super.computeAxisValues(min, max);
            return;
        }

        // entries evenly spaced from min, with the base value in the middle
        final float baseValue = myYAxis.getBaseValue();
        int labelCount = myYAxis.getLabelCount();
        // Example: min 9, base 10 and labelCount 2 give interval 0.5 and entryCount 5, so the
        // entries are 9, 9.5, 10, 10.5 and 11. The base value always sits at index labelCount, and
        // the last entry is min + 2 × (base − min).
        float interval = (baseValue - min) / labelCount;
        int entryCount = labelCount * 2 + 1;
        myYAxis.mEntryCount = entryCount;
        myYAxis.mEntries = new float[entryCount];

        float value = min;
        for (int i = 0; i < entryCount; i++) {
            myYAxis.mEntries[i] = value;
            value += interval;
        }

    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition,
                               float[] positions, float offset) {
        // This branch runs only when a min text is set and min/max mode is on. Entry 0 shows that
        // text instead of its formatted value and is drawn near the bottom; entry 1 is drawn near
        // the top.
        if (!TextUtils.isEmpty(myYAxis.getMinValue()) && myYAxis.isShowOnlyMinMaxEnabled()){
            for (int i = 0; i < myYAxis.mEntryCount; i++) {

                String text = myYAxis.getFormattedLabel(i);
                if (i==0){
                    text = myYAxis.getMinValue();
                }

                if (i == 1)
                    c.drawText(text, fixedPosition, mViewPortHandler.offsetTop() +offset*2 +5, mAxisLabelPaint);
                else if (i==0){
                    c.drawText(text, fixedPosition, mViewPortHandler.contentBottom() -3, mAxisLabelPaint);
                }
            }
        }else{
            for (int i = 0; i < myYAxis.mEntryCount; i++) {
                // Entries below the middle index mEntryCount / 2, the middle entry and the entries
                // above it each get their own fixed colour. With 5 entries, indices 0 and 1, index
                // 2, and indices 3 and 4 form the three groups. The paint keeps the last colour
                // set after the loop ends.
                if(i < myYAxis.mEntryCount/2){
                    mAxisLabelPaint.setColor(Color.parseColor("#2EBA80"));
                }else if(i == myYAxis.mEntryCount/2){
                    mAxisLabelPaint.setColor(Color.parseColor("#444444"));
                }else{
                    mAxisLabelPaint.setColor(Color.parseColor("#FF0000"));
                }
                String text = myYAxis.getFormattedLabel(i);
                int height = Utils.calcTextHeight(mAxisLabelPaint, text);
                // positions holds x,y pairs, so the pixel y of entry i is at index i * 2 + 1.
                float y = positions[i * 2 + 1] + offset;
                // A label whose top would rise above the content is moved down below the top edge,
                // and one that would pass the bottom is pinned 3 px above it, so the end labels
                // stay visible.
                if((y-height) < mViewPortHandler.contentTop()){
                    y = mViewPortHandler.contentTop()+offset*2.5f + 3;
                }else if((y+height/2) > mViewPortHandler.contentBottom()){
                    y = mViewPortHandler.contentBottom()-3;
                }
                c.drawText(text, fixedPosition,y, mAxisLabelPaint);
            }
        }
    }

    @Override
    public void renderGridLines(Canvas c) {

        if (!mYAxis.isEnabled())
            return;

        float[] position = new float[2];

        if (mYAxis.isDrawGridLinesEnabled()) {
            mGridPaint.setColor(mYAxis.getGridColor());
            mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
            mGridPaint.setPathEffect(mYAxis.getGridDashPathEffect());
            Path gridLinePath = new Path();

            // draw the horizontal grid lines
            for (int i = 0; i < mYAxis.mEntryCount; i++) {
                if(i < mYAxis.mEntryCount/2){
                    mGridPaint.setColor(mYAxis.getGridColor());
                }else if(i == mYAxis.mEntryCount /2){
                    mGridPaint.setColor(Color.parseColor("#1E2432"));
                }else{
                    mGridPaint.setColor(mYAxis.getGridColor());
                }
                // position[0] stays 0; only the y of each entry is converted to pixels.
                position[1] = mYAxis.mEntries[i];
                mTrans.pointValuesToPixel(position);
                gridLinePath.moveTo(mViewPortHandler.offsetLeft(), position[1]);
                gridLinePath.lineTo(mViewPortHandler.contentRight(), position[1]);
                c.drawPath(gridLinePath, mGridPaint);
                gridLinePath.reset();
            }
        }

        if (mYAxis.isDrawZeroLineEnabled()) {
            position[1] = 0;
            mTrans.pointValuesToPixel(position);
            // The zero line is drawn at the pixel y of value 0, raised by 1 px.
            drawZeroLine(c, mViewPortHandler.offsetLeft(),
                    mViewPortHandler.contentRight(), position[1]-1, position[1]-1);
        }
    }
}
