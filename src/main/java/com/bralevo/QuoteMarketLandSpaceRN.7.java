package com.bralevo;
import android.graphics.Matrix;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Utils;
import com.bralevo.api.JeApi;
import com.bralevo.bean.LastKline;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.bean.BollBean;
import com.bralevo.stockchart.bean.EMABean;
import com.bralevo.stockchart.bean.KDJBean;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.bean.KLineBean;
import com.bralevo.stockchart.bean.MABean;
import com.bralevo.stockchart.bean.MacdBean;
import com.bralevo.stockchart.bean.RSIBean;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.RetrofitUtil;
import com.bralevo.util.VVEvents;
import com.bralevo.waveLoading.Wave;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

public class QuoteMarketLandSpaceRN extends SimpleViewManager<RelativeLayout> {
    private MyCombinedChart combinedchart;
    private MyCombinedChart combinedchartboll;
    private MyCombinedChart combinedchartema;
    private CombinedChart kdjCombinedChart;
    private MyLineChart lineChart;
    LineData lineData;
    private KLine lkline;
    private DataParse mData;
    private String mSymbol;
    private CombinedChart macdCombinedChart;
    private CombinedChart rsiCombinedChart;
    boolean isadd = false;

    private Subscription subscriptionLastKline = null;

    @Subscribe
    public void eventBusAddLastKlineData(VVEvents.AddLastAtyKlineData event) {
        if (event != null) {
            // cancel a still running request for the latest candle
            if (subscriptionLastKline != null) {
                subscriptionLastKline.unsubscribe();
            }
            // Keeping the subscription lets the next event cancel this request, so an earlier,
            // slower response cannot append after a newer request has started.
            subscriptionLastKline = RetrofitUtil.newObserver(JeApi.Wrapper.getLastKLine(event.type, mSymbol),
                    new NetReqObserver<LastKline>() {
                @Override
                public void onSuccess(LastKline lastKline) {
                    // open, close, low, high
                    List<Float> list = new ArrayList<>();
                    list.add(0, Float.valueOf(lastKline.getData().getOpen()));
                    list.add(1, Float.valueOf(lastKline.getData().getClose()));
                    list.add(2, Float.valueOf(lastKline.getData().getLow()));
                    list.add(3, Float.valueOf(lastKline.getData().getHigh()));
                    // Dates and OHLC rows are appended at the same index so each date stays paired
                    // with its row. lkline must already hold the series loaded before.
                    lkline.getData().getDateList().add(lkline.getData().getDateList().size(), lastKline.getData().getEndDate());
                    lkline.getData().getDataList().add(lkline.getData().getDataList().size(), list);
                    // All indicator lists are recomputed from the full series before the last
                    // point of each is read below.
                    mData.calculate(lkline);
                    addKlineData();
                }
            });
        }
    }

    private void addKlineData() {
        // Proceeds only when all six charts hold data; otherwise the new candle stays only in
        // lkline and mData, and isadd is left unchanged. Each new entry takes x index size - 1,
        // the index of the new last point: with 120 candles loaded before, the appended one gets
        // index 120. The dataset indexes 0 to 3 on the main chart are MA5, MA10, MA20 and MA60.
        // MACD, KDJ and RSI receive an empty x label so that their x value count stays equal to
        // that of the candle charts.
        if (combinedchart.getData() != null &&
                macdCombinedChart.getData() != null &&
                combinedchartema.getData() != null &&
                combinedchartboll.getData() != null &&
                kdjCombinedChart.getData() != null &&
                rsiCombinedChart.getData() != null) {
            ((CombinedData) combinedchart.getData()).getLineData()
                    .addEntry(new Entry(((MABean) mData.getmaDatas().get(mData.getmaDatas().size()-1)).ma5,mData.getmaDatas().size()-1),0);
            ((CombinedData) combinedchart.getData()).getLineData()
                    .addEntry(new Entry(((MABean) mData.getmaDatas().get(mData.getmaDatas().size() - 1)).ma10, mData.getmaDatas().size() - 1), 1);
            ((CombinedData) combinedchart.getData()).getLineData()
                    .addEntry(new Entry(((MABean) mData.getmaDatas().get(mData.getmaDatas().size() - 1)).ma20, mData.getmaDatas().size() - 1), 2);
            ((CombinedData) combinedchart.getData()).getLineData()
                    .addEntry(new Entry(((MABean) mData.getmaDatas().get(mData.getmaDatas().size() - 1)).ma60, mData.getmaDatas().size() - 1), 3);

            ((CombinedData) combinedchart.getData()).getCandleData().addEntry(new CandleEntry(
                    mData.getmKdatas().size()-1,((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size()-1)).high, ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size()-1)).low
                    , ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size()-1)).open, ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size()-1)).close
            ),0);

            ((CombinedData) combinedchart.getData()).addXValue(((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).date);
            //macd
            ((CombinedData) macdCombinedChart.getData()).getBarData().addEntry(
                    new BarEntry(((MacdBean) mData.getMacdDatas().get(mData.getMacdDatas().size()-1)).MACDs,mData.getMacdDatas().size()-1),0);
            ((CombinedData) macdCombinedChart.getData()).getLineData().addEntry(
                    new Entry(((MacdBean) mData.getMacdDatas().get(mData.getMacdDatas().size()-1)).DEAs,mData.getMacdDatas().size()-1),1);
            ((CombinedData) macdCombinedChart.getData()).getLineData().addEntry(
                    new Entry(((MacdBean) mData.getMacdDatas().get(mData.getMacdDatas().size()-1)).DIFs,mData.getMacdDatas().size()-1),0);
            ((CombinedData) macdCombinedChart.getData()).addXValue("");
            //ema
            ((CombinedData) combinedchartema.getData()).getLineData().addEntry(new Entry(((EMABean) mData.getemaDatas().get(mData.getemaDatas().size()-1)).ema1,mData.getemaDatas().size()-1),0);
            ((CombinedData) combinedchartema.getData()).getLineData().addEntry(new Entry(((EMABean) mData.getemaDatas().get(mData.getemaDatas().size()-1)).ema2,mData.getemaDatas().size()-1),1);
            ((CombinedData) combinedchartema.getData()).getCandleData().addEntry(new CandleEntry(
                    mData.getmKdatas().size()-1,((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size()-1)).high, ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size()-1)).low
                    , ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size()-1)).open, ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size()-1)).close
            ),0);

            ((CombinedData) combinedchartema.getData()).addXValue(((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).date);
            //boll
            ((CombinedData) combinedchartboll.getData()).getLineData().addEntry(new Entry(((BollBean) mData.getBollDatas().get(mData.getBollDatas().size()-1)).up,mData.getBollDatas().size()-1),0);
            ((CombinedData) combinedchartboll.getData()).getLineData().addEntry(new Entry(((BollBean) mData.getBollDatas().get(mData.getBollDatas().size()-1)).mb,mData.getBollDatas().size()-1),1);
            ((CombinedData) combinedchartboll.getData()).getLineData().addEntry(new Entry(((BollBean) mData.getBollDatas().get(mData.getBollDatas().size()-1)).dn,mData.getBollDatas().size()-1),2);
            ((CombinedData) combinedchartboll.getData()).getCandleData().addEntry(new CandleEntry(
                    mData.getmKdatas().size()-1,((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size()-1)).high, ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size()-1)).low
                    , ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size()-1)).open, ((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size()-1)).close
            ),0);

            ((CombinedData) combinedchartboll.getData()).addXValue(((KLineBean) mData.getmKdatas().get(mData.getmKdatas().size() - 1)).date);
            //kdj
            ((CombinedData) kdjCombinedChart.getData()).getLineData().addEntry(new Entry(((KDJBean) mData.getKdjDatas().get(mData.getKdjDatas().size()-1)).Ks,mData.getKdjDatas().size()-1),0);
            ((CombinedData) kdjCombinedChart.getData()).getLineData().addEntry(new Entry(((KDJBean) mData.getKdjDatas().get(mData.getKdjDatas().size()-1)).Ds,mData.getKdjDatas().size()-1),1);
            ((CombinedData) kdjCombinedChart.getData()).getLineData().addEntry(new Entry(((KDJBean) mData.getKdjDatas().get(mData.getKdjDatas().size()-1)).Js,mData.getKdjDatas().size()-1),2);
            ((CombinedData) kdjCombinedChart.getData()).addXValue("");
            //rsi
            ((CombinedData) rsiCombinedChart.getData()).getLineData().addEntry(new Entry(((RSIBean) mData.getRsiDatas().get(mData.getRsiDatas().size()-1)).rsi1,mData.getRsiDatas().size()-1),0);
            ((CombinedData) rsiCombinedChart.getData()).getLineData().addEntry(new Entry(((RSIBean) mData.getRsiDatas().get(mData.getRsiDatas().size()-1)).rsi2,mData.getRsiDatas().size()-1),1);
            ((CombinedData) rsiCombinedChart.getData()).getLineData().addEntry(new Entry(((RSIBean) mData.getRsiDatas().get(mData.getRsiDatas().size()-1)).rsi3,mData.getRsiDatas().size()-1),2);
            ((CombinedData) rsiCombinedChart.getData()).addXValue("");


            // notifyDataSetChanged recomputes each chart's value and x range to include the new
            // entry, and invalidate then redraws it.
            combinedchart.notifyDataSetChanged();
            combinedchart.invalidate();

            macdCombinedChart.notifyDataSetChanged();
            macdCombinedChart.invalidate();

            combinedchartema.notifyDataSetChanged();
            combinedchartema.invalidate();

            combinedchartboll.notifyDataSetChanged();
            combinedchartboll.invalidate();

            kdjCombinedChart.notifyDataSetChanged();
            kdjCombinedChart.invalidate();

            rsiCombinedChart.notifyDataSetChanged();
            rsiCombinedChart.invalidate();
            // Records that at least one candle was appended this way.
            isadd = true;
        }
    }

    /**
     * Lines up the plot areas of all six K-line charts. The upper three (candles with MA, EMA,
     * BOLL) get a common inset, and the lower three (MACD, KDJ, RSI) are then set to the same left
     * and right insets, so a given x index sits at the same pixel column in every chart. The
     * offsets read here only hold once the charts have been measured and laid out.
     */
    private void setOffset() {
        //图表必须实例化后才能调用，否则报错
        float lineLeft = combinedchart.getViewPortHandler().offsetLeft();
        float lineRight = combinedchart.getViewPortHandler().offsetRight();
        float emaLeft = combinedchartema.getViewPortHandler().offsetLeft();
        float emaRight = combinedchartema.getViewPortHandler().offsetRight();
        float bollLeft = combinedchartboll.getViewPortHandler().offsetLeft();
        float bollRight = combinedchartboll.getViewPortHandler().offsetRight();
        float macdLeft = macdCombinedChart.getViewPortHandler().offsetLeft();
        float macdRight = macdCombinedChart.getViewPortHandler().offsetRight();
        float macdBottom = macdCombinedChart.getViewPortHandler().offsetBottom();
        float macdTop = macdCombinedChart.getViewPortHandler().offsetTop();
        float kdjLeft = kdjCombinedChart.getViewPortHandler().offsetLeft();
        float kdjRight = kdjCombinedChart.getViewPortHandler().offsetRight();
        float kdjBottom = kdjCombinedChart.getViewPortHandler().offsetBottom();
        float kdjTop = kdjCombinedChart.getViewPortHandler().offsetTop();
        float rsiLeft = rsiCombinedChart.getViewPortHandler().offsetLeft();
        float rsiRight = rsiCombinedChart.getViewPortHandler().offsetRight();
        float rsiBottom = rsiCombinedChart.getViewPortHandler().offsetBottom();
        float rsiTop = rsiCombinedChart.getViewPortHandler().offsetTop();

        //比较左边像素
        float upperLeft = lineLeft > emaLeft ? lineLeft : emaLeft;
        upperLeft = upperLeft > bollLeft ? upperLeft : bollLeft;
        //比较右边
        float upperRight = lineRight < emaRight ? lineRight : emaRight;
        upperRight = upperRight < bollRight ? upperRight : bollRight;

        //比较左边像素（不包括Line）
        float lowerLeft = macdLeft > kdjLeft ? macdLeft : kdjLeft;
        lowerLeft = lowerLeft > rsiLeft ? lowerLeft : rsiLeft;
        //比较右边（不包括Line）
        float lowerRight = macdRight < kdjRight ? macdRight : kdjRight;
        lowerRight = lowerRight < rsiRight ? lowerRight : rsiRight;

        //把值优先给Line图表
        if (upperLeft < lowerLeft) {
            float dpOffset = Utils.convertPixelsToDp(lowerLeft - upperLeft);
            combinedchart.setExtraLeftOffset(dpOffset);
            combinedchartema.setExtraLeftOffset(dpOffset);
            combinedchartboll.setExtraLeftOffset(dpOffset);
            // setViewPortOffsets pins the current insets, so the chart no longer recomputes them
            // on its own after later data changes, which would undo the alignment.
            combinedchart.setViewPortOffsets(combinedchart.getViewPortHandler().offsetLeft(),
                    combinedchart.getViewPortHandler().offsetTop(),
                    combinedchart.getViewPortHandler().offsetRight(),
                    combinedchart.getViewPortHandler().offsetBottom());
            combinedchartema.setViewPortOffsets(combinedchartema.getViewPortHandler().offsetLeft(),
                    combinedchartema.getViewPortHandler().offsetTop(),
                    combinedchartema.getViewPortHandler().offsetRight(),
                    combinedchartema.getViewPortHandler().offsetBottom());
            combinedchartboll.setViewPortOffsets(combinedchartboll.getViewPortHandler().offsetLeft(),
                    combinedchartboll.getViewPortHandler().offsetTop(),
                    combinedchartboll.getViewPortHandler().offsetRight(),
                    combinedchartboll.getViewPortHandler().offsetBottom());
            // From here upperLeft is the shared left inset for the lower charts.
            upperLeft = lowerLeft;
        }
        // Runs when upperRight is not smaller than lowerRight; the upper charts get the difference
        // as extra right offset and are pinned as on the left, and upperRight then takes
        // lowerRight.
        if (!(upperRight < lowerRight)) {
            float dpOffset = Utils.convertPixelsToDp(lowerRight - upperRight);
            combinedchart.setExtraRightOffset(dpOffset);
            combinedchartema.setExtraRightOffset(dpOffset);
            combinedchartboll.setExtraRightOffset(dpOffset);
            combinedchart.setViewPortOffsets(combinedchart.getViewPortHandler().offsetLeft(),
                    combinedchart.getViewPortHandler().offsetTop(),
                    combinedchart.getViewPortHandler().offsetRight(),
                    combinedchart.getViewPortHandler().offsetBottom());
            combinedchartema.setViewPortOffsets(combinedchartema.getViewPortHandler().offsetLeft(),
                    combinedchartema.getViewPortHandler().offsetTop(),
                    combinedchartema.getViewPortHandler().offsetRight(),
                    combinedchartema.getViewPortHandler().offsetBottom());
            combinedchartboll.setViewPortOffsets(combinedchartboll.getViewPortHandler().offsetLeft(),
                    combinedchartboll.getViewPortHandler().offsetTop(),
                    combinedchartboll.getViewPortHandler().offsetRight(),
                    combinedchartboll.getViewPortHandler().offsetBottom());
            upperRight = lowerRight;
        }
        // The lower charts take the shared left and right insets but keep their own top and
        // bottom.
        macdCombinedChart.setViewPortOffsets(upperLeft, macdTop, upperRight, macdBottom);
        kdjCombinedChart.setViewPortOffsets(upperLeft, kdjTop, upperRight, kdjBottom);
        rsiCombinedChart.setViewPortOffsets(upperLeft, rsiTop, upperRight, rsiBottom);
    }

    private TextView tvLoading;
    private Wave mWaveDrawable;
    private void showLoading() {
        tvLoading.setVisibility(View.VISIBLE);
        mWaveDrawable.start();
    }

    private void hideLoading() {
        mWaveDrawable.stop();
        tvLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Shared zoom matrix that MatrixRefresh pushes to all six charts so they zoom alike. Until
     * initMatrix runs it is the identity.
     */
    Matrix reMatrix = new Matrix();
    float[] reMatrixData = new float[9];
    private void MatrixRefresh() {
        // The true flag redraws each chart after its touch matrix has been replaced.
        combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
        combinedchartema.getViewPortHandler().refresh(reMatrix, combinedchartema, true);
        combinedchartboll.getViewPortHandler().refresh(reMatrix, combinedchartboll, true);
        macdCombinedChart.getViewPortHandler().refresh(reMatrix, macdCombinedChart, true);
        kdjCombinedChart.getViewPortHandler().refresh(reMatrix, kdjCombinedChart, true);
        rsiCombinedChart.getViewPortHandler().refresh(reMatrix, rsiCombinedChart, true);
    }
    /**
     * Returns each chart's touch matrix to identity, dropping zoom and pan; nothing is redrawn
     * here.
     */
    private void MatrixReset() {
        combinedchart.getViewPortHandler().getMatrixTouch().reset();
        combinedchartema.getViewPortHandler().getMatrixTouch().reset();
        combinedchartboll.getViewPortHandler().getMatrixTouch().reset();
        macdCombinedChart.getViewPortHandler().getMatrixTouch().reset();
        kdjCombinedChart.getViewPortHandler().getMatrixTouch().reset();
        rsiCombinedChart.getViewPortHandler().getMatrixTouch().reset();
    }
    /**
     * Values are cleared through both the lineData field and the chart's own data when the chart
     * has any; the chart then drops its data in every case.
     */
    private void MinuteClear() {
        if (lineChart.getLineData() != null) {
            lineData.clearValues();
            lineChart.getLineData().clearValues();
        }
        lineChart.clear();
    }
    /**
     * clear() leaves each chart without data, so addKlineData skips appending until the charts are
     * filled again.
     */
    private void KLineClear() {
        combinedchart.clear();
        macdCombinedChart.clear();
        combinedchartema.clear();
        combinedchartboll.clear();
        kdjCombinedChart.clear();
        rsiCombinedChart.clear();
    }
    /**
     * Sets a 5x horizontal scale with no vertical scale, skew or translation. A scale of 5 shows a
     * fifth of the x range, so 200 candles leave about 40 on screen.
     */
    private void initMatrix() {
        reMatrixData[Matrix.MSCALE_X] = 5;
        reMatrixData[Matrix.MSKEW_X] = 0;
        reMatrixData[Matrix.MTRANS_X] = 0;
        reMatrixData[Matrix.MSKEW_Y] = 0;
        reMatrixData[Matrix.MSCALE_Y] = 1;
        reMatrixData[Matrix.MTRANS_Y] = 0;
        reMatrixData[Matrix.MPERSP_0] = 0;
        reMatrixData[Matrix.MPERSP_1] = 0;
        reMatrixData[Matrix.MPERSP_2] = 1;
        reMatrix.setValues(reMatrixData);
    }
}
