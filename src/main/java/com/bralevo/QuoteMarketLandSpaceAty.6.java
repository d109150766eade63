package com.bralevo;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.util.VVEvents;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity holding the price chart and its EMA, BOLL, MACD, KDJ and RSI charts, all bound through
 * ButterKnife. The lint suppression silences the warning for an Activity that is not declared in
 * the manifest.
 */
@SuppressLint("Registered")
public class QuoteMarketLandSpaceAty extends FragmentActivity {

    @BindView(R.id.combinedchart)
    MyCombinedChart combinedchart;
    @BindView(R.id.combinedchart_ema)
    MyCombinedChart combinedchartema;
    @BindView(R.id.combinedchart_boll)
    MyCombinedChart combinedchartboll;
    @BindView(R.id.combined_ma5)
    TextView combinedma5;
    @BindView(R.id.combined_ma10)
    TextView combinedma10;
    @BindView(R.id.combined_ma20)
    TextView combinedma20;
    @BindView(R.id.combined_ma60)
    TextView combinedma60;
    @BindView(R.id.combined_ema1)
    TextView combinedema1;
    @BindView(R.id.combined_ema2)
    TextView combinedema2;
    @BindView(R.id.combined_up)
    TextView combinedup;
    @BindView(R.id.combined_mb)
    TextView combinedmb;
    @BindView(R.id.combined_dn)
    TextView combineddn;
    @BindView(R.id.combined_dif)
    TextView combineddif;
    @BindView(R.id.combined_dea)
    TextView combineddea;
    @BindView(R.id.combined_macd)
    TextView combinedmacd;
    @BindView(R.id.combined_k)
    TextView combinedk;
    @BindView(R.id.combined_d)
    TextView combinedd;
    @BindView(R.id.combined_j)
    TextView combinedj;
    @BindView(R.id.combined_rsi1)
    TextView combinedrsi1;
    @BindView(R.id.combined_rsi2)
    TextView combinedrsi2;
    @BindView(R.id.combined_rsi3)
    TextView combinedrsi3;
    @BindView(R.id.combined_ll)
    RelativeLayout combinedLL;
    @BindView(R.id.macdCombinedChart)
    CombinedChart macdCombinedChart;
    @BindView(R.id.kdjCombinedChart)
    CombinedChart kdjCombinedChart;
    @BindView(R.id.rsiCombinedChart)
    CombinedChart rsiCombinedChart;
    /**
     * Only the value 1 makes setKlineData show combinedLL. The default 0 leaves the layout as it
     * was inflated.
     */
    int ShowKLineOrMinute = 0;//控制是否需要显示K线图

    /**
     * Formats every indicator label. It must be assigned before setKlineData runs, or the first
     * format call throws a NullPointerException.
     */
    DecimalFormat indicatorformat;

    /**
     * Fills all six charts from mData and caps their zoom from the entry count. It then scrolls
     * each chart to the newest bar, writes the latest indicator values into the labels, and posts
     * AddLastAtyKlineData carrying type. Every indicator collection in mData must be non-empty and
     * must line up with the K-line keys.
     */
    private void setKlineData(DataParse mData, int type) {
        setKlineMarkerView(mData);
        ArrayList<String> xVals = new ArrayList<>();
        /**macd 不需要X轴坐标，这里设置空串
         */
        ArrayList<String> xAxisMacd = new ArrayList<>();
        ArrayList<CandleEntry> yVals = new ArrayList<>();
        ArrayList<Entry> yValsMa5 = new ArrayList<>();
        ArrayList<Entry> yValsMa10 = new ArrayList<>();
        ArrayList<Entry> yValsMa20 = new ArrayList<>();
        ArrayList<Entry> yValsMa60 = new ArrayList<>();
        ArrayList<Entry> yValsDIF = new ArrayList<>();
        ArrayList<Entry> yValsDEA = new ArrayList<>();
        ArrayList<BarEntry> yValsMACD = new ArrayList<>();
        ArrayList<Entry> yValsEMA1 = new ArrayList<>();
        ArrayList<Entry> yValsEMA2 = new ArrayList<>();
        ArrayList<Entry> yValsUp = new ArrayList<>();
        ArrayList<Entry> yValsMb = new ArrayList<>();
        ArrayList<Entry> yValsDn = new ArrayList<>();
        ArrayList<Entry> yValsK = new ArrayList<>();
        ArrayList<Entry> yValsD = new ArrayList<>();
        ArrayList<Entry> yValsJ = new ArrayList<>();
        ArrayList<Entry> yValsRSI1 = new ArrayList<>();
        ArrayList<Entry> yValsRSI2 = new ArrayList<>();
        ArrayList<Entry> yValsRSI3 = new ArrayList<>();
        ArrayList<CandleEntry> yValsKdj = new ArrayList<>();
        ArrayList<CandleEntry> yValsRSI = new ArrayList<>();
        ArrayList<String> xAxsKdj = new ArrayList<>();

        //以下开始画图，数据生成
        int key;//循环变量
        for (int i = 0; i < mData.getmKdatas().size(); i++) {
            // Each key from keyAt is both the x index of every entry and the lookup key into the
            // MACD, MA, EMA, BOLL, KDJ and RSI data. So each of those collections must hold an
            // entry for every K-line key. The scrolling and label code below also assumes the keys
            // run from 0 to size-1.
            key = mData.getmKdatas().keyAt(i);
            xVals.add(mData.getmKdatas().get(key).date);
            // One blank label per candle keeps this list the same length as xVals. That gives the
            // MACD, KDJ and RSI charts the same zoom limits and scroll position as the main chart.
            xAxisMacd.add("");
            // Entry takes the value first and the x index second. CandleEntry below takes the x
            // index first, then high, low, open and close.
            yValsDIF.add(new Entry(mData.getMacdDatas().get(key).DIFs, key));
            yValsDEA.add(new Entry(mData.getMacdDatas().get(key).DEAs, key));
            yValsMACD.add(new BarEntry(mData.getMacdDatas().get(key).MACDs, key));
            yValsMa5.add(new Entry(mData.getmaDatas().get(key).ma5, key));
            yValsMa10.add(new Entry(mData.getmaDatas().get(key).ma10, key));
            yValsMa20.add(new Entry(mData.getmaDatas().get(key).ma20, key));
            yValsMa60.add(new Entry(mData.getmaDatas().get(key).ma60, key));
            yValsEMA1.add(new Entry(mData.getemaDatas().get(key).ema1, key));
            yValsEMA2.add(new Entry(mData.getemaDatas().get(key).ema2, key));
            yValsUp.add(new Entry(mData.getBollDatas().get(key).up, key));
            yValsMb.add(new Entry(mData.getBollDatas().get(key).mb, key));
            yValsDn.add(new Entry(mData.getBollDatas().get(key).dn, key));
            yValsK.add(new Entry(mData.getKdjDatas().get(key).Ks, key));
            yValsD.add(new Entry(mData.getKdjDatas().get(key).Ds, key));
            yValsJ.add(new Entry(mData.getKdjDatas().get(key).Js, key));
            yValsRSI1.add(new Entry(mData.getRsiDatas().get(key).rsi1, key));
            yValsRSI2.add(new Entry(mData.getRsiDatas().get(key).rsi2, key));
            yValsRSI3.add(new Entry(mData.getRsiDatas().get(key).rsi3, key));
            yVals.add(new CandleEntry(key, mData.getmKdatas().get(key).high, mData.getmKdatas().get(key).low,
                    mData.getmKdatas().get(key).open, mData.getmKdatas().get(key).close));
        }
        // The KDJ chart gets a single flat candle at x 0 whose high, low, open and close all equal
        // the first K value. It is drawn white with highlighting off. This reads element 0, so
        // empty KDJ data throws here.
        yValsKdj.add(new CandleEntry(0, mData.getKdjDatas().get(0).Ks, mData.getKdjDatas().get(0).Ks, mData.getKdjDatas().get(0).Ks,
                mData.getKdjDatas().get(0).Ks));
        // Same single flat candle for the RSI chart, built from the first RSI1 value. Empty RSI
        // data throws here.
        yValsRSI.add(new CandleEntry(0, mData.getRsiDatas().get(0).rsi1, mData.getRsiDatas().get(0).rsi1, mData.getRsiDatas().get(0).rsi1,
                mData.getRsiDatas().get(0).rsi1));
        // One blank label to match the single KDJ/RSI candle entry.
        xAxsKdj.add("");


        // create a dataset and give it a type 添加K线数据
        CandleDataSet set1 = new CandleDataSet(yVals, "KLINE");
        set1.setDecreasingColor(ContextCompat.getColor(this, R.color.green));
        // Rising candles are drawn red and falling candles green. Candles whose open equals their
        // close use the neutral gray.
        set1.setIncreasingColor(ContextCompat.getColor(this, R.color.red));
        set1.setDecreasingPaintStyle(Paint.Style.FILL);
        set1.setIncreasingPaintStyle(Paint.Style.FILL);
        set1.setHighlightEnabled(true);
        set1.setShadowColorSameAsCandle(true);
        set1.setNeutralColor(ContextCompat.getColor(this, R.color.gray));
        set1.setHighLightColor(ContextCompat.getColor(this, R.color.KLineHighLight));
        set1.setDrawValues(false);
        set1.setShadowWidth(1);
        set1.setDrawValues(true);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        CandleData data1 = new CandleData(xVals, set1);

        //均线MA5
        LineDataSet set2 = new LineDataSet(yValsMa5, "MA5");
        // On the main chart only the candles and MA5 take highlights; the other averages have
        // highlighting off.
        set2.setHighlightEnabled(true);
        set2.setHighLightColor(ContextCompat.getColor(this, R.color.KLineHighLight));
        set2.setDrawValues(false);
        set2.setColor(ContextCompat.getColor(this, R.color.ma5));
        set2.setLineWidth(1);
        set2.setDrawCircles(false);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);

        //均线MA10
        LineDataSet set3 = new LineDataSet(yValsMa10, "MA10");
        set3.setHighlightEnabled(false);
        set3.setDrawValues(false);
        set3.setColor(ContextCompat.getColor(this, R.color.ma10));
        set3.setLineWidth(1);
        set3.setDrawCircles(false);
        set3.setAxisDependency(YAxis.AxisDependency.LEFT);

        //均线MA20
        LineDataSet set4 = new LineDataSet(yValsMa20, "MA20");
        set4.setHighlightEnabled(false);
        set4.setDrawValues(false);
        set4.setColor(ContextCompat.getColor(this, R.color.ma20));
        set4.setLineWidth(1);
        set4.setDrawCircles(false);
        set4.setAxisDependency(YAxis.AxisDependency.LEFT);

        //均线MA60
        LineDataSet set5 = new LineDataSet(yValsMa60, "MA60");
        set5.setHighlightEnabled(false);
        set5.setDrawValues(false);
        set5.setColor(ContextCompat.getColor(this, R.color.ma60));
        set5.setLineWidth(1);
        set5.setDrawCircles(false);
        set5.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(set2);
        sets.add(set3);
        sets.add(set4);
        sets.add(set5);
        LineData lineData = new LineData(xVals, sets);

        final CombinedData combinedData = new CombinedData(xVals);
        // data1 is the same CandleData instance that is later added to the EMA and BOLL charts.
        // Any change to set1 or data1 therefore shows on all three charts.
        combinedData.setData(data1);
        combinedData.setData(lineData);

        combinedchart.setData(combinedData);
        final ViewPortHandler vph = combinedchart.getViewPortHandler();
        // Zoom limits depend only on the entry count. The sub-charts pass xAxisMacd.size(), which
        // equals this count, so all six charts share the same limits.
        vph.setMaximumScaleX(culcMaxscale(xVals.size()));
        vph.setMinimumScaleX(culcMinscale(xVals.size()));
        ///MACD图表显示
        BarDataSet set6 = new BarDataSet(yValsMACD, "MACD");
        set6.setHighlightEnabled(false);
        set6.setAxisDependency(YAxis.AxisDependency.LEFT);
        set6.setDrawValues(false);
        BarData data2 = new BarData(xAxisMacd, set6);
        LineDataSet set7 = new LineDataSet(yValsDIF, "DIF");
        set7.setLineWidth(1);
        set7.setHighlightEnabled(true);
        // The MACD, KDJ and RSI charts draw only the vertical highlight line, which is set on DIF,
        // K and RSI1. On each of those charts the other lines have highlighting off.
        set7.setDrawHorizontalHighlightIndicator(false);
        set7.setHighLightColor(ContextCompat.getColor(this, R.color.KLineHighLight));
        set7.setDrawCircles(false);
        set7.setAxisDependency(YAxis.AxisDependency.LEFT);
        set7.setDrawValues(false);
        set7.setColor(ContextCompat.getColor(this, R.color.dif));
        LineDataSet set8 = new LineDataSet(yValsDEA, "DEA");
        set8.setLineWidth(1);
        set8.setHighlightEnabled(false);
        set8.setDrawCircles(false);
        set8.setAxisDependency(YAxis.AxisDependency.LEFT);
        set8.setDrawValues(false);
        set8.setColor(ContextCompat.getColor(this, R.color.dea));
        ArrayList<ILineDataSet> sets2 = new ArrayList<>();
        sets2.add(set7);
        sets2.add(set8);
        LineData lineData2 = new LineData(xAxisMacd, sets2);
        final CombinedData combinedData2 = new CombinedData(xAxisMacd);
        combinedData2.setData(data2);
        combinedData2.setData(lineData2);
        macdCombinedChart.setData(combinedData2);
        final ViewPortHandler macdvph = macdCombinedChart.getViewPortHandler();
        macdvph.setMaximumScaleX(culcMaxscale(xAxisMacd.size()));
        macdvph.setMinimumScaleX(culcMinscale(xAxisMacd.size()));

        //画EMA图表
        //均线EMA1
        LineDataSet set9 = new LineDataSet(yValsEMA1, "EMA1");
        set9.setHighlightEnabled(true);
        set9.setHighLightColor(ContextCompat.getColor(this, R.color.KLineHighLight));
        set9.setDrawValues(false);
        set9.setColor(ContextCompat.getColor(this, R.color.ma5));
        set9.setLineWidth(1);
        set9.setDrawCircles(false);
        set9.setAxisDependency(YAxis.AxisDependency.LEFT);

        //均线EMA2
        LineDataSet set10 = new LineDataSet(yValsEMA2, "EMA2");
        set10.setHighlightEnabled(false);
        set10.setDrawValues(false);
        set10.setColor(ContextCompat.getColor(this, R.color.ma10));
        set10.setLineWidth(1);
        set10.setDrawCircles(false);
        set10.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> sets3 = new ArrayList<>();
        sets3.add(set9);
        sets3.add(set10);
        LineData lineData3 = new LineData(xVals, sets3);

        final CombinedData combinedData3 = new CombinedData(xVals);
        // The EMA chart reuses the main candles and only swaps the overlay lines, so candles and
        // EMA lines share the left axis.
        combinedData3.setData(data1);
        combinedData3.setData(lineData3);

        combinedchartema.setData(combinedData3);
        final ViewPortHandler vph3 = combinedchartema.getViewPortHandler();
        vph3.setMaximumScaleX(culcMaxscale(xVals.size()));
        vph3.setMinimumScaleX(culcMinscale(xVals.size()));

        //布林图表
        //UP
        LineDataSet set11 = new LineDataSet(yValsUp, "UP");
        set11.setHighlightEnabled(false);
        set11.setDrawValues(false);
        set11.setColor(ContextCompat.getColor(this, R.color.ma5));
        set11.setLineWidth(1);
        set11.setDrawCircles(false);
        set11.setAxisDependency(YAxis.AxisDependency.LEFT);

        //均线
        LineDataSet set12 = new LineDataSet(yValsMb, "MB");
        set12.setHighlightEnabled(true);
        set12.setHighLightColor(ContextCompat.getColor(this, R.color.KLineHighLight));
        set12.setDrawValues(false);
        set12.setColor(ContextCompat.getColor(this, R.color.ma10));
        set12.setLineWidth(1);
        set12.setDrawCircles(false);
        set12.setAxisDependency(YAxis.AxisDependency.LEFT);

        //DN
        LineDataSet set13 = new LineDataSet(yValsDn, "DN");
        set13.setHighlightEnabled(false);
        set13.setDrawValues(false);
        set13.setColor(ContextCompat.getColor(this, R.color.ma20));
        set13.setLineWidth(1);
        set13.setDrawCircles(false);
        set13.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> sets4 = new ArrayList<>();
        sets4.add(set11);
        sets4.add(set12);
        sets4.add(set13);
        LineData lineData4 = new LineData(xVals, sets4);
        final CombinedData combinedData4 = new CombinedData(xVals);
        // The BOLL chart also reuses data1. Only MB takes highlights here, not UP or DN.
        combinedData4.setData(data1);
        combinedData4.setData(lineData4);
        combinedchartboll.setData(combinedData4);
        final ViewPortHandler vph4 = combinedchartboll.getViewPortHandler();
        vph4.setMaximumScaleX(culcMaxscale(xVals.size()));
        vph4.setMinimumScaleX(culcMinscale(xVals.size()));


        //KDJLINE
        CandleDataSet set14 = new CandleDataSet(yValsKdj, "KDJLINE");
        set14.setDecreasingColor(Color.WHITE);
        set14.setIncreasingColor(Color.WHITE);
        set14.setHighlightEnabled(false);
        set14.setShadowColorSameAsCandle(true);
        set14.setNeutralColor(Color.WHITE);
        set14.setDrawValues(false);
        set14.setBarSpace(0.1f);
        set14.setShadowWidth(1);
        set14.setAxisDependency(YAxis.AxisDependency.LEFT);
        CandleData data3 = new CandleData(xAxsKdj, set14);

        LineDataSet set15 = new LineDataSet(yValsK, "K");
        set15.setHighlightEnabled(true);
        set15.setHighLightColor(ContextCompat.getColor(this, R.color.KLineHighLight));
        set15.setDrawHorizontalHighlightIndicator(false);
        set15.setDrawValues(false);
        set15.setColor(ContextCompat.getColor(this, R.color.ma5));
        set15.setLineWidth(1);
        set15.setDrawCircles(false);
        set15.setAxisDependency(YAxis.AxisDependency.LEFT);

        //D
        LineDataSet set16 = new LineDataSet(yValsD, "D");
        set16.setHighlightEnabled(false);
        set16.setDrawValues(false);
        set16.setColor(ContextCompat.getColor(this, R.color.ma10));
        set16.setLineWidth(1);
        set16.setDrawCircles(false);
        set16.setAxisDependency(YAxis.AxisDependency.LEFT);

        //J
        LineDataSet set17 = new LineDataSet(yValsJ, "J");
        set17.setHighlightEnabled(false);
        set17.setDrawValues(false);
        set17.setColor(ContextCompat.getColor(this, R.color.ma20));
        set17.setLineWidth(1);
        set17.setDrawCircles(false);
        set17.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> sets5 = new ArrayList<>();
        sets5.add(set15);
        sets5.add(set16);
        sets5.add(set17);
        LineData lineData5 = new LineData(xAxisMacd, sets5);
        final CombinedData combinedData5 = new CombinedData(xAxisMacd);
        // This chart is built from the blank labels, so its lines span the full entry count while
        // its candle layer holds only the single entry at x 0.
        combinedData5.setData(lineData5);
        combinedData5.setData(data3);
        kdjCombinedChart.setData(combinedData5);
        final ViewPortHandler vph5 = kdjCombinedChart.getViewPortHandler();
        vph5.setMaximumScaleX(culcMaxscale(xAxisMacd.size()));
        vph5.setMinimumScaleX(culcMinscale(xAxisMacd.size()));

        //画RSI图表
        CandleDataSet set18 = new CandleDataSet(yValsRSI, "RSILINE");
        set18.setDecreasingColor(Color.WHITE);
        set18.setIncreasingColor(Color.WHITE);
        set18.setHighlightEnabled(false);
        set18.setShadowColorSameAsCandle(true);
        set18.setNeutralColor(Color.WHITE);
        set18.setDrawValues(false);
        set18.setBarSpace(0.1f);
        set18.setShadowWidth(1);
        set18.setAxisDependency(YAxis.AxisDependency.LEFT);
        CandleData data4 = new CandleData(xAxsKdj, set18);

        LineDataSet set19 = new LineDataSet(yValsRSI1, "RSI1");
        set19.setHighlightEnabled(true);
        set19.setHighLightColor(ContextCompat.getColor(this, R.color.KLineHighLight));
        set19.setDrawHorizontalHighlightIndicator(false);
        set19.setDrawValues(false);
        set19.setColor(ContextCompat.getColor(this, R.color.ma5));
        set19.setLineWidth(1);
        set19.setDrawCircles(false);
        set19.setAxisDependency(YAxis.AxisDependency.LEFT);

        //RSI2
        LineDataSet set20 = new LineDataSet(yValsRSI2, "RSI2");
        set20.setHighlightEnabled(false);
        set20.setDrawValues(false);
        set20.setColor(ContextCompat.getColor(this, R.color.ma10));
        set20.setLineWidth(1);
        set20.setDrawCircles(false);
        set20.setAxisDependency(YAxis.AxisDependency.LEFT);

        //RSI3
        LineDataSet set21 = new LineDataSet(yValsRSI3, "RSI3");
        set21.setHighlightEnabled(false);
        set21.setDrawValues(false);
        set21.setColor(ContextCompat.getColor(this, R.color.ma20));
        set21.setLineWidth(1);
        set21.setDrawCircles(false);
        set21.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<ILineDataSet> sets6 = new ArrayList<>();
        sets6.add(set19);
        sets6.add(set20);
        sets6.add(set21);
        LineData lineData6 = new LineData(xAxisMacd, sets6);
        final CombinedData combinedData6 = new CombinedData(xAxisMacd);
        combinedData6.setData(lineData6);
        combinedData6.setData(data4);
        rsiCombinedChart.setData(combinedData6);
        final ViewPortHandler vph6 = rsiCombinedChart.getViewPortHandler();
        vph6.setMaximumScaleX(culcMaxscale(xAxisMacd.size()));
        vph6.setMinimumScaleX(culcMinscale(xAxisMacd.size()));

        //控制K线图可否显示
        if (ShowKLineOrMinute == 1) {
            combinedLL.setVisibility(View.VISIBLE);
        }

        setOffset();
        // Scrolls every chart to the newest candle. size()-1 is the last x index only while the
        // keys run from 0 to size-1.
        combinedchart.moveViewToX(mData.getmKdatas().size() - 1);
        macdCombinedChart.moveViewToX(mData.getmKdatas().size() - 1);
        combinedchartema.moveViewToX(mData.getmKdatas().size() - 1);
        combinedchartboll.moveViewToX(mData.getmKdatas().size() - 1);
        kdjCombinedChart.moveViewToX(mData.getmKdatas().size() - 1);
        rsiCombinedChart.moveViewToX(mData.getmKdatas().size() - 1);

        //将k线图上显示的参数值依次设置
        //主图上
        combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma5));
        combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma10));
        combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma20));
        combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma60));

        // The periods in these label texts (12 and 26 here; 6, 12 and 24 for RSI) are fixed
        // strings and are not read from mData.
        combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(mData.getemaDatas().size() - 1).ema1));
        combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(mData.getemaDatas().size() - 1).ema2));

        combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(mData.getBollDatas().size() - 1).up));
        combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(mData.getBollDatas().size() - 1).mb));
        combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(mData.getBollDatas().size() - 1).dn));
        //副图上
        combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).DIFs));
        combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).DEAs));
        combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).MACDs));
        combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Ks));
        combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Ds));
        combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Js));
        combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi1));
        combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi2));
        combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi3));

        // Invalidating after all data, zoom limits and scroll positions are set redraws each chart
        // once with its final state.
        combinedchart.invalidate();
        macdCombinedChart.invalidate();
        combinedchartema.invalidate();
        combinedchartboll.invalidate();
        kdjCombinedChart.invalidate();
        rsiCombinedChart.invalidate();
        // Posted only after every chart has been filled and invalidated. type is passed through
        // unchanged and is not otherwise used in this method.
        VVEvents.AddLastAtyKlineData klineEvent = new VVEvents.AddLastAtyKlineData();
        klineEvent.type = type;
        EventBus.getDefault().post(klineEvent);
    }
}
