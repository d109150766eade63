/*
 * Shows a full-screen quote screen for one symbol: a header with price and change, and either an
 * intraday minute line chart or a stack of six linked K-line charts (candles with MA, EMA or BOLL
 * overlays, plus MACD, KDJ and RSI panels). The starting quote values come from Intent extras.
 * Minute and K-line history come from JeApi requests kept as Rx Subscriptions. Live quotes arrive
 * as EventBus events that read MainApplication.newResult and compare it with
 * MainApplication.preResult. One DataParse, mData, holds both the parsed minute points and the
 * K-line indicator lists, lkline keeps the raw K-line response so later bars can be appended and
 * recomputed, and KLineType with ShowKLineOrMinute record which mode is showing. onCreate binds
 * views before initView reads extras, wires listeners and styles charts, and initData then
 * registers for events and loads the minute chart; onDestroy cancels requests and unregisters
 * before the views are unbound.
 */
package com.bralevo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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

import rx.Subscription;

/**
 * Lint's check for an activity missing from the manifest is silenced here; Android still needs a
 * manifest entry before this activity can be started.
 */
@SuppressLint("Registered")
public class QuoteMarketLandSpaceAty extends FragmentActivity {
    /**
     * Set to this in onCreate; the Toasts inside the anonymous request observers use it, because
     * there this refers to the observer and not the activity.
     */
    protected Context mContext;
    /**
     * Period selector; its listener in initrgKlineChoose clears both chart kinds and then loads
     * either the minute chart or one K-line period.
     */
    @BindView(R.id.rg_KlineChoose)
    RadioGroup rgKlineChoose;

    /**
     * Picks which sub-panel container, MACD, RSI or KDJ, is visible; all three charts keep their
     * data whichever one is shown.
     */
    @BindView(R.id.rg_IndicatorsMKR)
    RadioGroup rgIndicatorsMKR;

    /**
     * Picks the overlay on the main panel; the MA, EMA and BOLL containers are made visible one at
     * a time.
     */
    @BindView(R.id.rg_IndicatorsMEB)
    RadioGroup rgIndicatorsMEB;

    /**
     * Main candle chart with the four MA lines; its dataset 0 (MA5) is the highlight target used
     * by the sub-chart listeners.
     */
    @BindView(R.id.combinedchart)
    MyCombinedChart combinedchart;
    /**
     * Container for the MA chart and its labels, hidden with INVISIBLE by the MEB selector.
     */
    @BindView(R.id.ll_ma)
    LinearLayout llMa;
    @BindView(R.id.combined_ma5)
    TextView combinedma5;
    @BindView(R.id.combined_ma10)
    TextView combinedma10;
    @BindView(R.id.combined_ma20)
    TextView combinedma20;
    @BindView(R.id.combined_ma60)
    TextView combinedma60;
    /**
     * Candle chart with the EMA12 and EMA26 lines; after setKlineData it holds the same CandleData
     * object as combinedchart.
     */
    @BindView(R.id.combinedchart_ema)
    MyCombinedChart combinedchartema;
    @BindView(R.id.ll_ema)
    LinearLayout llEma;
    @BindView(R.id.combined_ema1)
    TextView combinedema1;
    @BindView(R.id.combined_ema2)
    TextView combinedema2;
    /**
     * Candle chart with UP, MB and DN lines; MB is its dataset 1 and the only BOLL line with
     * highlighting enabled.
     */
    @BindView(R.id.combinedchart_boll)
    MyCombinedChart combinedchartboll;
    @BindView(R.id.combined_up)
    TextView combinedup;
    @BindView(R.id.combined_mb)
    TextView combinedmb;
    @BindView(R.id.combined_dn)
    TextView combineddn;
    /**
     * The three sub charts are plain CombinedChart, so setKlineMarkerView gives them no marker;
     * only the three MyCombinedChart main charts get one.
     */
    @BindView(R.id.kdjCombinedChart)
    CombinedChart kdjCombinedChart;
    @BindView(R.id.macdCombinedChart)
    CombinedChart macdCombinedChart;
    @BindView(R.id.combined_macd)
    TextView combinedmacd;
    @BindView(R.id.combined_dif)
    TextView combineddif;
    @BindView(R.id.combined_dea)
    TextView combineddea;
    @BindView(R.id.rsiCombinedChart)
    CombinedChart rsiCombinedChart;
    @BindView(R.id.combined_rsi1)
    TextView combinedrsi1;
    @BindView(R.id.combined_rsi2)
    TextView combinedrsi2;
    @BindView(R.id.combined_rsi3)
    TextView combinedrsi3;
    /**
     * Minute chart; its x axis has one slot per minute of the session (mTime * 60), and its points
     * are kept both in lineData and in mData's minute map.
     */
    @BindView(R.id.line_chart)
    MyLineChart lineChart;
    /**
     * Holds all K-line charts; hidden while a period loads and shown by setKlineData only when
     * ShowKLineOrMinute is 1.
     */
    @BindView(R.id.combined_ll)
    RelativeLayout combinedLL;
    @BindView(R.id.tv_low)
    TextView tvLow;
    @BindView(R.id.tv_high)
    TextView tvHigh;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.tv_preClose)
    TextView tvPreClose;
    /**
     * Loading indicator whose left drawable is the animated Wave set up in initData; showLoading
     * and hideLoading start and stop it.
     */
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    @BindView(R.id.tv_ProductName)
    TextView tvProductName;
    @BindView(R.id.tv_CurrentPrice)
    TextView tvCurrentPrice;
    @BindView(R.id.tv_UpDown)
    TextView tvUpDown;
    @BindView(R.id.tv_UpDownPercent)
    TextView tvUpDownPercent;
    @BindView(R.id.combined_k)
    TextView combinedk;
    @BindView(R.id.combined_j)
    TextView combinedj;
    @BindView(R.id.combined_d)
    TextView combinedd;
    @BindView(R.id.ll_boll)
    LinearLayout llBoll;
    @BindView(R.id.ll_macd)
    LinearLayout llMacd;
    @BindView(R.id.ll_kdj)
    LinearLayout llKdj;
    @BindView(R.id.ll_rsi)
    LinearLayout llRsi;
    /**
     * Header values. Open, previous close, high, low and quote start from Intent extras;
     * pollingQuote later overwrites quote, high and low, while productClose stays the baseline for
     * every change and percent on this screen.
     */
    private float productOpen, productClose, productHigh, productLow, productZhangdie, productQuote;
    protected Unbinder unBinder;
    /**
     * Pattern ####.##% multiplies by 100 and keeps up to two decimals: 0.0123 prints as 1.23%,
     * 0.05 as 5%.
     */
    DecimalFormat productZhangdieperformat;
    /**
     * Rounds to a whole number with DecimalFormat's default half-even rounding: 12.3 prints 12,
     * 12.5 prints 12 and 13.5 prints 14.
     */
    DecimalFormat numformat;
    /**
     * Up to four decimals with trailing zeros dropped: 12.345678 prints 12.3457 and 3.5 prints
     * 3.5.
     */
    DecimalFormat indicatorformat;
    /**
     * productNewDate is the time stamp of the latest quote, moved by pollingQuote only when the
     * price changes; org selects the header format, and the value ebuy makes the absolute change
     * be scaled by 10000.
     */
    private String productNewDate, org;
    String contractName;
    /**
     * Axis handles kept from initKLine and initMinute; setData writes the minute axis ranges
     * through axisLeftLine and axisRightLine.
     */
    XAxis xAxisK, xAxisBoll, xAxisEma;
    MyXAxis xAxisLine;
    YAxis axisLeftK, axisRightK, axisLeftBoll, axisRightBoll, axisRightEma, axisLeftEma,  axisLeftMacd, axisRightMacd, axisLeftKdj, axisRightKdj, axisLeftRsi, axisRightRsi;
    MyYAxis axisLeftLine, axisRightLine;
    LineData lineData;
    /**
     * DTime is the day of month of the session open, oTime and cTime the open and close hours;
     * addMinute and eventBusEbuyRefresh use DTime and oTime to turn a quote time into a minute
     * index.
     */
    int DTime, mTime, oTime, cTime; //mTime：分时图横坐标AXIS，根据收盘时间和开盘时间动态显示
    /**
     * Session bounds from the plan response; openTime and closeTime are characters 11 to 15 of
     * those strings, and setXLabels parses openTime as HH:mm.
     */
    String openDate, closeDate, openTime, closeTime;
    /**
     * Minute-chart labels keyed by x index; replaced by setXLabels after each plan response.
     */
    SparseArray<String> stringSparseArray;
    /**
     * Symbol from the Intent; every request and every lookup in the quote maps is keyed by it.
     */
    private String mSymbol;
    private Wave mWaveDrawable;
    /**
     * mData holds the price minutes and, after calculate, the K-line bars and all indicator lists;
     * mData1 holds only the average-line minutes. mData is never reassigned, so the gesture
     * listeners built in initView keep seeing its current contents.
     */
    private DataParse mData, mData1;
    /**
     * Each request kind keeps its Subscription so a new request can cancel the pending one, and
     * releaseData can cancel all of them.
     */
    private Subscription subscriptionKline = null;
    private Subscription subscriptionMinute = null;
    private Subscription subscriptionMinute1 = null;
    private Subscription subscriptionLastKline = null;
    /**
     * Raw K-line response from pollingKline; later bars are appended to its date and data lists
     * and mData.calculate is rerun over the whole list.
     */
    private KLine lkline;

    /**
     * Besides naming the request type, a nonzero value makes eventBusEbuyRefresh fetch the latest
     * bar and skip the minute-chart update.
     */
    int KLineType = 0;                 //K线的类型：0查分时图，2->5分，3->15分，4->30分，5->1小时，6->4小时，7->1分，9->日数据
    /**
     * 0 lets setData reveal the minute chart and 1 lets setKlineData reveal the K-line container;
     * a response for the other mode leaves its chart hidden.
     */
    int ShowKLineOrMinute = 0;        //显示K线或分时图
    /**
     * Becomes true after the first addKlineData; removeKlineData does nothing until then.
     */
    boolean isadd = false;
    /**
     * Template touch matrix built by initMatrix and applied by MatrixRefresh when a K-line period
     * is picked, so those charts open at 5x horizontal zoom.
     */
    Matrix reMatrix = new Matrix();
    /**
     * Nine values in android.graphics.Matrix order, filled by the Matrix index constants in
     * initMatrix.
     */
    float[] reMatrixData = new float[9];
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to be called before any content is added to the window, or
        // Android throws, so it runs ahead of super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setBaseConfig();
        setContentView(R.layout.aty_quotemarketlandspace);
        // Binding must follow setContentView because the views come from that layout; the Unbinder
        // is released in onDestroy.
        unBinder = ButterKnife.bind(this);
        mContext = this;
        // initView must come first: initData's first request ends in setData, which needs the
        // axes, formats and mData that initView creates.
        initView();
        initData();
    }

    /**
     * Fullscreen flags hide the status bar; called from onCreate before the layout is set, and
     * protected so a subclass can change the window setup.
     */
    protected void setBaseConfig() {
        this.getWindow().setFlags(WindowManager.LayoutParams
                    .FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * Reads the Intent extras and prepares formats, parse holders and every listener.
     * Float.valueOf throws NullPointerException when an extra is missing and NumberFormatException
     * when it is not a number, and neither is caught here.
     */
    protected void initView() {

        // Placeholder until the first plan response, when setXLabels' result replaces it.
        stringSparseArray = new SparseArray<>();
        productZhangdieperformat = new DecimalFormat("####.##%");
        numformat = new DecimalFormat("####0");
        indicatorformat = new DecimalFormat("#####.####");
        // mData must exist before initChartGestureListener, which hands this same object to every
        // gesture listener.
        mData = new DataParse();
        mData1 = new DataParse();

        mSymbol = getIntent().getStringExtra("symbol");
        productQuote = Float.valueOf(getIntent().getStringExtra("quote"));
        productOpen = Float.valueOf(getIntent().getStringExtra("open"));
        productClose = Float.valueOf(getIntent().getStringExtra("preClose"));
        productHigh = Float.valueOf(getIntent().getStringExtra("high"));
        productLow = Float.valueOf(getIntent().getStringExtra("low"));
        // Change from previous close; its sign picks red, green or black in setFirstData. Example:
        // quote 1.1050 and preClose 1.1020 give about 0.0030.
        productZhangdie = productQuote - productClose;
        // Only addMinute reads this value; pollingQuote may replace it on later refreshes.
        productNewDate = getIntent().getStringExtra("newDate");
        contractName = getIntent().getStringExtra("contractName");
        // A missing org extra leaves this null; setFirstData's org.equals then throws the
        // NullPointerException it catches, after the name and prices are already set.
        org = getIntent().getStringExtra("org");

        // 选择K线
        initrgKlineChoose();
        // 选择指标
        initrgIndicatorsMEB();
        initrgIndicatorsMKR();
        // 初始化K线图
        initStockChart();
        // 初始化转换矩阵
        initMatrix();
        // 选中监听
        initChartSelectedListener();
        // 联动手势监听
        initChartGestureListener();
    }

    /**
     * Builds five minute-axis labels: index 0 and the last slot of each quarter of the mTime * 60
     * slots. With openTime 06:00 and mTime 23 the keys are 0, 344, 689, 1034 and 1379, labelled
     * 06:00, 11:45, 17:30, 23:15 and 05:00.
     */
    private SparseArray<String> setXLabels() {
        SparseArray<String> stringSparseArray = new SparseArray<>();
        // Only HH:mm is parsed, so the date falls on the epoch day in the default time zone;
        // formatting after adding minutes wraps past midnight, which is how 05:00 appears above.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = simpleDateFormat.parse(openTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        stringSparseArray.put(0, simpleDateFormat.format(date.getTime()));
        // The offset is int math in milliseconds: 23 * 15 * 60000 = 20,700,000, and even the
        // largest hour count, 47, stays well inside int range.
        stringSparseArray.put(mTime * 15 - 1, simpleDateFormat.format(date.getTime() + (mTime * 15) * 1000 * 60));
        stringSparseArray.put(mTime * 30 - 1, simpleDateFormat.format(date.getTime() + (mTime * 30) * 1000 * 60));
        stringSparseArray.put(mTime * 45 - 1, simpleDateFormat.format(date.getTime() + (mTime * 45) * 1000 * 60));
        stringSparseArray.put(mTime * 60 - 1, simpleDateFormat.format(date.getTime() + (mTime * 60) * 1000 * 60));

        return stringSparseArray;
    }

    /**
     * 获取所有分时点个数
     */
    private String[] getMinuteCount() {
        // Only the length matters: LineData takes it as the x-value list, giving one slot per
        // minute, for example 1380 null labels when mTime is 23; the visible labels come from
        // setXLabels.
        return new String[mTime * 60];
    }

    /**
     * K线联动手势监听
     */
    private void initChartGestureListener() {
        // Each of the six charts gets a CoupleChartGestureListener built from itself, the other
        // five charts, the same 18 indicator TextViews and mData; no chart appears in its own list
        // of others.
        combinedchart.setOnChartGestureListener(new CoupleChartGestureListener(combinedchart,
                new Chart[]{combinedchartema, combinedchartboll, macdCombinedChart, kdjCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea
                        , combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        combinedchartema.setOnChartGestureListener(new CoupleChartGestureListener(combinedchartema,
                new Chart[]{combinedchart, combinedchartboll, macdCombinedChart, kdjCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea
                        , combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        combinedchartboll.setOnChartGestureListener(new CoupleChartGestureListener(combinedchartboll,
                new Chart[]{combinedchart, combinedchartema, macdCombinedChart, kdjCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea
                        , combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        macdCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(macdCombinedChart,
                new Chart[]{combinedchart, combinedchartema, combinedchartboll, kdjCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea
                        , combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        kdjCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(kdjCombinedChart,
                new Chart[]{combinedchart, combinedchartema, combinedchartboll, macdCombinedChart, rsiCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea
                        , combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
        rsiCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(rsiCombinedChart,
                new Chart[]{combinedchart, combinedchartema, combinedchartboll, macdCombinedChart, kdjCombinedChart},
                new TextView[]{combinedma5, combinedma10, combinedma20, combinedma60, combinedema1, combinedema2, combinedup, combinedmb, combineddn, combineddif, combineddea
                        , combinedmacd, combinedk, combinedd, combinedj, combinedrsi1, combinedrsi2, combinedrsi3}, mData));
    }

    /**
     * Keeps the crosshair and labels in step: a selection on any K-line chart highlights the same
     * x index on a set of other charts and rewrites all 18 labels from mData at that index. Every
     * lookup reads the indicator lists by x index, so each list must be at least as long as the
     * chart data.
     */
    private void initChartSelectedListener() {
        combinedchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight highlight) {
                // Main-chart selections highlight only the three sub charts, not the other main
                // charts; dataset 0 there is DIF, K or RSI6, the line with highlighting enabled.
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
        // Same label refresh as combinedchart's listener, driven from the EMA chart; it also
        // leaves the MA and BOLL main charts unhighlighted.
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
        // BOLL chart version; its selections come from MB, its highlight-enabled line, and the x
        // index is passed to the sub charts unchanged.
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
        // Sub-chart selections go the other way: the three main charts are highlighted, while KDJ
        // and RSI are left as they were.
        macdCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight highlight) {
                combinedchart.highlightValue(new Highlight(highlight.getXIndex(), 0));
                combinedchartema.highlightValue(new Highlight(highlight.getXIndex(), 0));
                // BOLL takes dataset 1 because MB, added second in setKlineData, is its only
                // highlight-enabled line; the MA and EMA charts take dataset 0, which is MA5 and
                // EMA12.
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
        // KDJ version of the same logic; it moves the main-chart highlights and labels but leaves
        // MACD and RSI untouched.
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
        // RSI version, with the same targets and labels as the MACD and KDJ listeners.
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

    /**
     * Drawing caches are turned on for all seven charts here and destroyed in releaseData; the
     * minute chart is styled before the K-line charts.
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

    private void initMinute() {
        // Scaling is off so the minute chart always shows the whole session; its x range is the
        // fixed mTime * 60 slot count.
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(true);
        lineChart.setBorderWidth(1.0F);
        lineChart.setBorderColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        lineChart.setDescription("");
        lineChart.setNoDataText("");
        lineChart.setBackgroundColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        lineChart.getLegend().setEnabled(false);
        xAxisLine = lineChart.getXAxis();
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);
        axisLeftLine = lineChart.getAxisLeft();
        axisLeftLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Five forced labels spread evenly between the min and max that setData takes from
        // mData.getMin and getMax.
        axisLeftLine.setLabelCount(5, true);
        axisLeftLine.setDrawGridLines(false);
        axisLeftLine.setDrawAxisLine(false);
        axisLeftLine.setValueFormatter(new MyLYAxisValueFormatter());
        axisLeftLine.setGridColor(ContextCompat.getColor(this, R.color.KLineBgStyle));

        axisRightLine = lineChart.getAxisRight();
        axisRightLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Two forced labels on the percent axis, so only its bottom and top values appear, printed
        // by MyRYAxisValueFormatter.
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
     * Gives the six K-line charts one style: drag on, Y scaling and double-tap zoom off, automatic
     * Y min and max, no legend, and no drag deceleration. Main charts label a bottom x axis with
     * dashed grid lines; sub charts put a gridless x axis on top and use three left labels instead
     * of five.
     */
    private void initKLine() {

        combinedchart.setDrawBorders(true);
        combinedchart.setBorderWidth(1.0F);
        combinedchart.setBorderColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        combinedchart.setDescription("");
        combinedchart.setNoDataText("");
        combinedchart.setDragEnabled(true);
        combinedchart.setDoubleTapToZoomEnabled(false);
        combinedchart.setScaleYEnabled(false);
        // Auto min and max recompute the Y range from the bars in view after each scroll or zoom,
        // so panning to older prices rescales the axis.
        combinedchart.setAutoScaleMinMaxEnabled(true);
        combinedchart.setBackgroundColor(ContextCompat.getColor(this, R.color.MinuteLandSpace));
        combinedchart.getLegend().setEnabled(false);

        xAxisK = combinedchart.getXAxis();
        xAxisK.setDrawLabels(true);
        // Dashed vertical grid: 10 on, 5 off, phase 0.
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


        // The right axis draws nothing (no labels, grid or line) but keeps the same forced label
        // count as the left axis.
        axisRightK = combinedchart.getAxisRight();
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisRightK.setLabelCount(5, true);

        // With deceleration off, a fling stops the chart when the finger lifts instead of letting
        // it coast.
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
        // Sub charts place their x axis on top without grid lines; their x labels are the empty
        // strings set in setKlineData.
        macdCombinedChart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);

        axisLeftMacd = macdCombinedChart.getAxisLeft();
        axisLeftMacd.setDrawGridLines(false);
        axisLeftMacd.setDrawAxisLine(false);
        axisLeftMacd.setDrawLabels(true);
        axisLeftMacd.setValueFormatter(new MyKLYAxisValueFormatter());
        axisLeftMacd.setTextColor(ContextCompat.getColor(this, R.color.KLineLeftText));
        axisLeftMacd.setGridColor(ContextCompat.getColor(this, R.color.minute_grayLine));
        axisLeftMacd.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Three forced labels on the sub charts: bottom, middle and top of the auto-scaled range.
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
        // EMA chart gets the same settings as the main chart, so it drags and scales the same way.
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
     * Toggles the sub-panel containers; INVISIBLE keeps each container's space in the layout, ids
     * other than the three cases are ignored, and the hidden charts keep their data.
     */
    private void initrgIndicatorsMKR() {
        rgIndicatorsMKR.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_MACD:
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

    public class MyLYAxisValueFormatter implements YAxisValueFormatter {

        public MyLYAxisValueFormatter() {
        }

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // A new DecimalFormat is made on every call; ###0.0### keeps one to four decimals, so
            // 3 prints 3.0 and 1.234567 prints 1.2346.
            DecimalFormat mFormat = new DecimalFormat("###0.0###");
            return mFormat.format(value);
        }
    }

    public class MyRYAxisValueFormatter implements YAxisValueFormatter {

        public MyRYAxisValueFormatter() {
        }

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // Multiplies by 100 with exactly two decimals: 0.0153 prints 1.53% and -0.002 prints
            // -0.20%.
            DecimalFormat mFormat = new DecimalFormat("#0.00%");
            return mFormat.format(value);
        }
    }

    /**
     * Used by the left axes of all six K-line charts; same pattern as the minute price axis.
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

    /**
     * Starts the wave loader, fills the header from the extras, registers for EventBus and
     * requests the minute chart. Refresh events can arrive as soon as register returns, and their
     * handlers rely on the axes and mData from initView.
     */
    protected void initData() {
        mWaveDrawable = new Wave();
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to 80 x
        // 80 first.
        mWaveDrawable.setBounds(0, 0, 80, 80);
        mWaveDrawable.setColor(getResources().getColor(R.color.divider_color));
        tvLoading.setCompoundDrawables(mWaveDrawable, null, null, null);

        setFirstData();
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Loads the minute chart at start-up; the K-line charts stay empty until a period is
        // picked.
        pollingMinute();

    }

    /**
     * Fills the header from the Intent values. The absolute change is quote minus previous close,
     * times 10000 and rounded when org is ebuy, otherwise just rounded; the percent is change over
     * previous close. Example: 1.1050 and 1.1020 give +30 and +0.27% for ebuy but +0 otherwise. A
     * previous close of 0 makes the percent infinite or NaN.
     */
    private void setFirstData() {
        try {
            tvProductName.setText(contractName);
            tvCurrentPrice.setText(String.valueOf(productQuote));
            tvPreClose.setText("昨收：" + productClose);
            tvOpen.setText("今开：" + productOpen);
            tvHigh.setText("最高：" + productHigh);
            tvLow.setText("最低：" + productLow);
            //给涨跌和涨跌百分比赋值
            if (org.equals("ebuy")) {
                // Rise: red text, with plus signs added by hand because DecimalFormat only prints
                // a sign for negatives.
                if (productZhangdie > 0) {
                    tvUpDown.setText("+" + numformat.format((productQuote - productClose) * 10000));
                    tvUpDownPercent.setText("+" + productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.red));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.red));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.red));
                } else if (productZhangdie < 0) {
                    // Fall: green; the minus sign comes from the formatter.
                    tvUpDown.setText(numformat.format((productQuote - productClose) * 10000));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.green));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.green));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.green));
                } else {
                    // No change: black text, a change of 0 and a percent of 0%.
                    tvUpDown.setText(numformat.format((productQuote - productClose) * 10000));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(Color.BLACK);
                    tvUpDownPercent.setTextColor(Color.BLACK);
                    tvCurrentPrice.setTextColor(Color.BLACK);
                }
            } else {
                if (productZhangdie > 0) {
                    tvUpDown.setText("+" + numformat.format((productQuote - productClose)));
                    tvUpDownPercent.setText("+" + productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.red));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.red));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.red));
                } else if (productZhangdie < 0) {
                    tvUpDown.setText(numformat.format((productQuote - productClose)));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.green));
                    tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.green));
                    tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.green));
                } else {
                    tvUpDown.setText(numformat.format((productQuote - productClose)));
                    tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                    tvUpDown.setTextColor(Color.BLACK);
                    tvUpDownPercent.setTextColor(Color.BLACK);
                    tvCurrentPrice.setTextColor(Color.BLACK);
                }

            }
        } catch (NullPointerException e) {
            // Reached when org is null; whatever was set before the org check stays on screen.
            e.printStackTrace();
        }
    }

    /**
     * Same INVISIBLE switching as the sub-panel selector, for the MA, EMA and BOLL containers.
     */
    private void initrgIndicatorsMEB() {
        rgIndicatorsMEB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, @IdRes final int checkedId) {
                switch (checkedId) {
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
                    case R.id.rb_MA:
                        llEma.setVisibility(View.INVISIBLE);
                        llBoll.setVisibility(View.INVISIBLE);
                        llMa.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Period selector. Each case clears the minute data and all K-line data, resets the touch
     * matrices, hides both containers and sets ShowKLineOrMinute before starting its request;
     * KLineType is set last. K-line cases also apply reMatrix after the reset, so each period
     * opens at 5x zoom, while the minute case leaves the K-line matrices at identity.
     */
    private void initrgKlineChoose() {
        rgKlineChoose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, @IdRes final int checkedId) {
                switch (checkedId) {
                    case R.id.rb_TimeSharing:  //分时
                        // Clearing matters: changeMinuteData only requests when the chart has no
                        // data, and lineChart.clear sets that data to null.
                        MinuteClear();
                        MatrixReset();
                        // KLineClear nulls each K-line chart's data; pollingKline skips its
                        // request while combinedchart still holds data.
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        // Set before the request so setData and setKlineData make their visibility
                        // choice for the new mode.
                        ShowKLineOrMinute = 0;
                        changeMinuteData();
                        KLineType = 0;
                        break;
                    case R.id.rb_OneMinute:  //1分钟
                        MinuteClear();
                        MatrixReset();
                        // MatrixRefresh must follow MatrixReset: the reset drops any pan or zoom
                        // from the previous period, then the 5x template is installed.
                        MatrixRefresh();
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        // The type is passed in directly, so the request does not depend on
                        // KLineType, which is assigned just after.
                        pollingKline(7);
                        KLineType = 7;
                        break;
                    case R.id.rb_FiveMinutes:  //5分钟
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(2);
                        KLineType = 2;
                        break;
                    case R.id.rb_FifteenMinutes:  //15分钟
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(3);
                        KLineType = 3;
                        break;
                    case R.id.rb_ThirtyMinutes:  //30分钟
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(4);
                        KLineType = 4;
                        break;
                    case R.id.rb_AnHour: //一小时
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(5);
                        KLineType = 5;
                        break;
                    case R.id.rb_FourHours: //4小时
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();
                        KLineClear();
                        lineChart.setVisibility(View.INVISIBLE);
                        combinedLL.setVisibility(View.INVISIBLE);
                        ShowKLineOrMinute = 1;
                        pollingKline(6);
                        KLineType = 6;
                        break;
                    case R.id.rb_ADay:  //日线
                        MinuteClear();
                        MatrixReset();
                        MatrixRefresh();
                        KLineClear();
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
     * Rebuilds the minute chart: clears existing data, cancels pending minute requests, then
     * requests the session plan and, after it succeeds, the average line. Unlike pollingMinute it
     * hides the loader as soon as the plan response arrives and shows no Toast on failure.
     */
    private void changeMinuteData() {
        //判断是否已经有了数据显示，是的话先清空
        if (lineChart.getLineData() != null) {
            // lineData here is the field set by the last setData, the same object the chart holds.
            lineData.clearValues();
            lineChart.clear();
        }
        // Both paths leave this null, so the request below runs on every call.
        lineData = lineChart.getLineData();

        //取消之前的请求
        if (subscriptionMinute != null) {
            // Cancelling first stops a late response for an earlier request from drawing over this
            // one.
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionMinute1 != null) {
            subscriptionMinute1.unsubscribe();
        }

        //做一次性网络查询，直接创建分时图
        if (lineData == null) {
            showLoading();

            // newObserver returns the Subscription kept in subscriptionMinute, which the next call
            // or releaseData cancels.
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol),
                    new NetReqObserver<TimeSharingPlan>() {
                        @Override
                        public void onSuccess(TimeSharingPlan timeSharingPlan) {
                            hideLoading();
                            if (timeSharingPlan.getCode() == 200) {
                                openDate = timeSharingPlan.getData().getOpen();
                                closeDate = timeSharingPlan.getData().getClose();
                                // The plan strings are read by position: characters 8 and 9 give
                                // the day, 11 to 15 the HH:mm, and the text between the first
                                // space and the first colon the hour.
                                DTime = Integer.parseInt(openDate.substring(8, 10));
                                openTime = openDate.substring(11, 16);
                                closeTime = closeDate.substring(11, 16);
                                cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ") + 1, closeDate.indexOf(":")));
                                oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ") + 1, openDate.indexOf(":")));
                                // The session is taken to span midnight: open hour 6 and close
                                // hour 5 give mTime = 5 - 6 + 24 = 23 hours, or 1380 minute slots.
                                mTime = cTime - oTime + 24;
                                stringSparseArray.clear();
                                // Labels need mTime and openTime, so they are built only after
                                // both are set.
                                stringSparseArray = setXLabels();
                                // The average request starts only after the plan succeeds, because
                                // createLineDataSet needs the plan and mTime; it is kept in
                                // subscriptionMinute1 so the next call can cancel it.
                                subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingAVG(mSymbol),
                                        new NetReqObserver<TimeSharingPlan>() {
                                            @Override
                                            public void onSuccess(TimeSharingPlan timeSharingPlan1) {
                                                // With a good average response both lines are drawn.
                                                if (timeSharingPlan1.getCode() == 200) {
                                                    createLineDataSet(timeSharingPlan, timeSharingPlan1, productClose);
                                                } else {
                                                    // A non-200 average response still draws the price
                                                    // line alone, then reports the message through
                                                    // NetReqObserver's error handling.
                                                    createLineDataSet(timeSharingPlan, null, productClose);
                                                    super._onError(new Error(timeSharingPlan1.getMsg()));
                                                }
                                            }

                                            @Override
                                            public void _onError(Throwable e) {
                                                super._onError(e);
                                                // A failed average request also falls back to
                                                // drawing the price line alone.
                                                createLineDataSet(timeSharingPlan, null, productClose);
                                            }
                                        });
                            } else {
                                // Non-200 plan responses go through the same _onError as network
                                // failures.
                                _onError(new Error(timeSharingPlan.getMsg()));
                            }
                        }

                        @Override
                        public void _onError(Throwable e) {
                            // The plan failure leaves the minute chart empty; only the loader is
                            // hidden.
                            super._onError(e);
                            hideLoading();
                        }
                    });
        }
    }

    /**
     * Start-up counterpart of changeMinuteData, called from initData. It requests only when the
     * chart has no data, hides the loader only after a 200 reply or an error, and shows any error
     * message in a Toast.
     */
    private void pollingMinute() {
        lineData = lineChart.getLineData();
        if (subscriptionMinute != null) {
            subscriptionMinute.unsubscribe();
        }
        if (subscriptionMinute1 != null) {
            subscriptionMinute1.unsubscribe();
        }
        if (lineData == null) {
            showLoading();
            subscriptionMinute = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingPlan(mSymbol), new NetReqObserver<TimeSharingPlan>() {
                @Override
                public void onSuccess(TimeSharingPlan timeSharingPlan) {
                    // The loader stays up until the code is checked; a non-200 reply hides it
                    // through _onError.
                    if (timeSharingPlan.getCode() == 200) {
                        hideLoading();
                        openDate = timeSharingPlan.getData().getOpen();
                        closeDate = timeSharingPlan.getData().getClose();
                        DTime = Integer.parseInt(openDate.substring(8,10));
                        openTime = openDate.substring(11,16);
                        closeTime = closeDate.substring(11,16);
                        cTime = Integer.parseInt(closeDate.substring(closeDate.indexOf(" ")+1,closeDate.indexOf(":")));
                        oTime = Integer.parseInt(openDate.substring(openDate.indexOf(" ")+1,openDate.indexOf(":")));
                        // Same midnight-spanning rule as changeMinuteData: open hour 6 and close
                        // hour 5 give 23 hours.
                        mTime = cTime-oTime+24;
                        stringSparseArray=setXLabels();
                        //均线
                        subscriptionMinute1 = RetrofitUtil.newObserver(JeApi.Wrapper.getTimeSharingAVG(mSymbol), new NetReqObserver<TimeSharingPlan>() {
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
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    hideLoading();
                }
            });
        }
    }

    /**
     * Parses the price plan into mData and, when present, the average plan into mData1, both
     * against the previous close passed in, then draws. A null second plan leaves the average line
     * out.
     */
    private void createLineDataSet(TimeSharingPlan timeSharingPlan, TimeSharingPlan timeSharingPlan1, float productClose) {
        // parseMinutes refills mData's minute map, which addMinute and the refresh handler later
        // update point by point.
        mData.parseMinutes(timeSharingPlan, productClose);
        if (timeSharingPlan1 != null) {
            mData1.parseMinutes(timeSharingPlan1, productClose);
            setData(mData, mData1);
        } else {
            setData(mData,null);
        }
    }

    /**
     * Builds the minute chart: markers and labels first, then axis ranges, the zero limit line, a
     * price dataset at index 0, an optional average dataset at index 1, and entries keyed by
     * minute index. The parameters shadow the fields of the same name, and callers pass those
     * fields.
     */
    private void setData(final DataParse mData, final DataParse mData1) {
        // Only reveals the chart while the minute view is selected; after a switch to K-line mode
        // the data is still set but stays hidden.
        if (ShowKLineOrMinute == 0) {
            lineChart.setVisibility(View.VISIBLE);
        }
        setMarkerView(mData);
        setShowLabels(stringSparseArray);

//        坐标轴数据
        axisLeftLine.setAxisMinValue(mData.getMin());
        // Axis bounds come straight from the parsed data, so the price line spans the full chart
        // height.
        axisLeftLine.setAxisMaxValue(mData.getMax());
        // The right axis gets its own range from the parsed percent bounds, printed by
        // MyRYAxisValueFormatter as fractions times 100.
        axisRightLine.setAxisMinValue(mData.getPercentMin());
        axisRightLine.setAxisMaxValue(mData.getPercentMax());
        //        坐标轴虚线
        LimitLine ll = new LimitLine(0f);
        // A dashed line at value 0 on the percent axis marks the previous-close level.
        ll.setLineWidth(1f);
        ll.setLineColor(ContextCompat.getColor(this, R.color.minute_jizhun));
        ll.enableDashedLine(10f,10f,0f);
        // Existing limit lines are removed first, so repeated rebuilds keep a single copy.
        axisRightLine.removeAllLimitLines();
        axisRightLine.addLimitLine(ll);
        axisRightLine.setBaseValue(0f);

//成交价格线
        LineDataSet orgLineDataSet = new MyLineDataSet(null, "分时图");
        // Price line: dataset 0, filled below, on the left axis; addMinute and the refresh handler
        // add their points to index 0.
        orgLineDataSet.setDrawValues(false);
        orgLineDataSet.setLineWidth(1f);
        orgLineDataSet.setCircleRadius(2f);
        orgLineDataSet.setDrawCircleHole(false);
        orgLineDataSet.setCircleColor(ContextCompat.getColor(this, R.color.minute_landspace_blue));
        orgLineDataSet.setColor(ContextCompat.getColor(this, R.color.minute_landspace_blue));
        orgLineDataSet.setHighLightColor(ContextCompat.getColor(this, R.color.KLineHighLight));
        orgLineDataSet.setDrawFilled(true); // 是否填充颜色
        orgLineDataSet.setFillColor(ContextCompat.getColor(this, R.color.minute_landspace_fill));
        orgLineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(orgLineDataSet);
//均线
        if (mData1 != null) {
            // Average line: dataset 1, with highlighting off so only the price line can be
            // highlighted.
            LineDataSet lineDataSet = new MyLineDataSet(null, "分时图均线");
            lineDataSet.setDrawValues(false);
            lineDataSet.setLineWidth(1f);
            lineDataSet.setCircleRadius(1.5f);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setCircleColor(ContextCompat.getColor(mContext, R.color.org));
            lineDataSet.setColor(ContextCompat.getColor(mContext, R.color.org));
            lineDataSet.setHighLightColor(ContextCompat.getColor(mContext, R.color.text_tips_color));
            lineDataSet.setHighlightEnabled(false);  //高亮线
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSets.add(lineDataSet);
        }


        // create a data object with the data sets
        lineData = new LineData(getMinuteCount(), dataSets);


        // Entries follow mData's minute map in key order; the key is the minute index, so minutes
        // with no data leave empty slots.
        for (int i = 0; i < mData.getmDatas().size(); i++) {
            int key = mData.getmDatas().keyAt(i);
            MinutesBean item = mData.getmDatas().get(key);
            lineData.addEntry(new Entry(item.price, key), 0);
        }

        if (mData1!=null) {
            for (int i = 0; i < mData1.getmDatas().size(); i++) {
                int key = mData1.getmDatas().keyAt(i);
                MinutesBean item = mData1.getmDatas().get(key);
                // For each point after the first, an extra entry at the current key carrying the
                // previous price is added before the current one, which draws the average as
                // steps. Keys 0, 1, 2 with prices 10, 11, 12 give (0,10), (1,10), (1,11), (2,11),
                // (2,12).
                if (i!=0){
                    int key1 = mData1.getmDatas().keyAt(i - 1);
                    MinutesBean item1 = mData1.getmDatas().get(key1);
                    Entry entry = new Entry(item1.price, key);
                    lineData.addEntry(entry,1);
                }
                Entry entry = new Entry(item.price, key);
                lineData.addEntry(entry,1);
            }
        }

        // The chart now holds the same object as the lineData field, which later updates change in
        // place.
        lineChart.setData(lineData);
        lineChart.invalidate(); // refresh
    }

    //增加分时图数据
    private void addMinute() {
        // Adds or replaces the point for the latest quote time from productNewDate and
        // productQuote; nothing happens until the minute chart has data.
        if (lineChart.getLineData() != null) {
            MinutesBean item = new MinutesBean();
            String newDate = productNewDate;
            float price = productQuote;
            int gap = Integer.parseInt(newDate.substring(8,10)) - DTime;  //当前天时间-初始天时间   找到X轴对应位置
            // The hour is the text between the first space and the first colon; the minute is
            // characters 14 and 15.
            int h = Integer.parseInt(newDate.substring(newDate.indexOf(" ")+1,newDate.indexOf(":")));
            int m = Integer.parseInt(newDate.substring(14,16));
            int key;
            // A gap of 0 means the same day as the open; any other value, including the negative
            // one at a month change, is treated as the next day.
            if (gap == 0){
                key = (h-oTime)*60 + m - 1;
            }else {
                // The index is minutes since the open hour, less one. With oTime 6, 07:05 the same
                // day gives 64, and 02:30 the next day gives (2 - 6 + 24) * 60 + 30 - 1 = 1229.
                key = (h-oTime + 24)*60 + m - 1;
            }

            item.time = newDate.substring(11, 16);
            item.price = price;
            // Change and percent are taken against the previous close, like the parsed points.
            item.cha = price - productClose;
            item.percent = item.cha / productClose;
            ILineDataSet lineDataSet = lineData.getDataSetByIndex(0);
            // A new minute appends a point; an existing minute is removed and added again so the
            // latest price wins, with mData's map replaced in step so it matches the chart.
            if (lineDataSet.getEntryForXIndex(key) == null) {
                mData.getmDatas().put(key, item);
                lineData.addEntry(new Entry(item.price, key), 0);
            } else {
                lineData.removeEntry(key, 0);
                mData.getmDatas().remove(key);
                mData.getmDatas().put(key, item);
                lineData.addEntry(new Entry(item.price, key), 0);
            }
            // notifyDataSetChanged recomputes the chart's value ranges after the entry change,
            // before the redraw.
            lineChart.notifyDataSetChanged();
            lineChart.invalidate(); // refresh

        }
    }

    //注册轮询订阅事件 k线
    private void pollingKline(final int type) {
        // Loads one K-line period: cancels any pending history request and only asks again when
        // the main chart has no data, which the preceding KLineClear in the period selector
        // ensures.
        if (subscriptionKline != null) {
            subscriptionKline.unsubscribe();
        }

        if (combinedchart.getData() == null) {
            showLoading();
            subscriptionKline = RetrofitUtil.newObserver(JeApi.Wrapper.getKLine(type, mSymbol), new NetReqObserver<KLine>() {
                @Override
                public void onSuccess(KLine kLine) {
                    if (kLine.getCode() == 200) {
                        hideLoading();
                        // lkline must be set before createKlineDataSet, because setKlineData posts
                        // the event whose handler appends to lkline.
                        lkline = kLine;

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

    private void createKlineDataSet(KLine kLine, int type) {
        // calculate fills mData's bars and indicator lists from the response; the type is only
        // passed on to the last-bar event.
        mData.calculate(kLine);
        setKlineData(mData, type);
    }

    private void setKlineMarkerView(DataParse mData) {
        // One marker view is shared by the three main charts, and each chart also gets mData to
        // read values from.
        MyCombinedMarkerView markerView = new MyCombinedMarkerView(this, R.layout.combinedmarkerview);
        combinedchart.setMarker(markerView, mData);
        combinedchartema.setMarker(markerView, mData);
        combinedchartboll.setMarker(markerView, mData);
    }

    /**
     * Builds all six K-line charts from mData, sets zoom limits, aligns offsets, scrolls to the
     * newest bar, fills the labels from the last values, then posts an event that fetches the
     * latest bar. Each bar's key serves as both x index and index into every indicator list, so
     * keys must run 0, 1, 2 and so on, with every list the same length.
     */
    private void setKlineData(DataParse mData, int type) {
        setKlineMarkerView(mData);
        // Date labels for the three main charts, one per bar.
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
        // One-entry candle lists for the KDJ and RSI charts, filled after the loop.
        ArrayList<CandleEntry> yValsKdj = new ArrayList<>();
        ArrayList<CandleEntry> yValsRSI = new ArrayList<>();
        ArrayList<String> xAxsKdj = new ArrayList<>();

        //以下开始画图，数据生成
        int key;//循环变量
        for (int i = 0; i < mData.getmKdatas().size(); i++) {
            key = mData.getmKdatas().keyAt(i);
            xVals.add(mData.getmKdatas().get(key).date);
            // An empty label per bar gives the sub charts the same x count as the main charts, so
            // indexes line up across all six.
            xAxisMacd.add("");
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
            // CandleEntry takes x, high, low, open and close in that order.
            yVals.add(new CandleEntry(key, mData.getmKdatas().get(key).high, mData.getmKdatas().get(key).low,
                    mData.getmKdatas().get(key).open, mData.getmKdatas().get(key).close));
        }
        // KDJ and RSI each get one flat white candle at x 0 whose four prices equal the first K or
        // RSI6 value, with a one-label x list; these reads need index 0, so empty indicator lists
        // throw here.
        yValsKdj.add(new CandleEntry(0, mData.getKdjDatas().get(0).Ks, mData.getKdjDatas().get(0).Ks, mData.getKdjDatas().get(0).Ks,
                mData.getKdjDatas().get(0).Ks));
        yValsRSI.add(new CandleEntry(0, mData.getRsiDatas().get(0).rsi1, mData.getRsiDatas().get(0).rsi1, mData.getRsiDatas().get(0).rsi1,
                mData.getRsiDatas().get(0).rsi1));
        xAxsKdj.add("");


        // create a dataset and give it a type 添加K线数据
        CandleDataSet set1 = new CandleDataSet(yVals, "KLINE");
        // Falling candles green, rising red, unchanged gray, all filled.
        set1.setDecreasingColor(ContextCompat.getColor(this, R.color.green));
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
        // data1 goes into the main, EMA and BOLL combined data, so those three charts share one
        // candle dataset object.
        CandleData data1 = new CandleData(xVals, set1);

        //均线MA5
        LineDataSet set2 = new LineDataSet(yValsMa5, "MA5");
        // MA5 is the only MA line with highlighting on, so main-chart selections come from it;
        // MA10, MA20 and MA60 only draw.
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

        // The order MA5, MA10, MA20, MA60 gives dataset indices 0 to 3, which addKlineData and
        // removeKlineData rely on.
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(set2);
        sets.add(set3);
        sets.add(set4);
        sets.add(set5);
        LineData lineData = new LineData(xVals, sets);

        final CombinedData combinedData = new CombinedData(xVals);
        combinedData.setData(data1);
        combinedData.setData(lineData);

        combinedchart.setData(combinedData);
        final ViewPortHandler vph = combinedchart.getViewPortHandler();
        // Zoom limits of 1x to 13x for any bar count, since culcMaxscale and culcMinscale ignore
        // their argument.
        vph.setMaximumScaleX(culcMaxscale(xVals.size()));
        vph.setMinimumScaleX(culcMinscale(xVals.size()));
        ///MACD图表显示
        BarDataSet set6 = new BarDataSet(yValsMACD, "MACD");
        // The MACD histogram is bar dataset 0; addKlineData and removeKlineData address it by that
        // index.
        set6.setHighlightEnabled(false);
        set6.setAxisDependency(YAxis.AxisDependency.LEFT);
        set6.setDrawValues(false);
        BarData data2 = new BarData(xAxisMacd, set6);
        // DIF is line dataset 0 with highlighting on, DEA is dataset 1; the main-chart listeners
        // highlight dataset 0 here.
        LineDataSet set7 = new LineDataSet(yValsDIF, "DIF");
        set7.setLineWidth(1);
        set7.setHighlightEnabled(true);
        // Only the vertical highlight line is drawn on the sub charts.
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
        // EMA12 is dataset 0 and the highlight source on the EMA chart; EMA26 is dataset 1.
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

        // UP, MB and DN become datasets 0, 1 and 2; addKlineData and removeKlineData use these
        // indices.
        ArrayList<ILineDataSet> sets4 = new ArrayList<>();
        sets4.add(set11);
        sets4.add(set12);
        sets4.add(set13);
        LineData lineData4 = new LineData(xVals, sets4);
        final CombinedData combinedData4 = new CombinedData(xVals);
        combinedData4.setData(data1);
        combinedData4.setData(lineData4);
        combinedchartboll.setData(combinedData4);
        final ViewPortHandler vph4 = combinedchartboll.getViewPortHandler();
        vph4.setMaximumScaleX(culcMaxscale(xVals.size()));
        vph4.setMinimumScaleX(culcMinscale(xVals.size()));


        //KDJLINE
        CandleDataSet set14 = new CandleDataSet(yValsKdj, "KDJLINE");
        // White candles on the KDJ chart; a bar space of 0.1 leaves a small gap on either side.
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
        // KDJ lines use the per-bar empty labels, while the candle data uses the one-label list.
        LineData lineData5 = new LineData(xAxisMacd, sets5);
        final CombinedData combinedData5 = new CombinedData(xAxisMacd);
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
        // RSI6, RSI12 and RSI24 become datasets 0, 1 and 2, matching the indices used when bars
        // are added or removed.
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
            // Reveals the container only if a K-line period is still selected; a late response
            // after a switch to the minute view stays hidden.
            combinedLL.setVisibility(View.VISIBLE);
        }

        // setData has already measured each chart's offsets, so setOffset can line the sub charts
        // up with the main charts.
        setOffset();
        // Scrolls each chart so the newest bar, index size - 1, is in view at the current zoom.
        combinedchart.moveViewToX(mData.getmKdatas().size() - 1);
        macdCombinedChart.moveViewToX(mData.getmKdatas().size() - 1);
        combinedchartema.moveViewToX(mData.getmKdatas().size() - 1);
        combinedchartboll.moveViewToX(mData.getmKdatas().size() - 1);
        kdjCombinedChart.moveViewToX(mData.getmKdatas().size() - 1);
        rsiCombinedChart.moveViewToX(mData.getmKdatas().size() - 1);

        //将k线图上显示的参数值依次设置
        //主图上
        combinedma5.setText("MA5:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma5));
        // The labels show the last bar's values until a selection replaces them.
        combinedma10.setText("MA10:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma10));
        combinedma20.setText("MA20:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma20));
        combinedma60.setText("MA60:" + indicatorformat.format(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma60));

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

        combinedchart.invalidate();
        macdCombinedChart.invalidate();
        combinedchartema.invalidate();
        combinedchartboll.invalidate();
        kdjCombinedChart.invalidate();
        rsiCombinedChart.invalidate();
        // EventBus delivers this to the same activity; with the default posting thread mode
        // eventBusAddLastKlineData runs right away and fetches the newest bar for this type.
        VVEvents.AddLastAtyKlineData klineEvent = new VVEvents.AddLastAtyKlineData();
        klineEvent.type = type;
        EventBus.getDefault().post(klineEvent);
    }

    /**
     * Fetches the latest bar for event.type and mSymbol and appends it to the K-line charts. A
     * null event is ignored.
     */
    @Subscribe
    public void eventBusAddLastKlineData(VVEvents.AddLastAtyKlineData event) {
        if (event != null) {
            // Cancelling the earlier last-bar request leaves at most one pending.
            if (subscriptionLastKline != null) {
                subscriptionLastKline.unsubscribe();
            }
            subscriptionLastKline = RetrofitUtil.newObserver(
                    JeApi.Wrapper.getLastKLine(event.type, mSymbol),
                    new NetReqObserver<LastKline>() {
                        @Override
                        public void onSuccess(LastKline lastKline) {

                            // Values go in open, close, low, high order, the layout of the entries
                            // in lkline's data list.
                            List<Float> values = new ArrayList<Float>();
                            values.add(0, lastKline.getData().getOpen());
                            values.add(1, lastKline.getData().getClose());
                            values.add(2, lastKline.getData().getLow());
                            values.add(3, lastKline.getData().getHigh());

                            // Appends the new bar's end date and values to the raw response;
                            // lkline must already hold the response kept by pollingKline.
                            lkline.getData().getDateList().add(lkline.getData().getDateList().size(), lastKline.getData().getEndDate());//最后一条数据当前时间;
                            lkline.getData().getDataList().add(lkline.getData().getDataList().size(), values);//最后一条数据;
                            // calculate reruns over the whole list, so the last element of each
                            // indicator list is the new bar's value.
                            mData.calculate(lkline);
                            // addKlineData appends those last values to the charts and sets isadd.
                            addKlineData();
                        }
                    });

        }
    }

    /**
     * Appends the newest bar from mData to every K-line chart at x index size - 1, adds one x
     * label per chart, refreshes all six and sets isadd. Nothing happens unless all six charts
     * have data, which is not the case right after a period switch.
     */
    private void addKlineData() {
        if (combinedchart.getData() != null && macdCombinedChart.getData() != null && combinedchartema.getData() != null && combinedchartboll.getData() != null
                && kdjCombinedChart.getData() != null && rsiCombinedChart.getData() != null) {

            //添加k线移动平均线
            combinedchart.getData().getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma5, mData.getmaDatas().size() - 1), 0);

            // MA entries go to line datasets 0 to 3 in the order setKlineData created them.
            combinedchart.getData().getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma10, mData.getmaDatas().size() - 1), 1);
            combinedchart.getData().getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma20, mData.getmaDatas().size() - 1), 2);
            combinedchart.getData().getLineData().addEntry(new Entry(mData.getmaDatas().get(mData.getmaDatas().size() - 1).ma60, mData.getmaDatas().size() - 1), 3);
            //添加k线
            combinedchart.getData().getCandleData().addEntry(new CandleEntry(mData.getmKdatas().size() - 1,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).high,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).low,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).open,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).close), 0);

            // Each chart gets one new x label so its x count grows with its entries: dates on the
            // main charts, empty strings on the sub charts.
            combinedchart.getData().addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);
            //添加macd线
            macdCombinedChart.getData().getBarData().addEntry(new BarEntry(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).MACDs,
                    mData.getMacdDatas().size() - 1), 0);
            // DEA goes to line dataset 1 and DIF to dataset 0, matching the order set in
            // setKlineData.
            macdCombinedChart.getData().getLineData().addEntry(new Entry(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).DEAs,
                    mData.getMacdDatas().size() - 1), 1);
            macdCombinedChart.getData().getLineData().addEntry(new Entry(mData.getMacdDatas().get(mData.getMacdDatas().size() - 1).DIFs,
                    mData.getMacdDatas().size() - 1), 0);
            macdCombinedChart.getData().addXValue("");
            //添加ema线
            combinedchartema.getData().getLineData().addEntry(new Entry(mData.getemaDatas().get(mData.getemaDatas().size() - 1).ema1, mData.getemaDatas().size() - 1), 0);
            combinedchartema.getData().getLineData().addEntry(new Entry(mData.getemaDatas().get(mData.getemaDatas().size() - 1).ema2, mData.getemaDatas().size() - 1), 1);
            combinedchartema.getData().getCandleData().addEntry(new CandleEntry(mData.getmKdatas().size() - 1,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).high,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).low,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).open,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).close), 0);
            combinedchartema.getData().addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);

            //添加boll线
            combinedchartboll.getData().getLineData().addEntry(new Entry(mData.getBollDatas().get(mData.getBollDatas().size() - 1).up, mData.getBollDatas().size() - 1), 0);
            combinedchartboll.getData().getLineData().addEntry(new Entry(mData.getBollDatas().get(mData.getBollDatas().size() - 1).mb, mData.getBollDatas().size() - 1), 1);
            combinedchartboll.getData().getLineData().addEntry(new Entry(mData.getBollDatas().get(mData.getBollDatas().size() - 1).dn, mData.getBollDatas().size() - 1), 2);
            combinedchartboll.getData().getCandleData().addEntry(new CandleEntry(mData.getmKdatas().size() - 1,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).high,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).low,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).open,
                    mData.getmKdatas().get(mData.getmKdatas().size() - 1).close), 0);
            combinedchartboll.getData().addXValue(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date);

            //添加kdj线
            kdjCombinedChart.getData().getLineData().addEntry(new Entry(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Ks, mData.getKdjDatas().size() - 1), 0);
            kdjCombinedChart.getData().getLineData().addEntry(new Entry(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Ds, mData.getKdjDatas().size() - 1), 1);
            kdjCombinedChart.getData().getLineData().addEntry(new Entry(mData.getKdjDatas().get(mData.getKdjDatas().size() - 1).Js, mData.getKdjDatas().size() - 1), 2);
            kdjCombinedChart.getData().addXValue("");
            //添加rsi线
            rsiCombinedChart.getData().getLineData().addEntry(new Entry(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi1, mData.getRsiDatas().size() - 1), 0);
            rsiCombinedChart.getData().getLineData().addEntry(new Entry(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi2, mData.getRsiDatas().size() - 1), 1);
            rsiCombinedChart.getData().getLineData().addEntry(new Entry(mData.getRsiDatas().get(mData.getRsiDatas().size() - 1).rsi3, mData.getRsiDatas().size() - 1), 2);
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
            // From now on removeKlineData acts on later refreshes.
            isadd = true;
        }
    }

    /**
     * Lines up the plot areas: finds the widest left and narrowest right offset among the main
     * charts and among the sub charts, widens the main charts on the left when theirs is smaller,
     * then gives the sub charts the resulting left and right with their own top and bottom.
     * Example: main left 40 px and sub left 55 px give the main charts 15 px of extra left, in dp,
     * and the sub charts a left of 55.
     */
    private void setOffset() {
        float lineLeft = combinedchart.getViewPortHandler().offsetLeft();
        float lineRight = combinedchart.getViewPortHandler().offsetRight();


        float barLineLeft = combinedchartema.getViewPortHandler().offsetLeft();
        float barLineRight = combinedchartema.getViewPortHandler().offsetRight();


        float barLineLeft1 = combinedchartboll.getViewPortHandler().offsetLeft();
        float barLineRight1 = combinedchartboll.getViewPortHandler().offsetRight();


        float barLineLeft2 = macdCombinedChart.getViewPortHandler().offsetLeft();
        float barLineRight2 = macdCombinedChart.getViewPortHandler().offsetRight();
        float barLineBottom2 = macdCombinedChart.getViewPortHandler().offsetBottom();
        float barLineTop2 = macdCombinedChart.getViewPortHandler().offsetTop();

        float barLineLeft3 = kdjCombinedChart.getViewPortHandler().offsetLeft();
        float barLineRight3 = kdjCombinedChart.getViewPortHandler().offsetRight();
        float barLineBottom3 = kdjCombinedChart.getViewPortHandler().offsetBottom();
        float barLineTop3 = kdjCombinedChart.getViewPortHandler().offsetTop();

        float barLineLeft4 = rsiCombinedChart.getViewPortHandler().offsetLeft();
        float barLineRight4 = rsiCombinedChart.getViewPortHandler().offsetRight();
        float barLineBottom4 = rsiCombinedChart.getViewPortHandler().offsetBottom();
        float barLineTop4 = rsiCombinedChart.getViewPortHandler().offsetTop();

        // Largest left offset of the three main charts.
        float left1 = lineLeft > barLineLeft ? lineLeft : barLineLeft;
        float left01 = left1 > barLineLeft1 ? left1 : barLineLeft1;
        // Smallest right offset of the three main charts.
        float right1 = lineRight < barLineRight ? lineRight : barLineRight;
        float right01 = right1 < barLineRight1 ? right1 : barLineRight1;

        // Largest left and, below, smallest right among MACD, KDJ and RSI.
        float left = barLineLeft2 > barLineLeft3 ? barLineLeft2 : barLineLeft3;
        left = left > barLineLeft4 ? left : barLineLeft4;

        float right = barLineRight2 < barLineRight3 ? barLineRight2 : barLineRight3;
        right = right < barLineRight4 ? right : barLineRight4;

        if (left01 < left) {
            // Extra offsets take dp, hence the pixel-to-dp conversion of the difference.
            float leftx = Utils.convertPixelsToDp(left - left01);
            combinedchart.setExtraLeftOffset(leftx);
            combinedchartema.setExtraLeftOffset(leftx);
            combinedchartboll.setExtraLeftOffset(leftx);
            // setViewPortOffsets fixes each chart's offsets at their current values; in this
            // library that also stops the chart from computing its offsets automatically.
            combinedchart.setViewPortOffsets(combinedchart.getViewPortHandler().offsetLeft(), combinedchart.getViewPortHandler().offsetTop(), combinedchart.getViewPortHandler().offsetRight(), combinedchart.getViewPortHandler().offsetBottom());
            combinedchartema.setViewPortOffsets(combinedchartema.getViewPortHandler().offsetLeft(), combinedchartema.getViewPortHandler().offsetTop(), combinedchartema.getViewPortHandler().offsetRight(), combinedchartema.getViewPortHandler().offsetBottom());
            combinedchartboll.setViewPortOffsets(combinedchartboll.getViewPortHandler().offsetLeft(), combinedchartboll.getViewPortHandler().offsetTop(), combinedchartboll.getViewPortHandler().offsetRight(), combinedchartboll.getViewPortHandler().offsetBottom());
            left01 = left;
        }

        // Runs when the main right offset is at least the sub-chart one; the difference right -
        // right01 is then zero or negative.
        if (!(right01 < right)) {
            float rightx = Utils.convertPixelsToDp(right - right01);
            combinedchart.setExtraRightOffset(rightx);
            combinedchartema.setExtraRightOffset(rightx);
            combinedchartboll.setExtraRightOffset(rightx);
            combinedchart.setViewPortOffsets(combinedchart.getViewPortHandler().offsetLeft(), combinedchart.getViewPortHandler().offsetTop(), combinedchart.getViewPortHandler().offsetRight(), combinedchart.getViewPortHandler().offsetBottom());
            combinedchartema.setViewPortOffsets(combinedchartema.getViewPortHandler().offsetLeft(), combinedchartema.getViewPortHandler().offsetTop(), combinedchartema.getViewPortHandler().offsetRight(), combinedchartema.getViewPortHandler().offsetBottom());
            combinedchartboll.setViewPortOffsets(combinedchartboll.getViewPortHandler().offsetLeft(), combinedchartboll.getViewPortHandler().offsetTop(), combinedchartboll.getViewPortHandler().offsetRight(), combinedchartboll.getViewPortHandler().offsetBottom());
            right01 = right;
        }
        // Sub charts take the agreed left and right and keep their own top and bottom.
        macdCombinedChart.setViewPortOffsets(left01, barLineTop2, right01, barLineBottom2);
        kdjCombinedChart.setViewPortOffsets(left01, barLineTop3, right01, barLineBottom3);
        rsiCombinedChart.setViewPortOffsets(left01, barLineTop4, right01, barLineBottom4);
    }

    private void showLoading() {
        tvLoading.setVisibility(View.VISIBLE);
        mWaveDrawable.start();
    }

    private void hideLoading() {
        mWaveDrawable.stop();
        tvLoading.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing preResult makes the refresh handler skip everything that compares the old and
        // new quote (the date update, the last bar and the minute point) for as long as it stays
        // null.
        MainApplication.preResult = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Copies the 5x template into each K-line chart's touch matrix through
     * ViewPortHandler.refresh, which clamps it to that chart's limits and redraws.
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
     * Resets each K-line chart's touch matrix to identity, dropping any pan or zoom.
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
     * Empties the minute chart; clear also sets its data to null, so changeMinuteData will request
     * again.
     */
    private void MinuteClear() {
        if (lineChart.getLineData() != null) {
            // After setData the field and the chart's data are the same object; both calls clear
            // its entries.
            lineData.clearValues();
            lineChart.getLineData().clearValues();
        }
        lineChart.clear();
    }

    private void KLineClear() {
        // Chart.clear sets each chart's data to null, which pollingKline and addKlineData check.
        combinedchart.clear();
        macdCombinedChart.clear();
        combinedchartema.clear();
        combinedchartboll.clear();
        kdjCombinedChart.clear();
        rsiCombinedChart.clear();
    }

    /**
     * This clears every chart, cancels all four requests and leaves the EventBus. It is called
     * from onDestroy while the bound views are still set.
     */
    protected void releaseData() {
        // lineData stays null until the first setData.
        if (lineData != null)
            lineData.clearValues();

        lineChart.clear();
        combinedchart.clear();
        combinedchartema.clear();
        combinedchartboll.clear();
        macdCombinedChart.clear();
        kdjCombinedChart.clear();
        rsiCombinedChart.clear();
        // Frees the caches turned on in initStockChart.
        lineChart.destroyDrawingCache();
        combinedchart.destroyDrawingCache();
        macdCombinedChart.destroyDrawingCache();
        combinedchartema.destroyDrawingCache();
        combinedchartboll.destroyDrawingCache();
        kdjCombinedChart.destroyDrawingCache();
        rsiCombinedChart.destroyDrawingCache();
        // Cancelling here stops request callbacks from reaching the charts and views after the
        // activity is torn down.
        if (null != subscriptionMinute) {
            subscriptionMinute.unsubscribe();
        }
        if (null != subscriptionMinute1) {
            subscriptionMinute1.unsubscribe();
        }
        if (null != subscriptionKline) {
            subscriptionKline.unsubscribe();
        }
        if (null != subscriptionLastKline) {
            subscriptionLastKline.unsubscribe();
        }
        // Once unregistered, refresh events no longer reach this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({ R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // finish leads to onDestroy, where requests are cancelled and charts cleared.
                finish();
                break;
        }
    }

    private void setShowLabels(SparseArray<String> showLabels) {
        xAxisLine.setXLabels(showLabels);
    }

    /**
     * New marker views are made on every setData and given mData, whose minute map addMinute and
     * the refresh handler later update.
     */
    private void setMarkerView(DataParse mData) {
        MyLeftMarkerView leftMarkerView = new MyLeftMarkerView(this,R.layout.mymarkerview);
        MyRightMarkerView rightMarkerView = new MyRightMarkerView(this,R.layout.mymarkerview);
        MyTopMarkerView myTopMarkerView = new MyTopMarkerView(this,R.layout.mymarkerview);
        lineChart.setMarker(leftMarkerView, rightMarkerView, myTopMarkerView, mData);
    }

    /**
     * Updates the header from MainApplication.newResult for mSymbol. productNewDate moves only
     * when preResult has the symbol and its float price differs from the new one. Percent and
     * colour use productZhangdie against the Intent's previous close, while the absolute change
     * uses the map's quote minus its yQuote. newResult must hold an entry for mSymbol.
     */
    private void pollingQuote(QueryQuoteMap queryQuoteMap) {
        if (MainApplication.preResult!=null && MainApplication.preResult.getData().get(mSymbol)!=null){
            if (MainApplication.preResult.getData().get(mSymbol).getQuote() !=queryQuoteMap.getData().get(mSymbol).getQuote()){
                productNewDate=queryQuoteMap.getData().get(mSymbol).getCreateDate();
            }
        }
        productQuote = queryQuoteMap.getData().get(mSymbol).getQuote();
        productHigh = queryQuoteMap.getData().get(mSymbol).getHigh();
        productLow = queryQuoteMap.getData().get(mSymbol).getLow();
        // The sign of this value picks the colour branch below.
        productZhangdie = productQuote - productClose;
        tvCurrentPrice.setText(String.valueOf(productQuote));
        tvHigh.setText("最高：" + productHigh);
        tvLow.setText("最低：" + productLow);
        // org must be non-null before the first poll, or this call throws.
        if (org.equals("ebuy")){
            if (productZhangdie > 0) {
                // For ebuy the quote minus yQuote is scaled by 10000 and rounded before printing.
                tvUpDown.setText("+"+ numformat.format((queryQuoteMap.getData().get(mSymbol).getQuote() - queryQuoteMap.getData().get(mSymbol).getyQuote())*10000));
                tvUpDownPercent.setText("+"+ productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.red));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.red));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.red));
            } else if (productZhangdie < 0) {
                // Example: quote 0.7345 and yQuote 0.7360 differ by -0.0015, which prints as -15.
                tvUpDown.setText( numformat.format((queryQuoteMap.getData().get(mSymbol).getQuote() - queryQuoteMap.getData().get(mSymbol).getyQuote())*10000));
                tvUpDownPercent.setText( productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.green));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.green));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.green));
            } else {
                tvUpDown.setText(numformat.format((queryQuoteMap.getData().get(mSymbol).getQuote() - queryQuoteMap.getData().get(mSymbol).getyQuote())*10000));
                tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(Color.BLACK);
                tvUpDownPercent.setTextColor(Color.BLACK);
                tvCurrentPrice.setTextColor(Color.BLACK);
            }
        }else {
            // Other values of org show the raw quote minus yQuote, without scaling.
            if (productZhangdie > 0) {
                // Without scaling, small price differences round to 0 here, so +0 can appear next
                // to a nonzero percent.
                tvUpDown.setText("+"+ numformat.format(queryQuoteMap.getData().get(mSymbol).getQuote() - queryQuoteMap.getData().get(mSymbol).getyQuote()));
                tvUpDownPercent.setText("+"+ productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.red));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.red));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.red));
            } else if (productZhangdie < 0) {
                tvUpDown.setText( numformat.format(queryQuoteMap.getData().get(mSymbol).getQuote() - queryQuoteMap.getData().get(mSymbol).getyQuote()));
                tvUpDownPercent.setText( productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(ContextCompat.getColor(this, R.color.green));
                tvUpDownPercent.setTextColor(ContextCompat.getColor(this, R.color.green));
                tvCurrentPrice.setTextColor(ContextCompat.getColor(this, R.color.green));
            } else {
                tvUpDown.setText(numformat.format(queryQuoteMap.getData().get(mSymbol).getQuote() - queryQuoteMap.getData().get(mSymbol).getyQuote()));
                tvUpDownPercent.setText(productZhangdieperformat.format(productZhangdie / productClose));
                tvUpDown.setTextColor(Color.BLACK);
                tvUpDownPercent.setTextColor(Color.BLACK);
                tvCurrentPrice.setTextColor(Color.BLACK);
            }

        }

    }

    /**
     * Handles each quote refresh: updates the header and, when the price changed, either refreshes
     * the last K-line bar or writes the new price into the minute chart. The K-line part runs only
     * when a period is selected, the minute part only when KLineType is 0, and neither runs while
     * preResult is null.
     */
    @Subscribe
    public void eventBusEbuyRefresh(VVEvents.RefreshQuote refreshQuote) {
        pollingQuote(MainApplication.newResult);

        //K线
        if (MainApplication.preResult!=null && MainApplication.preResult.getData().get(mSymbol)!=null){
            // The float != test means any change in the price, however small, triggers a last-bar
            // request.
            if (MainApplication.preResult.getData().get(mSymbol).getQuote() !=MainApplication.newResult.getData().get(mSymbol).getQuote()&&KLineType!=0){
                if (subscriptionLastKline!=null){
                    subscriptionLastKline.unsubscribe();
                }
                // Fetches the newest bar for the current period; removeKlineData may drop the last
                // bar first, then the fetched bar is appended and everything recomputed.
                subscriptionLastKline=RetrofitUtil.newObserver(JeApi.Wrapper.getLastKLine(KLineType,mSymbol), new NetReqObserver<LastKline>() {
                    @Override
                    public void onSuccess(LastKline data) {
                        try {
                            // removeKlineData must run before the append, because it compares the
                            // fetched start date with mData's current last bar.
                            removeKlineData(data);

                            List<Float> values = new ArrayList<Float>();
                            //开盘，收盘，最低，最高
                            values.add(0, data.getData().getOpen());
                            // Same open, close, low, high order as in eventBusAddLastKlineData.
                            values.add(1, data.getData().getClose());
                            values.add(2, data.getData().getLow());
                            values.add(3, data.getData().getHigh());
                            lkline.getData().getDateList().add(lkline.getData().getDateList().size(), data.getData().getEndDate());
                            lkline.getData().getDataList().add(lkline.getData().getDataList().size(), values);

                            // Recomputes every indicator over the full list so the last elements
                            // belong to the bar just added.
                            mData.calculate(lkline);//获取里面放好了数据
                            addKlineData();
                        } catch (Exception e) {
                            // Any failure while editing the lists or charts is printed and that
                            // refresh is dropped.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }


        // In K-line mode the handler stops here and the minute chart is left alone.
        if (KLineType!=0){
            return;
        }
        //最后一个数据已到达图表末尾时不再更新分时图

        if (lineChart.getLineData() != null && (mData.getmDatas() != null && mData.getmDatas().size() > 0) && (mData.getmDatas().keyAt(mData.getmDatas().size() - 1) + 1) >= lineChart.getLineData().getXValCount()) {
            // Stops when the last stored minute already fills the chart's final slot, for example
            // key 1379 with 1380 slots.
            return;
        }

        if (MainApplication.preResult!=null && MainApplication.preResult.getData().get(mSymbol)!=null){
            if (MainApplication.preResult.getData().get(mSymbol).getQuote() !=MainApplication.newResult.getData().get(mSymbol).getQuote()){
                // Nothing is drawn until the minute chart has data.
                if (lineChart.getLineData() != null) {
                    MinutesBean mMinutesBean = new MinutesBean();
                    String newdatetoday = MainApplication.newResult.getData().get(mSymbol).getCreateDate();
                    float priceAll = MainApplication.newResult.getData().get(mSymbol).getQuote();

                    //用今天的去减去时间戳的时间
                    int day = Integer.parseInt(newdatetoday.substring(8, 10)) - DTime;
                    int hour = Integer.parseInt(newdatetoday.substring(newdatetoday.indexOf(" ") + 1, newdatetoday.indexOf(":")));
                    int minut = Integer.parseInt(newdatetoday.substring(14, 16));
                    //分时图中的分钟序号，跨天时小时数加24
                    int i;
                    // Same index rule as addMinute: minutes since the open hour, less one, plus 24
                    // hours when the day differs from the open's.
                    if (day == 0) {
                        i = (hour - oTime) * 60 + minut - 1;
                    } else {
                        i = (hour - oTime + 24) * 60 + minut - 1;
                    }
                    // The time label is characters 11 to 15 of the create date.
                    mMinutesBean.time = newdatetoday.substring(11, 16);
                    mMinutesBean.price = priceAll;
                    mMinutesBean.cha = priceAll - productClose;
                    mMinutesBean.percent = mMinutesBean.cha / productClose;
                    // For an existing minute the entry and map value are replaced so the last
                    // price in that minute wins; a new minute is appended.
                    if ((lineData.getDataSetByIndex(0)).getEntryForXIndex(i) == null) {
                        mData.getmDatas().put(i, mMinutesBean);
                        lineData.addEntry(new Entry(mMinutesBean.price, i), 0);
                    } else {
                        // lineData here must be the chart's current data, which setData guarantees
                        // by assigning both.
                        lineData.removeEntry(i, 0);
                        mData.getmDatas().remove(i);
                        mData.getmDatas().put(i, mMinutesBean);
                        lineData.addEntry(new Entry(mMinutesBean.price, i), 0);
                    }

                    lineChart.notifyDataSetChanged();
                    lineChart.invalidate();
                }
            }
        }
    }

    /**
     * Drops the last bar from lkline, every chart and every mData list when the fetched bar's
     * start date, characters 5 to 15, differs from the stored last bar's date label, and does
     * nothing before the first addKlineData. Each index is read from its list's size just before
     * that list is trimmed, so it is always the current last one.
     */
    private void removeKlineData(LastKline last){
        if (isadd){

            if (!last.getData().getStartDate().substring(5, 16).equals(mData.getmKdatas().get(mData.getmKdatas().size() - 1).date)) {

                // num of -1 turns a size into the last index.
                int num=-1;
                lkline.getData().getDateList().remove(lkline.getData().getDateList().size() + num);
                lkline.getData().getDataList().remove(lkline.getData().getDataList().size() + num);

                combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() + num, 0);
                combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() + num, 1);
                combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() + num, 2);
                combinedchart.getData().getLineData().removeEntry(mData.getmaDatas().size() + num, 3);
                combinedchart.getData().getCandleData().removeEntry(mData.getmKdatas().size() + num, 0);
                // Removing the x label keeps each chart's label count equal to its entry count.
                combinedchart.getData().removeXValue(mData.getmaDatas().size() + num);
                // Each mData list is trimmed only after its chart entries are removed, because
                // their index comes from its size.
                mData.getmaDatas().remove(mData.getmaDatas().size() + num);

                combinedchartema.getData().getLineData().removeEntry(mData.getemaDatas().size() + num, 0);
                combinedchartema.getData().getLineData().removeEntry(mData.getemaDatas().size() + num, 1);
                combinedchartema.getData().getCandleData().removeEntry(mData.getmKdatas().size() + num, 0);
                combinedchartema.getData().removeXValue(mData.getemaDatas().size() + num);
                mData.getemaDatas().remove(mData.getemaDatas().size() + num);


                combinedchartboll.getData().getLineData().removeEntry(mData.getBollDatas().size() + num, 0);
                combinedchartboll.getData().getLineData().removeEntry(mData.getBollDatas().size() + num, 1);
                combinedchartboll.getData().getLineData().removeEntry(mData.getBollDatas().size() + num, 2);
                combinedchartboll.getData().getCandleData().removeEntry(mData.getmKdatas().size() + num, 0);
                combinedchartboll.getData().removeXValue(mData.getBollDatas().size() + num);
                mData.getBollDatas().remove(mData.getBollDatas().size() + num);

                // mKdatas is trimmed only after the three candle removals that read its size.
                mData.getmKdatas().remove(mData.getmKdatas().size() + num);
                kdjCombinedChart.getData().getLineData().removeEntry(mData.getKdjDatas().size() + num, 0);
                kdjCombinedChart.getData().getLineData().removeEntry(mData.getKdjDatas().size() + num, 1);
                kdjCombinedChart.getData().getLineData().removeEntry(mData.getKdjDatas().size() + num, 2);
                kdjCombinedChart.getData().removeXValue(mData.getKdjDatas().size() + num);
                mData.getKdjDatas().remove(mData.getKdjDatas().size() + num);

                rsiCombinedChart.getData().getLineData().removeEntry(mData.getRsiDatas().size() + num, 0);
                rsiCombinedChart.getData().getLineData().removeEntry(mData.getRsiDatas().size() + num, 1);
                rsiCombinedChart.getData().getLineData().removeEntry(mData.getRsiDatas().size() + num, 2);
                rsiCombinedChart.getData().removeXValue(mData.getRsiDatas().size() + num);
                mData.getRsiDatas().remove(mData.getRsiDatas().size() + num);

                macdCombinedChart.getData().getLineData().removeEntry(mData.getMacdDatas().size() + num, 0);
                macdCombinedChart.getData().getLineData().removeEntry(mData.getMacdDatas().size() + num, 1);
                macdCombinedChart.getData().getBarData().removeEntry(mData.getMacdDatas().size() + num, 0);
                macdCombinedChart.getData().removeXValue(mData.getMacdDatas().size() + num);
                mData.getMacdDatas().remove(mData.getMacdDatas().size() + num);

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

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseData();
        unBinder.unbind();
    }
    /**
     * Returns 13 whatever the count, so every chart can zoom in to 13x.
     */
    private float culcMaxscale(float count) {
        return 13f;
    }

    /**
     * Returns 1 whatever the count, so zooming out stops at the full data width.
     */
    private float culcMinscale(float count) {
        return 1f;
    }

    /**
     * Builds the template matrix: horizontal scale 5 and otherwise identity, with no skew,
     * translation or perspective.
     */
    private void initMatrix() {
        reMatrixData[Matrix.MSCALE_X] = 5f;
        reMatrixData[Matrix.MSKEW_X] = 0f;
        reMatrixData[Matrix.MTRANS_X] = 0f;
        reMatrixData[Matrix.MSKEW_Y] = 0f;
        reMatrixData[Matrix.MSCALE_Y] = 1f;
        reMatrixData[Matrix.MTRANS_Y] = 0f;
        reMatrixData[Matrix.MPERSP_0] = 0f;
        reMatrixData[Matrix.MPERSP_1] = 0f;
        reMatrixData[Matrix.MPERSP_2] = 1f;
        reMatrix.setValues(reMatrixData);
    }

}
