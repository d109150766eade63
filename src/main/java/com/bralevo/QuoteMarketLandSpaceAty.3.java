package com.bralevo;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.MyXAxis;
import com.bralevo.stockchart.MyYAxis;

import java.text.DecimalFormat;

/**
 * Lint's check that this activity is declared in the manifest is silenced here.
 */
@SuppressLint("Registered")
public class QuoteMarketLandSpaceAty extends FragmentActivity {


    /**
     * ButterKnife fills these fields, so they must stay non-private and non-static. They are null
     * until the views are bound, so no init method may run before that.
     */
    @BindView(R.id.line_chart)
    MyLineChart lineChart;
    @BindView(R.id.combinedchart)
    MyCombinedChart combinedchart;
    @BindView(R.id.macdCombinedChart)
    CombinedChart macdCombinedChart;
    @BindView(R.id.combinedchart_ema)
    MyCombinedChart combinedchartema;
    @BindView(R.id.combinedchart_boll)
    MyCombinedChart combinedchartboll;

    @BindView(R.id.kdjCombinedChart)
    CombinedChart kdjCombinedChart;
    @BindView(R.id.rsiCombinedChart)
    CombinedChart rsiCombinedChart;
    @BindView(R.id.ll_macd)
    LinearLayout llMacd;
    @BindView(R.id.ll_kdj)
    LinearLayout llKdj;
    @BindView(R.id.ll_rsi)
    LinearLayout llRsi;
    @BindView(R.id.rg_IndicatorsMKR)
    RadioGroup rgIndicatorsMKR;


    /**
     * These axis references are taken from the charts in initMinute and initKLine. They stay null
     * until those methods have run.
     */
    MyYAxis axisLeftLine;
    MyYAxis axisRightLine;
    MyXAxis xAxisLine;

    YAxis axisLeftK;
    YAxis axisRightK;
    XAxis xAxisK;

    YAxis axisLeftMacd;
    YAxis axisRightMacd;

    XAxis xAxisEma;
    YAxis axisLeftEma;
    YAxis axisRightEma;

    XAxis xAxisBoll;
    YAxis axisLeftBoll;
    YAxis axisRightBoll;

    YAxis axisLeftKdj;
    YAxis axisRightKdj;

    YAxis axisLeftRsi;
    YAxis axisRightRsi;


    /**
     * Sets up all seven charts. initMinute and initKLine each touch only their own charts, so
     * their order does not matter.
     */
    private void initStockChart() {
        lineChart.setDrawingCacheEnabled(true);
        combinedchart.setDrawingCacheEnabled(true);
        combinedchartema.setDrawingCacheEnabled(true);
        combinedchartboll.setDrawingCacheEnabled(true);
        macdCombinedChart.setDrawingCacheEnabled(true);
        rsiCombinedChart.setDrawingCacheEnabled(true);
        kdjCombinedChart.setDrawingCacheEnabled(true);
        initMinute();
        initKLine();
    }

    /**
     * The intraday line chart is fixed: pinch and double-tap scaling are both off. Border,
     * background, x-axis grid and x-axis line all use the same color, so those lines blend into
     * the background.
     */
    private void initMinute() {
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(true);
        lineChart.setBorderWidth(1.0F);
        lineChart.setBorderColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        // Empty description and no-data text keep the chart blank until data is set.
        lineChart.setDescription("");
        lineChart.setNoDataText("");
        lineChart.setBackgroundColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        lineChart.getLegend().setEnabled(false);
        xAxisLine = lineChart.getXAxis();
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);
        axisLeftLine = lineChart.getAxisLeft();
        axisLeftLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forcing 5 labels spreads them evenly from the axis minimum to its maximum, both ends
        // included.
        axisLeftLine.setLabelCount(5, true);
        axisLeftLine.setDrawGridLines(false);
        axisLeftLine.setDrawAxisLine(false);
        axisLeftLine.setValueFormatter(new MyLYAxisValueFormatter());
        // The grid color has no visible effect while grid lines are disabled.
        axisLeftLine.setGridColor(ContextCompat.getColor(this, R.color.KLineBgStyle));

        axisRightLine = lineChart.getAxisRight();
        axisRightLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // With 2 forced labels, the right axis shows only its bottom and top values, as
        // percentages.
        axisRightLine.setLabelCount(2, true);
        axisRightLine.setValueFormatter(new MyRYAxisValueFormatter());
        axisRightLine.setGridColor(ContextCompat.getColor(this, R.color.KLineBgStyle));
        axisRightLine.setDrawGridLines(false);
        axisRightLine.setDrawAxisLine(false);

        xAxisLine.setGridColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        xAxisLine.setAxisLineColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        xAxisLine.setTextColor(ContextCompat.getColor(this, R.color.KLineBottomText));
    }

    /**
     * Sets up the candlestick chart and the EMA, BOLL, MACD, KDJ and RSI charts. Each one gets the
     * same interaction rules: horizontal drag and zoom only, no double-tap zoom, and no fling.
     */
    private void initKLine() {

        combinedchart.setDrawBorders(true);
        combinedchart.setBorderWidth(1.0F);
        combinedchart.setBorderColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        combinedchart.setDescription("");
        combinedchart.setNoDataText("");
        combinedchart.setDragEnabled(true);
        combinedchart.setDoubleTapToZoomEnabled(false);
        // Vertical scaling is off and auto-scale is on. So zooming only stretches the x-axis, and
        // the y-range is recomputed from the entries currently visible.
        combinedchart.setScaleYEnabled(false);
        combinedchart.setAutoScaleMinMaxEnabled(true);
        combinedchart.setBackgroundColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        combinedchart.getLegend().setEnabled(false);

        xAxisK = combinedchart.getXAxis();
        xAxisK.setDrawLabels(true);
        // The dashed grid uses a dash length of 10, a gap of 5 and a phase of 0.
        xAxisK.enableGridDashedLine(10f, 5f, 0f);
        xAxisK.setTextColor(ContextCompat.getColor(this, R.color.KLineBottomText));
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);

        axisLeftK = combinedchart.getAxisLeft();
        axisLeftK.setDrawGridLines(false);
        axisLeftK.setDrawAxisLine(false);
        axisLeftK.setDrawLabels(true);
        axisLeftK.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftK.setTextColor(ContextCompat.getColor(this, R.color.KLineLeftText));
        axisLeftK.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftK.setLabelCount(5, true);


        // The right axis draws no labels, grid or line.
        axisRightK = combinedchart.getAxisRight();
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisRightK.setLabelCount(5, true);

        // With deceleration off, scrolling stops as soon as the finger lifts.
        combinedchart.setDragDecelerationEnabled(false);

        //macd Chart
        macdCombinedChart.setDrawBorders(true);
        macdCombinedChart.setBorderWidth(1.0F);
        macdCombinedChart.setBorderColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        macdCombinedChart.setDescription("");
        macdCombinedChart.setNoDataText("");
        macdCombinedChart.setDragEnabled(true);
        macdCombinedChart.setDoubleTapToZoomEnabled(false);
        macdCombinedChart.setScaleYEnabled(false);
        macdCombinedChart.setAutoScaleMinMaxEnabled(true);
        macdCombinedChart.setBackgroundColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        macdCombinedChart.getLegend().setEnabled(false);

        macdCombinedChart.getXAxis().setDrawGridLines(false);
        // The indicator panels (MACD, KDJ, RSI) put the x-axis on top. They use 3 forced labels:
        // minimum, middle and maximum.
        macdCombinedChart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);

        axisLeftMacd = macdCombinedChart.getAxisLeft();
        axisLeftMacd.setDrawGridLines(false);
        axisLeftMacd.setDrawAxisLine(false);
        axisLeftMacd.setDrawLabels(true);
        axisLeftMacd.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftMacd.setTextColor(ContextCompat.getColor(this, R.color.KLineLeftText));
        axisLeftMacd.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisLeftMacd.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftMacd.setLabelCount(3, true);


        axisRightMacd = macdCombinedChart.getAxisRight();
        axisRightMacd.setDrawLabels(false);
        axisRightMacd.setDrawGridLines(false);
        axisRightMacd.setDrawAxisLine(false);
        axisRightMacd.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisRightMacd.setLabelCount(3, true);

        macdCombinedChart.setDragDecelerationEnabled(false);


        //Ema Chart
        combinedchartema.setDrawBorders(true);
        combinedchartema.setBorderWidth(1.0F);
        combinedchartema.setBorderColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        combinedchartema.setDescription("");
        combinedchartema.setNoDataText("");
        combinedchartema.setDragEnabled(true);
        combinedchartema.setDoubleTapToZoomEnabled(false);
        combinedchartema.setScaleYEnabled(false);
        combinedchartema.setAutoScaleMinMaxEnabled(true);
        combinedchartema.setBackgroundColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        combinedchartema.getLegend().setEnabled(false);

        // The EMA and BOLL charts repeat the candlestick settings exactly: bottom x-axis, dashed
        // grid and 5 left-axis labels.
        xAxisEma = combinedchartema.getXAxis();
        xAxisEma.setDrawLabels(true);
        xAxisEma.enableGridDashedLine(10f, 5f, 0f);
        xAxisEma.setTextColor(ContextCompat.getColor(this, R.color.KLineBottomText));
        xAxisEma.setPosition(XAxis.XAxisPosition.BOTTOM);

        axisLeftEma = combinedchartema.getAxisLeft();
        axisLeftEma.setDrawGridLines(false);
        axisLeftEma.setDrawAxisLine(false);
        axisLeftEma.setDrawLabels(true);
        axisLeftEma.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftEma.setTextColor(ContextCompat.getColor(this, R.color.KLineLeftText));
        axisLeftEma.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisLeftEma.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftEma.setLabelCount(5, true);


        axisRightEma = combinedchartema.getAxisRight();
        axisRightEma.setDrawLabels(false);
        axisRightEma.setDrawGridLines(false);
        axisRightEma.setDrawAxisLine(false);
        axisRightEma.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisRightEma.setLabelCount(5, true);

        combinedchartema.setDragDecelerationEnabled(false);


        //boll图
        combinedchartboll.setDrawBorders(true);
        combinedchartboll.setBorderWidth(1.0F);
        combinedchartboll.setBorderColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        combinedchartboll.setDescription("");
        combinedchartboll.setNoDataText("");
        combinedchartboll.setDragEnabled(true);
        combinedchartboll.setDoubleTapToZoomEnabled(false);
        combinedchartboll.setScaleYEnabled(false);
        combinedchartboll.setAutoScaleMinMaxEnabled(true);
        combinedchartboll.setBackgroundColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        combinedchartboll.getLegend().setEnabled(false);

        xAxisBoll = combinedchartboll.getXAxis();
        xAxisBoll.setDrawLabels(true);
        xAxisBoll.enableGridDashedLine(10f, 5f, 0f);
        xAxisBoll.setTextColor(ContextCompat.getColor(this, R.color.KLineBottomText));
        xAxisBoll.setPosition(XAxis.XAxisPosition.BOTTOM);

        axisLeftBoll = combinedchartboll.getAxisLeft();
        axisLeftBoll.setDrawGridLines(false);
        axisLeftBoll.setDrawAxisLine(false);
        axisLeftBoll.setDrawLabels(true);
        axisLeftBoll.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftBoll.setTextColor(ContextCompat.getColor(this, R.color.KLineLeftText));
        axisLeftBoll.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisLeftBoll.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftBoll.setLabelCount(5, true);


        axisRightBoll = combinedchartboll.getAxisRight();
        axisRightBoll.setDrawLabels(false);
        axisRightBoll.setDrawGridLines(false);
        axisRightBoll.setDrawAxisLine(false);
        axisRightBoll.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisRightBoll.setLabelCount(5, true);

        combinedchartboll.setDragDecelerationEnabled(false);

        //KDJ图
        kdjCombinedChart.setDrawBorders(true);
        kdjCombinedChart.setBorderWidth(1.0F);
        kdjCombinedChart.setBorderColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        kdjCombinedChart.setDescription("");
        kdjCombinedChart.setNoDataText("");
        kdjCombinedChart.setDragEnabled(true);
        kdjCombinedChart.setDoubleTapToZoomEnabled(false);
        kdjCombinedChart.setScaleYEnabled(false);
        kdjCombinedChart.setAutoScaleMinMaxEnabled(true);
        kdjCombinedChart.setBackgroundColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        kdjCombinedChart.getLegend().setEnabled(false);
        kdjCombinedChart.getXAxis().setDrawGridLines(false);
        kdjCombinedChart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);
        axisLeftKdj = kdjCombinedChart.getAxisLeft();
        axisLeftKdj.setDrawGridLines(false);
        axisLeftKdj.setDrawAxisLine(false);
        axisLeftKdj.setDrawLabels(true);
        axisLeftKdj.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftKdj.setTextColor(ContextCompat.getColor(this, R.color.KLineLeftText));
        axisLeftKdj.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisLeftKdj.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftKdj.setLabelCount(3, true);
        axisRightKdj = kdjCombinedChart.getAxisRight();
        axisRightKdj.setDrawLabels(false);
        axisRightKdj.setDrawGridLines(false);
        axisRightKdj.setDrawAxisLine(false);
        axisRightKdj.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisRightKdj.setLabelCount(3, true);
        kdjCombinedChart.setDragDecelerationEnabled(false);

        //RSI
        rsiCombinedChart.setDrawBorders(true);
        rsiCombinedChart.setBorderWidth(1.0F);
        rsiCombinedChart.setBorderColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        rsiCombinedChart.setDescription("");
        rsiCombinedChart.setNoDataText("");
        rsiCombinedChart.setDragEnabled(true);
        rsiCombinedChart.setDoubleTapToZoomEnabled(false);
        rsiCombinedChart.setScaleYEnabled(false);
        rsiCombinedChart.setAutoScaleMinMaxEnabled(true);
        rsiCombinedChart.setBackgroundColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        rsiCombinedChart.getLegend().setEnabled(false);
        rsiCombinedChart.getXAxis().setDrawGridLines(false);
        rsiCombinedChart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);
        axisLeftRsi = rsiCombinedChart.getAxisLeft();
        axisLeftRsi.setDrawGridLines(false);
        axisLeftRsi.setDrawAxisLine(false);
        axisLeftRsi.setDrawLabels(true);
        axisLeftRsi.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftRsi.setTextColor(ContextCompat.getColor(this, R.color.KLineLeftText));
        axisLeftRsi.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisLeftRsi.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeftRsi.setLabelCount(3, true);
        axisRightRsi = rsiCombinedChart.getAxisRight();
        axisRightRsi.setDrawLabels(false);
        axisRightRsi.setDrawGridLines(false);
        axisRightRsi.setDrawAxisLine(false);
        axisRightRsi.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisRightRsi.setLabelCount(3, true);
        rsiCombinedChart.setDragDecelerationEnabled(false);

    }

    /**
     * Shows exactly one of the MACD, KDJ and RSI panels, according to the checked button. Any
     * other checked id changes nothing.
     */
    private void initrgIndicatorsMKR() {
        rgIndicatorsMKR.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // The case labels need R.id values that are compile-time constants.
                switch (checkedId) {
                    case R.id.rb_MACD:
                        // INVISIBLE keeps each hidden panel's space in the layout, so switching
                        // panels does not reflow the surrounding views.
                        llRsi.setVisibility(View.INVISIBLE);
                        llKdj.setVisibility(View.INVISIBLE);
                        llMacd.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_RSI:
                        llMacd.setVisibility(View.INVISIBLE);
                        llKdj.setVisibility(View.INVISIBLE);
                        llRsi.setVisibility(View.VISIBLE);
                        break;

                    case R.id.rb_KDJ:
                        llRsi.setVisibility(View.INVISIBLE);
                        llMacd.setVisibility(View.INVISIBLE);
                        llKdj.setVisibility(View.VISIBLE);
                        break;
                }

            }
        });
    }

    /**
     * A non-static inner class, so each instance holds a reference to the enclosing activity.
     */
    public class MyLYAxisValueFormatter implements YAxisValueFormatter {

        public MyLYAxisValueFormatter() {
        }

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // A new DecimalFormat is built on every call, so no instance is shared; DecimalFormat
            // is not thread-safe. The pattern gives at least one integer digit and 1 to 4 fraction
            // digits, with no grouping. For example, 12.34567 becomes "12.3457" and 1234 becomes
            // "1234.0". The decimal separator follows the default locale.
            DecimalFormat mFormat = new DecimalFormat("###0.0###");
            return mFormat.format(value);
        }
    }

    /**
     * Formats right-axis values of the intraday chart as percentages.
     */
    public class MyRYAxisValueFormatter implements YAxisValueFormatter {

        public MyRYAxisValueFormatter() {
        }

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // The % suffix multiplies by 100 and keeps exactly two fraction digits. For example,
            // 0.0123 becomes "1.23%" and -0.05 becomes "-5.00%".
            DecimalFormat mFormat = new DecimalFormat("#0.00%");
            return mFormat.format(value);
        }
    }

    /**
     * Used by the candlestick, EMA, BOLL, MACD, KDJ and RSI left axes. Its output matches
     * MyLYAxisValueFormatter.
     */
    public class MyKLYAxisValueFormatter implements YAxisValueFormatter {

        public MyKLYAxisValueFormatter() {
        }

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            DecimalFormat mFormat = new DecimalFormat("###0.0###");
            return mFormat.format(value);
        }
    }

}
