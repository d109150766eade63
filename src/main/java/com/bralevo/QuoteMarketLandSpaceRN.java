package com.bralevo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.bralevo.stockchart.CoupleChartGestureListener;
import com.bralevo.stockchart.MyCombinedChart;
import com.bralevo.stockchart.MyLineChart;
import com.bralevo.stockchart.MyXAxis;
import com.bralevo.stockchart.MyYAxis;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.util.DataParse;
import com.bralevo.waveLoading.Wave;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

/**
 * React Native view manager for the landscape quote screen. Every call to createViewInstance
 * overwrites the view fields, so this instance only ever refers to the views of the most recently
 * created layout.
 */
public class QuoteMarketLandSpaceRN extends SimpleViewManager<RelativeLayout> {

    DecimalFormat numformat;
    DecimalFormat indicatorformat;
    DecimalFormat productZhangdieperformat;
    private Wave mWaveDrawable;

    protected Context mContext;
    private Intent intent;
    private String mSymbol;
    private DataParse mData;
    private DataParse mData1;
    String contractName;
    String openDate, closeDate;
    String openTime, closeTime;//开盘时间,收盘时间
    int oTime;
    int cTime;
    private String org_2;
    private float productClose;
    private float productHigh;
    private float productLow;
    private String productNewDate;
    private float productOpen;
    private float productQuote;
    private float productZhangdie;

    private TextView tvProductName, tvCurrentPrice, tvUpDown, tvUpDownPercent, tvOpen, tvHigh, tvPreClose, tvLow;
    private TextView tvLoading;
    private Subscription subscriptionKline = null;
    private Subscription subscriptionMinute = null;
    private Subscription subscriptionMinute1 = null;
    private Subscription subscriptionLastKline = null;
    private RadioGroup rgKlineChoose, rgIndicatorsMEB, rgIndicatorsMKR;
    private CombinedChart macdCombinedChart, kdjCombinedChart, rsiCombinedChart;
    private MyLineChart lineChart;
    private MyCombinedChart combinedchart, combinedchartema, combinedchartboll;
    private RelativeLayout combinedLL;


    private LinearLayout llMa, llEma, llBoll, llMacd, llKdj, llRsi;
    private TextView combinedma5, combinedma10, combinedma20, combinedma60,
            combinedema1, combinedema2,
            combinedup, combinedmb, combineddn,
            combineddif, combineddea, combinedmacd,
            combinedk, combinedd, combinedj,
            combinedrsi1, combinedrsi2, combinedrsi3;
    int KLineType = 0;
    int ShowKLineOrMinute = 0;
    boolean isadd = false;
    int mTime;
    LineData lineData;
    SparseArray<String> stringSparseArray;
    MyXAxis xAxisLine;
    XAxis xAxisK, xAxisEma, xAxisBoll;
    YAxis axisLeftK, axisRightK, axisLeftEma, axisRightEma, axisLeftBoll, axisRightBoll;
    MyYAxis axisLeftLine, axisRightLine;

    int DTime;
    YAxis axisLeftMacd, axisRightMacd, axisLeftKdj, axisRightKdj, axisLeftRsi, axisRightRsi;
    private KLine lkline;
    /**
     * Sized 9 because android.graphics.Matrix reads and writes its 3x3 values through a float[9].
     */
    Matrix reMatrix = new Matrix();
    float[] reMatrixData = new float[9];


    /**
     * Binds every widget field from a fresh inflation, then returns only the R.id.rl container to
     * React Native.
     */
    @NonNull
    @Override
    protected RelativeLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        mContext = reactContext;
        // Inflated with a null root, so the layout_ attributes on the XML root element are not
        // applied.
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
        // EventBus throws if the same subscriber registers twice, and the manager can create
        // several views, so registration happens only on the first call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return layout;
    }


    /**
     * Order matters here. Formats and both DataParse objects must exist before
     * initChartGestureListener, because each listener receives the mData reference at construction
     * time. Assigning a new DataParse to mData afterwards does not reach the listeners.
     */
    protected void initView() {

        stringSparseArray = new SparseArray<>();
        // The percent pattern multiplies by 100 and keeps at most two decimals, so 0.01234 becomes
        // "1.23%".
        productZhangdieperformat = new DecimalFormat("####.##%");
        // No fraction digits, with half-even rounding, so 12.6 becomes "13".
        numformat = new DecimalFormat("####0");
        // Keeps at most two decimals and drops trailing zeros, so 3.10 becomes "3.1".
        indicatorformat = new DecimalFormat("#####.##");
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
        initMatrix();
        initChartSelectedListener();
        initChartGestureListener();
    }


    /**
     * Builds five axis labels for a session of mTime hours, one at the start and one at each
     * quarter of it. Each key is the last minute index of that quarter. For mTime = 4 and openTime
     * "09:30", the keys 0, 59, 119, 179 and 239 get the labels 09:30, 10:30, 11:30, 12:30 and
     * 13:30.
     */
    private SparseArray<String> setXLabels() {
        SparseArray<String> stringSparseArray = new SparseArray<>();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date tradingOpenDate = null;
        try {
            // Parsed as a time on the default zone's epoch day and formatted back with the same
            // formatter, so only the HH:mm offset matters.
            tradingOpenDate = sdf.parse(openTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If openTime does not parse, tradingOpenDate stays null and this line throws a
        // NullPointerException.
        stringSparseArray.put(0, sdf.format(tradingOpenDate.getTime()));
        // The millisecond offset is computed in int arithmetic. It stays in range only while mTime
        // is at most 596.
        stringSparseArray.put(mTime * 15 - 1, sdf.format(tradingOpenDate.getTime() + mTime * 15 * 1000 * 60));
        stringSparseArray.put(mTime * 30 - 1, sdf.format(tradingOpenDate.getTime() + mTime * 30 * 1000 * 60));
        stringSparseArray.put(mTime * 45 - 1, sdf.format(tradingOpenDate.getTime() + mTime * 45 * 1000 * 60));
        stringSparseArray.put(mTime * 60 - 1, sdf.format(tradingOpenDate.getTime() + mTime * 60 * 1000 * 60));
        return stringSparseArray;
    }



    /**
     * One empty slot per minute of the session; only the length is used. For mTime = 4 the array
     * has 240 entries. An mTime of 0 gives an empty array, and a negative mTime throws
     * NegativeArraySizeException.
     */
    private String[] getMinuteCount() {
        String[] strings = new String[mTime * 60];
        return strings;

    }




    /**
     * Each of the six charts gets a listener with itself as the source and the other five as
     * followers. All listeners share the same 18 indicator TextViews and mData. A new chart has to
     * be added to every follower array as well as getting its own listener. This must run after
     * the charts are bound and mData is created.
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

}
