package com.bralevo;

import android.annotation.SuppressLint;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.util.DataParse;

import java.text.DecimalFormat;

/**
 * Landscape quote screen with three price charts and three indicator charts whose selection
 * markers are kept on the same x position. The Registered lint check is suppressed, so lint will
 * not warn if this activity is absent from the manifest.
 */
@SuppressLint("Registered")
public class QuoteMarketLandSpaceAty extends FragmentActivity {

    /**
     * These fields are filled by ButterKnife when binding runs against this activity's layout.
     * Each stays null until then, and ButterKnife requires them to be non-private.
     */
    @BindView(R.id.combinedchart)
    MyCombinedChart combinedchart;
    @BindView(R.id.combinedchart_boll)
    MyCombinedChart combinedchartboll;
    @BindView(R.id.combinedchart_ema)
    MyCombinedChart combinedchartema;
    @BindView(R.id.macdCombinedChart)
    CombinedChart macdCombinedChart;
    @BindView(R.id.kdjCombinedChart)
    CombinedChart kdjCombinedChart;
    @BindView(R.id.rsiCombinedChart)
    CombinedChart rsiCombinedChart;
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


    /**
     * Every indicator label is formatted with this. It must be assigned before the first chart
     * selection, or each handler throws NullPointerException at its first format call.
     */
    DecimalFormat indicatorformat;
    /**
     * All label values come from here. Each of its six lists is indexed by the chart x index, so
     * each needs an element for every x position the charts can select, in the same order. A
     * shorter list throws IndexOutOfBoundsException on selection.
     */
    private DataParse mData;

    /**
     * Wires six selection listeners. The three price charts push their selection to the three
     * indicator charts, and each indicator chart pushes back to the three price charts. Every
     * handler refreshes the same twenty labels, so a change to any label must be repeated in all
     * six bodies to keep them in step. Call this only after the views are bound, since every chart
     * field is dereferenced here.
     */
    private void initChartSelectedListener() {
        // Only highlight.getXIndex() is used; the entry and data set index are ignored. Touching
        // any series of this chart gives the same result.
        combinedchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight highlight) {
                // Example: selecting x index 42 here highlights index 42 on data set 0 of the
                // MACD, KDJ and RSI charts. It also fills every label from element 42 of each list
                // in mData.
                macdCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                kdjCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                rsiCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                //均线数据
                combinedma5.setText("MA5:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma5));
                combinedma10.setText("MA10:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma10));
                combinedma20.setText("MA20:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma20));
                combinedma60.setText("MA60:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma60));
                //指数均线数据
                combinedema1.setText("EMA12:"+ indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema1));
                // The periods in these label texts are fixed strings and are not read from the
                // data. They must be edited by hand if the data is built with other periods. The
                // same holds for the MA and RSI labels.
                combinedema2.setText("EMA26:"+ indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema2));
                //boll数据
                combinedup.setText("UP:"+ indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).up));
                combinedmb.setText("MB:"+ indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).mb));
                combineddn.setText("DN:"+ indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).dn));

                //macd数据
                combineddif.setText("DIF:"+ indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DIFs));
                combineddea.setText("DEA:"+ indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DEAs));
                combinedmacd.setText("MACD:"+ indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).MACDs));
                //kdj数据
                combinedk.setText("K:"+ indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ks));
                combinedd.setText("D:"+ indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ds));
                combinedj.setText("J:"+ indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Js));
                //rsi数据
                combinedrsi1.setText("RSI6:"+ indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:"+ indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:"+ indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi3));

            }

            // Left empty, so clearing a selection keeps the labels at their last values.
            // Highlights already pushed to other charts also stay.
            @Override
            public void onNothingSelected() {

            }
        });
        // Same body as the first listener. The price charts do not highlight each other, so a
        // selection here leaves the highlights on the other two price charts where they were.
        combinedchartema.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight highlight) {
                macdCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                kdjCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                rsiCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                //均线数据
                combinedma5.setText("MA5:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma5));
                combinedma10.setText("MA10:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma10));
                combinedma20.setText("MA20:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma20));
                combinedma60.setText("MA60:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma60));
                //指数均线数据
                combinedema1.setText("EMA12:"+ indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema1));
                combinedema2.setText("EMA26:"+ indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema2));
                //boll数据
                combinedup.setText("UP:"+ indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).up));
                combinedmb.setText("MB:"+ indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).mb));
                combineddn.setText("DN:"+ indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).dn));
                //macd数据
                combineddif.setText("DIF:"+ indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DIFs));
                combineddea.setText("DEA:"+ indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DEAs));
                combinedmacd.setText("MACD:"+ indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).MACDs));
                //kdj数据
                combinedk.setText("K:"+ indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ks));
                combinedd.setText("D:"+ indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ds));
                combinedj.setText("J:"+ indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Js));
                //rsi数据
                combinedrsi1.setText("RSI6:"+ indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:"+ indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:"+ indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Same body again, driven by the boll chart. In this direction the indicator charts are
        // highlighted on data set 0.
        combinedchartboll.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight highlight) {
                macdCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                kdjCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                rsiCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                //均线数据
                combinedma5.setText("MA5:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma5));
                combinedma10.setText("MA10:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma10));
                combinedma20.setText("MA20:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma20));
                combinedma60.setText("MA60:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma60));
                //指数均线数据
                combinedema1.setText("EMA12:"+ indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema1));
                combinedema2.setText("EMA26:"+ indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema2));
                //boll数据
                combinedup.setText("UP:"+ indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).up));
                combinedmb.setText("MB:"+ indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).mb));
                combineddn.setText("DN:"+ indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).dn));
                //macd数据
                combineddif.setText("DIF:"+ indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DIFs));
                combineddea.setText("DEA:"+ indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DEAs));
                combinedmacd.setText("MACD:"+ indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).MACDs));
                //kdj数据
                combinedk.setText("K:"+ indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ks));
                combinedd.setText("D:"+ indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ds));
                combinedj.setText("J:"+ indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Js));
                //rsi数据
                combinedrsi1.setText("RSI6:"+ indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:"+ indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:"+ indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Reverse direction: a selection on an indicator chart moves the highlight on all three
        // price charts. The indicator charts do not highlight each other.
        macdCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight highlight) {
                combinedchart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedchartema.highlightValue(new Highlight(highlight.getXIndex(), 0));
                // The boll chart is highlighted on data set 1, while the other two price charts
                // use 0. The index must name a data set present in that chart's data. The same
                // choice is repeated in all three reverse listeners, so change it in all of them
                // together.
                combinedchartboll.highlightValue(new Highlight(highlight.getXIndex(), 1));
                //均线数据
                combinedma5.setText("MA5:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma5));
                combinedma10.setText("MA10:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma10));
                combinedma20.setText("MA20:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma20));
                combinedma60.setText("MA60:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma60));
                //指数均线数据
                combinedema1.setText("EMA12:"+ indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema1));
                combinedema2.setText("EMA26:"+ indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema2));
                //boll数据
                combinedup.setText("UP:"+ indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).up));
                combinedmb.setText("MB:"+ indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).mb));
                combineddn.setText("DN:"+ indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).dn));
                //macd数据
                combineddif.setText("DIF:"+ indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DIFs));
                combineddea.setText("DEA:"+ indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DEAs));
                combinedmacd.setText("MACD:"+ indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).MACDs));
                //kdj数据
                combinedk.setText("K:"+ indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ks));
                combinedd.setText("D:"+ indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ds));
                combinedj.setText("J:"+ indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Js));
                //rsi数据
                combinedrsi1.setText("RSI6:"+ indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:"+ indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:"+ indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi3));

            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Same as the MACD listener, driven by the KDJ chart.
        kdjCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight highlight) {
                combinedchart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedchartema.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedchartboll.highlightValue(new Highlight(highlight.getXIndex(), 1));
                //均线数据
                combinedma5.setText("MA5:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma5));
                combinedma10.setText("MA10:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma10));
                combinedma20.setText("MA20:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma20));
                combinedma60.setText("MA60:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma60));
                //指数均线数据
                combinedema1.setText("EMA12:"+ indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema1));
                combinedema2.setText("EMA26:"+ indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema2));
                //boll数据
                combinedup.setText("UP:"+ indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).up));
                combinedmb.setText("MB:"+ indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).mb));
                combineddn.setText("DN:"+ indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).dn));
                //macd数据
                combineddif.setText("DIF:"+ indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DIFs));
                combineddea.setText("DEA:"+ indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DEAs));
                combinedmacd.setText("MACD:"+ indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).MACDs));
                //kdj数据
                combinedk.setText("K:"+ indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ks));
                combinedd.setText("D:"+ indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ds));
                combinedj.setText("J:"+ indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Js));
                //rsi数据
                combinedrsi1.setText("RSI6:"+ indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:"+ indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:"+ indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Same as the MACD listener, driven by the RSI chart.
        rsiCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight highlight) {
                combinedchart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedchartema.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedchartboll.highlightValue(new Highlight(highlight.getXIndex(), 1));
                //均线数据
                combinedma5.setText("MA5:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma5));
                combinedma10.setText("MA10:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma10));
                combinedma20.setText("MA20:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma20));
                combinedma60.setText("MA60:"+ indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma60));
                //指数均线数据
                combinedema1.setText("EMA12:"+ indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema1));
                combinedema2.setText("EMA26:"+ indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema2));
                //boll数据
                combinedup.setText("UP:"+ indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).up));
                combinedmb.setText("MB:"+ indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).mb));
                combineddn.setText("DN:"+ indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).dn));
                //macd数据
                combineddif.setText("DIF:"+ indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DIFs));
                combineddea.setText("DEA:"+ indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DEAs));
                combinedmacd.setText("MACD:"+ indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).MACDs));
                //kdj数据
                combinedk.setText("K:"+ indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ks));
                combinedd.setText("D:"+ indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ds));
                combinedj.setText("J:"+ indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Js));
                //rsi数据
                combinedrsi1.setText("RSI6:"+ indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:"+ indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:"+ indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }



}
