package com.bralevo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.bean.BollBean;
import com.bralevo.stockchart.bean.EMABean;
import com.bralevo.stockchart.bean.KDJBean;
import com.bralevo.stockchart.bean.MABean;
import com.bralevo.stockchart.bean.MacdBean;
import com.bralevo.stockchart.bean.RSIBean;
import com.bralevo.stockchart.util.DataParse;

import java.text.DecimalFormat;

/**
 * React Native view manager for a RelativeLayout holding a price chart, its EMA and BOLL variants,
 * and MACD, KDJ and RSI indicator charts. One text label per indicator value shows the values at
 * the selected point.
 */
public class QuoteMarketLandSpaceRN extends SimpleViewManager<RelativeLayout> {

    private CombinedChart rsiCombinedChart;
    private MyCombinedChart combinedchart;
    private CombinedChart kdjCombinedChart;
    private CombinedChart macdCombinedChart;
    private TextView combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3;
    private MyCombinedChart combinedchartema;
    private MyCombinedChart combinedchartboll;

    /**
     * Formats every indicator label. It must be assigned before the first selection, because each
     * listener calls it without a null check.
     */
    DecimalFormat indicatorformat;
    /**
     * Holds every indicator list the listeners read from. All lists are indexed by the same chart
     * x index, so they must line up one-to-one with the chart entries.
     */
    private DataParse mData;


    /**
     * Wires up the value-selected listeners of the combined charts, so that selecting
     * a point on one chart highlights the same index on the others and updates the indicator labels.
     */
    private void initChartSelectedListener() {
        // The price chart, EMA chart and BOLL chart have identical listeners, so a change to one
        // must be repeated in the other two. Selecting on one of these charts highlights only the
        // three indicator charts. The other two price charts keep whatever highlight they had.
        combinedchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // Highlights data set 0 at the touched x index. An indicator chart with no data
                // set 0 or no entry at that index gets a highlight pointing at nothing.
                macdCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                kdjCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                rsiCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                // Every label reads its list at the selected x index. Selecting the 10th entry
                // gives xIndex 9, so each of the six lists needs at least 10 items or get() throws
                // IndexOutOfBoundsException. The casts also require each list to hold the matching
                // bean type; any other element throws ClassCastException.
                combinedma5.setText("MA5:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma60));
                // The number after each label prefix, such as EMA12 or EMA26, is fixed text.
                // Nothing here ties it to how the value was computed.
                combinedema1.setText("EMA12:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(highlight.getXIndex())).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(highlight.getXIndex())).ema2));
                combinedup.setText("UP:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(highlight.getXIndex())).up));
                combinedmb.setText("MB:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(highlight.getXIndex())).mb));
                combineddn.setText("DN:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(highlight.getXIndex())).dn));
                // The MACD labels read the DIFs, DEAs and MACDs fields as they stand on MacdBean.
                combineddif.setText("DIF:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(highlight.getXIndex())).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(highlight.getXIndex())).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(highlight.getXIndex())).MACDs));
                combinedk.setText("K:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(highlight.getXIndex())).Ks));
                combinedd.setText("D:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(highlight.getXIndex())).Ds));
                combinedj.setText("J:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(highlight.getXIndex())).Js));
                // The RSI6, RSI12 and RSI24 prefixes are literal strings, like the MA and EMA
                // ones.
                combinedrsi1.setText("RSI6:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(highlight.getXIndex())).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(highlight.getXIndex())).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(highlight.getXIndex())).rsi3));
            }

            // Clearing the selection leaves the labels and the other charts' highlights showing
            // the last selected point.
            @Override
            public void onNothingSelected() {
            }
        });
        // Same behaviour as the main price chart listener. The EMA chart shares the same x indices
        // as the indicator lists.
        combinedchartema.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                macdCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                kdjCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                rsiCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedma5.setText("MA5:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(highlight.getXIndex())).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(highlight.getXIndex())).ema2));
                combinedup.setText("UP:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(highlight.getXIndex())).up));
                combinedmb.setText("MB:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(highlight.getXIndex())).mb));
                combineddn.setText("DN:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(highlight.getXIndex())).dn));
                combineddif.setText("DIF:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(highlight.getXIndex())).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(highlight.getXIndex())).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(highlight.getXIndex())).MACDs));
                combinedk.setText("K:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(highlight.getXIndex())).Ks));
                combinedd.setText("D:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(highlight.getXIndex())).Ds));
                combinedj.setText("J:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(highlight.getXIndex())).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(highlight.getXIndex())).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(highlight.getXIndex())).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(highlight.getXIndex())).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Same behaviour as the main price chart listener. Only the way the BOLL chart is
        // highlighted from the indicator side differs.
        combinedchartboll.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                macdCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                kdjCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                rsiCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedma5.setText("MA5:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(highlight.getXIndex())).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(highlight.getXIndex())).ema2));
                combinedup.setText("UP:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(highlight.getXIndex())).up));
                combinedmb.setText("MB:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(highlight.getXIndex())).mb));
                combineddn.setText("DN:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(highlight.getXIndex())).dn));
                combineddif.setText("DIF:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(highlight.getXIndex())).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(highlight.getXIndex())).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(highlight.getXIndex())).MACDs));
                combinedk.setText("K:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(highlight.getXIndex())).Ks));
                combinedd.setText("D:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(highlight.getXIndex())).Ds));
                combinedj.setText("J:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(highlight.getXIndex())).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(highlight.getXIndex())).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(highlight.getXIndex())).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(highlight.getXIndex())).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // The MACD, KDJ and RSI charts have identical listeners, so a change to one must be
        // repeated in the other two. Selecting on one of them highlights the three price charts
        // but not the other indicator charts.
        macdCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // The price chart and EMA chart are highlighted on data set 0.
                combinedchart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedchartema.highlightValue(new Highlight(highlight.getXIndex(), 0));
                // The BOLL chart is highlighted on data set 1, not 0. This index must match the
                // position of the data set meant to carry the marker in that chart's data.
                combinedchartboll.highlightValue(new Highlight(highlight.getXIndex(), 1));
                // The labels are refreshed from the same x index, so they show identical values
                // whichever chart was touched.
                combinedma5.setText("MA5:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(highlight.getXIndex())).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(highlight.getXIndex())).ema2));
                combinedup.setText("UP:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(highlight.getXIndex())).up));
                combinedmb.setText("MB:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(highlight.getXIndex())).mb));
                combineddn.setText("DN:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(highlight.getXIndex())).dn));
                combineddif.setText("DIF:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(highlight.getXIndex())).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(highlight.getXIndex())).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(highlight.getXIndex())).MACDs));
                combinedk.setText("K:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(highlight.getXIndex())).Ks));
                combinedd.setText("D:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(highlight.getXIndex())).Ds));
                combinedj.setText("J:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(highlight.getXIndex())).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(highlight.getXIndex())).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(highlight.getXIndex())).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(highlight.getXIndex())).rsi3));
            }

            // Clearing the selection leaves the labels and highlights unchanged.
            @Override
            public void onNothingSelected() {
            }
        });
        // Same behaviour as the MACD listener, including data set 1 for the BOLL chart.
        kdjCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                combinedchart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedchartema.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedchartboll.highlightValue(new Highlight(highlight.getXIndex(), 1));
                combinedma5.setText("MA5:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(highlight.getXIndex())).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(highlight.getXIndex())).ema2));
                combinedup.setText("UP:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(highlight.getXIndex())).up));
                combinedmb.setText("MB:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(highlight.getXIndex())).mb));
                combineddn.setText("DN:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(highlight.getXIndex())).dn));
                combineddif.setText("DIF:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(highlight.getXIndex())).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(highlight.getXIndex())).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(highlight.getXIndex())).MACDs));
                combinedk.setText("K:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(highlight.getXIndex())).Ks));
                combinedd.setText("D:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(highlight.getXIndex())).Ds));
                combinedj.setText("J:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(highlight.getXIndex())).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(highlight.getXIndex())).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(highlight.getXIndex())).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(highlight.getXIndex())).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Same behaviour as the MACD listener, including data set 1 for the BOLL chart.
        rsiCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                combinedchart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedchartema.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedchartboll.highlightValue(new Highlight(highlight.getXIndex(), 1));
                combinedma5.setText("MA5:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(((MABean) mData.getmaDatas().get(highlight.getXIndex())).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(highlight.getXIndex())).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(((EMABean) mData.getemaDatas().get(highlight.getXIndex())).ema2));
                combinedup.setText("UP:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(highlight.getXIndex())).up));
                combinedmb.setText("MB:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(highlight.getXIndex())).mb));
                combineddn.setText("DN:" + indicatorformat.format(((BollBean) mData.getBollDatas().get(highlight.getXIndex())).dn));
                combineddif.setText("DIF:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(highlight.getXIndex())).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(highlight.getXIndex())).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(((MacdBean) mData.getMacdDatas().get(highlight.getXIndex())).MACDs));
                combinedk.setText("K:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(highlight.getXIndex())).Ks));
                combinedd.setText("D:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(highlight.getXIndex())).Ds));
                combinedj.setText("J:" + indicatorformat.format(((KDJBean) mData.getKdjDatas().get(highlight.getXIndex())).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(highlight.getXIndex())).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(highlight.getXIndex())).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(((RSIBean) mData.getRsiDatas().get(highlight.getXIndex())).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });


    }
}
