package com.bralevo;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.facebook.react.uimanager.SimpleViewManager;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.MyXAxis;
import com.bralevo.stockchart.MyYAxis;

import java.text.DecimalFormat;

public class QuoteMarketLandSpaceRN extends SimpleViewManager<RelativeLayout> {
    /**
     * This is a non-static inner class, so every instance keeps a reference to the enclosing
     * manager.
     */
    public class MyLYAxisValueFormatter implements YAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // Gives at least one integer digit and one or two decimals, so 7 shows as "7.0" and
            // 3.456 as "3.46". A new DecimalFormat is built on every call, so no formatter state
            // is shared between calls.
            return new DecimalFormat("###0.0#").format(value);
        }
    }

    public class MyRYAxisValueFormatter implements YAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // The percent pattern multiplies by 100 before printing, so the value must arrive as a
            // fraction: 0.0123 shows as "1.23%" and -0.05 as "-5.00%".
            return new DecimalFormat("#0.00%").format(value);
        }
    }

    public class MyKLYAxisValueFormatter implements YAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // This pattern is the same as the minute chart's left axis, so K-line prices and
            // minute prices print with the same precision.
            return new DecimalFormat("###0.0#").format(value);
        }
    }

    YAxis axisLeftRsi;
    YAxis axisLeftMacd;

    /*分时图*/
    MyYAxis axisLeftLine;
    MyYAxis axisRightLine;
    MyXAxis xAxisLine;

    /*KLine 各个指标对应的布局*/
    private LinearLayout llMacd;
    private LinearLayout llKdj;

    YAxis axisLeftBoll;
    XAxis xAxisBoll;
    YAxis axisRightEma;
    YAxis axisLeftEma;
    XAxis xAxisEma;
    YAxis axisLeftK;
    XAxis xAxisK;
    YAxis axisRightK;
    YAxis axisRightRsi;
    YAxis axisRightKdj;
    YAxis axisRightMacd;

    YAxis axisLeftKdj;
    YAxis axisRightBoll;
    private RadioGroup rgIndicatorsMEB;

    protected Context mContext;
    private MyLineChart lineChart;
    private MyCombinedChart combinedchart;
    private MyCombinedChart combinedchartema;
    private MyCombinedChart combinedchartboll;
    private CombinedChart kdjCombinedChart;
    private CombinedChart rsiCombinedChart;
    private CombinedChart macdCombinedChart;
    private RadioGroup rgIndicatorsMKR;
    private LinearLayout llEma;
    private LinearLayout llBoll;
    private LinearLayout llMa;
    private LinearLayout llRsi;

    /**
     * mContext and all seven chart fields must be assigned before this runs. Any null one throws
     * here or in initMinute and initKLine.
     */
    private void initStockChart() {
        // The drawing cache keeps a bitmap of each chart, which getDrawingCache can read back.
        lineChart.setDrawingCacheEnabled(true);
        combinedchart.setDrawingCacheEnabled(true);
        combinedchartema.setDrawingCacheEnabled(true);
        combinedchartboll.setDrawingCacheEnabled(true);
        macdCombinedChart.setDrawingCacheEnabled(true);
        rsiCombinedChart.setDrawingCacheEnabled(true);
        kdjCombinedChart.setDrawingCacheEnabled(true);
        /** 分时图 */
        initMinute();
        /** K线图 */
        initKLine();
    }

    private void initMinute() {
        // The minute chart cannot be zoomed, so it always shows the whole session at once.
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(true);
        lineChart.setBorderWidth(1f);// 设置边框大小
        lineChart.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));// 设置边框颜色
        lineChart.setDescription("");// 设置描述
        // An empty string replaces the library's default no-data message, so a chart with no data
        // is simply blank.
        lineChart.setNoDataText("");// 设置显示文本
        lineChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        lineChart.getLegend().setEnabled(false);// 去掉下边的提示
        xAxisLine = lineChart.getXAxis();
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置X轴菜单在chart的底部

        axisLeftLine = lineChart.getAxisLeft();// 获取左边Y轴
        // Labels drawn inside the chart take no width from the plot area.
        axisLeftLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // A forced count spreads the labels evenly from the axis minimum to the maximum. For
        // example, a range of 10.0 to 12.0 gives 10.0, 10.5, 11.0, 11.5 and 12.0.
        axisLeftLine.setLabelCount(5, true); // force 5 labels //设置label数量
        axisLeftLine.setDrawGridLines(false);// 设置Y轴网格线是否显示
        axisLeftLine.setDrawAxisLine(false);
        axisLeftLine.setValueFormatter(new MyLYAxisValueFormatter());
        axisLeftLine.setGridColor(ContextCompat.getColor(mContext, R.color.KLineBgStyle));
        axisRightLine = lineChart.getAxisRight();// 获取右边Y轴
        axisRightLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // With two forced labels only the ends of the range appear, for example "-2.00%" and
        // "2.00%".
        axisRightLine.setLabelCount(2, true);
        axisRightLine.setValueFormatter(new MyRYAxisValueFormatter());
        axisRightLine.setGridColor(ContextCompat.getColor(mContext, R.color.KLineBgStyle));
        axisRightLine.setDrawGridLines(false);
        axisRightLine.setDrawAxisLine(false);

        xAxisLine.setGridColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        xAxisLine.setAxisLineColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        xAxisLine.setTextColor(ContextCompat.getColor(mContext, R.color.KLineBottomText));
    }

    private void initKLine() {

        combinedchart.setDrawBorders(true);
        combinedchart.setBorderWidth(1f);// 设置边框大小
        combinedchart.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));// 设置边框颜色
        combinedchart.setDescription("");// 设置描述
        combinedchart.setNoDataText("");// 设置显示文本
        combinedchart.setDragEnabled(true);
        combinedchart.setDoubleTapToZoomEnabled(false); // 设置放大
        // Only Y scaling is switched off, so pinching can still change the number of bars shown
        // along X.
        combinedchart.setScaleYEnabled(false);// 取消Y轴放大
        // The Y range is recomputed from the entries currently visible, which keeps the bars
        // filling the height while dragging with Y scaling off.
        combinedchart.setAutoScaleMinMaxEnabled(true);
        combinedchart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        combinedchart.getLegend().setEnabled(false);// 去掉下边的提示
        xAxisK = combinedchart.getXAxis();
        xAxisK.setDrawLabels(true);
        // The dashes are 10 units long with 5-unit gaps and a phase of 0.
        xAxisK.enableGridDashedLine(10.0F, 5.0F, 0.0F);
        xAxisK.setTextColor(ContextCompat.getColor(mContext, R.color.KLineBottomText));

        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置X轴菜单在chart的底部
        axisLeftK = combinedchart.getAxisLeft();// 获取左边Y轴
        axisLeftK.setDrawGridLines(false);// 设置Y轴网格线是否显示
        axisLeftK.setDrawAxisLine(false);
        axisLeftK.setDrawLabels(true);
        axisLeftK.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftK.setTextColor(ContextCompat.getColor(mContext, R.color.KLineLeftText));
        axisLeftK.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftK.setLabelCount(5, true);

        axisRightK = combinedchart.getAxisRight();// 获取右边Y轴
        // These labels are hidden, but the right axis still forces the same label count as the
        // left axis, so both sides divide the range alike.
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisRightK.setLabelCount(5, true);
        // With deceleration off, panning stops exactly where the finger lifts and does not keep
        // sliding.
        combinedchart.setDragDecelerationEnabled(false);

        macdCombinedChart.setDrawBorders(true);
        macdCombinedChart.setBorderWidth(1f);// 设置边框大小
        macdCombinedChart.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));// 设置边框颜色
        macdCombinedChart.setDescription("");// 设置描述
        macdCombinedChart.setNoDataText("");// 设置显示文本
        macdCombinedChart.setDragEnabled(true);
        macdCombinedChart.setDoubleTapToZoomEnabled(false); // 设置放大
        macdCombinedChart.setScaleYEnabled(false);// 取消Y轴放大
        macdCombinedChart.setAutoScaleMinMaxEnabled(true);
        macdCombinedChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        macdCombinedChart.getLegend().setEnabled(false);// 去掉下边的提示
        macdCombinedChart.getXAxis().setDrawGridLines(false);

        // This sub-chart puts its X axis at the top and draws no X grid lines, unlike the main
        // K-line chart.
        macdCombinedChart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);
        axisLeftMacd = macdCombinedChart.getAxisLeft();// 获取左边Y轴
        axisLeftMacd.setDrawGridLines(false);// 设置Y轴网格线是否显示
        axisLeftMacd.setDrawAxisLine(false);
        axisLeftMacd.setDrawLabels(true);
        axisLeftMacd.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftMacd.setTextColor(ContextCompat.getColor(mContext, R.color.KLineLeftText));
        axisLeftMacd.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisLeftMacd.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Three forced labels give the minimum, the midpoint and the maximum. For a range of -0.4
        // to 0.4 the formatter prints "-0.4", "0.0" and "0.4".
        axisLeftMacd.setLabelCount(3, true);

        axisRightMacd = macdCombinedChart.getAxisRight();// 获取右边Y轴
        axisRightMacd.setDrawLabels(false);
        axisRightMacd.setDrawGridLines(false);
        axisRightMacd.setDrawAxisLine(false);
        axisRightMacd.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisRightMacd.setLabelCount(3, true);
        macdCombinedChart.setDragDecelerationEnabled(false);

        // The EMA chart is set up exactly like combinedchart. Keep the two in step so the axes do
        // not change when the panels are switched.
        combinedchartema.setDrawBorders(true);
        combinedchartema.setBorderWidth(1f);// 设置边框大小
        combinedchartema.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));// 设置边框颜色
        combinedchartema.setDescription("");// 设置描述
        combinedchartema.setNoDataText("");// 设置显示文本
        combinedchartema.setDragEnabled(true);
        combinedchartema.setDoubleTapToZoomEnabled(false); // 设置放大
        combinedchartema.setScaleYEnabled(false);// 取消Y轴放大
        combinedchartema.setAutoScaleMinMaxEnabled(true);
        combinedchartema.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        combinedchartema.getLegend().setEnabled(false);// 去掉下边的提示
        xAxisEma = combinedchartema.getXAxis();
        xAxisEma.setDrawLabels(true);
        xAxisEma.enableGridDashedLine(10.0F, 5.0F, 0.0F);
        xAxisEma.setTextColor(ContextCompat.getColor(mContext, R.color.KLineBottomText));
        xAxisEma.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置X轴菜单在chart的底部
        axisLeftEma = combinedchartema.getAxisLeft();// 获取左边Y轴
        axisLeftEma.setDrawGridLines(false);// 设置Y轴网格线是否显示
        axisLeftEma.setDrawAxisLine(false);
        axisLeftEma.setDrawLabels(true);
        axisLeftEma.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftEma.setTextColor(ContextCompat.getColor(mContext, R.color.KLineLeftText));
        axisLeftEma.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisLeftEma.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftEma.setLabelCount(5, true);

        axisRightEma = combinedchartema.getAxisRight();// 获取右边Y轴
        axisRightEma.setDrawLabels(false);
        axisRightEma.setDrawGridLines(false);
        axisRightEma.setDrawAxisLine(false);
        axisRightEma.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisRightEma.setLabelCount(5, true);
        combinedchartema.setDragDecelerationEnabled(false);


        // The BOLL chart repeats the same setup as combinedchart and combinedchartema.
        combinedchartboll.setDrawBorders(true);
        combinedchartboll.setBorderWidth(1f);// 设置边框大小
        combinedchartboll.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));// 设置边框颜色
        combinedchartboll.setDescription("");// 设置描述
        combinedchartboll.setNoDataText("");// 设置显示文本
        combinedchartboll.setDragEnabled(true);
        combinedchartboll.setDoubleTapToZoomEnabled(false); // 设置放大
        combinedchartboll.setScaleYEnabled(false);// 取消Y轴放大
        combinedchartboll.setAutoScaleMinMaxEnabled(true);
        combinedchartboll.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        combinedchartboll.getLegend().setEnabled(false);// 去掉下边的提示
        xAxisBoll = combinedchartboll.getXAxis();
        xAxisBoll.setDrawLabels(true);
        xAxisBoll.enableGridDashedLine(10.0F, 5.0F, 0.0F);
        xAxisBoll.setTextColor(ContextCompat.getColor(mContext, R.color.KLineBottomText));
        xAxisBoll.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置X轴菜单在chart的底部
        axisLeftBoll = combinedchartboll.getAxisLeft();// 获取左边Y轴
        axisLeftBoll.setDrawGridLines(false);// 设置Y轴网格线是否显示
        axisLeftBoll.setDrawAxisLine(false);
        axisLeftBoll.setDrawLabels(true);
        axisLeftBoll.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftBoll.setTextColor(ContextCompat.getColor(mContext, R.color.KLineLeftText));
        axisLeftBoll.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisLeftBoll.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftBoll.setLabelCount(5, true);

        axisRightBoll = combinedchartboll.getAxisRight();// 获取右边Y轴
        axisRightBoll.setDrawLabels(false);
        axisRightBoll.setDrawGridLines(false);
        axisRightBoll.setDrawAxisLine(false);
        axisRightBoll.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisRightBoll.setLabelCount(5, true);
        combinedchartboll.setDragDecelerationEnabled(false);

        // The KDJ chart uses the same setup as the MACD chart, including three labels and the X
        // axis at the top.
        kdjCombinedChart.setDrawBorders(true);
        kdjCombinedChart.setBorderWidth(1f);// 设置边框大小
        kdjCombinedChart.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));// 设置边框颜色
        kdjCombinedChart.setDescription("");// 设置描述
        kdjCombinedChart.setNoDataText("");// 设置显示文本
        kdjCombinedChart.setDragEnabled(true);
        kdjCombinedChart.setDoubleTapToZoomEnabled(false); // 设置放大
        kdjCombinedChart.setScaleYEnabled(false);// 取消Y轴放大
        kdjCombinedChart.setAutoScaleMinMaxEnabled(true);
        kdjCombinedChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        kdjCombinedChart.getLegend().setEnabled(false);// 去掉下边的提示
        kdjCombinedChart.getXAxis().setDrawGridLines(false);

        kdjCombinedChart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);
        axisLeftKdj = kdjCombinedChart.getAxisLeft();// 获取左边Y轴
        axisLeftKdj.setDrawGridLines(false);// 设置Y轴网格线是否显示
        axisLeftKdj.setDrawAxisLine(false);
        axisLeftKdj.setDrawLabels(true);
        axisLeftKdj.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftKdj.setTextColor(ContextCompat.getColor(mContext, R.color.KLineLeftText));
        axisLeftKdj.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisLeftKdj.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftKdj.setLabelCount(3, true);

        axisRightKdj = kdjCombinedChart.getAxisRight();// 获取右边Y轴
        axisRightKdj.setDrawLabels(false);
        axisRightKdj.setDrawGridLines(false);
        axisRightKdj.setDrawAxisLine(false);
        axisRightKdj.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisRightKdj.setLabelCount(3, true);
        kdjCombinedChart.setDragDecelerationEnabled(false);

        // The RSI chart also repeats the MACD setup. A change to one of the three indicator
        // sub-charts should be made to all three.
        rsiCombinedChart.setDrawBorders(true);
        rsiCombinedChart.setBorderWidth(1f);// 设置边框大小
        rsiCombinedChart.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));// 设置边框颜色
        rsiCombinedChart.setDescription("");// 设置描述
        rsiCombinedChart.setNoDataText("");// 设置显示文本
        rsiCombinedChart.setDragEnabled(true);
        rsiCombinedChart.setDoubleTapToZoomEnabled(false); // 设置放大
        rsiCombinedChart.setScaleYEnabled(false);// 取消Y轴放大
        rsiCombinedChart.setAutoScaleMinMaxEnabled(true);
        rsiCombinedChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        rsiCombinedChart.getLegend().setEnabled(false);// 去掉下边的提示
        rsiCombinedChart.getXAxis().setDrawGridLines(false);

        rsiCombinedChart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);
        axisLeftRsi = rsiCombinedChart.getAxisLeft();// 获取左边Y轴
        axisLeftRsi.setDrawGridLines(false);// 设置Y轴网格线是否显示
        axisLeftRsi.setDrawAxisLine(false);
        axisLeftRsi.setDrawLabels(true);
        axisLeftRsi.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftRsi.setTextColor(ContextCompat.getColor(mContext, R.color.KLineLeftText));
        axisLeftRsi.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisLeftRsi.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftRsi.setLabelCount(3, true);

        axisRightRsi = rsiCombinedChart.getAxisRight();// 获取右边Y轴
        axisRightRsi.setDrawLabels(false);
        axisRightRsi.setDrawGridLines(false);
        axisRightRsi.setDrawAxisLine(false);
        axisRightRsi.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisRightRsi.setLabelCount(3, true);
        rsiCombinedChart.setDragDecelerationEnabled(false);

    }

    // Shows only the MACD, KDJ or RSI panel, following the checked button
    private void initrgIndicatorsMKR() {
        // The listener fires only on later changes. The checked state at the moment it is attached
        // is not applied here.
        rgIndicatorsMKR.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // An id not listed here falls through without changing any visibility.
                switch (checkedId) {
                    case R.id.rb_MACD:
                        // INVISIBLE keeps the hidden panels' layout space, so the shown panel
                        // keeps the same size and position whichever button is checked.
                        llRsi.setVisibility(View.INVISIBLE);
                        llKdj.setVisibility(View.INVISIBLE);
                        llMacd.setVisibility(View.VISIBLE);

                        break;
                    case R.id.rb_KDJ:
                        llRsi.setVisibility(View.INVISIBLE);
                        llMacd.setVisibility(View.INVISIBLE);
                        llKdj.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_RSI:
                        llMacd.setVisibility(View.INVISIBLE);
                        llKdj.setVisibility(View.INVISIBLE);
                        llRsi.setVisibility(View.VISIBLE);

                        break;
                }
            }
        });
    }

    // Shows only the MA, EMA or BOLL panel, following the checked button
    private void initrgIndicatorsMEB() {
        rgIndicatorsMEB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Any other checked id leaves all three panels as they are.
                switch (checkedId) {
                    case R.id.rb_MA:
                        // As in the other group, INVISIBLE rather than GONE leaves the layout
                        // unchanged when switching panels.
                        llEma.setVisibility(View.INVISIBLE);
                        llBoll.setVisibility(View.INVISIBLE);
                        llMa.setVisibility(View.VISIBLE);

                        break;
                    case R.id.rb_EMA:
                        llMa.setVisibility(View.INVISIBLE);
                        llBoll.setVisibility(View.INVISIBLE);
                        llEma.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_BOLL:
                        llMa.setVisibility(View.INVISIBLE);
                        llEma.setVisibility(View.INVISIBLE);
                        llBoll.setVisibility(View.VISIBLE);

                        break;
                }
            }
        });
    }

}
