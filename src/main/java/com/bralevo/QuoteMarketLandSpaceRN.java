package com.bralevo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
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
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.bralevo.api.JeApi;
import com.bralevo.bean.LastKline;
import com.bralevo.bean.QueryQuoteMap;
import com.bralevo.stockchart.CoupleChartGestureListener;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyCombinedMarkerView;
import com.bralevo.stockchart.MyLeftMarkerView;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.MyLineDataSet;
import com.bralevo.stockchart.MyRightMarkerView;
import com.bralevo.stockchart.MyTopMarkerView;
import com.bralevo.stockchart.MyXAxis;
import com.bralevo.stockchart.MyYAxis;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.bean.MinutesBean;
import com.bralevo.stockchart.bean.TimeSharingPlan;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.util.NetReqObserver;
import com.bralevo.util.RetrofitUtil;
import com.bralevo.util.VVEvents;
import com.bralevo.waveLoading.Wave;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * Views, parsed data and request handles are fields of the manager rather than of a view, so each
 * createViewInstance call rebinds them to the newest inflated layout, and every handler below
 * works on that single set.
 */
public class QuoteMarketLandSpaceRN extends SimpleViewManager<RelativeLayout> {

    /**
     * Whole-number pattern for the header's up/down amount. For example, a difference of 0.0045
     * scaled by 10000 gives 45 and prints "45".
     */
    DecimalFormat numformat;
    /**
     * At most two decimals, for the eighteen indicator labels. For example, 12.3456 prints "12.35"
     * and 12.0 prints "12".
     */
    DecimalFormat indicatorformat;
    /**
     * The % suffix makes DecimalFormat multiply by 100, so a ratio of 0.0123 prints "1.23%". It is
     * fed change divided by productClose.
     */
    DecimalFormat productZhangdieperformat;
    /**
     * Animated drawable shown left of tvLoading; showLoading starts it and hideLoading stops it.
     * initData creates it, so neither helper may run before initData.
     */
    private Wave mWaveDrawable;

    /**
     * Set from the ThemedReactContext in createViewInstance and used for every
     * ContextCompat.getColor call, the marker views and the toasts.
     */
    protected Context mContext;
    private Intent intent;
    /**
     * Key into the quote map and the symbol argument of every JeApi request. It is set only by
     * eventBusQuoteMarketRN, so no request or refresh works before that event arrives.
     */
    private String mSymbol;
    /**
     * One parser shared by both modes: parseMinutes fills its minute map for the line chart, and
     * calculate fills the candle and indicator lists. The gesture listeners, marker views and
     * selection listeners read it too, so replacing the object means re-running initView.
     */
    private DataParse mData;
    /**
     * Holds the parsed average-price series used as the second minute line. It stays empty when
     * the average request fails.
     */
    private DataParse mData1;
    String contractName;
    /**
     * Raw session open and close strings from the time-sharing response. Character positions are
     * read from them: 8–9 as the day number, 11–15 as the HH:mm time, and the text between the
     * first space and the first colon as the hour.
     */
    String openDate, closeDate;
    String openTime, closeTime;//开盘时间,收盘时间
    /**
     * Hour of the session open and of the session close, each parsed from the text between the
     * first space and the first colon. oTime is the base from which every minute-chart x index is
     * counted.
     */
    int oTime;
    int cTime;
    /**
     * Picks one of two up/down formulas in the header: with the literal tested below the price
     * difference is multiplied by 10000, otherwise it is printed as it is.
     */
    private String org;
    /**
     * The reference close, read from getyQuote. Every change, percentage and minute-chart percent
     * value is measured against it, so a zero value yields infinite or NaN ratios instead of an
     * exception, because the division is in float.
     */
    private float productClose;
    private float productHigh;
    private float productLow;
    /**
     * Creation time of the latest quote; pollingQuote replaces it only when the price differs from
     * the previous snapshot.
     */
    private String productNewDate;
    private float productOpen;
    private float productQuote;
    /**
     * Quote minus reference close. Its sign alone picks the colour: above zero red with a leading
     * plus, below zero green, exactly zero black.
     */
    private float productZhangdie;

    private TextView tvProductName, tvCurrentPrice, tvUpDown, tvUpDownPercent, tvOpen, tvHigh, tvPreClose, tvLow;
    private TextView tvLoading;
    /**
     * The minute request and the K-line request; each is unsubscribed before a new one replaces
     * it, so a slower old response cannot draw over a newer selection.
     */
    private Subscription subscriptionKline = null;
    private Subscription subscriptionMinute = null;
    /**
     * The average-price request, chained after a successful minute request.
     */
    private Subscription subscriptionMinute1 = null;
    /**
     * The request for the single newest candle, shared by eventBusAddLastKlineData and
     * eventBusEbuyRefresh, which cancel each other's pending call.
     */
    private Subscription subscriptionLastKline = null;
    /**
     * Period selector, upper indicator selector (MA, EMA, BOLL) and lower indicator selector
     * (MACD, KDJ, RSI).
     */
    private RadioGroup rgKlineChoose, rgIndicatorsMEB, rgIndicatorsMKR;
    /**
     * The three lower indicator charts; they share the x index space of the candle charts so
     * highlights can be copied between them.
     */
    private CombinedChart macdCombinedChart, kdjCombinedChart, rsiCombinedChart;
    private MyLineChart lineChart;
    /**
     * The three upper charts; each draws the same candles with a different overlay: MA, EMA or
     * BOLL.
     */
    private MyCombinedChart combinedchart, combinedchartema, combinedchartboll;
    /**
     * Container of all six combined charts; hidden while a period switch is loading and shown
     * again by setKlineData only in candle mode.
     */
    private RelativeLayout combinedLL;


    /**
     * Label rows, one per indicator family; the radio listeners keep just one upper and one lower
     * row visible.
     */
    private LinearLayout llMa, llEma, llBoll, llMacd, llKdj, llRsi;
    private TextView combinedma5, combinedma10, combinedma20, combinedma60,
            combinedema1, combinedema2,
            combinedup, combinedmb, combineddn,
            combineddif, combineddea, combinedmacd,
            combinedk, combinedd, combinedj,
            combinedrsi1, combinedrsi2, combinedrsi3;
    /**
     * 0 while the minute chart is selected, otherwise the period type code last requested.
     * eventBusEbuyRefresh uses it both to pick the candle type to refresh and to skip minute
     * updates.
     */
    int KLineType = 0;
    /**
     * 0 for the minute view, 1 for candles. setData and setKlineData reveal their chart only when
     * this still matches, so a late response for the other mode stays hidden.
     */
    int ShowKLineOrMinute = 0;
    /**
     * Set once addKlineData has appended a candle; removeKlineData does nothing until then.
     */
    boolean isadd = false;
    /**
     * Session length in hours, always computed as 24 + cTime - oTime. For example, opening at hour
     * 6 and closing at hour 5 gives 23; equal hours give 24.
     */
    int mTime;
    /**
     * The minute chart's data object. setData replaces it, and the refresh handler adds entries to
     * it directly, so it must be the same object the chart holds.
     */
    LineData lineData;
    /**
     * X-axis labels for the minute chart keyed by minute index, built by setXLabels and handed to
     * the chart in setData.
     */
    SparseArray<String> stringSparseArray;
    MyXAxis xAxisLine;
    XAxis xAxisK, xAxisEma, xAxisBoll;
    YAxis axisLeftK, axisRightK, axisLeftEma, axisRightEma, axisLeftBoll, axisRightBoll;
    MyYAxis axisLeftLine, axisRightLine;

    /**
     * Day-of-month of the session open, parsed from characters 8–9 of openDate. A quote whose day
     * differs is treated as falling after midnight, 24 hours on.
     */
    int DTime;
    YAxis axisLeftMacd, axisRightMacd, axisLeftKdj, axisRightKdj, axisLeftRsi, axisRightRsi;
    /**
     * The last full K-line response. Later single candles are appended to its date and data lists
     * and the whole response is recalculated, so its lists grow with every append.
     */
    private KLine lkline;
    /**
     * Viewport matrix with an x scale of 5 and no translation; initMatrix fills it and
     * MatrixRefresh applies it to the six combined charts.
     */
    Matrix reMatrix = new Matrix();
    float[] reMatrixData = new float[9];


    /**
     * Inflates the landscape layout with no parent, binds every view to a field and returns the
     * view with id rl as the React Native view. Registering here lets the sticky QuoteMarketRN
     * event arrive, which starts initView and initData; without that event no chart gets styled or
     * filled.
     */
    @NonNull
    @Override
    protected RelativeLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        mContext = reactContext;
        // With a null parent the root's layout params from the XML are not applied; only the
        // returned view is attached by React Native.
        View view = LayoutInflater.from(reactContext).inflate(R.layout.aty_quotemarketlandspace, null);
        final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl);
        tvProductName = (TextView) view.findViewById(R.id.tv_ProductName);
        tvCurrentPrice = (TextView) view.findViewById(R.id.tv_CurrentPrice);
        tvUpDown = (TextView) view.findViewById(R.id.tv_UpDown);
        tvUpDownPercent = (TextView) view.findViewById(R.id.tv_UpDownPercent);
        tvOpen = (TextView) view.findViewById(R.id.tv_open);
        tvHigh = (TextView) view.findViewById(R.id.tv_high);
        tvPreClose = (TextView) view.findViewById(R.id.tv_preClose);
        tvLow = (TextView) view.findViewById(R.id.tv_low);
        rgKlineChoose = (RadioGroup) view.findViewById(R.id.rg_KlineChoose);
        rgIndicatorsMEB = (RadioGroup) view.findViewById(R.id.rg_IndicatorsMEB);
        rgIndicatorsMKR = (RadioGroup) view.findViewById(R.id.rg_IndicatorsMKR);
        lineChart = (MyLineChart) view.findViewById(R.id.line_chart);
        combinedchart = (MyCombinedChart) view.findViewById(R.id.combinedchart);
        combinedchartema = (MyCombinedChart) view.findViewById(R.id.combinedchart_ema);
        combinedchartboll = (MyCombinedChart) view.findViewById(R.id.combinedchart_boll);
        macdCombinedChart = (CombinedChart) view.findViewById(R.id.macdCombinedChart);
        kdjCombinedChart = (CombinedChart) view.findViewById(R.id.kdjCombinedChart);
        rsiCombinedChart = (CombinedChart) view.findViewById(R.id.rsiCombinedChart);
        combinedLL = (RelativeLayout) view.findViewById(R.id.combined_ll);
        llMa = (LinearLayout) view.findViewById(R.id.ll_ma);
        llEma = (LinearLayout) view.findViewById(R.id.ll_ema);
        llBoll = (LinearLayout) view.findViewById(R.id.ll_boll);
        llMacd = (LinearLayout) view.findViewById(R.id.ll_macd);
        llKdj = (LinearLayout) view.findViewById(R.id.ll_kdj);
        llRsi = (LinearLayout) view.findViewById(R.id.ll_rsi);
        combinedma5 = (TextView) view.findViewById(R.id.combined_ma5);
        combinedma10 = (TextView) view.findViewById(R.id.combined_ma10);
        combinedma20 = (TextView) view.findViewById(R.id.combined_ma20);
        combinedma60 = (TextView) view.findViewById(R.id.combined_ma60);
        combinedema1 = (TextView) view.findViewById(R.id.combined_ema1);
        combinedema2 = (TextView) view.findViewById(R.id.combined_ema2);
        combinedup = (TextView) view.findViewById(R.id.combined_up);
        combinedmb = (TextView) view.findViewById(R.id.combined_mb);
        combineddn = (TextView) view.findViewById(R.id.combined_dn);
        combineddif = (TextView) view.findViewById(R.id.combined_dif);
        combineddea = (TextView) view.findViewById(R.id.combined_dea);
        combinedmacd = (TextView) view.findViewById(R.id.combined_macd);
        combinedk = (TextView) view.findViewById(R.id.combined_k);
        combinedd = (TextView) view.findViewById(R.id.combined_d);
        combinedj = (TextView) view.findViewById(R.id.combined_j);
        combinedrsi1 = (TextView) view.findViewById(R.id.combined_rsi1);
        combinedrsi2 = (TextView) view.findViewById(R.id.combined_rsi2);
        combinedrsi3 = (TextView) view.findViewById(R.id.combined_rsi3);
        tvLoading = (TextView) view.findViewById(R.id.tv_loading);
        // The close icon runs onClick, which releases charts, requests and the EventBus
        // registration.
        view.findViewById(R.id.iv_close).setOnClickListener(this::onClick);
        // EventBus throws when an object registers twice, hence the check. On registration a
        // posted sticky QuoteMarketRN event is delivered to eventBusQuoteMarketRN.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return layout;
    }


    /**
     * Sets up formats, both parsers and all listeners; each QuoteMarketRN event runs it again. The
     * order matters: mData must exist before initChartGestureListener passes it to the listeners,
     * and initMatrix must run before any period button calls MatrixRefresh.
     */
    protected void initView() {

        // Replaced by the array setXLabels returns once session times are known.
        stringSparseArray = new SparseArray<>();
        productZhangdieperformat = new DecimalFormat("####.##%");
        numformat = new DecimalFormat("####0");
        indicatorformat = new DecimalFormat("#####.##");
        // New parsers on every call, so data parsed for an earlier symbol is dropped and the
        // listeners built below receive the new objects.
        mData = new DataParse();
        mData1 = new DataParse();
        //设置K线
        initrgKlineChoose();
        //设置指标
        initrgIndicatorsMEB();
        //设置指标
        initrgIndicatorsMKR();
        //初始化K线
        initStockChart();
        // Fills reMatrix before the first period switch applies it.
        initMatrix();
        // Selection listeners read mData at call time, so they follow whatever calculate last
        // stored there.
        initChartSelectedListener();
        // Gesture listeners get the current mData reference, so this call has to follow the new
        // DataParse created above.
        initChartGestureListener();
    }


    /**
     * Builds five x labels for the minute chart: the open time at index 0 and the end of each
     * quarter of the session at indexes mTime*15-1, mTime*30-1, mTime*45-1 and mTime*60-1. For
     * example, openTime 09:00 and mTime 20 give keys 0, 299, 599, 899 and 1199 with labels 09:00,
     * 14:00, 19:00, 00:00 and 05:00, because "HH:mm" wraps past midnight. The last key equals
     * getMinuteCount's length minus one.
     */
    private SparseArray<String> setXLabels() {
        SparseArray<String> stringSparseArray = new SparseArray<>();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date tradingOpenDate = null;
        try {
            // If openTime does not parse, the stack trace is printed, tradingOpenDate stays null
            // and the first format call below throws a NullPointerException.
            tradingOpenDate = sdf.parse(openTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        stringSparseArray.put(0, sdf.format(tradingOpenDate.getTime()));
        // The offset is computed in int milliseconds: mTime 20 gives 20*15*60000 = 18,000,000, and
        // a quarter of up to about 2,386 hours stays under the int limit.
        stringSparseArray.put(mTime * 15 - 1, sdf.format(tradingOpenDate.getTime() + mTime * 15 * 1000 * 60));
        stringSparseArray.put(mTime * 30 - 1, sdf.format(tradingOpenDate.getTime() + mTime * 30 * 1000 * 60));
        stringSparseArray.put(mTime * 45 - 1, sdf.format(tradingOpenDate.getTime() + mTime * 45 * 1000 * 60));
        stringSparseArray.put(mTime * 60 - 1, sdf.format(tradingOpenDate.getTime() + mTime * 60 * 1000 * 60));
        return stringSparseArray;
    }



    /**
     * Sizes the minute chart's x range to one slot per minute of the session; mTime 20 yields 1200
     * null labels, and setShowLabels supplies the visible ones.
     */
    private String[] getMinuteCount() {
        return new String[mTime * 60];

    }




    /**
     * Gives each of the six combined charts a CoupleChartGestureListener that receives the other
     * five charts, all eighteen indicator labels and mData, so a gesture on one chart can be
     * passed to the rest. The lists differ only in which chart is the source.
     */
    private void initChartGestureListener() {
        combinedchart.setOnChartGestureListener(new CoupleChartGestureListener(combinedchart,
                new Chart[]{combinedchartema, combinedchartboll, macdCombinedChart, kdjCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1,
                        combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj,
                        combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        combinedchartema.setOnChartGestureListener(new CoupleChartGestureListener(combinedchartema,
                new Chart[]{combinedchart, combinedchartboll, macdCombinedChart, kdjCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2,
                        combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj,
                        combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        combinedchartboll.setOnChartGestureListener(new CoupleChartGestureListener(combinedchartboll,
                new Chart[]{combinedchart, combinedchartema, macdCombinedChart, kdjCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2,
                        combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj,
                        combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        macdCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(macdCombinedChart,
                new Chart[]{combinedchart, combinedchartema, combinedchartboll, kdjCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2,
                        combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj,
                        combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        kdjCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(kdjCombinedChart,
                new Chart[]{combinedchart, combinedchartema, combinedchartboll, macdCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2,
                        combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj,
                        combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        rsiCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(rsiCombinedChart,
                new Chart[]{combinedchart, combinedchartema, combinedchartboll, macdCombinedChart, kdjCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2,
                        combinedup, combinedmb, combineddn, combineddif, combineddea, combinedmacd, combinedk, combinedd, combinedj,
                        combinedrsi1, combinedrsi2, combinedrsi3}, mData));
    }

    /**
     * Wires up the value-selected listeners of the combined charts, so that selecting
     * a point on one chart highlights the same index on the others and updates the indicator labels.
     */
    private void initChartSelectedListener() {
        combinedchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // The lower charts are highlighted at the same x index with data set index 0; the
                // upper chart listeners highlight only these three, not each other.
                macdCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                kdjCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                rsiCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                // Every label reads its list at the selected x index, so each of the six lists
                // needs an entry at that index; a missing one makes get() return null and the
                // field read throws a NullPointerException.
                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema2));
                combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).up));
                combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).mb));
                combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).dn));
                combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).MACDs));
                combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ks));
                combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ds));
                combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {
            }
        });
        // Same label refresh as the MA chart's listener; the EMA chart shares mData and its x
        // indexes.
        combinedchartema.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                macdCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                kdjCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                rsiCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema2));
                combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).up));
                combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).mb));
                combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).dn));
                combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).MACDs));
                combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ks));
                combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ds));
                combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Same behaviour for the BOLL chart. Every label is taken from mData, whichever overlay is
        // visible.
        combinedchartboll.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                macdCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                kdjCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                rsiCombinedChart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema2));
                combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).up));
                combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).mb));
                combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).dn));
                combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).MACDs));
                combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ks));
                combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ds));
                combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });
        macdCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // Copies the selected x index to the three upper charts; CandleEntry and indicator
                // lists share one index space, so one index addresses the same bar everywhere.
                combinedchart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedchartema.highlightValue(new Highlight(highlight.getXIndex(), 0));
                // The BOLL chart uses data set index 1, the place of set_mb in lineDataSets_boll,
                // which is the only BOLL line with highlighting enabled.
                combinedchartboll.highlightValue(new Highlight(highlight.getXIndex(), 1));
                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema2));
                combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).up));
                combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).mb));
                combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).dn));
                combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).MACDs));
                combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ks));
                combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ds));
                combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {
            }
        });
        // Same mirroring for a KDJ selection; the lower charts never highlight each other from
        // here.
        kdjCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                combinedchart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedchartema.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedchartboll.highlightValue(new Highlight(highlight.getXIndex(), 1));
                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema2));
                combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).up));
                combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).mb));
                combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).dn));
                combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).MACDs));
                combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ks));
                combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ds));
                combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Same mirroring for an RSI selection, followed by the full label refresh at that x index.
        rsiCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                combinedchart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedchartema.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedchartboll.highlightValue(new Highlight(highlight.getXIndex(), 1));
                combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma5));
                combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma10));
                combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma20));
                combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(highlight.getXIndex()).ma60));
                combinedema1.setText("EMA12:" + indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema1));
                combinedema2.setText("EMA26:" + indicatorformat.format(mData.getemaDatas().get(highlight.getXIndex()).ema2));
                combinedup.setText("UP:" + indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).up));
                combinedmb.setText("MB:" + indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).mb));
                combineddn.setText("DN:" + indicatorformat.format(mData.getBollDatas().get(highlight.getXIndex()).dn));
                combineddif.setText("DIF:" + indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DIFs));
                combineddea.setText("DEA:" + indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).DEAs));
                combinedmacd.setText("MACD:" + indicatorformat.format(mData.getMacdDatas().get(highlight.getXIndex()).MACDs));
                combinedk.setText("K:" + indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ks));
                combinedd.setText("D:" + indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Ds));
                combinedj.setText("J:" + indicatorformat.format(mData.getKdjDatas().get(highlight.getXIndex()).Js));
                combinedrsi1.setText("RSI6:" + indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi1));
                combinedrsi2.setText("RSI12:" + indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi2));
                combinedrsi3.setText("RSI24:" + indicatorformat.format(mData.getRsiDatas().get(highlight.getXIndex()).rsi3));
            }

            @Override
            public void onNothingSelected() {

            }
        });


    }

    public class MyLYAxisValueFormatter implements YAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // Price labels with one or two decimals: 3 prints "3.0", 3.5 prints "3.5" and 3.456
            // prints "3.46". A new DecimalFormat is built for every label.
            return new DecimalFormat("###0.0#").format(value);
        }
    }

    public class MyRYAxisValueFormatter implements YAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // Right axis of the minute chart gets fractions from getPercentMin and getPercentMax;
            // 0.0125 prints "1.25%".
            return new DecimalFormat("#0.00%").format(value);
        }
    }

    public class MyKLYAxisValueFormatter implements YAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // Same pattern as the minute chart's left axis, used by the left axes of all six
            // combined charts.
            return new DecimalFormat("###0.0#").format(value);
        }
    }

    /**
     * Turns on the drawing cache of all seven charts, which releaseData later destroys, and then
     * styles the minute chart before the candle charts.
     */
    private void initStockChart() {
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

    /**
     * Styles the minute chart: no scaling, border and background in one colour, labels drawn
     * inside the plot, and a left price axis beside a right percent axis.
     */
    private void initMinute() {
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(true);
        lineChart.setBorderWidth(1f);// 设置边框大小
        lineChart.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));// 设置边框颜色
        lineChart.setDescription("");// 设置描述
        lineChart.setNoDataText("");// 设置显示文本
        lineChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        lineChart.getLegend().setEnabled(false);// 去掉下边的提示
        xAxisLine = lineChart.getXAxis();
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置X轴菜单在chart的底部

        axisLeftLine = lineChart.getAxisLeft();// 获取左边Y轴
        axisLeftLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forcing the count spaces five labels evenly between the fixed min and max that setData
        // assigns from the parsed prices.
        axisLeftLine.setLabelCount(5, true); // force 5 labels //设置label数量
        axisLeftLine.setDrawGridLines(false);// 设置Y轴网格线是否显示
        axisLeftLine.setDrawAxisLine(false);
        axisLeftLine.setValueFormatter(new MyLYAxisValueFormatter());
        axisLeftLine.setGridColor(ContextCompat.getColor(mContext, R.color.KLineBgStyle));
        axisRightLine = lineChart.getAxisRight();// 获取右边Y轴
        axisRightLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Two forced labels put the right axis text at exactly the lowest and highest percent.
        axisRightLine.setLabelCount(2, true);
        axisRightLine.setValueFormatter(new MyRYAxisValueFormatter());
        axisRightLine.setGridColor(ContextCompat.getColor(mContext, R.color.KLineBgStyle));
        axisRightLine.setDrawGridLines(false);
        axisRightLine.setDrawAxisLine(false);

        xAxisLine.setGridColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        xAxisLine.setAxisLineColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        xAxisLine.setTextColor(ContextCompat.getColor(mContext, R.color.KLineBottomText));
    }

    /**
     * Styles the six combined charts in two groups. The price charts get dashed x grid lines,
     * bottom date labels and five left labels; the indicator charts get a top x axis, grid lines
     * off and three left labels. All six allow dragging and x zoom but not y zoom, fit the y range
     * to visible data and hide right-axis labels.
     */
    private void initKLine() {

        combinedchart.setDrawBorders(true);
        combinedchart.setBorderWidth(1f);// 设置边框大小
        combinedchart.setBorderColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));// 设置边框颜色
        combinedchart.setDescription("");// 设置描述
        combinedchart.setNoDataText("");// 设置显示文本
        combinedchart.setDragEnabled(true);
        // Double-tap zoom is off, so only pinch changes the x scale, within the limits
        // setKlineData sets.
        combinedchart.setDoubleTapToZoomEnabled(false); // 设置放大
        combinedchart.setScaleYEnabled(false);// 取消Y轴放大
        // The y range is recomputed from the entries in view while dragging, so the axis follows
        // the visible candles.
        combinedchart.setAutoScaleMinMaxEnabled(true);
        combinedchart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.MinuteLandSpace));
        combinedchart.getLegend().setEnabled(false);// 去掉下边的提示
        xAxisK = combinedchart.getXAxis();
        xAxisK.setDrawLabels(true);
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
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisRightK.setLabelCount(5, true);
        // Without deceleration a drag stops when the finger lifts, so the chart does not keep
        // scrolling after the gesture ends.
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

        // The lower charts' x labels are empty strings from xValues_macd, so the top axis draws no
        // text.
        macdCombinedChart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);
        axisLeftMacd = macdCombinedChart.getAxisLeft();// 获取左边Y轴
        axisLeftMacd.setDrawGridLines(false);// 设置Y轴网格线是否显示
        axisLeftMacd.setDrawAxisLine(false);
        axisLeftMacd.setDrawLabels(true);
        axisLeftMacd.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftMacd.setTextColor(ContextCompat.getColor(mContext, R.color.KLineLeftText));
        axisLeftMacd.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisLeftMacd.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Three forced labels mark the minimum, middle and maximum of each lower chart's visible
        // range.
        axisLeftMacd.setLabelCount(3, true);

        axisRightMacd = macdCombinedChart.getAxisRight();// 获取右边Y轴
        axisRightMacd.setDrawLabels(false);
        axisRightMacd.setDrawGridLines(false);
        axisRightMacd.setDrawAxisLine(false);
        axisRightMacd.setGridColor(ContextCompat.getColor(mContext, R.color.minute_grayLine));
        axisRightMacd.setLabelCount(3, true);
        macdCombinedChart.setDragDecelerationEnabled(false);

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
        rgIndicatorsMKR.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // INVISIBLE keeps each hidden panel's layout space, so switching leaves the
                // surrounding layout unchanged; an id outside the three cases changes nothing.
                switch (checkedId) {
                    case R.id.rb_MACD:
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
                // Same visibility swap for the upper label rows; only the chosen row's indicator
                // labels are visible.
                switch (checkedId) {
                    case R.id.rb_MA:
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

    //初始化radiogroup 改变监听
    private void initrgKlineChoose() {
        // Every period case first clears both modes and hides both views; the next response
        // decides which chart is shown. Clearing comes first because changeMinuteData and
        // pollingKline fetch only when the chart has no data. Every candle case also resets each
        // touch matrix and applies reMatrix, while the minute case only resets.
        rgKlineChoose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_TimeSharing:
                        MinuteClear();
                        MatrixReset();//界面矩阵复位
                        KLineClear();//k线数据清除
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        // Set before the fetch so that setData, which checks it when the response
                        // arrives, reveals the line chart.
                        ShowKLineOrMinute = 0;
                        // Clearing has just removed the chart's data, so this always starts a
                        // fresh minute request.
                        changeMinuteData();
                        KLineType = 0;
                        break;
                    case R.id.rb_OneMinute:
                        MinuteClear();
                        MatrixReset();//界面矩阵复位
                        MatrixRefresh();//重绘k线界面
                        KLineClear();//k线数据清除
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        // Type codes handed to getKLine: rb_OneMinute 7, rb_FiveMinutes 2,
                        // rb_FifteenMinutes 3, rb_ThirtyMinutes 4, rb_AnHour 5, rb_FourHours 6 and
                        // rb_ADay 9. pollingKline uses its own parameter, so KLineType is set
                        // after the call without affecting the request.
                        pollingKline(7);
                        KLineType = 7;
                        break;
                    case R.id.rb_FiveMinutes:
                        MinuteClear();
                        MatrixReset();//界面矩阵复位
                        MatrixRefresh();//重绘k线界面
                        KLineClear();//k线数据清除
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(2);
                        KLineType = 2;
                        break;
                    case R.id.rb_FifteenMinutes:
                        MinuteClear();
                        MatrixReset();//界面矩阵复位
                        MatrixRefresh();//重绘k线界面
                        KLineClear();//k线数据清除
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(3);
                        KLineType = 3;
                        break;
                    case R.id.rb_ThirtyMinutes:
                        MinuteClear();
                        MatrixReset();//界面矩阵复位
                        MatrixRefresh();//重绘k线界面
                        KLineClear();//k线数据清除
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(4);
                        KLineType = 4;
                        break;
                    case R.id.rb_AnHour:
                        MinuteClear();
                        MatrixReset();//界面矩阵复位
                        MatrixRefresh();//重绘k线界面
                        KLineClear();//k线数据清除
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(5);
                        KLineType = 5;
                        break;
                    case R.id.rb_FourHours:
                        MinuteClear();
                        MatrixReset();//界面矩阵复位
                        MatrixRefresh();//重绘k线界面
                        KLineClear();//k线数据清除
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(6);
                        KLineType = 6;
                        break;
                    case R.id.rb_ADay:
                        MinuteClear();
                        MatrixReset();//界面矩阵复位
                        MatrixRefresh();//重绘k线界面
                        KLineClear();//k线数据清除
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(9);
                        KLineType = 9;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Creates the loading drawable, fills the header and starts the first minute request; it runs
     * from eventBusQuoteMarketRN after initView.
     */
    protected void initData() {
        mWaveDrawable = new Wave();
        // setCompoundDrawables uses the drawable's own bounds, so they are set to 80 by 80 pixels
        // before attaching.
        mWaveDrawable.setBounds(0, 0, 80, 80);
        mWaveDrawable.setColor(mContext.getResources().getColor(R.color.divider_color));
        tvLoading.setCompoundDrawables(mWaveDrawable, null, null, null);

        //页面初始数据
        setFirstData();

        // Normally already registered by createViewInstance; the check avoids the EventBus
        // exception for a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //轮询刷新数据
        pollingMinute();
    }

    /**
     * Fills the header from the fields set in eventBusQuoteMarketRN. With the special org value, a
     * quote of 1.2345 over a close of 1.2300 shows "+45" and about "+0.37%"; otherwise a quote of
     * 12.6 over 10.0 shows "+3" and "+26%". A NullPointerException is caught here, but any other
     * runtime exception from the formats reaches the caller.
     */
    private void setFirstData() {
        //当前数据
        try {
            tvProductName.setText(contractName);
            // Up to four decimals, so 1.23456 prints "1.2346" and 1.2 prints "1.2".
            DecimalFormat df = new DecimalFormat("#####.####");

            tvCurrentPrice.setText(df.format(productQuote));

            tvPreClose.setText("昨收：" + df.format(productClose));

            tvOpen.setText("今开：" + df.format(productOpen));
            tvHigh.setText("最高：" + df.format(productHigh));
            tvLow.setText("最低：" + df.format(productLow));
            // A null org throws here and ends the update early.
            if (org.equals("ebuy")) {
                if (productZhangdie > 0) {//涨
                    // Difference times 10000, rounded to a whole number by numformat; a negative
                    // difference already carries its own minus sign, so only the positive case
                    // adds "+".
                    tvUpDown.setText("+" + numformat.format((productQuote - productClose) * 10000));
                    tvUpDownPercent.setText("+" + productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                } else if (productZhangdie < 0) {//跌
                    tvUpDown.setText(numformat.format((productQuote - productClose) * 10000));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                } else {//不变
                    tvUpDown.setText(numformat.format((productQuote - productClose) * 10000));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(Color.BLACK);
                    tvUpDownPercent.setTextColor(Color.BLACK);
                    tvCurrentPrice.setTextColor(Color.BLACK);
                }
            } else {

                if (productZhangdie > 0) {//涨

                    // Raw price difference rounded to a whole number, so 2.6 prints "3" and 0.4
                    // prints "0".
                    tvUpDown.setText("+" + numformat.format(productQuote - productClose));
                    tvUpDownPercent.setText("+" + productZhangdieperformat.format(productZhangdie / productClose));

                    tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                } else if (productZhangdie < 0) {//跌

                    tvUpDown.setText(numformat.format(productQuote - productClose));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));

                    tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                } else {//不变

                    tvUpDown.setText(numformat.format(productQuote - productClose));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));

                    tvUpDown.setTextColor(Color.BLACK);
                    tvUpDownPercent.setTextColor(Color.BLACK);
                    tvCurrentPrice.setTextColor(Color.BLACK);
                }

            }
        } catch (NullPointerException e) {
            // Any null view, format or org stops the remaining updates. Texts already set stay
            // on screen.
            e.printStackTrace();
        }
    }

    /**
     * 分时数据，切换时用
     */
    private void changeMinuteData() {
        // After MinuteClear the chart holds no data, so this block is skipped on a period switch;
        // it only empties a chart that still shows minutes.
        if (lineChart.getLineData() != null) {
            lineData.clearValues();
            lineChart.clear();
        }
        // A null result here is the only condition under which the two requests below are made.
        lineData = lineChart.getLineData();
        // Cancelling both minute requests keeps an older response from drawing after the new one.
        if (subscriptionMinute != null) subscriptionMinute.unsubscribe();
        if (subscriptionMinute1 != null) subscriptionMinute1.unsubscribe();
        if (lineData == null) {
            showLoading();
            // Two chained requests: the session plan first, then the average series. The second is
            // made only after the first succeeds, so createLineDataSet always gets a plan, and the
            // average is optional.
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol),
                    new NetReqObserver<TimeSharingPlan>() {
                        @Override
                        public void onSuccess(TimeSharingPlan timeSharingPlan) {
                            // Loading is hidden before the response code is checked, so an error
                            // code also ends the spinner.
                            hideLoading();
                            if (timeSharingPlan.getCode() == 200) {
                                openDate = timeSharingPlan.getData().getOpen();
                                closeDate = timeSharingPlan.getData().getClose();
                                // Day number from characters 8–9, kept to detect a quote that
                                // falls on the next day.
                                DTime = Integer.parseInt(openDate.substring(8, 10));
                                openTime = openDate.substring(11, 16);
                                closeTime = closeDate.substring(11, 16);

                                // Text between the first space and the first colon is the hour; a
                                // string lacking either makes substring or parseInt throw inside
                                // the callback.
                                cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));
                                oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));
                                mTime = 24 + cTime - oTime;
                                // The old label array is emptied before a new one from setXLabels
                                // replaces the field.
                                stringSparseArray.clear();
                                stringSparseArray = setXLabels();
                                subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingAVG(mSymbol),
                                        new NetReqObserver<TimeSharingPlan>() {
                                            @Override
                                            public void onSuccess(TimeSharingPlan timeSharingPlan1) {
                                                if (timeSharingPlan1.getCode() == 200) {
                                                    // Average series received: both lines are drawn. A
                                                    // non-200 code draws the price line alone and
                                                    // reports the message.
                                                    createLineDataSet(timeSharingPlan, timeSharingPlan1, productClose);
                                                } else {
                                                    createLineDataSet(timeSharingPlan, null, productClose);
                                                    // super._onError is used instead of this observer's
                                                    // own override, so the price line is not drawn a
                                                    // second time.
                                                    super._onError(new Error(timeSharingPlan1.getMsg()));
                                                }
                                            }

                                            @Override
                                            public void _onError(Throwable e) {
                                                super._onError(e);
                                                // A failed average request still draws the price
                                                // line by itself.
                                                createLineDataSet(timeSharingPlan, null, productClose);
                                            }
                                        });
                            } else {
                                // Routes a non-200 plan code through the error handler below,
                                // which in this path hides the loader without a toast.
                                _onError(new Error(timeSharingPlan.getMsg()));
                            }
                        }

                        @Override
                        public void _onError(Throwable e) {
                            super._onError(e);
                            hideLoading();
                        }
                    });


        }
    }

    /**
     * 分时线和均价线
     */
    private void pollingMinute() {
        // Startup version of changeMinuteData: it does not clear first, and its error handler
        // shows a toast. Because the chart is empty on first start, the fetch always runs then.
        lineData = lineChart.getLineData();
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionMinute1 != null) {
            subscriptionMinute1.unsubscribe();
        }
        if (lineData == null) {
            showLoading();
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol),
                    new NetReqObserver<TimeSharingPlan>() {
                        @Override
                        public void onSuccess(final TimeSharingPlan timeSharingPlan) {

                            if (timeSharingPlan.getCode() == 200) {
                                // Here loading is hidden only on a 200 code; every other code
                                // reaches _onError, which hides it.
                                hideLoading();
                                openDate = timeSharingPlan.getData().getOpen();
                                closeDate = timeSharingPlan.getData().getClose();
                                DTime = Integer.parseInt(openDate.substring(8, 10));
                                openTime = openDate.substring(11, 16);
                                closeTime = closeDate.substring(11, 16);
                                cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ")+1, closeDate.indexOf(":")));//收盘时刻
                                oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ")+1, openDate.indexOf(":")));//开盘时刻
                                mTime = cTime - oTime + 24;//总共小时数

                                // Unlike changeMinuteData, the previous label array is replaced
                                // without being cleared.
                                stringSparseArray = setXLabels();
                                subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingAVG(mSymbol),
                                        new NetReqObserver<TimeSharingPlan>() {
                                            @Override
                                            public void onSuccess(TimeSharingPlan timeSharingPlan1) {
                                                if (timeSharingPlan1.getCode() == 200) {
                                                    createLineDataSet(timeSharingPlan, timeSharingPlan1, productClose);
                                                } else {
                                                    createLineDataSet(timeSharingPlan, null, productClose);
                                                    super._onError(new Error(timeSharingPlan1.getMsg()));
                                                }
                                            }

                                            @Override
                                            public void _onError(Throwable e) {
                                                super._onError(e);
                                                createLineDataSet(timeSharingPlan, null, productClose);
                                            }
                                        });
                            } else {
                                _onError(new Error(timeSharingPlan.getMsg()));
                            }
                        }

                        @Override
                        public void _onError(Throwable e) {
                            super._onError(e);
                            // Shows the error message briefly; toasts need the main thread, which
                            // the NetReqObserver callbacks are assumed to run on since they also
                            // touch views.
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                            hideLoading();
                        }
                    });
        }
    }

    /**
     * 转换数据格式为折线图支持的格式
     *
     * @param timeSharingPlan
     * @param timeSharingPlan1
     * @param productClose
     */
    private void createLineDataSet(TimeSharingPlan timeSharingPlan, TimeSharingPlan timeSharingPlan1, float productClose) {

        // Parses the plan into mData's minute map, measuring every point against productClose,
        // then draws with or without the average series.
        mData.parseMinutes(timeSharingPlan, productClose);
        if (timeSharingPlan1 != null) {
            mData1.parseMinutes(timeSharingPlan1, productClose);
            setData(mData, mData1);
        } else {
            setData(mData, null);
        }
    }

    /**
     * 绑定数据和View
     *
     * @param mData
     * @param mData1
     */
    private void setData(DataParse mData, DataParse mData1) {
        // A response that arrives after the user picked a candle period is still parsed and drawn,
        // but the chart stays hidden.
        if(ShowKLineOrMinute == 0) {
            lineChart.setVisibility(View.VISIBLE);
        }
        // Markers read mData, so they show the values of the series just parsed.
        setMarkerView(mData);//设置滑动选择器view

        setShowLabels(stringSparseArray);//分离labels
        // Both axes get fixed ranges from the parsed data, so the minute chart never rescales on
        // its own; later minute points outside the range are drawn beyond the axis bounds.
        axisLeftLine.setAxisMinValue(mData.getMin());
        axisLeftLine.setAxisMaxValue(mData.getMax());
        axisRightLine.setAxisMinValue(mData.getPercentMin());
        axisRightLine.setAxisMaxValue(mData.getPercentMax());


        // The dashed line at 0 % on the right (percent) axis marks the reference close; it
        // replaces the one an earlier load added.
        LimitLine limitLine = new LimitLine(0);
        limitLine.setLineWidth(1);
        limitLine.setLineColor(ContextCompat.getColor(mContext, R.color.minute_jizhun));
        limitLine.enableDashedLine(10, 10, 0);

        axisRightLine.removeAllLimitLines();
        axisRightLine.addLimitLine(limitLine);
        // Zero, the reference close, becomes the right axis base value.
        axisRightLine.setBaseValue(0);

        // The set starts without entries; every price point is added through lineData.addEntry
        // with data set index 0.
        LineDataSet lineSet = new MyLineDataSet(null, "分时图");//设置第一条折线
        lineSet.setDrawValues(false);
        lineSet.setLineWidth(1f);
        lineSet.setCircleRadius(2f);
        lineSet.setDrawCircleHole(false);
        lineSet.setCircleColor(ContextCompat.getColor(mContext, R.color.minute_landspace_blue));
        lineSet.setColor(ContextCompat.getColor(mContext, R.color.minute_landspace_blue));
        lineSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.KLineHighLight));
        lineSet.setDrawFilled(true);
        lineSet.setFillColor(ContextCompat.getColor(mContext, R.color.minute_landspace_fill));
        lineSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(lineSet);

        // The average line exists only when its request succeeded, so data set index 1 is present
        // only in that case.
        if (mData1 != null) {
            LineDataSet lineSet2 = new MyLineDataSet(null, "分时图均线");//设置第二条折线
            lineSet2.setDrawValues(false);
            lineSet2.setLineWidth(1f);
            lineSet2.setCircleRadius(1.5f);
            lineSet2.setDrawCircleHole(false);
            lineSet2.setCircleColor(ContextCompat.getColor(mContext, R.color.org));
            lineSet2.setColor(ContextCompat.getColor(mContext, R.color.org));
            lineSet2.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
            // Highlighting is off for the average line, so a touch selects only the price line.
            lineSet2.setHighlightEnabled(false);

            lineSet2.setAxisDependency(YAxis.AxisDependency.LEFT);

            dataSets.add(lineSet2);
        }
        // The x range comes from getMinuteCount, one slot per session minute; entries are later
        // placed by minute index, not by position.
        lineData = new LineData(getMinuteCount(), dataSets);


        // SparseArray iterates keys in ascending order, so entries are added left to right, and
        // missing minutes stay as gaps rather than being filled.
        for (int i = 0; i < mData.getmDatas().size(); i++) {
            int key = mData.getmDatas().keyAt(i);
            MinutesBean cur = mData.getmDatas().get(key);

            lineData.addEntry(new Entry(cur.price, key), 0);
        }

        if (mData1 != null) {
            for (int i = 0; i < mData1.getmDatas().size(); i++) {
                int key = mData1.getmDatas().keyAt(i);
                MinutesBean cur = mData1.getmDatas().get(key);
                // Example of the stepped average: points at keys 3 (price 10) and 7 (price 11)
                // produce entries (10, 3), (10, 7) and (11, 7), a flat run followed by a vertical
                // step.
                if (i != 0) {
                    // 先在当前位置补上前一点的价格，形成阶梯状均线
                    int preKey = mData1.getmDatas().keyAt(i - 1);
                    MinutesBean pre = mData1.getmDatas().get(preKey);
                    Entry entry = new Entry(pre.price, key);
                    lineData.addEntry(entry, 1);
                }
                Entry entry = new Entry(cur.price, key);
                lineData.addEntry(entry, 1);
            }
        }

        // Attaching the data and invalidating draws it; the visibility switch made earlier depends
        // on ShowKLineOrMinute.
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    private void addMinute() {

        if (lineChart.getLineData() != null) {
            MinutesBean minutesBean = new MinutesBean();
            String newDate = productNewDate;
            float price = productQuote;
            int aDay = Integer.parseInt(newDate.substring(8, 10)) - DTime;
            int curTime = Integer.parseInt(newDate.substring(newDate.indexOf(" ")+1, newDate.indexOf(":")));

            int realTime = 0;
            if(aDay == 0) {
                realTime = curTime - oTime;
            } else {
                realTime = curTime - oTime + 24;
            }

            int minute = Integer.parseInt(newDate.substring(14, 16));
            int newPoint = realTime * 60 + minute - 1;

            minutesBean.time = newDate.substring(11, 16);
            minutesBean.price = price;
            minutesBean.cha = price - productClose;
            minutesBean.percent = minutesBean.cha / productClose;

            if (lineData.getDataSetByIndex(0).getEntryForXIndex(newPoint) == null) {
                mData.getmDatas().put(newPoint, minutesBean);
                lineData.addEntry(new Entry(minutesBean.price, newPoint), 0);
            } else {
                lineData.removeEntry(newPoint, 0);
                mData.getmDatas().remove(newPoint);
                mData.getmDatas().put(newPoint, minutesBean);
                lineData.addEntry(new Entry(minutesBean.price, newPoint), 0);
            }

            lineChart.notifyDataSetChanged();
            lineChart.invalidate();
        }
    }

    /**
     * poll kline
     */
    private void pollingKline(int type) {
        // The previous K-line request is cancelled in every case, but a new one starts only when
        // the main candle chart is empty, which KLineClear ensures before each period switch.
        if (subscriptionKline != null) {
            subscriptionKline.unsubscribe();
        }
        if (combinedchart.getData() == null) {
            showLoading();
            subscriptionKline = RetrofitUtil.newObserver(JeApi.Wrapper.getKLine(type, mSymbol),
                    new NetReqObserver<KLine>() {
                        @Override
                        public void onSuccess(KLine kLine) {
                            if (kLine.getCode() == 200) {
                                hideLoading();
                                // The response is kept in lkline so later single candles can be
                                // appended to it and the whole series recalculated.
                                lkline = kLine;
                                // Building the data sets ends with posting AddLastAtyKlineData,
                                // which fetches the newest candle for the same type.
                                createKlineDataSet(kLine, type);
                            } else {
                                _onError(new Error(kLine.getMsg()));
                            }
                        }

                        @Override
                        public void _onError(Throwable e) {
                            super._onError(e);
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                            hideLoading();
                        }
                    });
        }
    }

    /**
     * 转换数据格式为蜡烛图支持的格式
     *
     * @param kLine
     * @param type
     */
    private void createKlineDataSet(KLine kLine, int type) {
        // calculate fills the candle map and all indicator lists in mData; setKlineData reads them
        // by candle key.
        mData.calculate(kLine);
        setKlineData(mData, type);
    }

    /**
     * 设置十字选择器View
     */
    private void setKlineMarkerView(DataParse mData) {
        // One marker instance is attached to the three upper charts, each paired with the same
        // mData.
        MyCombinedMarkerView mv = new MyCombinedMarkerView(mContext, R.layout.combinedmarkerview);
        combinedchart.setMarker(mv, mData);
        combinedchartema.setMarker(mv, mData);
        combinedchartboll.setMarker(mv, mData);
    }

    /**
     * Turns mData into data sets for all six combined charts, limits zoom, aligns the plot areas,
     * scrolls each chart to the last candle, shows the last indicator values and finally triggers
     * the fetch of the newest candle. The upper charts use date labels; the lower ones use blank
     * labels of the same count, so x indexes match across charts.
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

        // The KDJ and RSI charts each get a one-entry white candle set at index 0 whose four
        // prices equal the first K or first RSI6 value, with its own one-label list xValues_kdj.
        ArrayList<CandleEntry> yVals1_kdj = new ArrayList<>();//kdjk 线数据
        ArrayList<CandleEntry> yVals1_rsi = new ArrayList<>();//rsik 线数据


        ArrayList<String> xValues_kdj = new ArrayList<>();

        // Candle keys are used as indexes into the indicator lists, so each list needs an element
        // at every key, and the keys should run 0..n-1 for x positions to match the lists the
        // selection listeners read.
        for (int i = 0; i < mData.getmKdatas().size(); i++) {
            int key = mData.getmKdatas().keyAt(i);
            xValues.add(mData.getmKdatas().get(key).date);
            xValues_macd.add("");

            //macd
            difData.add(new Entry(mData.getMacdDatas().get(key).DIFs, key));
            deaData.add(new Entry(mData.getMacdDatas().get(key).DEAs, key));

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
        // An empty candle map skips the loop, and get(0) here then throws on the empty KDJ or RSI
        // list.
        yVals1_kdj.add(new CandleEntry(0, mData.getKdjDatas().get(0).Ks, mData.getKdjDatas().get(0).Ks, mData.getKdjDatas().get(0).Ks, mData.getKdjDatas().get(0).Ks));
        yVals1_rsi.add(new CandleEntry(0, mData.getRsiDatas().get(0).rsi1, mData.getRsiDatas().get(0).rsi1, mData.getRsiDatas().get(0).rsi1, mData.getRsiDatas().get(0).rsi1));
        xValues_kdj.add("");


        // create a dataset and give it a type
        CandleDataSet candledataset = new CandleDataSet(yVals1, "KLINE");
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
        // The same candleData object is passed below to the price, EMA and BOLL combined data.
        CandleData candleData = new CandleData(xValues, candledataset);

        //ma5
        LineDataSet set_ma5 = new LineDataSet(ma5Data, "MA5");
        // MA5 is the only MA line with highlighting on, so a selection on this chart always
        // reports data set index 0.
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
        // This local shadows the lineData field, so the minute chart's data is left untouched.
        LineData lineData = new LineData(xValues, lineDataSets_ma);
        //Klinecombinechart
        CombinedData combineddata = new CombinedData(xValues);
        combineddata.setData(candleData);
        combineddata.setData(lineData);
        combinedchart.setData(combineddata);
        ViewPortHandler viewPortHandler = combinedchart.getViewPortHandler();
        // Zoom is limited to between 1x and 13x, whatever the candle count, since both helpers
        // return constants.
        viewPortHandler.setMaximumScaleX(culcMaxscale(xValues.size()));
        viewPortHandler.setMinimumScaleX(culcMinscale(xValues.size()));
        //MACD
        BarDataSet macdset = new BarDataSet(macdData, "MACD");
        macdset.setHighlightEnabled(false);
        macdset.setAxisDependency(YAxis.AxisDependency.LEFT);
        macdset.setDrawValues(false);
        BarData barData_macd = new BarData(xValues_macd, macdset);
        //DIF
        LineDataSet set_dif = new LineDataSet(difData, "DIF");
        set_dif.setLineWidth(1f);//设置折线图的宽度
        set_dif.setHighlightEnabled(true);
        // The DIF line draws only the vertical highlight line, so the crosshair shows position
        // without a horizontal rule.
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
        // MACD bars and lines share the blank label list, keeping the same x count as the candle
        // charts.
        CombinedData combineddata_macd = new CombinedData(xValues_macd);
        combineddata_macd.setData(barData_macd);
        combineddata_macd.setData(lineData_macd);
        macdCombinedChart.setData(combineddata_macd);
        ViewPortHandler viewPortHandler_macd = macdCombinedChart.getViewPortHandler();
        viewPortHandler_macd.setMaximumScaleX(culcMaxscale(xValues_macd.size()));
        viewPortHandler_macd.setMinimumScaleX(culcMinscale(xValues_macd.size()));
        //EMA
        LineDataSet set_ema1 = new LineDataSet(ema1Data, "EMA1");
        // Only EMA12 can be highlighted, so index 0 is the one the listeners pass back to this
        // chart.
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
        // MB is the only highlightable BOLL line, which is why the lower charts' listeners
        // highlight this chart with index 1.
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
        // The K, D and J lines use the full blank label list, while the one-entry white candle set
        // uses xValues_kdj.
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
        LineData lineData_rsi = new LineData(xValues_macd, lineDataSets_rsi);
        CombinedData combineddata_rsi = new CombinedData(xValues_macd);
        combineddata_rsi.setData(lineData_rsi);
        combineddata_rsi.setData(candleData_rsi);
        rsiCombinedChart.setData(combineddata_rsi);
        ViewPortHandler viewPortHandler_rsi = rsiCombinedChart.getViewPortHandler();
        viewPortHandler_rsi.setMaximumScaleX(culcMaxscale(xValues_macd.size()));
        viewPortHandler_rsi.setMinimumScaleX(culcMinscale(xValues_macd.size()));

        // Shown only if candle mode is still selected when the response arrives.
        if (ShowKLineOrMinute == 1) {
            combinedLL.setVisibility(View.VISIBLE);
        }
        // Offsets are read from viewport handlers, so alignment has to come after setData on every
        // chart.
        setOffset();

        // Scrolls each chart to the last candle: 200 candles put index 199 in view, together with
        // the 5x x scale applied before the request.
        combinedchart.moveViewToX(mData.getmKdatas().size() - 1);
        macdCombinedChart.moveViewToX(mData.getmKdatas().size() - 1);
        combinedchartema.moveViewToX(mData.getmKdatas().size() - 1);
        combinedchartboll.moveViewToX(mData.getmKdatas().size() - 1);
        kdjCombinedChart.moveViewToX(mData.getmKdatas().size() - 1);
        rsiCombinedChart.moveViewToX(mData.getmKdatas().size() - 1);
        // Labels start at the last values: with 200 elements each list is read at index 199. An
        // empty list throws here.
        combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma5));
        combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma10));
        combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma20));
        combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma60));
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
        combinedchart.invalidate();
        macdCombinedChart.invalidate();
        combinedchartema.invalidate();
        combinedchartboll.invalidate();
        kdjCombinedChart.invalidate();
        rsiCombinedChart.invalidate();


        // EventBus delivers to this object's @Subscribe method on the posting thread by default,
        // so the newest candle request starts before this method returns.
        VVEvents.AddLastAtyKlineData klineEvent = new VVEvents.AddLastAtyKlineData();
        klineEvent.type = type;
        EventBus.getDefault().post(klineEvent);
    }

    /**
     * Fetches the newest candle of the given type, appends it to lkline, recalculates mData and
     * adds its entries to the charts. Each call cancels an unfinished newest-candle request from
     * either handler; failures go to NetReqObserver's default handler.
     */
    @Subscribe
    public void eventBusAddLastKlineData(VVEvents.AddLastAtyKlineData event) {
        if (event != null) {
            // cancel a still running request for the latest candle
            if (subscriptionLastKline != null) {
                subscriptionLastKline.unsubscribe();
            }
            subscriptionLastKline = RetrofitUtil.newObserver(JeApi.Wrapper.getLastKLine(event.type, mSymbol),
                    new NetReqObserver<LastKline>() {
                @Override
                public void onSuccess(LastKline lastKline) {
                    // open, close, low, high
                    List<Float> list = new ArrayList<>();
                    // The row holds open, close, low and high in that order; eventBusEbuyRefresh
                    // builds rows in the same order.
                    list.add(0, lastKline.getData().getOpen());
                    list.add(1, lastKline.getData().getClose());
                    list.add(2, lastKline.getData().getLow());
                    list.add(3, lastKline.getData().getHigh());
                    // Adding at index size is appending, so the new date and row become the last
                    // items of lkline.
                    lkline.getData().getDateList().add(lkline.getData().getDateList().size(), lastKline.getData().getEndDate());
                    lkline.getData().getDataList().add(lkline.getData().getDataList().size(), list);
                    // Recalculation runs over the whole grown series, so each indicator list in
                    // mData gains one element, and addKlineData reads those last elements.
                    mData.calculate(lkline);
                    addKlineData();
                }
            });
        }
    }

    /**
     * Appends the last element of each mData list to all six charts at x index size-1, so 201
     * candles put the new bar at index 200. The guard requires data on every chart; after
     * KLineClear none has any, so a response that arrives after a period switch adds nothing.
     */
    private void addKlineData() {
        if (combinedchart.getData() != null &&
                macdCombinedChart.getData() != null &&
                combinedchartema.getData() != null &&
                combinedchartboll.getData() != null &&
                kdjCombinedChart.getData() != null &&
                rsiCombinedChart.getData() != null) {
            combinedchart.getData().getLineData()
                    .addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size()-1).ma5,mData.getmaDatas().size()-1),0);
            combinedchart.getData().getLineData()
                    .addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma10, mData.getmaDatas().size() - 1), 1);
            combinedchart.getData().getLineData()
                    .addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma20, mData.getmaDatas().size() - 1), 2);
            combinedchart.getData().getLineData()
                    .addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma60, mData.getmaDatas().size() - 1), 3);

            combinedchart.getData().getCandleData().addEntry(new CandleEntry(
                    mData.getmKdatas().size()-1,mData.getmKdatas().get(mData.getmKdatas().size()-1).high, mData.getmKdatas().get(mData.getmKdatas().size()-1).low
                    , mData.getmKdatas().get(mData.getmKdatas().size()-1).open, mData.getmKdatas().get(mData.getmKdatas().size()-1).close
            ),0);

            // The new date label keeps the x value count equal to the number of candles.
            combinedchart.getData().addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);
            //macd
            macdCombinedChart.getData().getBarData().addEntry(
                    new BarEntry(mData.getMacdDatas().get(mData.getMacdDatas().size()-1).MACDs,mData.getMacdDatas().size()-1),0);
            macdCombinedChart.getData().getLineData().addEntry(
                    new Entry(mData.getMacdDatas().get(mData.getMacdDatas().size()-1).DEAs,mData.getMacdDatas().size()-1),1);
            macdCombinedChart.getData().getLineData().addEntry(
                    new Entry(mData.getMacdDatas().get(mData.getMacdDatas().size()-1).DIFs,mData.getMacdDatas().size()-1),0);
            macdCombinedChart.getData().addXValue("");
            //ema
            combinedchartema.getData().getLineData().addEntry(new Entry(mData.getemaDatas().get(mData.getemaDatas().size()-1).ema1,mData.getemaDatas().size()-1),0);
            combinedchartema.getData().getLineData().addEntry(new Entry(mData.getemaDatas().get(mData.getemaDatas().size()-1).ema2,mData.getemaDatas().size()-1),1);
            combinedchartema.getData().getCandleData().addEntry(new CandleEntry(
                    mData.getmKdatas().size()-1,mData.getmKdatas().get(mData.getmKdatas().size()-1).high, mData.getmKdatas().get(mData.getmKdatas().size()-1).low
                    , mData.getmKdatas().get(mData.getmKdatas().size()-1).open, mData.getmKdatas().get(mData.getmKdatas().size()-1).close
            ),0);

            combinedchartema.getData().addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);
            //boll
            combinedchartboll.getData().getLineData().addEntry(new Entry(mData.getBollDatas().get(mData.getBollDatas().size()-1).up,mData.getBollDatas().size()-1),0);
            combinedchartboll.getData().getLineData().addEntry(new Entry(mData.getBollDatas().get(mData.getBollDatas().size()-1).mb,mData.getBollDatas().size()-1),1);
            combinedchartboll.getData().getLineData().addEntry(new Entry(mData.getBollDatas().get(mData.getBollDatas().size()-1).dn,mData.getBollDatas().size()-1),2);
            combinedchartboll.getData().getCandleData().addEntry(new CandleEntry(
                    mData.getmKdatas().size()-1,mData.getmKdatas().get(mData.getmKdatas().size()-1).high, mData.getmKdatas().get(mData.getmKdatas().size()-1).low
                    , mData.getmKdatas().get(mData.getmKdatas().size()-1).open, mData.getmKdatas().get(mData.getmKdatas().size()-1).close
            ),0);

            combinedchartboll.getData().addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);
            //kdj
            kdjCombinedChart.getData().getLineData().addEntry(new Entry(mData.getKdjDatas().get(mData.getKdjDatas().size()-1).Ks,mData.getKdjDatas().size()-1),0);
            kdjCombinedChart.getData().getLineData().addEntry(new Entry(mData.getKdjDatas().get(mData.getKdjDatas().size()-1).Ds,mData.getKdjDatas().size()-1),1);
            kdjCombinedChart.getData().getLineData().addEntry(new Entry(mData.getKdjDatas().get(mData.getKdjDatas().size()-1).Js,mData.getKdjDatas().size()-1),2);
            // Only the K, D and J lines grow; the one-entry white candle set stays as built.
            kdjCombinedChart.getData().addXValue("");
            //rsi
            rsiCombinedChart.getData().getLineData().addEntry(new Entry(mData.getRsiDatas().get(mData.getRsiDatas().size()-1).rsi1,mData.getRsiDatas().size()-1),0);
            rsiCombinedChart.getData().getLineData().addEntry(new Entry(mData.getRsiDatas().get(mData.getRsiDatas().size()-1).rsi2,mData.getRsiDatas().size()-1),1);
            rsiCombinedChart.getData().getLineData().addEntry(new Entry(mData.getRsiDatas().get(mData.getRsiDatas().size()-1).rsi3,mData.getRsiDatas().size()-1),2);
            rsiCombinedChart.getData().addXValue("");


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
            // From now on removeKlineData may drop the last candle before a replacement is
            // appended.
            isadd = true;
        }
    }

    /**
     * Lines up the plot areas of the six combined charts. The upper group uses the largest left
     * offset and smallest right offset of the price charts, and the lower group does the same for
     * the indicator charts. If the upper left is smaller, the price charts get the pixel
     * difference as extra dp, for example 40 against 55 adds 15 px. When the upper right is not
     * smaller than the lower right, the price charts get lowerRight minus upperRight, for example
     * 12 against 10 adds -2 px. The lower charts then take the resulting left and right values.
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
            // Passing the current offsets back marks them as custom viewport offsets, which the
            // chart keeps instead of recalculating them.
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
            upperLeft = lowerLeft;
        }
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
        // The indicator charts keep their own top and bottom offsets and take the shared left and
        // right edges.
        macdCombinedChart.setViewPortOffsets(upperLeft, macdTop, upperRight, macdBottom);
        kdjCombinedChart.setViewPortOffsets(upperLeft, kdjTop, upperRight, kdjBottom);
        rsiCombinedChart.setViewPortOffsets(upperLeft, rsiTop, upperRight, rsiBottom);
    }

    /**
     * Called before each fetch; requires mWaveDrawable from initData.
     */
    private void showLoading() {
        tvLoading.setVisibility(View.VISIBLE);
        mWaveDrawable.start();
    }

    private void hideLoading() {
        mWaveDrawable.stop();
        tvLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Applies reMatrix, x scale 5, to each combined chart's viewport and redraws, so a new candle
     * series opens zoomed in; it relies on initMatrix having run.
     */
    private void MatrixRefresh() {
        combinedchart.getViewPortHandler().refresh(reMatrix, combinedchart, true);
        combinedchartema.getViewPortHandler().refresh(reMatrix, combinedchartema, true);
        combinedchartboll.getViewPortHandler().refresh(reMatrix, combinedchartboll, true);
        macdCombinedChart.getViewPortHandler().refresh(reMatrix, macdCombinedChart, true);
        kdjCombinedChart.getViewPortHandler().refresh(reMatrix, kdjCombinedChart, true);
        rsiCombinedChart.getViewPortHandler().refresh(reMatrix, rsiCombinedChart, true);
    }
    /**
     * Returns each touch matrix to identity, no scale and no scroll, before a period switch.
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
     * chart.clear() removes the data, making getLineData() null; changeMinuteData and
     * eventBusEbuyRefresh rely on that null.
     */
    private void MinuteClear() {
        if (lineChart.getLineData() != null) {
            // The field and the chart's data are normally one object, set together in setData.
            lineData.clearValues();
            lineChart.getLineData().clearValues();
        }
        lineChart.clear();
    }
    /**
     * Leaves all six charts without data, which pollingKline requires before it fetches and
     * addKlineData's guard uses to drop late candles.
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
     * Fills the nine values in Matrix order; everything equals the identity except MSCALE_X, which
     * is 5.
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

    /**
     * Clears all seven charts, cancels the four network subscriptions and leaves EventBus. All
     * charts must already exist, or clear() throws a NullPointerException.
     */
    protected void releaseData(){
        if (lineData!=null){
            lineData.clearValues();
        }
        lineChart.clear();
        combinedchart.clear();
        combinedchartema.clear();
        combinedchartboll.clear();
        macdCombinedChart.clear();
        kdjCombinedChart.clear();
        rsiCombinedChart.clear();
        lineChart.destroyDrawingCache();
        combinedchart.destroyDrawingCache();
        macdCombinedChart.destroyDrawingCache();
        combinedchartema.destroyDrawingCache();
        combinedchartboll.destroyDrawingCache();
        kdjCombinedChart.destroyDrawingCache();
        rsiCombinedChart.destroyDrawingCache();
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionMinute1 != null) {
            subscriptionMinute1.unsubscribe();
        }
        if (subscriptionKline != null) {
            subscriptionKline.unsubscribe();
        }
        if (subscriptionLastKline != null) {
            subscriptionLastKline.unsubscribe();
        }
        // Unregistering stops quote refreshes and newest-candle events reaching a released screen;
        // QuoteMarketLandSpaceRN.this is the same object as this.
        if (EventBus.getDefault().isRegistered(QuoteMarketLandSpaceRN.this)) {
            EventBus.getDefault().unregister(QuoteMarketLandSpaceRN.this);
        }
    }

    /**
     * Only the close icon is wired to this handler; its tap releases everything through
     * releaseData.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            releaseData();
        }
    }

    private void setShowLabels(SparseArray<String> labels) {
        // MyXAxis takes labels keyed by minute index, the keys setXLabels produced.
        xAxisLine.setXLabels(labels);
    }
    /**
     * Left, right and top markers share one layout and read mData when a minute point is selected.
     */
    private void setMarkerView(DataParse mData) {
        MyLeftMarkerView leftMarkerView = new MyLeftMarkerView(mContext, R.layout.mymarkerview);
        MyRightMarkerView rightMarkerView = new MyRightMarkerView(mContext, R.layout.mymarkerview);
        MyTopMarkerView topMarkerView = new MyTopMarkerView(mContext, R.layout.mymarkerview);
        lineChart.setMarker(leftMarkerView, rightMarkerView, topMarkerView, mData);
    }
    /**
     * 轮询
     */
    private void pollingQuote(QueryQuoteMap quoteMap) {
        // Updates the header from a quote snapshot. productNewDate changes only when the price
        // differs from MainApplication.preResult, and productZhangdie is recomputed against the
        // fixed productClose. The change amount uses the snapshot's own quote minus yQuote, while
        // the percentage uses productZhangdie.
        QueryQuoteMap preQuoteMap=MainApplication.preResult;
        // A missing previous snapshot or symbol entry skips only the date update; the lines below
        // still read quoteMap for mSymbol directly.
        if (preQuoteMap != null && preQuoteMap.getData().get(mSymbol) != null && preQuoteMap.getData().get(mSymbol).getQuote() != (quoteMap.getData().get(mSymbol).getQuote())) {
            productNewDate = quoteMap.getData().get(mSymbol).getCreateDate();
        }
        productQuote = quoteMap.getData().get(mSymbol).getQuote();
        productHigh = quoteMap.getData().get(mSymbol).getHigh();
        productLow = quoteMap.getData().get(mSymbol).getLow();
        // Example: a quote of 10.5 over a productClose of 10 gives 0.5, coloured red with "+".
        productZhangdie = productQuote - productClose;
        DecimalFormat df1 = new DecimalFormat("#####.####");
        tvCurrentPrice.setText(df1.format(productQuote));
        tvHigh.setText("最高：" + df1.format(productHigh));
        tvLow.setText("最低：" + df1.format(productLow));
        // org, mSymbol and productClose are set by eventBusQuoteMarketRN, so that event must be
        // handled before any polling.
        if (org.equals("ebuy")) {
            if (productZhangdie > 0) {
                // Example with the special org: a quote of 1.2345 against a yQuote of 1.2300 shows
                // "+45".
                tvUpDown.setText("+" + numformat.format((quoteMap.getData().get(mSymbol).getQuote() - quoteMap.getData().get(mSymbol).getyQuote()) * 10000));
                tvUpDownPercent.setText("+" + productZhangdieperformat.format((productZhangdie /productClose)));
                tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            } else if (productZhangdie < 0) {
                tvUpDown.setText((numformat.format((quoteMap.getData().get(mSymbol).getQuote() - quoteMap.getData().get(mSymbol).getyQuote()) * 10000)));
                tvUpDownPercent.setText(productZhangdieperformat.format((productZhangdie /productClose)));
                tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            } else {
                tvUpDown.setText((numformat.format((quoteMap.getData().get(mSymbol).getQuote() - quoteMap.getData().get(mSymbol).getyQuote()) * 10000)));
                tvUpDownPercent.setText(productZhangdieperformat.format((productZhangdie /productClose)));
                tvUpDown.setTextColor(Color.BLACK);
                tvUpDownPercent.setTextColor(Color.BLACK);
                tvCurrentPrice.setTextColor(Color.BLACK);
            }
        } else {
            if (productZhangdie > 0) {
                // Example otherwise: a quote of 12.6 against a yQuote of 10 shows "+3" after
                // whole-number rounding.
                tvUpDown.setText("+" + numformat.format(quoteMap.getData().get(mSymbol).getQuote() - quoteMap.getData().get(mSymbol).getyQuote()));
                tvUpDownPercent.setText("+" + productZhangdieperformat.format(productZhangdie /productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            } else if (productZhangdie < 0) {
                tvUpDown.setText(numformat.format(quoteMap.getData().get(mSymbol).getQuote() - quoteMap.getData().get(mSymbol).getyQuote()));
                tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie /productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            } else {
                tvUpDown.setText(numformat.format(quoteMap.getData().get(mSymbol).getQuote() - quoteMap.getData().get(mSymbol).getyQuote()));
                tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie /productClose));
                tvUpDown.setTextColor(Color.BLACK);
                tvUpDownPercent.setTextColor(Color.BLACK);
                tvCurrentPrice.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Runs on every RefreshQuote event, on the posting thread since no thread mode is given. It
     * always updates the header; when the price changed and a candle period is active it refetches
     * the newest candle; in minute mode it places the new price at its minute slot.
     */
    @Subscribe
    public void eventBusEbuyRefresh(VVEvents.RefreshQuote event) {
        pollingQuote(MainApplication.newResult);
        QueryQuoteMap preQuoteMap=MainApplication.preResult;
        // 最新行情变化刷新最新k线
        if (preQuoteMap != null && preQuoteMap.getData().get(mSymbol) != null && preQuoteMap.getData().get(mSymbol).getQuote() != (MainApplication.newResult.getData().get(mSymbol).getQuote())) {
            // KLineType 0 means the minute view, where no candle is fetched.
            if (KLineType != 0) {
                if (subscriptionLastKline != null) {
                    subscriptionLastKline.unsubscribe();
                }
                subscriptionLastKline = RetrofitUtil.newObserver(JeApi.Wrapper.getLastKLine(KLineType, mSymbol), new NetReqObserver<LastKline>() {
                    @Override
                    public void onSuccess(LastKline kline) {
                        try {
                            // Drops the last candle from lkline, the charts and mData unless its
                            // date matches the new candle's start, then the new row is appended
                            // and everything recalculated.
                            removeKlineData(kline);
                            List<Float> list = new ArrayList<Float>();
                            list.add(0, kline.getData().getOpen());
                            list.add(1, kline.getData().getClose());
                            list.add(2, kline.getData().getLow());
                            list.add(3, kline.getData().getHigh());
                            lkline.getData().getDateList().add(lkline.getData().getDateList().size(), kline.getData().getEndDate());
                            lkline.getData().getDataList().add(lkline.getData().getDataList().size(), list);
                            mData.calculate(lkline);
                            addKlineData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        // In candle mode the minute chart is not touched.
        if (KLineType != 0){
            return;
        }

        //分时
        if(lineChart.getLineData() == null || mData.getmDatas() == null || mData.getmDatas().size() <= 0 || mData.getmDatas().keyAt(mData.getmDatas().size()-1)+1 < lineChart.getLineData().getXValCount()){
            QueryQuoteMap preQuoteMap1=MainApplication.preResult;
            if (preQuoteMap1 != null && preQuoteMap1.getData().get(mSymbol) != null && preQuoteMap1.getData().get(mSymbol).getQuote() != MainApplication.newResult.getData().get(mSymbol).getQuote()) {
                // Without chart data there is no lineData to add to, so nothing happens.
                if(lineChart.getLineData()!= null ){
                    MinutesBean minuteBean;
                    minuteBean = new MinutesBean();
                    String createdate = MainApplication.newResult.getData().get(mSymbol).getCreateDate();
                    float price = MainApplication.newResult.getData().get(mSymbol).getQuote();
                    // Builds the minute slot x_val from the quote's createDate. Characters 8–10
                    // are compared with DTime to detect a change of day, the text between the
                    // space and the first colon is the hour, and characters 14–16 are the minute.
                    // Example with oTime 9 on the same day at 10:05: hour = 10 - 9 = 1, so x_val =
                    // 1*60 + 5 - 1 = 64.
                    int dayGap = Integer.parseInt(createdate.substring(8, 10))-DTime;
                    int hour = Integer.parseInt(createdate.substring(createdate.indexOf(' ')+1, createdate.indexOf(':')));
                    int minute = Integer.parseInt(createdate.substring(14, 16));
                    int x_val;
                    if (dayGap == 0) {
                        hour = hour - oTime;
                        x_val = hour * 60 + minute - 1;
                    } else {
                        // Any nonzero day difference takes this branch, which adds exactly one
                        // 24-hour wrap. Example with oTime 21 and a quote at 02:30: hour = 24 - 21
                        // + 2 = 5, so x_val = 5*60 + 30 - 1 = 329.
                        hour = 24 - oTime + hour;
                        x_val =hour*60+minute-1;
                    }
                    // Characters 11–15 of createDate give the HH:mm stored with the point.
                    minuteBean.time = createdate.substring(11, 16);
                    minuteBean.price = price;
                    minuteBean.cha = price-productClose;
                    minuteBean.percent = minuteBean.cha/productClose;
                    // A free slot gets a new entry; a taken slot has its entry and map value
                    // replaced, so one minute keeps only its latest price.
                    if(  lineData.getDataSetByIndex(0).getEntryForXIndex(x_val) == null ){
                        mData.getmDatas().put(x_val, minuteBean);
                        Entry entry = new Entry(minuteBean.price, x_val);
                        lineData.addEntry(entry,0);
                    }else {
                        lineData.removeEntry(x_val,0);
                        mData.getmDatas().remove(x_val);
                        mData.getmDatas().put(x_val, minuteBean);
                        Entry entry = new Entry(minuteBean.price, x_val);
                        lineData.addEntry(entry,0);
                    }
                    // notifyDataSetChanged recalculates ranges before the redraw.
                    lineChart.notifyDataSetChanged();
                    lineChart.invalidate();
                }
            }
        }
    }

    @NonNull
    @Override
    public String getName() {
        // The name JavaScript uses to look up this native view.
        return "QuoteMarketLandSpace";
    }

    @Override
    public void onDropViewInstance(RelativeLayout view) {
        // Runs when React Native removes the view.
        super.onDropViewInstance(view);
        // A view dropped without its close button is released the same way.
        releaseData();
    }
    /**
     * Undoes the last appended candle before its replacement is added; it does nothing until
     * addKlineData has run once. When characters 5–15 of the new start date equal the last
     * candle's date it also does nothing. Every chart entry is removed at index size-1 before the
     * list that supplies that size is shortened, so each index still points at the last element.
     */
    private void removeKlineData(LastKline kline){
        if (isadd){
            if (kline.getData().getStartDate().substring(5, 16).equals(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date)){
                return;
            }
            lkline.getData().getDateList().remove(lkline.getData().getDateList().size() - 1);//更新整个k线
            lkline.getData().getDataList().remove(lkline.getData().getDataList().size() - 1);
            combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() - 1, 0);//更新ma5 ma10 ma20 ma60,如果是MA线，注意精度
            combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() - 1, 1);
            combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() - 1, 2);
            combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() - 1, 3);
            // The candle entry index comes from mKdatas, which is shortened only after all three
            // candle charts have removed their entries.
            combinedchart.getData().getCandleData().removeEntry(mData.getmKdatas().size() - 1, 0);
            combinedchart.getData().removeXValue(mData.getmaDatas().size() - 1);
            mData.getmaDatas().remove(mData.getmaDatas().size() - 1);
            combinedchartema.getData().getLineData().removeEntry(mData.getemaDatas().size() - 1, 0);//更新ema5 ema10,如果是EMA线，注意精度
            combinedchartema.getData().getLineData().removeEntry(mData.getemaDatas().size() - 1, 1);
            combinedchartema.getData().getCandleData().removeEntry(mData.getmKdatas().size() - 1, 0);
            combinedchartema.getData().removeXValue(mData.getemaDatas().size() - 1);
            mData.getemaDatas().remove(mData.getemaDatas().size() - 1);
            combinedchartboll.getData().getLineData().removeEntry(mData.getBollDatas().size() - 1, 0);//更新boll,如果是boll线，注意精度
            combinedchartboll.getData().getLineData().removeEntry(mData.getBollDatas().size() - 1, 1);
            combinedchartboll.getData().getLineData().removeEntry(mData.getBollDatas().size() - 1, 2);
            combinedchartboll.getData().getCandleData().removeEntry(mData.getmKdatas().size() - 1, 0);
            combinedchartboll.getData().removeXValue(mData.getBollDatas().size() - 1);
            mData.getBollDatas().remove(mData.getBollDatas().size() - 1);
            // Shortened here, after the three price charts used its old size.
            mData.getmKdatas().remove(mData.getmKdatas().size() - 1);
            kdjCombinedChart.getData().getLineData().removeEntry(mData.getKdjDatas().size() - 1, 0);//更新kdj,如果是KDJ线，注意精度
            kdjCombinedChart.getData().getLineData().removeEntry(mData.getKdjDatas().size() - 1, 1);
            kdjCombinedChart.getData().getLineData().removeEntry(mData.getKdjDatas().size() - 1, 2);
            kdjCombinedChart.getData().removeXValue(mData.getKdjDatas().size() - 1);
            mData.getKdjDatas().remove(mData.getKdjDatas().size() - 1);
            rsiCombinedChart.getData().getLineData().removeEntry(mData.getRsiDatas().size() - 1, 0);//更新rsi,如果是RSI线，注意精度
            rsiCombinedChart.getData().getLineData().removeEntry(mData.getRsiDatas().size() - 1, 1);
            rsiCombinedChart.getData().getLineData().removeEntry(mData.getRsiDatas().size() - 1, 2);
            rsiCombinedChart.getData().removeXValue(mData.getRsiDatas().size() - 1);
            mData.getRsiDatas().remove(mData.getRsiDatas().size() - 1);
            macdCombinedChart.getData().getLineData().removeEntry(mData.getMacdDatas().size() - 1, 0);//更新macd,如果是MACD线，注意精度
            macdCombinedChart.getData().getLineData().removeEntry(mData.getMacdDatas().size() - 1, 1);
            macdCombinedChart.getData().getBarData().removeEntry(mData.getMacdDatas().size() - 1, 0);
            macdCombinedChart.getData().removeXValue(mData.getMacdDatas().size() - 1);
            mData.getMacdDatas().remove(mData.getMacdDatas().size() - 1);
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
        }
    }

    /**
     * Sticky, so an event posted before registration is delivered when this object registers; on
     * the main thread because it writes views. It copies the symbol's quote from
     * MainApplication.newResult, which must contain mSymbol, then runs initView and initData.
     * Every delivery repeats the whole setup with new parsers and a new minute fetch.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventBusQuoteMarketRN(VVEvents.QuoteMarketRN event) {
        if (event != null) {
            this.mSymbol = event.mSymbol;
            // getyQuote becomes productClose, the base for every change and percentage on screen.
            productQuote = MainApplication.newResult.getData().get(mSymbol).getQuote();
            productOpen = MainApplication.newResult.getData().get(mSymbol).getOpen();
            productClose = MainApplication.newResult.getData().get(mSymbol).getyQuote();
            productHigh = MainApplication.newResult.getData().get(mSymbol).getHigh();
            productLow = MainApplication.newResult.getData().get(mSymbol).getLow();
            // Example: quote 10.5 and close 10 give 0.5, which setFirstData shows in red.
            productZhangdie = productQuote - productClose;
            productNewDate = MainApplication.newResult.getData().get(mSymbol).getNewDate();
            contractName = MainApplication.newResult.getData().get(mSymbol).getProductName();
            org = MainApplication.newResult.getData().get(mSymbol).getOrg();
            initView();
            initData();
        }
    }
    /**
     * Always 1, whatever the count, so users can zoom out to the unscaled view.
     */
    private float culcMinscale(float count) {//依具体情况而定此处不再赘述
        return 1;
    }

    /**
     * Always 13, whatever the count, so users can zoom in at most thirteenfold.
     */
    private float culcMaxscale(float count) {//依具体情况而定此处不再赘述
        return 13;
    }

}
