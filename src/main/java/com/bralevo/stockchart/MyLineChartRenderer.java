/*
 * Extends the library's LineChartRenderer with order-annotation state and a value pass over the
 * visible entries. Setters store a text paint, the chart's size and several order strings. getW
 * and getH combine them with MinutePointX and MinutePointY to place annotation text, flipping it
 * to the other side of the point once the point is past the chart's midline. drawValues scans each
 * value-enabled data set within the visible x range, then calls twinklePoint and OrderPoint
 * whether or not that scan ran.
 */
package com.bralevo.stockchart;

import android.graphics.Canvas;
import android.text.TextPaint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class MyLineChartRenderer extends LineChartRenderer {
    public MyLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    // 下单的居中文字
    private TextPaint orderPaint;
    // 折线图的宽高
    private int linechartW, linechartH;



    // 股票名字
    private String mSymbol = "";
    // 股票代码
    private String quotecode = "";

    // 下单人
    private String userName = "";
    // 买入卖出
    private String tradeType = "";
    // 数量下单类型
    private String orderTypeText = "";
    // 下单金额
    private String money = "";


    /**
     * getW measures text with this paint when the point is on the right half, so it must be set
     * before then.
     */
    public void setOrderPaint(TextPaint orderPaint) {
        this.orderPaint = orderPaint;
    }

    /**
     * While this stays 0, any non-negative MinutePointX takes getW's right-aligned branch.
     */
    public void setLinechartW(int linechartW) {
        this.linechartW = linechartW;
    }

    public void setLinechartH(int linechartH) {
        this.linechartH = linechartH;
    }

    public void setmSymbol(String mSymbol) {
        this.mSymbol = mSymbol;
    }

    public void setQuotecode(String quotecode) {
        this.quotecode = quotecode;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrderTypeText(String orderTypeText) {
        this.orderTypeText = orderTypeText;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    /**
     * Example with width 1000: a point at x 300 returns 300, so the text starts at the point; a
     * point at x 700 with text 150 px wide returns 550, so the text ends at the point.
     */
    public int getW() {
        // 绘制的x坐标
        int dtxt_x = 0;
        if (MinutePointX < linechartW * 0.5) {
            dtxt_x = (int) MinutePointX;
        } else {
            // Only userName, orderTypeText and money are measured; mSymbol, quotecode and
            // tradeType do not change the offset.
            dtxt_x = (int) (MinutePointX - orderPaint.measureText(userName + orderTypeText + money));
        }
        return dtxt_x;
    }

    /**
     * Example with height 600: a point at y 200 returns 200, and a point at y 400 returns 370,
     * i.e. 30 px above it.
     */
    public int getH() {
        // 绘制的y坐标
        int dtxt_y = 0;
        if (MinutePointY < linechartH * 0.5) {
            dtxt_y = (int) MinutePointY;
        } else {
            dtxt_y = (int) (MinutePointY - 30);
        }
        return dtxt_y;
    }


    @Override
    public void drawValues(Canvas c) {

        // if values are drawn
        if (mChart.getLineData().getYValCount() < mChart.getMaxVisibleCount() * mViewPortHandler.getScaleX()) {

            // The scan runs only while the value count is below maxVisibleCount times the zoom,
            // e.g. fewer than 200 values at a limit of 100 and a 2x zoom.
            List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();
            for (int i = 0; i < dataSets.size(); i++) {

                ILineDataSet dataSet = dataSets.get(i);

                if (!dataSet.isDrawValuesEnabled() || dataSet.getEntryCount() == 0)
                    continue;

                // apply the text-styling defined by the DataSet
                applyValueTextStyle(dataSet);

                Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

                int valOffset = (int) (dataSet.getCircleRadius() * 1.75f);

                if (!dataSet.isDrawCirclesEnabled())
                    valOffset = valOffset / 2;


                int entryCount = dataSet.getEntryCount();

                // Clamped so the lookup never asks for an x index before the first one.
                int minx = mMinX;
                if (minx < 0) {
                    minx = 0;
                }
                // DOWN and UP rounding pick the entries at or just beyond the visible edges, so a
                // partly visible edge point is included.
                Entry entryFrom = dataSet.getEntryForXIndex(minx, DataSet.Rounding.DOWN);
                Entry entryTo = dataSet.getEntryForXIndex(mMaxX, DataSet.Rounding.UP);

                int minidx = dataSet.getEntryIndex(entryFrom);
                int maxidx = dataSet.getEntryIndex(entryTo);

                boolean flag = entryFrom == entryTo;
                boolean isCubic = dataSet.getMode() == LineDataSet.Mode.CUBIC_BEZIER;

                // The start moves back one entry for cubic lines and one more when both edges hit
                // the same entry, and the end is at least two past the start but never past
                // entryCount. For example, from and to both at index 10 in cubic mode give minidx
                // 8 and endidx 11.
                int extrax = isCubic ? 1 : 0;
                int extray = flag ? 1 : 0;
                minidx = Math.max(minidx - extray - extrax, 0);
                int endidx = Math.max(minidx + 2, maxidx + 1);
                endidx = Math.min(endidx, entryCount);
                float phaseX = mAnimator.getPhaseX();
                float phaseY = mAnimator.getPhaseY();
                // pos holds pixel x,y pairs, and pair j/2 belongs to entry minidx + j/2.
                float pos[] = trans.generateTransformedValuesLine(dataSet, phaseX, phaseY, minidx, endidx);

                float max = 0.0F;
                float min = 0.0F;
                flag = true;
                for (int j = 0; j < pos.length; j += 2) {

                    float x = pos[j];
                    float y = pos[j + 1];

                    // Stops at the first point right of the content area.
                    if (!mViewPortHandler.isInBoundsRight(x))
                        break;

                    // Only points inside the left edge and the vertical bounds count; the first
                    // such point seeds both max and min.
                    if (mViewPortHandler.isInBoundsLeft(x) && mViewPortHandler.isInBoundsY(y)) {
                        Entry entry = dataSet.getEntryForIndex(minidx + j / 2);
                        if (flag) {

                            max = min = y;
                            flag = false;
                        } else {
                            if (y > max)
                                max = y;

                            if (y < min)
                                min = y;
                        }

                    }
                }
            }
        }

        // Runs after the scan even when the count check skipped it.
        twinklePoint(c);
        OrderPoint(c);
    }
}
