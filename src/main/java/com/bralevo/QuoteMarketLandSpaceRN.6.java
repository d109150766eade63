package com.bralevo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.facebook.react.uimanager.SimpleViewManager;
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
import com.bralevo.stockchart.bean.BollBean;
import com.bralevo.stockchart.bean.EMABean;
import com.bralevo.stockchart.bean.KDJBean;
import com.bralevo.stockchart.bean.KLineBean;
import com.bralevo.stockchart.bean.MABean;
import com.bralevo.stockchart.bean.MacdBean;
import com.bralevo.stockchart.bean.RSIBean;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.util.VVEvents;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 横屏
 */
public class QuoteMarketLandSpaceRN extends SimpleViewManager<RelativeLayout> {
    /**
     * When this is 1, setKlineData makes combinedLL visible.
     */
    int ShowKLineOrMinute = 0;
    protected Context mContext;
    private RelativeLayout combinedLL;
    private MyCombinedChart combinedchart;
    private MyCombinedChart combinedchartema;
    private MyCombinedChart combinedchartboll;
    private CombinedChart macdCombinedChart;
    private CombinedChart kdjCombinedChart;
    private CombinedChart rsiCombinedChart;
    private TextView combinedma5;
    private TextView combinedma10;
    private TextView combinedma20;
    private TextView combinedma60;
    private TextView combineddif;
    private TextView combineddea;
    private TextView combinedmacd;
    private TextView combinedema1;
    private TextView combinedema2;
    private TextView combinedup;
    private TextView combinedmb;
    private TextView combineddn;
    private TextView combinedk;
    private TextView combinedd;
    private TextView combinedj;
    private TextView combinedrsi1;
    private TextView combinedrsi2;
    private TextView combinedrsi3;

    /**
     * Fills all six charts and the indicator labels from mData, then posts an event carrying type,
     * which is not otherwise used here. It touches views, so it must run on the main thread. Every
     * indicator collection must hold an element at each key of getmKdatas(), or a get call below
     * fails.
     */
    private void setKlineData(DataParse mData, int type) {
        setKlineMarkerView(mData);
        //Klinedata
        ArrayList<String> xValues = new ArrayList<>();//时间数据
        ArrayList<String> xValues_macd = new ArrayList<>();
        ArrayList<CandleEntry> yVals1 = new ArrayList<>();//K 线数据
        ArrayList<Entry> ma5Data = new ArrayList<>();//5日均线数据
        ArrayList<Entry> ma10Data = new ArrayList<>();//10日均线数据
        ArrayList<Entry> ma20Data = new ArrayList<>();//20日均线数据
        ArrayList<Entry> ma60Data = new ArrayList<>();//60日均线数据

        //macddata
        ArrayList<Entry> difData = new ArrayList<>();//DIF
        ArrayList<Entry> deaData = new ArrayList<>();//DEA
        ArrayList<BarEntry> macdData = new ArrayList<>();//MACD
        //emaData
        ArrayList<Entry> ema1Data = new ArrayList<>();
        ArrayList<Entry> ema2Data = new ArrayList<>();
        //bollData
        ArrayList<Entry> upData = new ArrayList<>();//UP
        ArrayList<Entry> mbData = new ArrayList<>();//MB
        ArrayList<Entry> dnData = new ArrayList<>();//DN
        //kdjData
        ArrayList<Entry> kData = new ArrayList<>();//K
        ArrayList<Entry> dData = new ArrayList<>();//D
        ArrayList<Entry> jData = new ArrayList<>();//J
        //rsiData
        ArrayList<Entry> rsi1Data = new ArrayList<>();//RSI1
        ArrayList<Entry> rsi2Data = new ArrayList<>();//RSI2
        ArrayList<Entry> rsi3Data = new ArrayList<>();//RSI3

        ArrayList<CandleEntry> yVals1_kdj = new ArrayList<>();//kdjk 线数据
        ArrayList<CandleEntry> yVals1_rsi = new ArrayList<>();//rsik 线数据


        ArrayList<String> xValues_kdj = new ArrayList<>();

        // Keys come from keyAt(i), not from i. Each entry's x is that key, while xValues is filled
        // by position. Keys 0..n-1 in order keep candles, lines and date labels aligned.
        for (int i = 0; i < mData.getmKdatas().size(); i++) {
            int key = mData.getmKdatas().keyAt(i);
            xValues.add(mData.getmKdatas().get(key).date);
            // One blank label per candle. The MACD, KDJ and RSI charts use these, so they have the
            // same count as the main chart and no date text. Their zoom limits and scroll position
            // then match the main chart's.
            xValues_macd.add("");

            //macd
            difData.add(new Entry(mData.getMacdDatas().get(key).DIFs, key));
            deaData.add(new Entry(mData.getMacdDatas().get(key).DEAs, key));

            // The bars use the same key as DIF and DEA, so each bar sits under its lines.
            macdData.add(new BarEntry(mData.getMacdDatas().get(key).MACDs, key));

            //ma
            ma5Data.add(new Entry(mData.getmaDatas().get(key).ma5, key));
            ma10Data.add(new Entry(mData.getmaDatas().get(key).ma10, key));
            ma20Data.add(new Entry(mData.getmaDatas().get(key).ma20, key));
            ma60Data.add(new Entry(mData.getmaDatas().get(key).ma60, key));

            //ema
            ema1Data.add(new Entry(mData.getemaDatas().get(key).ema1, key));
            ema2Data.add(new Entry(mData.getemaDatas().get(key).ema2, key));

            //BOLL
            upData.add(new Entry(mData.getBollDatas().get(key).up, key));
            mbData.add(new Entry(mData.getBollDatas().get(key).mb, key));
            dnData.add(new Entry(mData.getBollDatas().get(key).dn, key));

            //KDJ
            kData.add(new Entry(mData.getKdjDatas().get(key).Ks, key));
            dData.add(new Entry(mData.getKdjDatas().get(key).Ds, key));
            jData.add(new Entry(mData.getKdjDatas().get(key).Js, key));
            //RSI
            rsi1Data.add(new Entry(mData.getRsiDatas().get(key).rsi1, key));
            rsi2Data.add(new Entry(mData.getRsiDatas().get(key).rsi2, key));
            rsi3Data.add(new Entry(mData.getRsiDatas().get(key).rsi3, key));
            //KLINE
            yVals1.add(new CandleEntry(key, mData.getmKdatas().get(key).high, mData.getmKdatas().get(key).low, mData.getmKdatas().get(key).open, mData.getmKdatas().get(key).close));
        }
        // KDJ and RSI each get a single candle at x 0. Its high, low, open and close all equal the
        // first K (or RSI1) value, so it is flat. This reads index 0 directly, so empty KDJ or RSI
        // data throws here even when the loop ran zero times.
        yVals1_kdj.add(new CandleEntry(0, mData.getKdjDatas().get(0).Ks, mData.getKdjDatas().get(0).Ks, mData.getKdjDatas().get(0).Ks, mData.getKdjDatas().get(0).Ks));
        yVals1_rsi.add(new CandleEntry(0, mData.getRsiDatas().get(0).rsi1, mData.getRsiDatas().get(0).rsi1, mData.getRsiDatas().get(0).rsi1, mData.getRsiDatas().get(0).rsi1));
        // The one-entry candle sets get a single blank label, matching their one entry.
        xValues_kdj.add("");


        // create a dataset and give it a type
        CandleDataSet candledataset = new CandleDataSet(yVals1, "KLINE");
        // Falling candles are green and rising ones are red.
        candledataset.setDecreasingColor(ContextCompat.getColor(mContext, R.color.green));
        candledataset.setIncreasingColor(ContextCompat.getColor(mContext, R.color.red));
        candledataset.setDecreasingPaintStyle(Paint.Style.FILL);
        candledataset.setIncreasingPaintStyle(Paint.Style.FILL);
        candledataset.setHighlightEnabled(true);
        candledataset.setShadowColorSameAsCandle(true);
        candledataset.setNeutralColor(ContextCompat.getColor(mContext, R.color.gray));
        candledataset.setHighLightColor(ContextCompat.getColor(mContext, R.color.KLineHighLight));
        candledataset.setDrawValues(false);
        candledataset.setShadowWidth(1f);
        candledataset.setDrawValues(true);
        candledataset.setAxisDependency(YAxis.AxisDependency.LEFT);
        // This one CandleData is attached to the main, EMA and BOLL charts. A change to
        // candledataset shows on all three.
        CandleData candleData = new CandleData(xValues, candledataset);

        //ma5
        LineDataSet set_ma5 = new LineDataSet(ma5Data, "MA5");
        // In each chart only one line set has highlighting enabled (MA5, DIF, EMA1, MB, K, RSI1).
        // Touch highlights land on that set and the candles.
        set_ma5.setHighlightEnabled(true);

        set_ma5.setHighLightColor(ContextCompat.getColor(mContext, R.color.KLineHighLight));
        set_ma5.setDrawValues(false);
        set_ma5.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        set_ma5.setLineWidth(1f);//设置折线图的宽度
        set_ma5.setDrawCircles(false);// 是否绘制坐标点
        set_ma5.setAxisDependency(YAxis.AxisDependency.LEFT);
        //ma10
        LineDataSet set_ma10 = new LineDataSet(ma10Data, "MA10");
        set_ma10.setHighlightEnabled(false);
        set_ma10.setDrawValues(false);
        set_ma10.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        set_ma10.setLineWidth(1f);//设置折线图的宽度
        set_ma10.setDrawCircles(false);// 是否绘制坐标点
        set_ma10.setAxisDependency(YAxis.AxisDependency.LEFT);
        //ma20
        LineDataSet set_ma20 = new LineDataSet(ma20Data, "MA20");
        set_ma20.setHighlightEnabled(false);
        set_ma20.setDrawValues(false);
        set_ma20.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        set_ma20.setLineWidth(1f);//设置折线图的宽度
        set_ma20.setDrawCircles(false);// 是否绘制坐标点
        set_ma20.setAxisDependency(YAxis.AxisDependency.LEFT);
        //ma60
        LineDataSet set_ma60 = new LineDataSet(ma60Data, "MA60");
        set_ma60.setHighlightEnabled(false);
        set_ma60.setDrawValues(false);
        set_ma60.setColor(ContextCompat.getColor(mContext, R.color.ma60));
        set_ma60.setLineWidth(1f);//设置折线图的宽度
        set_ma60.setDrawCircles(false);// 是否绘制坐标点
        set_ma60.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<ILineDataSet> lineDataSets_ma = new ArrayList<>();
        lineDataSets_ma.add(set_ma5);
        lineDataSets_ma.add(set_ma10);
        lineDataSets_ma.add(set_ma20);
        lineDataSets_ma.add(set_ma60);
        LineData lineData = new LineData(xValues, lineDataSets_ma);
        //Klinecombinechart
        CombinedData combineddata = new CombinedData(xValues);
        combineddata.setData(candleData);
        combineddata.setData(lineData);
        combinedchart.setData(combineddata);
        ViewPortHandler viewPortHandler = combinedchart.getViewPortHandler();
        // Zoom limits are derived from the label count. Every chart passes a count equal to
        // getmKdatas().size(), so all six share the same limits.
        viewPortHandler.setMaximumScaleX(culcMaxscale(xValues.size()));
        viewPortHandler.setMinimumScaleX(culcMinscale(xValues.size()));
        //MACD
        BarDataSet macdset = new BarDataSet(macdData, "MACD");
        macdset.setHighlightEnabled(false);
        macdset.setAxisDependency(YAxis.AxisDependency.LEFT);
        macdset.setDrawValues(false);
        // The MACD bars and the DIF/DEA lines both use the blank labels, so the bottom axis shows
        // no dates.
        BarData barData_macd = new BarData(xValues_macd, macdset);
        //DIF
        LineDataSet set_dif = new LineDataSet(difData, "DIF");
        set_dif.setLineWidth(1f);//设置折线图的宽度
        set_dif.setHighlightEnabled(true);
        // DIF, K and RSI1 draw only the vertical highlight line, not the horizontal one.
        set_dif.setDrawHorizontalHighlightIndicator(false);
        set_dif.setHighLightColor(ContextCompat.getColor(mContext, R.color.KLineHighLight));
        set_dif.setDrawCircles(false);// 是否绘制坐标点
        set_dif.setAxisDependency(YAxis.AxisDependency.LEFT);
        set_dif.setDrawValues(false);
        set_dif.setColor(ContextCompat.getColor(mContext, R.color.dif));

        //DEA
        LineDataSet set_dea = new LineDataSet(deaData, "DEA");
        set_dea.setLineWidth(1f);//设置折线图的宽度
        set_dea.setHighlightEnabled(false);
        set_dea.setDrawCircles(false);// 是否绘制坐标点
        set_dea.setAxisDependency(YAxis.AxisDependency.LEFT);
        set_dea.setDrawValues(false);
        set_dea.setColor(ContextCompat.getColor(mContext, R.color.dea));
        ArrayList<ILineDataSet> lineDataSets_macd = new ArrayList<>();
        lineDataSets_macd.add(set_dif);
        lineDataSets_macd.add(set_dea);
        LineData lineData_macd = new LineData(xValues_macd, lineDataSets_macd);
        CombinedData combineddata_macd = new CombinedData(xValues_macd);
        combineddata_macd.setData(barData_macd);
        combineddata_macd.setData(lineData_macd);
        macdCombinedChart.setData(combineddata_macd);
        ViewPortHandler viewPortHandler_macd = macdCombinedChart.getViewPortHandler();
        viewPortHandler_macd.setMaximumScaleX(culcMaxscale(xValues_macd.size()));
        viewPortHandler_macd.setMinimumScaleX(culcMinscale(xValues_macd.size()));
        //EMA
        LineDataSet set_ema1 = new LineDataSet(ema1Data, "EMA1");
        set_ema1.setHighlightEnabled(true);
        set_ema1.setHighLightColor(ContextCompat.getColor(mContext, R.color.KLineHighLight));
        set_ema1.setDrawValues(false);
        set_ema1.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        set_ema1.setLineWidth(1f);//设置折线图的宽度
        set_ema1.setDrawCircles(false);// 是否绘制坐标点
        set_ema1.setAxisDependency(YAxis.AxisDependency.LEFT);

        //EMA
        LineDataSet set_ema2 = new LineDataSet(ema2Data, "EMA2");
        set_ema2.setHighlightEnabled(false);
        set_ema2.setDrawValues(false);
        set_ema2.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        set_ema2.setLineWidth(1f);//设置折线图的宽度
        set_ema2.setDrawCircles(false);// 是否绘制坐标点
        set_ema2.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<ILineDataSet> lineDataSets_ema = new ArrayList<>();
        lineDataSets_ema.add(set_ema1);
        lineDataSets_ema.add(set_ema2);
        // The EMA chart reuses the date labels and the shared candle data, so it shows candles
        // under the EMA lines.
        LineData lineData_ema = new LineData(xValues, lineDataSets_ema);
        CombinedData combineddata_ema = new CombinedData(xValues);
        combineddata_ema.setData(candleData);
        combineddata_ema.setData(lineData_ema);
        combinedchartema.setData(combineddata_ema);
        ViewPortHandler viewPortHandler_ema = combinedchartema.getViewPortHandler();
        viewPortHandler_ema.setMaximumScaleX(culcMaxscale(xValues.size()));
        viewPortHandler_ema.setMinimumScaleX(culcMinscale(xValues.size()));
        //BOLL
        LineDataSet set_up = new LineDataSet(upData, "UP");
        set_up.setHighlightEnabled(false);
        set_up.setDrawValues(false);
        set_up.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        set_up.setLineWidth(1f);//设置折线图的宽度
        set_up.setDrawCircles(false);// 是否绘制坐标点
        set_up.setAxisDependency(YAxis.AxisDependency.LEFT);

        //MB
        LineDataSet set_mb = new LineDataSet(mbData, "MB");
        set_mb.setHighlightEnabled(true);
        set_mb.setHighLightColor(ContextCompat.getColor(mContext, R.color.KLineHighLight));
        set_mb.setDrawValues(false);
        set_mb.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        set_mb.setLineWidth(1f);//设置折线图的宽度
        set_mb.setDrawCircles(false);// 是否绘制坐标点
        set_mb.setAxisDependency(YAxis.AxisDependency.LEFT);

        //dn
        LineDataSet set_dn = new LineDataSet(dnData, "DN");
        set_dn.setHighlightEnabled(false);
        set_dn.setDrawValues(false);
        set_dn.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        set_dn.setLineWidth(1f);//设置折线图的宽度
        set_dn.setDrawCircles(false);// 是否绘制坐标点
        set_dn.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<ILineDataSet> lineDataSets_boll = new ArrayList<>();
        lineDataSets_boll.add(set_up);
        lineDataSets_boll.add(set_mb);
        lineDataSets_boll.add(set_dn);
        // The BOLL chart reuses the date labels and the shared candle data, the same way as the
        // EMA chart.
        LineData lineData_boll = new LineData(xValues, lineDataSets_boll);
        CombinedData combineddata_boll = new CombinedData(xValues);
        combineddata_boll.setData(candleData);
        combineddata_boll.setData(lineData_boll);
        combinedchartboll.setData(combineddata_boll);
        ViewPortHandler viewPortHandler_boll = combinedchartboll.getViewPortHandler();
        viewPortHandler_boll.setMaximumScaleX(culcMaxscale(xValues.size()));
        viewPortHandler_boll.setMinimumScaleX(culcMinscale(xValues.size()));
        //kdj
        CandleDataSet candledataset_kstick = new CandleDataSet(yVals1_kdj, "KDJLINE");
        // Rising, falling and neutral candles are all white, so the flat candle draws in white.
        candledataset_kstick.setDecreasingColor(Color.WHITE);
        candledataset_kstick.setIncreasingColor(Color.WHITE);
        candledataset_kstick.setHighlightEnabled(false);
        candledataset_kstick.setShadowColorSameAsCandle(true);
        candledataset_kstick.setNeutralColor(Color.WHITE);
        candledataset_kstick.setDrawValues(false);
        candledataset_kstick.setBarSpace(0.1f);
        candledataset_kstick.setShadowWidth(1f);
        candledataset_kstick.setAxisDependency(YAxis.AxisDependency.LEFT);
        CandleData candleData_kdj = new CandleData(xValues_kdj, candledataset_kstick);

        //K
        LineDataSet set_k = new LineDataSet(kData, "K");
        set_k.setHighlightEnabled(true);
        set_k.setHighLightColor(ContextCompat.getColor(mContext, R.color.KLineHighLight));
        set_k.setDrawHorizontalHighlightIndicator(false);
        set_k.setDrawValues(false);
        set_k.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        set_k.setLineWidth(1f);//设置折线图的宽度
        set_k.setDrawCircles(false);// 是否绘制坐标点
        set_k.setAxisDependency(YAxis.AxisDependency.LEFT);


        //D
        LineDataSet set_d = new LineDataSet(dData, "D");
        set_d.setHighlightEnabled(false);
        set_d.setDrawValues(false);
        set_d.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        set_d.setLineWidth(1f);//设置折线图的宽度
        set_d.setDrawCircles(false);// 是否绘制坐标点
        set_d.setAxisDependency(YAxis.AxisDependency.LEFT);

        //J
        LineDataSet set_j = new LineDataSet(jData, "J");
        set_j.setHighlightEnabled(false);
        set_j.setDrawValues(false);
        set_j.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        set_j.setLineWidth(1f);//设置折线图的宽度
        set_j.setDrawCircles(false);// 是否绘制坐标点
        set_j.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<ILineDataSet> lineDataSets_kdj = new ArrayList<>();
        lineDataSets_kdj.add(set_k);
        lineDataSets_kdj.add(set_d);
        lineDataSets_kdj.add(set_j);
        // The K, D and J lines span the full blank label list. The candle data alongside them was
        // built with its single blank label.
        LineData lineData_kdj = new LineData(xValues_macd, lineDataSets_kdj);
        CombinedData combineddata_kdj = new CombinedData(xValues_macd);
        combineddata_kdj.setData(lineData_kdj);
        combineddata_kdj.setData(candleData_kdj);
        kdjCombinedChart.setData(combineddata_kdj);
        ViewPortHandler viewPortHandler_kdj = kdjCombinedChart.getViewPortHandler();
        viewPortHandler_kdj.setMaximumScaleX(culcMaxscale(xValues_macd.size()));
        viewPortHandler_kdj.setMinimumScaleX(culcMinscale(xValues_macd.size()));

        //rsi
        CandleDataSet candledataset_rstick = new CandleDataSet(yVals1_rsi, "RSILINE");
        candledataset_rstick.setDecreasingColor(Color.WHITE);
        candledataset_rstick.setIncreasingColor(Color.WHITE);
        candledataset_rstick.setHighlightEnabled(false);
        candledataset_rstick.setShadowColorSameAsCandle(true);
        candledataset_rstick.setNeutralColor(Color.WHITE);
        candledataset_rstick.setDrawValues(false);
        candledataset_rstick.setBarSpace(0.1f);
        candledataset_rstick.setShadowWidth(1f);
        candledataset_rstick.setAxisDependency(YAxis.AxisDependency.LEFT);
        CandleData candleData_rsi = new CandleData(xValues_kdj, candledataset_rstick);

        //RSI
        LineDataSet set_rsi1 = new LineDataSet(rsi1Data, "RSI1");
        set_rsi1.setHighlightEnabled(true);
        set_rsi1.setHighLightColor(ContextCompat.getColor(mContext, R.color.KLineHighLight));
        set_rsi1.setDrawHorizontalHighlightIndicator(false);
        set_rsi1.setDrawValues(false);
        set_rsi1.setColor(ContextCompat.getColor(mContext, R.color.ma5));
        set_rsi1.setLineWidth(1f);//设置折线图的宽度
        set_rsi1.setDrawCircles(false);// 是否绘制坐标点
        set_rsi1.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet set_rsi2 = new LineDataSet(rsi2Data, "RSI2");
        set_rsi2.setHighlightEnabled(false);
        set_rsi2.setDrawValues(false);
        set_rsi2.setColor(ContextCompat.getColor(mContext, R.color.ma10));
        set_rsi2.setLineWidth(1f);//设置折线图的宽度
        set_rsi2.setDrawCircles(false);// 是否绘制坐标点
        set_rsi2.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet set_rsi3 = new LineDataSet(rsi3Data, "RSI3");
        set_rsi3.setHighlightEnabled(false);
        set_rsi3.setDrawValues(false);
        set_rsi3.setColor(ContextCompat.getColor(mContext, R.color.ma20));
        set_rsi3.setLineWidth(1f);//设置折线图的宽度
        set_rsi3.setDrawCircles(false);// 是否绘制坐标点
        set_rsi3.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> lineDataSets_rsi = new ArrayList<>();
        lineDataSets_rsi.add(set_rsi1);
        lineDataSets_rsi.add(set_rsi2);
        lineDataSets_rsi.add(set_rsi3);
        // The RSI lines are set up the same way as KDJ: full-length blank labels plus the
        // one-entry white candle.
        LineData lineData_rsi = new LineData(xValues_macd, lineDataSets_rsi);
        CombinedData combineddata_rsi = new CombinedData(xValues_macd);
        combineddata_rsi.setData(lineData_rsi);
        combineddata_rsi.setData(candleData_rsi);
        rsiCombinedChart.setData(combineddata_rsi);
        ViewPortHandler viewPortHandler_rsi = rsiCombinedChart.getViewPortHandler();
        viewPortHandler_rsi.setMaximumScaleX(culcMaxscale(xValues_macd.size()));
        viewPortHandler_rsi.setMinimumScaleX(culcMinscale(xValues_macd.size()));

        // combinedLL is made visible only when ShowKLineOrMinute is 1. For any other value its
        // visibility is left as it was.
        if (ShowKLineOrMinute == 1) {
            combinedLL.setVisibility(View.VISIBLE);
        }
        setOffset();

        // Each chart scrolls to the last candle. For 120 candles that is x 119. Empty data gives
        // -1.
        combinedchart.moveViewToX(mData.getmKdatas().size() - 1);
        macdCombinedChart.moveViewToX(mData.getmKdatas().size() - 1);
        combinedchartema.moveViewToX(mData.getmKdatas().size() - 1);
        combinedchartboll.moveViewToX(mData.getmKdatas().size() - 1);
        kdjCombinedChart.moveViewToX(mData.getmKdatas().size() - 1);
        rsiCombinedChart.moveViewToX(mData.getmKdatas().size() - 1);
        // Each label shows the last element of its collection. For a size of 120 that is index
        // 119. An empty collection throws here.
        combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma5));
        combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma10));
        combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma20));
        combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma60));
        // The periods in these labels (12, 26, and 6, 12, 24 below) are fixed text and are not
        // read from the data.
        combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(mData.getemaDatas().size() - 1).ema1));
        combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(mData.getemaDatas().size() - 1).ema2));
        combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(mData.getBollDatas().size() - 1).up));
        combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(mData.getBollDatas().size() - 1).mb));
        combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(mData.getBollDatas().size() - 1).dn));
        combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).DIFs));
        combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).DEAs));
        combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).MACDs));
        combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Ks));
        combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Ds));
        combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Js));
        combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi1));
        combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi2));
        combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi3));
        // Redraw only after data, zoom limits, scroll position and labels are all set, so each
        // chart draws once in its final state.
        combinedchart.invalidate();
        macdCombinedChart.invalidate();
        combinedchartema.invalidate();
        combinedchartboll.invalidate();
        kdjCombinedChart.invalidate();
        rsiCombinedChart.invalidate();


        // Posted last, so subscribers run after all charts and labels have been filled.
        VVEvents.AddLastAtyKlineData aevent = new VVEvents.AddLastAtyKlineData();
        aevent.type = type;
        EventBus.getDefault().post(aevent);
    }

    /**
     * Must be assigned before setKlineData runs. Every label line above calls format on it.
     */
    DecimalFormat indicatorformat;


}
